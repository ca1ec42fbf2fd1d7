package preference;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import java.util.ArrayList;

import app.listeners.StationCallback;
import app.map.MapOverlayController;
import app.map.StationMarker;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.dialog.DialogDismissListener;
import app.ui.dialog.DistanceOptionsPanel;
import app.ui.dialog.NewsClickListener;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.News;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import session.SessionManager;

/**
 * One object in several roles; {@link #kind} tells which. As a view binding: 6 the cancelled-trip
 * screen, 7 the splash screen, 8 the turnover sheet, 9 the financial screen, 10 the trip path, 11
 * the transactions screen. As a holder: 14 the important-news popup, 16 the tariff dialog. As a
 * listener: 13 an OSM station marker click, 15 the price-review reply.
 */
public final class DialogHolder implements Callback, Marker.OnMarkerClickListener {
    public final int kind;
    public Object root;
    public Object headerBinding;
    public Object reportHolder;
    public Object first;
    public Object second;
    public Object third;
    public Object firstView;
    public Object secondView;
    public Object thirdView;
    public Object tryAgainButton;
    public Object versionNameText;
    public Object loaderFlipper;
    /** The news popup's open Dialog and the news items still to show, the first one on screen. */
    public Object dialog;
    public Object items;
    /** A card binding whose image CallbackHandler's image callback shows. */
    public Object binding;

    /**
     * Kinds 14 and 16: the caller fills items (14) or first, second and third (16).
     */
    public DialogHolder(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 8 and 9 keep the views as root, headerBinding and reportHolder; kinds 10 and 11 as
     * first, second and third.
     */
    public DialogHolder(Object root, Object header, Object content, int kind) {
        this.kind = kind;
        switch (kind) {
            case 8:
            case 9:
                this.root = root;
                this.headerBinding = header;
                this.reportHolder = content;
                break;
            default:
                this.first = root;
                this.second = header;
                this.third = content;
                break;
        }
    }

    /**
     * Kind 7 keeps the splash views (button, version text, loader flipper); kind 6 keeps the
     * three views as firstView, secondView and thirdView.
     */
    public DialogHolder(View root, Object firstView, Object secondView, Object thirdView, int kind) {
        this.kind = kind;
        this.root = root;
        switch (kind) {
            case 7:
                this.tryAgainButton = firstView;
                this.versionNameText = secondView;
                this.loaderFlipper = thirdView;
                break;
            default:
                this.firstView = firstView;
                this.secondView = secondView;
                this.thirdView = thirdView;
                break;
        }
    }

    /**
     * Kind 13: the map controller, the StationMarker and its group. Kind 15: the price-review
     * panel, the trip and the Runnable to run once the review is accepted.
     */
    public DialogHolder(Object first, Object second, Object third, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Kind 14: shows the first item of items in the news dialog. Closing the dialog drops that item
     * and calls this again, so the items are shown one after another until none is left.
     */
    public final void refresh() {
        ArrayList news = (ArrayList) items;
        Activity activity = MyApp.currentActivity;
        if (news == null || news.isEmpty() || activity == null || activity.isFinishing()) {
            return;
        }
        News item = (News) news.get(0);
        Dialog newsDialog = new Dialog(activity);
        newsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(activity).inflate(LayoutResources.dialog_news, null, false);
        newsDialog.setContentView(view);
        newsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(ViewIds.txtTitle)).setText(item.getTitle());
        ((TextView) view.findViewById(ViewIds.txtContent)).setText(item.getContent());
        ImageView image = view.findViewById(ViewIds.img);
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            image.setVisibility(View.VISIBLE);
            Picasso.get().load(item.getImageUrl()).into(image);
        }
        View linkButton = view.findViewById(ViewIds.btnLink);
        if (item.getLink() == null || item.getLink().isEmpty()) {
            linkButton.setVisibility(View.GONE);
        }
        view.findViewById(ViewIds.close).setOnClickListener(new NewsClickListener(this, 0));
        view.findViewById(ViewIds.btnRead).setOnClickListener(new NewsClickListener(this, 1));
        linkButton.setOnClickListener(new NewsClickListener(this, 2));
        newsDialog.setOnDismissListener(new DialogDismissListener(0, this));
        dialog = newsDialog;
        newsDialog.show();
        // The window spans the screen's width, as the layout's own width asks.
        newsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Kind 13: hands the clicked station and its group to the controller's StationCallback.
     */
    @Override
    public final boolean onMarkerClick(Marker marker, MapView mapView) {
        MapOverlayController controller = (MapOverlayController) first;
        ((StationCallback) controller.clickListener).refreshStationArea((StationMarker) second, (String) third);
        return true;
    }

    /**
     * Kind 15: the loader is hidden either way; an accepted review closes the panel and runs the
     * follow-up.
     */
    @Override
    public final void onResponse(Call call, Response response) {
        SessionManager.dismiss();
        if (response.isSuccessful()) {
            ((DistanceOptionsPanel) first).dismissDialog();
            if (third != null) {
                ((Runnable) third).run();
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        SessionManager.dismiss();
        error.printStackTrace();
    }
}
