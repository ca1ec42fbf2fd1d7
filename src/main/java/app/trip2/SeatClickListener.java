/*
 * Handles taps on taximeter rows in one of two modes set at construction. Mode 0 reads and changes
 * the adapter's flags, selectedIndex and meters, then redraws the whole list. Any other mode opens
 * a two-choice dialog in the current activity. That dialog's answers go to a MainCallbackHandler
 * built with code 21 and this listener, which gives the handler the adapter and position.
 */
package app.trip2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.callbacks.MainCallbackHandler;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.ui.TaximeterFragment;
import app.ui.dialog.ChoiceClickListener;
import app.util.ViewUtils;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.TaxiMeter;

import preference.ChoiceHolder;
import preference.ObjectHolder;

public final class SeatClickListener implements View.OnClickListener
{
    public final TaxiMeterAdapter adapter;
    /**
     * position is this row's adapter index; mode 0 handles the row tap, and any other value opens
     * the choice dialog.
     */
    public final int mode, position;

    public SeatClickListener(TaxiMeterAdapter adapter, int position, int mode)
    {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        switch (mode)
        {
            case 0:
            {
                // While any seat is checked, the click checks or unchecks the tapped seat.
                boolean someSelected = false;
                // OR-ing every flag gives true once at least one is set; an empty flags array
                // leaves it false, which sends the tap to the selection branch.
                for (boolean checked : adapter.flags)
                {
                    someSelected |= checked;
                }
                if (someSelected)
                {
                    adapter.toggleCheck(position);
                }
                else
                {
                    // Tapping the seat on display checks it. Another seat is put on display, and
                    // the fragment's timer ticks when a listener is attached.
                    if (adapter.selectedIndex == position)
                    {
                        adapter.toggleCheck(position);
                    }
                    else
                    {
                        adapter.selectIndex(position);
                        if (adapter.listener != null)
                        {
                            TaxiMeter selected = (TaxiMeter)adapter.meters.get(adapter.selectedIndex);
                            TaximeterFragment.onTimerTick(adapter.listener.fragment, true);
                        }
                    }
                }
                // Runs after every mode-0 path, so all rows rebind and not just the tapped one.
                adapter.notifyDataSetChanged();

                break;
            }
            default:
            {
                //choice of gender
                ChoiceHolder choiceHolder = new ChoiceHolder(7);
                // The codes 7 and 21 are handed to ChoiceHolder and MainCallbackHandler as they
                // stand, and the callback receives this listener with its adapter and position.
                MainCallbackHandler callback = new MainCallbackHandler(21, this);

                // With no current activity, or one that is finishing, no dialog is built and the
                // click does nothing.
                if (MyApp.currentActivity != null)
                {
                    if (!MyApp.currentActivity.isFinishing())
                    {
                        Dialog dialog = new Dialog(MyApp.currentActivity);
                        choiceHolder.dialog = dialog;
                        // requestFeature has to run before setContentView, so the title is removed
                        // before the layout is attached.
                        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                        View view = LayoutInflater.from(MyApp.currentActivity).inflate(LayoutResources.dialog_gender, null, false);

                        //bind view
                        int id = ViewIds.txtMen;
                        // Each required view is looked up in turn, and id is left at the one that
                        // failed, so the exception after these checks names the missing view's
                        // resource.
                        AppCompatTextView txtMen = (AppCompatTextView)ViewUtils.findChildViewById(id, view);
                        if (txtMen != null)
                        {
                            id = ViewIds.txtWomen;
                            AppCompatTextView txtWomen = (AppCompatTextView)ViewUtils.findChildViewById(id, view);
                            if (txtWomen != null)
                            {
                                // The cast means the top view of dialog_gender must be a
                                // RelativeLayout, or a ClassCastException is thrown here.
                                RelativeLayout root = (RelativeLayout)view;
                                choiceHolder.views = new ObjectHolder(root, txtMen, txtWomen);
                                dialog.setContentView(root);
                                dialog.setCancelable(true);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                                dialog.getWindow().setAttributes(lp);

                                //set choice
                                ((AppCompatTextView)((ObjectHolder)choiceHolder.views).second).setOnClickListener(new ChoiceClickListener(choiceHolder, callback, 0));
                                ((AppCompatTextView)((ObjectHolder)choiceHolder.views).first).setOnClickListener(new ChoiceClickListener(choiceHolder, callback, 1));

                                //show dialog
                                dialog.show();
                                // Returning here skips the throw below, which is reached only when
                                // one of the two text views is missing from the layout.
                                return;
                            }
                        }
                        String resourceName = view.getResources().getResourceName(id);
                        // A layout that lacks a choice fails here with its resource name, not as a
                        // dialog that shows only one option.
                        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
                    }
                }
                break;
            }
        }
    }
}
