package app.ui.common;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnSuccessListener;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polygon;

import java.util.ArrayList;

import app.callbacks2.CallbackHandler;
import app.location.FragmentSwitcher;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.TaximeterFragment;
import app.ui.dialog.ItemClickListener;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.CodeLabel;

/**
 * Small listeners chosen by kind: 9 the trip pager's page transformer; 10, 11 and 12 the splash
 * checks' buttons (location settings, location permission, overlay settings); 13 opens the
 * taximeter; 14 a zone polygon's click; 17 and 27 start the SMS retriever. The static members are
 * the shared picker dialog that lists code labels.
 */
public final class DialogClickListener implements SweetAlertDialog.OnSweetClickListener, ViewPager2.PageTransformer,
        Polygon.OnClickListener, OnSuccessListener, Runnable {
    /** Title of the next picker shown. */
    public static String title;
    public static Dialog listDialog;

    public final int kind;
    public final Object target;

    public DialogClickListener(int kind) {
        this.kind = kind;
        this.target = null;
    }

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Lists the labels under the current title; picking one reports its code to callback and
     * closes the picker.
     */
    public static void showList(CallbackHandler callback, ArrayList list) {
        Activity activity = MyApp.currentActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ArrayList labels = new ArrayList();
        for (Object item : list) {
            labels.add(((CodeLabel) item).label);
        }
        listDialog = new Dialog(activity);
        listDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(LayoutResources.dialog_select_list, null, false);
        listDialog.setContentView(view);
        listDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(ViewIds.tvTitle)).setText(title);
        ListView listView = view.findViewById(ViewIds.listView);
        listView.setAdapter(new ArrayAdapter(activity, LayoutResources.item_select, ViewIds.desc, labels));
        listView.setOnItemClickListener(new ItemClickListener(callback, list));
        listDialog.show();
    }

    public static void dismiss() {
        try {
            if (listDialog != null) {
                listDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listDialog = null;
    }

    /**
     * Kinds 10 to 13 close the dialog first. The settings screens and the permission request come
     * back to SplashActivity, which runs its checks again.
     */
    @Override
    public final void onClick(SweetAlertDialog sweetAlertDialog) {
        sweetAlertDialog.dismissWithAnimation();
        Activity activity = MyApp.currentActivity;
        switch (kind) {
            case 10:
                activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9153);
                return;
            case 11:
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 6415);
                return;
            case 12:
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), 9235);
                return;
            default:
                FragmentSwitcher.initWithFragment(MyApp.currentActivity, new TaximeterFragment());
                FragmentSwitcher.instance.containerId = ViewIds.mainFrame;
                FragmentSwitcher.instance.replaceFragment();
        }
    }

    /**
     * Kind 9: the neighbouring pages are drawn slightly lower, growing to full height as they
     * reach the centre.
     */
    @Override
    public final void transformPage(View page, float position) {
        page.setScaleY(0.85f + (1f - Math.min(1f, Math.abs(position))) * 0.15f);
    }

    /**
     * Kind 14: the tap is not consumed, so it reaches the overlays and the map below the zone.
     */
    @Override
    public final boolean onClick(Polygon polygon, MapView mapView, GeoPoint eventPos) {
        return false;
    }

    /**
     * Kind 17: the retriever now waits for the code SMS, which the SMS receiver handles.
     */
    @Override
    public final void onSuccess(Object result) {
        Log.d("SmsRetriever", "waiting for the verification SMS");
    }

    /**
     * Kind 27: starts the SMS retriever of the client in target.
     */
    @Override
    public final void run() {
        ((SmsRetrieverClient) target).startSmsRetriever().addOnSuccessListener(new DialogClickListener(17));
    }
}
