/*
 * Handles clicks for ringtone rows and for a price dialog. kind picks the branch and fixes what
 * owner and target must be. Kind 0 stops the shared alert sound and puts a RingtoneViewHolder's
 * flipper back to child 0. Kind 1 passes a Ringtone to the owning RingtoneAdapter's select
 * listener. Any other kind reads a number from the dialog input in an ObjectHolder and passes it
 * to TripAdapter.fetchFinalPrice, with the trip and position taken from the PriceClickListener in
 * the callback's payload.
 */
package app.trip2;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.callbacks.MainCallbackHandler;
import app.location.StringUtils;
import app.sound.AlertSoundPlayer;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Ringtone;

import preference.CancelDialogHolder;
import preference.ObjectHolder;

public final class ActionClickListener4 implements View.OnClickListener
{
    public final Object target;
    public final Object owner;
    public final int kind;

    public ActionClickListener4(Object owner, int kind, Object target)
    {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onClick(View v)
    {
        switch (kind)
        {
            case 0:
            {
                //stop the playing sound
                // stop() releases the player and clears the field, so the next play click takes the
                // create-only path; the flipper goes back to child 0 even if stopping throws.
                AlertSoundPlayer.stop();
                ((RingtoneViewHolder)target).flipper.setDisplayedChild(0);

                break;
            }
            case 1:
            {
                RingtoneSelectListener listener = ((RingtoneAdapter)owner).selectListener;
                // A RingtoneAdapter with no select listener makes a title tap do nothing.
                if (listener != null)
                {
                    listener.onRingtoneSelected(((Ringtone)target));
                }
                break;
            }
            default:
            {
                MainCallbackHandler callback = (MainCallbackHandler)target;
                ObjectHolder holder = ((ObjectHolder)owner);
                // A wrong cast, a missing input or a failure while sending the price lands in the
                // outer catch, which prints it and leaves the dialog open.
                try
                {
                    TextInputEditText input = ((TextInputEditText)((CancelDialogHolder)holder.second).input);
                    String price = input.getText().toString();
                    int result = StringUtils.parseInt(price);
                    // A parsed value of 0 is refused: a message is posted and the dialog stays
                    // open, so another amount can be typed.
                    if (result == 0)
                    {
                        MyApp.postTextAlt("\u0645\u0628\u0644\u063a \u0648\u0627\u0631\u062f \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
                    }
                    else
                    {
                        PriceClickListener priceListener = (PriceClickListener)callback.payload;
                        TripAdapter.fetchFinalPrice((TripAdapter)priceListener.adapter, priceListener.trip, priceListener.position, result);

                        //dismiss dialog
                        try
                        {
                            Dialog dialog = (Dialog)holder.first;
                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // Cleared even when dismiss threw, so the holder stops referring to the
                        // dialog once a price has been sent.
                        holder.first = null;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            }
        }
    }
}
