package preference;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.List;

import app.resources.LayoutResources;
import app.resources.ViewIds;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.view.activities.SplashActivity;

/**
 * One object in several roles; {@link #kind} tells which. 5: the blocked-apps dialog's retry
 * button, holding the blocked list (first) and the SplashActivity (second). 6: a Google station
 * marker click, holding the StationCallback (first) and the map controller (second). 7: the trip
 * QR dialog. 0: from the constructors without a kind, a plain pair of views or an EditText.
 */
public final class ObjectHolder implements SweetAlertDialog.OnSweetClickListener, View.OnClickListener {
    public final int kind;
    public Object first;
    public Object second;

    public ObjectHolder(int kind) {
        this.kind = kind;
    }

    /**
     * The owner is kept in second and the target in first.
     */
    public ObjectHolder(Object owner, Object target, int kind, boolean unused) {
        this.kind = kind;
        this.first = target;
        this.second = owner;
    }

    /**
     * View binding of a two-choice dialog: the root is not kept.
     */
    public ObjectHolder(View root, Object first, Object second) {
        this.kind = 0;
        this.first = first;
        this.second = second;
    }

    public ObjectHolder(EditText editText) {
        this.kind = 0;
        this.first = editText;
    }

    /**
     * Kind 5: closes the dialog and checks the blocked apps again.
     */
    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        SplashActivity.checkBlockedApps((SplashActivity) second, (List) first);
    }

    /**
     * Kind 7: the close icon of the QR dialog.
     */
    @Override
    public final void onClick(View view) {
        ((Dialog) first).dismiss();
    }

    /**
     * Kind 7: shows the amount and a QR code of it; the dialog is kept in first.
     */
    public final void showTripQrDialog(int amount) {
        Activity activity = MyApp.currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        first = dialog;
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(LayoutResources.dialog_trip_qr, null, false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(ViewIds.tvTitle)).setText(String.valueOf(amount));
        try {
            BitMatrix matrix = new QRCodeWriter().encode(String.valueOf(amount), BarcodeFormat.QR_CODE, 512, 512);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) view.findViewById(ViewIds.imgQrCode))
                    .setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        view.findViewById(ViewIds.close).setOnClickListener(this);
        dialog.show();
    }
}
