package matrix;

/**
 * Text to encode as one value per character: 0-255 a byte, 256-999 an ECI marker (256 + its
 * value), 1000 FNC1.
 */
public class EciInput {
    public final int[] data;
    // The character FNC1 stands for, or -1 when the input has none.
    public final int fnc1;

    public EciInput(int[] data, int fnc1) {
        this.data = data;
        this.fnc1 = fnc1;
    }

    public char charAt(int index) {
        if (isEci(index)) {
            throw new IllegalArgumentException("value at " + index + " is not a character but an ECI");
        }
        return isFnc1(index) ? (char) fnc1 : (char) data[index];
    }

    public boolean isEci(int index) {
        return data[index] > 255 && data[index] <= 999;
    }

    public int getEciValue(int index) {
        if (!isEci(index)) {
            throw new IllegalArgumentException("value at " + index + " is not an ECI but a character");
        }
        return data[index] - 256;
    }

    public boolean isFnc1(int index) {
        return data[index] == 1000;
    }
}
