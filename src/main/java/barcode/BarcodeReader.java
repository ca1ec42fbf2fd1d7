package barcode;

import java.util.EnumMap;

import matrix.BitGrid;

public interface BarcodeReader {

    /**
     * Builds a BitGrid of the given width and height from the text for one format; failures
     * surface as ReaderException.
     */
    BitGrid decode(String barcode, BarcodeFormat format, int width, int height, EnumMap hints)
            throws ReaderException;

}
