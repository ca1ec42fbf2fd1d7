/*
 * Builds the settings screen from its inflated layout, wraps the views it finds in a
 * SettingsBinding and keeps that in binding. It then fills each text label and switch in the
 * binding from MyApp.prefs through updateLabels. Clicks and switch changes go to small listener
 * objects that each receive an index. The switch listeners write back to the same keys
 * updateLabels reads, so the stored value and the shown state stay paired. updateLabels
 * dereferences binding without a check, so it only works once onCreateView has set it.
 * getEntryName turns a stored raw resource id into display text.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.map.SettingsBinding;
import app.resources.LayoutResources;
import app.resources.RawResources;
import app.resources.ViewIds;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;

/** Settings screen: theme, map type, alarm sounds and trip switches. */
public class SettingsFragment extends Fragment {
    /**
     * Holds the views found in onCreateView; it stays null until that method completes, and
     * updateLabels reads it without checking.
     */
    public SettingsBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is added to container by the fragment
        // machinery. The root must be a RelativeLayout, since it is cast to one when the binding
        // is built.
        View view = inflater.inflate(LayoutResources.fragment_settings, container, false);
        // Each required view is looked up in turn; the first missing one is reported below
        int id = ViewIds.btnBack;
        // findChildViewById may return null. Each success nests one level deeper, and id is
        // overwritten before every lookup, so on failure it still holds the id of the view that
        // was not found.
        AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildViewById(id, view);
        if (btnBack != null) {
            id = ViewIds.llCancelTrip;
            LinearLayout llCancelTrip = (LinearLayout) ViewUtils.findChildViewById(id, view);
            if (llCancelTrip != null) {
                id = ViewIds.llChangeAlarm;
                LinearLayout llChangeAlarm = (LinearLayout) ViewUtils.findChildViewById(id, view);
                if (llChangeAlarm != null) {
                    id = ViewIds.llDirectTrip;
                    LinearLayout llDirectTrip = (LinearLayout) ViewUtils.findChildViewById(id, view);
                    if (llDirectTrip != null) {
                        id = ViewIds.llFreeTrip;
                        LinearLayout llFreeTrip = (LinearLayout) ViewUtils.findChildViewById(id, view);
                        if (llFreeTrip != null) {
                            id = ViewIds.llMapType;
                            LinearLayout llMapType = (LinearLayout) ViewUtils.findChildViewById(id, view);
                            if (llMapType != null) {
                                id = ViewIds.llMsgNoti;
                                LinearLayout llMsgNoti = (LinearLayout) ViewUtils.findChildViewById(id, view);
                                if (llMsgNoti != null) {
                                    id = ViewIds.llPreiorityTrip;
                                    LinearLayout llPreiorityTrip = (LinearLayout) ViewUtils.findChildViewById(id, view);
                                    if (llPreiorityTrip != null) {
                                        id = ViewIds.llTheme;
                                        LinearLayout llTheme = (LinearLayout) ViewUtils.findChildViewById(id, view);
                                        if (llTheme != null) {
                                            id = ViewIds.llTraffic;
                                            // llTraffic and rlHeader are only checked for
                                            // presence. Neither is passed to the binding, yet if
                                            // either is absent, view creation still stops.
                                            if ((LinearLayout) ViewUtils.findChildViewById(id, view) != null) {
                                                id = ViewIds.rlHeader;
                                                if ((RelativeLayout) ViewUtils.findChildViewById(id, view) != null) {
                                                    id = ViewIds.swFreeTrip;
                                                    SwitchCompat swFreeTrip = (SwitchCompat) ViewUtils.findChildViewById(id, view);
                                                    if (swFreeTrip != null) {
                                                        id = ViewIds.swIncreaseLiteScreen;
                                                        SwitchCompat swIncreaseLiteScreen = (SwitchCompat) ViewUtils.findChildViewById(id, view);
                                                        if (swIncreaseLiteScreen != null) {
                                                            id = ViewIds.swTraffic;
                                                            SwitchCompat swTraffic = (SwitchCompat) ViewUtils.findChildViewById(id, view);
                                                            if (swTraffic != null) {
                                                                id = ViewIds.txtAlarmCancelTrip;
                                                                AppCompatTextView txtAlarmCancelTrip = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                                if (txtAlarmCancelTrip != null) {
                                                                    id = ViewIds.txtAlarmDirectTrip;
                                                                    AppCompatTextView txtAlarmDirectTrip = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                                    if (txtAlarmDirectTrip != null) {
                                                                        id = ViewIds.txtAlarmFreeTrip;
                                                                        AppCompatTextView txtAlarmFreeTrip = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                                        if (txtAlarmFreeTrip != null) {
                                                                            id = ViewIds.txtAlarmMessage;
                                                                            AppCompatTextView txtAlarmMessage = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                                            if (txtAlarmMessage != null) {
                                                                                id = ViewIds.txtAlarmPrioriteTrip;
                                                                                AppCompatTextView txtAlarmPrioriteTrip = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                                                if (txtAlarmPrioriteTrip != null) {
                                                                                    id = ViewIds.txtMapType;
                                                                                    AppCompatTextView txtMapType = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                                                    if (txtMapType != null) {
                                                                                        id = ViewIds.txtTheme;
                                                                                        AppCompatTextView txtTheme = (AppCompatTextView) ViewUtils.findChildViewById(id, view);
                                                                                        if (txtTheme != null) {
                                                                                            // The binding takes the root and nineteen views in a
                                                                                            // fixed positional order. Many arguments share a
                                                                                            // type, so swapping two of them would still compile
                                                                                            // but bind the wrong view to a field.
                                                                                            this.binding = new SettingsBinding((RelativeLayout) view, btnBack,
                                                                                                    llCancelTrip, llChangeAlarm, llDirectTrip, llFreeTrip,
                                                                                                    llMapType, llMsgNoti, llPreiorityTrip, llTheme,
                                                                                                    swFreeTrip, swIncreaseLiteScreen, swTraffic,
                                                                                                    txtAlarmCancelTrip, txtAlarmDirectTrip, txtAlarmFreeTrip,
                                                                                                    txtAlarmMessage, txtAlarmPrioriteTrip, txtMapType, txtTheme);
                                                                                            SettingsBinding settingsBinding = this.binding;

                                                                                            // Labels and switch states are filled before any
                                                                                            // listener is attached. As a result, the setChecked
                                                                                            // calls inside updateLabels do not reach
                                                                                            // PrefSwitchListener and write nothing back on first
                                                                                            // display.
                                                                                            updateLabels();

                                                                                            // The alarm-change row stays visible only when key9
                                                                                            // is stored as true; a missing key reads as false
                                                                                            // and hides it.
                                                                                            if (!MyApp.prefs.prefs.getBoolean("key9", false)) {
                                                                                                settingsBinding.llChangeAlarm.setVisibility(View.GONE);
                                                                                            }
                                                                                            // The sense is reversed here: the map-type row is
                                                                                            // hidden only when key11 is true, and a missing key
                                                                                            // leaves it visible.
                                                                                            if (MyApp.prefs.prefs.getBoolean("key11", false)) {
                                                                                                settingsBinding.llMapType.setVisibility(View.GONE);
                                                                                            }

                                                                                            // Each listener receives the index shown, and what
                                                                                            // that index selects is decided inside the listener
                                                                                            // class.
                                                                                            settingsBinding.btnBack.setOnClickListener(new NavClickListener(7));
                                                                                            settingsBinding.llTheme.setOnClickListener(new ThemeDialogClickListener(this, 0));
                                                                                            settingsBinding.llMapType.setOnClickListener(new ThemeDialogClickListener(this, 1));
                                                                                            // Switch indices 0, 1 and 2 make PrefSwitchListener
                                                                                            // store key28, key58 and key54, the same keys
                                                                                            // updateLabels reads for these three switches.
                                                                                            settingsBinding.swFreeTrip.setOnCheckedChangeListener(new PrefSwitchListener(0));
                                                                                            settingsBinding.swIncreaseLiteScreen.setOnCheckedChangeListener(new PrefSwitchListener(1));
                                                                                            settingsBinding.swTraffic.setOnCheckedChangeListener(new PrefSwitchListener(2));
                                                                                            settingsBinding.llFreeTrip.setOnClickListener(new SettingsItemClickListener(this, 0));
                                                                                            settingsBinding.llDirectTrip.setOnClickListener(new SettingsItemClickListener(this, 1));
                                                                                            settingsBinding.llCancelTrip.setOnClickListener(new SettingsItemClickListener(this, 2));
                                                                                            settingsBinding.llMsgNoti.setOnClickListener(new SettingsItemClickListener(this, 3));
                                                                                            settingsBinding.llPreiorityTrip.setOnClickListener(new SettingsItemClickListener(this, 4));
                                                                                            return settingsBinding.root;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last id tried into
        // its full resource name for the message, and the NullPointerException stops view
        // creation.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Re-reads each shown setting from MyApp.prefs and writes it into the views. If it runs after
     * onCreateView, the switch listeners are already attached. A setChecked that changes a
     * switch's state then fires PrefSwitchListener, which stores that same value again.
     */
    public final void updateLabels() {
        SettingsBinding settingsBinding = binding;

        // Theme
        if (MyApp.prefs.getNightMode() == 2) {
            // getNightMode is called up to three times. Values 2, 1 and 0 each get their own fixed
            // label, and any other value, such as -1, gets the last label.
            settingsBinding.txtTheme.setText("تیره");
        } else if (MyApp.prefs.getNightMode() == 1) {
            settingsBinding.txtTheme.setText("روشن");
        } else if (MyApp.prefs.getNightMode() == 0) {
            settingsBinding.txtTheme.setText("خودکار");
        } else {
            settingsBinding.txtTheme.setText("سیستم");
        }

        // Map type
        if (MyApp.prefs.readEncrypted("key46", "GOOGLE").equals("GOOGLE")) {
            // readEncrypted defaults to GOOGLE, so a missing key46 shows the first label. NESHAN
            // selects the second, and any other stored text gets the third; the comparisons are
            // exact and case-sensitive.
            settingsBinding.txtMapType.setText("نقشه گوگل");
        } else if (MyApp.prefs.readEncrypted("key46", "GOOGLE").equals("NESHAN")) {
            settingsBinding.txtMapType.setText("نقشه نشان");
        } else {
            settingsBinding.txtMapType.setText("نقشه OSM");
        }

        // Switches
        settingsBinding.swFreeTrip.setChecked(MyApp.prefs.prefs.getBoolean("key28", true));
        // Defaults differ per switch: key28 and key54 read as true when absent, while key58 reads
        // as false. With nothing stored, the first and third switches therefore show as on.
        settingsBinding.swIncreaseLiteScreen.setChecked(MyApp.prefs.prefs.getBoolean("key58", false));
        settingsBinding.swTraffic.setChecked(MyApp.prefs.prefs.getBoolean("key54", true));

        // Alarm sounds
        settingsBinding.txtAlarmFreeTrip.setText(getEntryName(MyApp.prefs.prefs.getInt("key49", RawResources.short_notification)));
        // Each alarm label shows the entry name of the stored raw resource id, or of a built-in
        // raw resource when the key is absent. For example, with key52 unset, the text becomes the
        // entry name of RawResources.notification.
        settingsBinding.txtAlarmDirectTrip.setText(getEntryName(MyApp.prefs.prefs.getInt("key52", RawResources.notification)));
        settingsBinding.txtAlarmMessage.setText(getEntryName(MyApp.prefs.prefs.getInt("key53", RawResources.notification)));
        settingsBinding.txtAlarmCancelTrip.setText(getEntryName(MyApp.prefs.prefs.getInt("key50", RawResources.error)));
        settingsBinding.txtAlarmPrioriteTrip.setText(getEntryName(MyApp.prefs.prefs.getInt("key51", RawResources.a_new_trip)));
    }

    /** Returns the resource's entry name, or its id as text when the lookup fails. */
    public static String getEntryName(int resId) {
        // getResourceEntryName throws when no resource matches the id. The catch then returns the
        // id as decimal text, so an unmatched resId 5 yields the text 5.
        try {
            return MyApp.appContext.getResources().getResourceEntryName(resId);
        } catch (Exception e) {
            e.printStackTrace();
            return "" + resId;
        }
    }
}
