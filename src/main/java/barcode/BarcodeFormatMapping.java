/*
 * Maps each zxing BarcodeFormat ordinal to a small case number for switching on formats, built
 * once when the class loads.
 */
package barcode;

import com.google.zxing.BarcodeFormat;

public abstract class BarcodeFormatMapping {

    // Case index of each barcode format, 0 for formats without a case
    public static final int[] FORMAT_INDEX = new int[BarcodeFormat.values().length];

    static {
        // Each entry sits in its own try, so a format constant absent from the zxing classes at
        // run time raises NoSuchFieldError for that entry only, leaving its slot at 0 and the rest
        // filled.
        try {
            FORMAT_INDEX[BarcodeFormat.EAN_8.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.UPC_E.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.EAN_13.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.UPC_A.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            // For example, FORMAT_INDEX[QR_CODE.ordinal()] holds 5, while a constant not listed in
            // this block, such as RSS_14, reads 0.
            FORMAT_INDEX[BarcodeFormat.QR_CODE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.CODE_39.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.CODE_93.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.CODE_128.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.ITF.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.PDF_417.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.CODABAR.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.DATA_MATRIX.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            FORMAT_INDEX[BarcodeFormat.AZTEC.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
    }

}
