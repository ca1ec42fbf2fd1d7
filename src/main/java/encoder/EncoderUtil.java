package encoder;

public final class EncoderUtil {

    // Characters 128-255 (other than the FNC1 stand-in) need the upper shift in ASCII mode.
    public static boolean isExtendedAscii(char ch, int fnc1) {
        return ch != fnc1 && ch >= 128 && ch <= 255;
    }
}
