/*
 * Opens one of two picker dialogs from the settings screen. Action 0 builds the theme dialog in
 * ThemeDialog.dialog with four choice rows; any other action builds the map type dialog in
 * MapTypeDialog.dialog with three rows. Each row gets an ActionClickListener numbered for its
 * choice, and a DialogDismissListener holding this listener is attached before the dialog is
 * shown. Both dialogs are kept in static fields, so each click replaces the previously stored
 * dialog reference.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.resources.LayoutResources;
import app.resources.ThemeDialog;
import app.resources.ViewIds;
import app.trip2.ActionClickListener;
import app.ui.dialog.DialogDismissListener;
import preference.MapTypeDialog;

public final class ThemeDialogClickListener implements View.OnClickListener {
    public final SettingsFragment owner;
    public final int action;

    public ThemeDialogClickListener(SettingsFragment owner, int action) {
        this.action=action;
        this.owner=owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Created before the try with mode 2. The map branch uses mode 3, which is the
                // only difference between the two dismiss listeners.
                DialogDismissListener dismissListener = new DialogDismissListener(2, this);
                try {
                    // Any exception while building or showing the dialog is printed below, and the
                    // click then does nothing more.
                    ThemeDialog.dialog = new Dialog(owner.getActivity());
                    // The feature must be requested before setContentView, because window features
                    // cannot be requested once content has been added.
                    ThemeDialog.dialog.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
                    ThemeDialog.dialog.setContentView(LayoutResources.dialog_theme);
                    // A transparent window background lets the layout's own background show
                    // instead of the default dialog frame.
                    ThemeDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = ThemeDialog.dialog.getWindow().getAttributes();
                    ThemeDialog.dialog.getWindow().setAttributes(attributes);
                    // Cancelable, so the back key dismisses the dialog, and the dismiss listener
                    // attached below then runs.
                    ThemeDialog.dialog.setCancelable(true);

                    // findViewById returns null for an ID the layout lacks, and the
                    // setOnClickListener calls below would then throw into the catch.
                    LinearLayout llDefault = ThemeDialog.dialog.findViewById(ViewIds.llDefault);
                    LinearLayout llNight = ThemeDialog.dialog.findViewById(ViewIds.llNight);
                    LinearLayout llAuto = ThemeDialog.dialog.findViewById(ViewIds.llAuto);
                    LinearLayout llDay = ThemeDialog.dialog.findViewById(ViewIds.llDay);

                    // Theme choices use ActionClickListener actions 4–7 and map types use 1–3. The
                    // two ranges share one class, so they must not overlap.
                    llDefault.setOnClickListener(new ActionClickListener(4));
                    llDay.setOnClickListener(new ActionClickListener(5));
                    llNight.setOnClickListener(new ActionClickListener(6));
                    llAuto.setOnClickListener(new ActionClickListener(7));
                    ThemeDialog.dialog.setOnDismissListener(dismissListener);
                    ThemeDialog.dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                // Mode 3 tells this dismiss listener apart from the theme dialog's mode 2.
                DialogDismissListener dismissListener = new DialogDismissListener(3, this);
                try {
                    // The same build steps as the theme dialog, with a different layout and three
                    // rows.
                    MapTypeDialog.dialog = new Dialog(owner.getActivity());
                    MapTypeDialog.dialog.getWindow().requestFeature(Window.FEATURE_LEFT_ICON);
                    MapTypeDialog.dialog.setContentView(LayoutResources.dialog_map_type);
                    MapTypeDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager.LayoutParams attributes = MapTypeDialog.dialog.getWindow().getAttributes();
                    MapTypeDialog.dialog.getWindow().setAttributes(attributes);
                    MapTypeDialog.dialog.setCancelable(true);

                    LinearLayout llNeshan = MapTypeDialog.dialog.findViewById(ViewIds.llNeshan);
                    LinearLayout llOSM = MapTypeDialog.dialog.findViewById(ViewIds.llOSM);
                    LinearLayout llGoogle = MapTypeDialog.dialog.findViewById(ViewIds.llGoogle);

                    llGoogle.setOnClickListener(new ActionClickListener(1));
                    llNeshan.setOnClickListener(new ActionClickListener(2));
                    llOSM.setOnClickListener(new ActionClickListener(3));
                    MapTypeDialog.dialog.setOnDismissListener(dismissListener);
                    MapTypeDialog.dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
