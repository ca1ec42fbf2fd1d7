/*
 * Handles clicks for the card-to-card payment screen by the action code fixed at construction.
 * Code 0 goes back through MyApp.currentActivity. Code 1 reads the five form fields from the
 * fragment's binding, which must be a FragmentCard2CardBinding, checks four of them, and either
 * posts a message for the first empty one or submits the payment through the API service with
 * CallbackHandler code 13. Any other code shows a dialog with the fragment's card-to-card
 * description.
 */
package app.ui;

import android.view.View;

import app.network.ApiClientFactory;
import app.callbacks2.CallbackHandler;
import app.location.StringUtils;
import app.map.FragmentCard2CardBinding;
import androidx.appcompat.app.AlertDialog;
import ir.welvotia.driver.controller.MyApp;

public final class WalletActionListener implements View.OnClickListener{
    public final int action;
    public final FinancialDetailFragment fragment;
    public WalletActionListener(FinancialDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // 0: back, 1: submit card-to-card payment, otherwise: show description dialog
        switch (action)
        {
            case 0:
                // Unlike AccountActionListener, this goes back through the app-wide current
                // activity rather than the fragment's host.
                MyApp.currentActivity.onBackPressed();
                return;
            case 1:
                // Card digits and amount are normalized before the checks (the amount also loses
                // the grouping EditTextWatcher adds), so the normalized text is both validated
                // and sent. Bank name, tracking code and note are sent as typed,
                // without trimming.
                String cardDigits = StringUtils.normalizeDigits(((FragmentCard2CardBinding)fragment.binding).edtCardDigits.getText().toString());
                String bankName = ((FragmentCard2CardBinding)fragment.binding).edtBankName.getText().toString();
                String trackingCode = ((FragmentCard2CardBinding)fragment.binding).edtTrackingCode.getText().toString();
                String amount = StringUtils.cleanNumber(((FragmentCard2CardBinding)fragment.binding).edtAmount.getText().toString());
                String note = ((FragmentCard2CardBinding)fragment.binding).edtNote.getText().toString();
                // Checks run in this order and only the first failing one posts its message, so
                // blank card digits plus a blank bank name show only the card message. A field of
                // spaces counts as empty, and the note is never checked and may stay empty.
                if (cardDigits.trim().length() == 0) {
                    MyApp.postText("4 \u0634\u0645\u0627\u0631\u0647 \u0622\u062e\u0631 \u06a9\u0627\u0631\u062a \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
                }
                else if (bankName.trim().length() == 0) {
                    MyApp.postText("\u0646\u0627\u0645 \u0628\u0627\u0646\u06a9 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
                }
                else if (trackingCode.trim().length() == 0) {
                    MyApp.postText("\u0634\u0645\u0627\u0631\u0647 \u067e\u06cc\u06af\u06cc\u0631\u06cc \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
                }
                else if (amount.trim().length() == 0) {
                    MyApp.postText("\u0645\u0628\u0644\u063a \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f");
                }
                else {
                    // enqueue returns at once; the outcome is handled by CallbackHandler with code
                    // 13 and the fragment, not here.
                    new ApiClientFactory().getService().addCard2Card(cardDigits, bankName, trackingCode, amount, note).enqueue(new CallbackHandler(13, fragment));
                }
                return;
            default:
                AlertDialog.Builder dialog = new AlertDialog.Builder(MyApp.currentActivity, 0);
                dialog.setTitle("\u062a\u0648\u0636\u06cc\u062d\u0627\u062a");
                dialog.setMessage(fragment.financial.getCard2CardInfo());
                // The close button has no listener, so it only dismisses the dialog.
                dialog.setPositiveButton("\u0628\u0633\u062a\u0646", null);
                dialog.show();
                return;
        }
    }
}
