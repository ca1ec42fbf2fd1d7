package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.MessengerFragment;
import app.ui.TripAvailableFragment;
import app.ui.VerifyFragment;
import ir.welvotia.driver.model.Message;

/**
 * Receiver chosen by kind: 1 a pushed chat message for the open chat ("PUSH_NOTIFICATION"), 2 a new
 * free trip for the available-trips list ("newTrip"), 3 the verification SMS from the SMS
 * Retriever.
 */
public final class MessageReceiverListener extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public MessageReceiverListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1: {
                // The message goes to the end of the chat, which scrolls to it.
                MessengerFragment fragment = (MessengerFragment) target;
                try {
                    fragment.messages.add((Message) intent.getSerializableExtra("MESSAGE"));
                    fragment.messageAdapter.notifyDataSetChanged();
                    ((RecyclerView) fragment.binding.messageList).scrollToPosition(fragment.messages.size() - 1);
                    ((ViewFlipper) fragment.binding.viewFlipper).setDisplayedChild(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2:
                ((TripAvailableFragment) target).loadTrips(false);
                return;
            default: {
                // The first run of four or more digits is the code; it is entered and sent.
                Bundle extras = intent.getExtras();
                if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()) || extras == null) {
                    return;
                }
                Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                String sms = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS || sms == null) {
                    return;
                }
                Matcher matcher = Pattern.compile("[0-9\u06f0-\u06f9]{4,}").matcher(sms);
                VerifyFragment fragment = (VerifyFragment) target;
                if (matcher.find() && fragment.binding != null) {
                    ((TextInputEditText) fragment.binding.edtVerifyCode).setText(matcher.group());
                    fragment.submitCode();
                }
            }
        }
    }
}
