package barcode;

import java.util.EnumMap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

public interface BarcodeReader {

    /**
     * Builds a BitMatrix of the given width and height from the text for one format; failures
     * surface as ReaderException.
     */
    BitMatrix decode(String barcode, BarcodeFormat format, int width, int height, EnumMap hints)
            throws ReaderException;

}
