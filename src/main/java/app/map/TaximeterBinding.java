/*
 * Holds the taximeter screen's views, including the nested binding of its bottom-sheet menu, for
 * the code that drives the meter display. Every field is final and set once by the constructor.
 * The constructor drops the root it is given, so a caller that needs the root must keep its own
 * reference.
 */
package app.map;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.skyfishjy.library.RippleBackground;

import eightbitlab.com.blurview.BlurView;

/**
 * Views of the taximeter screen (fragment_taximeter). The root is not kept.
 */
public final class TaximeterBinding {
    /**
     * The pause overlay: shown while the meter on display is paused.
     */
    public final BlurView blurView;
    /**
     * This is a binding object, not a view: the bottom sheet's own views are reached one level
     * down through it.
     */
    public final BottomSheetMenuBinding bottomSheetMenu;
    public final AppCompatImageView btnBack;
    public final AppCompatImageButton btnCancel;
    public final AppCompatButton btnEndShareTrip;
    public final AppCompatButton btnEndTrip;
    public final AppCompatImageView btnPause;
    public final AppCompatImageView btnPlay;
    /**
     * llAction: the actions on the checked seats.
     */
    public final LinearLayout actionLayout;
    /**
     * RippleBackground comes from the skyfishjy library, not the Android framework, so its
     * animation calls are that library's.
     */
    public final RippleBackground rippleBackground;
    public final RecyclerView recyclerView;
    public final AppCompatTextView clockText;
    public final AppCompatTextView txtCurrencyUnit;
    public final AppCompatTextView txtDistance;
    public final AppCompatTextView txtDuration;
    public final AppCompatTextView txtIncreasePercent;
    public final AppCompatTextView txtPrice;
    public final AppCompatTextView txtStopTime;

    /**
     * The root argument is accepted but never stored. The other arguments are matched by position,
     * and runs of the same type (two AppCompatButtons, two trailing image views, seven
     * AppCompatTextViews) mean a swap still compiles but binds the wrong view.
     */
    public TaximeterBinding(CoordinatorLayout root, BlurView blurView, BottomSheetMenuBinding bottomSheetMenu, AppCompatImageView btnBack, AppCompatImageButton btnCancel, AppCompatButton btnEndShareTrip, AppCompatButton btnEndTrip, AppCompatImageView btnPause, AppCompatImageView btnPlay, LinearLayout actionLayout, RippleBackground rippleBackground, RecyclerView recyclerView, AppCompatTextView clockText, AppCompatTextView txtCurrencyUnit, AppCompatTextView txtDistance, AppCompatTextView txtDuration, AppCompatTextView txtIncreasePercent, AppCompatTextView txtPrice, AppCompatTextView txtStopTime) {
        this.blurView = blurView;
        this.bottomSheetMenu = bottomSheetMenu;
        this.btnBack = btnBack;
        this.btnCancel = btnCancel;
        this.btnEndShareTrip = btnEndShareTrip;
        this.btnEndTrip = btnEndTrip;
        this.btnPause = btnPause;
        this.btnPlay = btnPlay;
        this.actionLayout = actionLayout;
        this.rippleBackground = rippleBackground;
        this.recyclerView = recyclerView;
        this.clockText = clockText;
        this.txtCurrencyUnit = txtCurrencyUnit;
        this.txtDistance = txtDistance;
        this.txtDuration = txtDuration;
        this.txtIncreasePercent = txtIncreasePercent;
        this.txtPrice = txtPrice;
        this.txtStopTime = txtStopTime;
    }
}
