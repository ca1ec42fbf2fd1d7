package task;

import androidx.appcompat.widget.AppCompatImageView;

import app.trip.TripDialog;
import app.ui.common.TripViews;
import qrcode.QrCodeGenerator;

/**
 * A job posted to the main thread; tag picks it. 16: draws the bill's QR code (value, a
 * QrCodeGenerator) into the bill dialog of target (a TripDialog).
 */
public final class TaggedRunnable implements Runnable {
    public final Object target;
    public final int tag;
    public final Object value;

    public TaggedRunnable(Object target, int tag, Object value) {
        this.target = target;
        this.tag = tag;
        this.value = value;
    }

    @Override
    public void run() {
        switch (tag) {
            case 16:
                try {
                    TripViews views = (TripViews) ((TripDialog) target).binding;
                    ((AppCompatImageView) views.imgQrCode).setImageBitmap(((QrCodeGenerator) value).getBitmap());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }
}
