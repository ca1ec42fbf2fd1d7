package encoder;

// Data Matrix encodation modes.
public enum Mode {
    ASCII, C40, TEXT, X12, EDF, B256
}
