/*
 * Renders content as a QR code bitmap with ZXing's QRCodeWriter. The colour and size fields can be
 * changed after construction, since getBitmap reads them each time it runs.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a QR code with ZXing: set cells in foregroundColor, the rest in backgroundColor.
 */
public final class QrCodeGenerator {
    public final String content;
    public int foregroundColor = Color.BLACK;
    public int backgroundColor = Color.WHITE;
    /**
     * Requested width and height in pixels; the bitmap takes the size of the matrix ZXing returns.
     */
    public int size = 512;

    public QrCodeGenerator(String content) {
        this.content = content;
    }

    public Bitmap getBitmap() throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: cell (x, y) goes to y * width + x, e.g. x 3, y 2 in a 512-wide
                // matrix is index 1027.
                pixels[y * width + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
