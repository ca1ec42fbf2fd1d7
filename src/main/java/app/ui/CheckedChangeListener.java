/*
 * Checkbox listener whose kind decides both the effect and which fragment type owner must be.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import ir.welvotia.driver.controller.MyApp;

/**
 * kind 0 ties the login rules checkbox to the accept button. Any other kind saves the alarm toggle
 * and refreshes its label.
 */
public final class CheckedChangeListener
        implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Fragment owner;

    public CheckedChangeListener(int kind, Fragment fragment) {
        this.kind = kind;
        owner = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0:
                ((AppCompatButton) ((LoginFragment) owner).binding.direction).setEnabled(isChecked);
                return;
            default: {
                SharedPreferences.Editor editor = MyApp.prefs.editor;
                editor.putBoolean("key28", isChecked);
                // commit writes synchronously, so the flag is stored before the label is
                // refreshed; this branch requires a TripAvailableFragment owner.
                editor.commit();
                ((TripAvailableFragment) owner).updateAlarmLabel(isChecked);
                return;
            }
        }
    }
}
