package encoder;

/**
 * One step of a Data Matrix encoding solution: characterLength characters from fromPosition in
 * one mode, linked to the step before it. CallbackHandler kind 27 turns a chain into codewords.
 */
public abstract class Edge {
    public final EncoderInput input;
    public final Mode mode;
    public final int fromPosition;
    public final int characterLength;
    public final Edge previous;

    public Edge(EncoderInput input, Mode mode, int fromPosition, int characterLength, Edge previous) {
        this.input = input;
        this.mode = mode;
        this.fromPosition = fromPosition;
        this.characterLength = characterLength;
        this.previous = previous;
    }

    // The mode the symbol is in after this step.
    public abstract Mode getEndMode();

    // The C40 (c40 true) or TEXT words of this step.
    public abstract byte[] getC40Words(int fnc1, boolean c40);

    // The data capacity of the smallest symbol that holds the given number of codewords.
    public abstract int getSymbolCapacity(int codewords);

    // Packs three C40/TEXT/X12 values into two bytes at offset.
    public static void putTriplet(byte[] bytes, int offset, int c1, int c2, int c3) {
        int value = 1600 * c1 + 40 * c2 + c3 + 1;
        bytes[offset] = (byte) (value / 256);
        bytes[offset + 1] = (byte) (value % 256);
    }

    public static int getX12Value(char c) {
        if (c == 13) {
            return 0;
        }
        if (c == 42) {
            return 1;
        }
        if (c == 62) {
            return 2;
        }
        if (c == 32) {
            return 3;
        }
        if (c >= 48 && c <= 57) {
            return c - 44;
        }
        if (c >= 65 && c <= 90) {
            return c - 51;
        }
        return c;
    }
}
