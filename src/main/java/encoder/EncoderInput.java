package encoder;

import matrix.EciInput;

// Data Matrix input: the characters plus the macro (5 or 6, 0 for none) the symbol starts with.
public class EncoderInput extends EciInput {
    public final int macroId;

    public EncoderInput(int[] data, int fnc1, int macroId) {
        super(data, fnc1);
        this.macroId = macroId;
    }
}
