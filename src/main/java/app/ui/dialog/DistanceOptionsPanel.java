/*
 * Holds a trip's optional extras and mirrors each one into its checkbox and text view. The extras
 * are stop minutes, extra route distance and second destination distance. Each setter stores the
 * value and ticks its box only when the value is nonzero, since 0 means the option is off. The
 * static builders make the pick lists, in which code 0 means none; DistanceClickListener shows the
 * distance list.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import app.resources.ColorRes;
import preference.DistanceHolder;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.CodeLabel;

import java.util.ArrayList;

public final class DistanceOptionsPanel {
    public DistanceHolder views;
    public Dialog dialog;
    public int stopMinutes;
    /**
     * 0 means off; DistanceClickListener reads this and secondDistance to choose between showing
     * the list and clearing the value.
     */
    public int extraDistance;
    public int secondDistance;

    public final void setExtraDistance(int value) {
        extraDistance = value;
        ((AppCompatCheckBox) views.extraDistanceCheck).setChecked(value != 0);
        // Zero shows the fixed none text in colorOnBG. Other values show the number with a km
        // suffix in colorOnPrimary, and unlike the list labels no space is inserted, so 5 is
        // written directly against the suffix.
        if (value == 0) {
            ((AppCompatTextView) views.extraDistanceText).setTextColor(MyApp.currentActivity.getColor(ColorRes.colorOnBG));
            ((AppCompatTextView) views.extraDistanceText).setText("ندارد");
        } else {
            ((AppCompatTextView) views.extraDistanceText).setText(value + "کیلومتر");
            ((AppCompatTextView) views.extraDistanceText).setTextColor(MyApp.currentActivity.getColor(ColorRes.colorOnPrimary));

        }
    }

    public final void setSecondDistance(int value) {
        secondDistance = value;
        ((AppCompatCheckBox) views.secondDistanceCheck).setChecked(value != 0);
        if (value == 0) {
            ((TextView) views.secondDistanceText).setTextColor(MyApp.currentActivity.getColor(ColorRes.colorOnBG));
            ((TextView) views.secondDistanceText).setText("ندارد");
        } else {
            ((TextView) views.secondDistanceText).setText(value + "کیلومتر");
            ((TextView) views.secondDistanceText).setTextColor(MyApp.currentActivity.getColor(ColorRes.colorOnPrimary));
        }
    }

    public final void setStopMinutes(int value) {
        stopMinutes = value;
        ((AppCompatCheckBox) views.stopCheck).setChecked(value != 0);
        // The label comes from the matching minute item, so 0 shows the none text and 1 to 60 show
        // the list label. A value outside 0..60 falls through to the number plus a minute suffix.
        ArrayList<CodeLabel> minuteItems = buildMinuteItems();
        for (CodeLabel codeLabel : minuteItems) {
            if (codeLabel.code != value) {
                continue;
            }
            ((AppCompatCheckBox) views.stopCheck).setText("توقف : " + codeLabel.label);
            return;
        }
        ((AppCompatCheckBox) views.stopCheck).setText("توقف : " + value + "دقیقه");
    }

    public final void dismissDialog() {
        try {
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even if dismiss throws, so later calls skip the dismiss.
        this.dialog = null;
    }

    /**
     * Returns maxKm + 1 items with code 0 for none, then 1 to maxKm km. For maxKm = 3 the codes
     * are 0, 1, 2, 3, so each item's index equals its code. maxKm ≤ 0 yields only the none item.
     */
    public static ArrayList<CodeLabel> buildDistanceItems(DistanceOptionsPanel panel, int maxKm) {
        ArrayList<CodeLabel> items = new ArrayList<>();
        CodeLabel codeLabel = new CodeLabel();
        codeLabel.label = "ندارد";
        codeLabel.code = 0;
        items.add(codeLabel);
        for (int i = 1; i <= maxKm; ++i) {
            codeLabel = new CodeLabel();
            codeLabel.label = i + " کیلومتر";
            codeLabel.code = i;
            items.add(codeLabel);
        }
        return items;
    }

    /**
     * Returns 61 items, code 0 for none then 1 to 60 minutes, so, as in the distance list, each
     * index equals its code.
     */
    public static ArrayList<CodeLabel> buildMinuteItems() {
        ArrayList<CodeLabel> items = new ArrayList<>();
        CodeLabel codeLabel = new CodeLabel();
        codeLabel.label = "ندارد";
        codeLabel.code = 0;
        items.add(codeLabel);
        for (int i = 1; i <= 60; ++i) {
            codeLabel = new CodeLabel();
            codeLabel.label = i + " دقیقه";
            codeLabel.code = i;
            items.add(codeLabel);
        }
        return items;
    }
}
