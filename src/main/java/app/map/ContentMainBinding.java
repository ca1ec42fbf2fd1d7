/*
 * Gathers the main screen's content views in one object: the caller finds each view and passes it
 * in, and the constructor copies them into final fields, so the binding never changes after it is
 * built and holds no logic of its own.
 */
package app.map;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the main screen's content part (layout id content), looked up by MainActivity.
 */
public final class ContentMainBinding {

    /**
     * Fields are listed, and the constructor takes them, in alphabetical order of their names,
     * which is the order a caller must follow.
     */
    public final AppCompatButton btnEnterStation;
    public final AppCompatImageView imgMyLocation;
    public final AppCompatImageView imgProfile;
    public final LinearLayout llChairPosition;
    public final LinearLayout llShortTaxiMeter;
    public final LinearLayout llTm;
    public final ListView lstShortcutApp;
    public final ProgressBar psbStatus;
    public final RecyclerView rcvTurn;
    /**
     * The three RelativeLayouts are enter system, exit station and exit system, in that order;
     * being the same type, they can be swapped without a compile error.
     */
    public final RelativeLayout rlEnterSystem;
    public final RelativeLayout rlExitStation;
    public final RelativeLayout rlExitSystem;
    /**
     * Eight text views in a row: a misplaced argument here compiles and shows text in the wrong
     * place.
     */
    public final AppCompatTextView txtBalance;
    public final AppCompatTextView txtChairPosition;
    public final AppCompatTextView txtDriverCode;
    public final AppCompatTextView txtLineName;
    public final AppCompatTextView txtLockDescription;
    public final AppCompatTextView txtSos;
    public final AppCompatTextView txtTmPrice;
    public final AppCompatTextView txtUnit;
    /**
     * Four flippers of the same type follow the same rule as the text views.
     */
    public final ViewFlipper vfEnterExitSystem;
    public final ViewFlipper vfFindLocation;
    public final ViewFlipper vfLockStatus;
    public final ViewFlipper vfMainMap;

    /**
     * Twenty-four positional arguments; keep them in step with the field list when a view is added
     * or removed.
     */
    public ContentMainBinding(AppCompatButton btnEnterStation, AppCompatImageView imgMyLocation,
            AppCompatImageView imgProfile, LinearLayout llChairPosition,
            LinearLayout llShortTaxiMeter, LinearLayout llTm, ListView lstShortcutApp,
            ProgressBar psbStatus, RecyclerView rcvTurn, RelativeLayout rlEnterSystem,
            RelativeLayout rlExitStation, RelativeLayout rlExitSystem,
            AppCompatTextView txtBalance, AppCompatTextView txtChairPosition,
            AppCompatTextView txtDriverCode, AppCompatTextView txtLineName,
            AppCompatTextView txtLockDescription, AppCompatTextView txtSos,
            AppCompatTextView txtTmPrice, AppCompatTextView txtUnit, ViewFlipper vfEnterExitSystem,
            ViewFlipper vfFindLocation, ViewFlipper vfLockStatus, ViewFlipper vfMainMap) {
        // Nothing is validated, so a null argument stays null until code uses that field.
        this.btnEnterStation = btnEnterStation;
        this.imgMyLocation = imgMyLocation;
        this.imgProfile = imgProfile;
        this.llChairPosition = llChairPosition;
        this.llShortTaxiMeter = llShortTaxiMeter;
        this.llTm = llTm;
        this.lstShortcutApp = lstShortcutApp;
        this.psbStatus = psbStatus;
        this.rcvTurn = rcvTurn;
        this.rlEnterSystem = rlEnterSystem;
        this.rlExitStation = rlExitStation;
        this.rlExitSystem = rlExitSystem;
        this.txtBalance = txtBalance;
        this.txtChairPosition = txtChairPosition;
        this.txtDriverCode = txtDriverCode;
        this.txtLineName = txtLineName;
        this.txtLockDescription = txtLockDescription;
        this.txtSos = txtSos;
        this.txtTmPrice = txtTmPrice;
        this.txtUnit = txtUnit;
        this.vfEnterExitSystem = vfEnterExitSystem;
        this.vfFindLocation = vfFindLocation;
        this.vfLockStatus = vfLockStatus;
        this.vfMainMap = vfMainMap;
    }
}
