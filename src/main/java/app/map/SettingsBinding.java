/*
 * Holds the settings screen's views, so one object can hand all of them to the code that wires the
 * screen. Every field is final and assigned once by the constructor, which copies each argument to
 * the field of the same name with no checks or lookups. A null argument stays null until a method
 * is called through its field.
 */
package app.map;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

/**
 * Views of the settings screen (fragment_settings).
 */
public final class SettingsBinding {
    /**
     * The screen's root view is kept, unlike in TaximeterBinding, so code can reach the whole
     * layout through this object.
     */
    public final RelativeLayout root;
    public final AppCompatImageView btnBack;
    public final LinearLayout llCancelTrip;
    public final LinearLayout llChangeAlarm;
    public final LinearLayout llDirectTrip;
    public final LinearLayout llFreeTrip;
    public final LinearLayout llMapType;
    public final LinearLayout llMsgNoti;
    public final LinearLayout llPreiorityTrip;
    public final LinearLayout llTheme;
    public final SwitchCompat swFreeTrip;
    public final SwitchCompat swIncreaseLiteScreen;
    public final SwitchCompat swTraffic;
    public final AppCompatTextView txtAlarmCancelTrip;
    public final AppCompatTextView txtAlarmDirectTrip;
    public final AppCompatTextView txtAlarmFreeTrip;
    public final AppCompatTextView txtAlarmMessage;
    public final AppCompatTextView txtAlarmPrioriteTrip;
    public final AppCompatTextView txtMapType;
    public final AppCompatTextView txtTheme;

    /**
     * Arguments bind only by position: eight LinearLayouts in a row, then three SwitchCompats and
     * seven AppCompatTextViews. Reordering two of the same type compiles but changes which view
     * each field names.
     */
    public SettingsBinding(RelativeLayout root, AppCompatImageView btnBack, LinearLayout llCancelTrip,
            LinearLayout llChangeAlarm, LinearLayout llDirectTrip, LinearLayout llFreeTrip, LinearLayout llMapType,
            LinearLayout llMsgNoti, LinearLayout llPreiorityTrip, LinearLayout llTheme, SwitchCompat swFreeTrip,
            SwitchCompat swIncreaseLiteScreen, SwitchCompat swTraffic, AppCompatTextView txtAlarmCancelTrip,
            AppCompatTextView txtAlarmDirectTrip, AppCompatTextView txtAlarmFreeTrip,
            AppCompatTextView txtAlarmMessage, AppCompatTextView txtAlarmPrioriteTrip, AppCompatTextView txtMapType,
            AppCompatTextView txtTheme) {
        this.root = root;
        this.btnBack = btnBack;
        this.llCancelTrip = llCancelTrip;
        this.llChangeAlarm = llChangeAlarm;
        this.llDirectTrip = llDirectTrip;
        this.llFreeTrip = llFreeTrip;
        this.llMapType = llMapType;
        this.llMsgNoti = llMsgNoti;
        this.llPreiorityTrip = llPreiorityTrip;
        this.llTheme = llTheme;
        this.swFreeTrip = swFreeTrip;
        this.swIncreaseLiteScreen = swIncreaseLiteScreen;
        this.swTraffic = swTraffic;
        this.txtAlarmCancelTrip = txtAlarmCancelTrip;
        this.txtAlarmDirectTrip = txtAlarmDirectTrip;
        this.txtAlarmFreeTrip = txtAlarmFreeTrip;
        this.txtAlarmMessage = txtAlarmMessage;
        this.txtAlarmPrioriteTrip = txtAlarmPrioriteTrip;
        this.txtMapType = txtMapType;
        this.txtTheme = txtTheme;
    }
}
