/*
 * Handles clicks for the account screen according to the action code fixed at construction. Code 0
 * goes back through the fragment's host activity. Any other code opens a log-out confirmation
 * dialog whose confirm button hands control to CallbackHandler with code 12 and the fragment.
 */
package app.ui;

import android.view.View;

import app.callbacks2.CallbackHandler;
import androidx.appcompat.app.AlertDialog;
import ir.welvotia.driver.controller.MyApp;

public final class AccountActionListener implements View.OnClickListener{
    public final int action;
    public final AccountFragment fragment;
    public AccountActionListener(AccountFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // 0: back button, otherwise: log-out confirmation
        switch (action)
        {
            case 0:
                // Needs the fragment to be attached when clicked, since the back press goes
                // through getActivity().
                fragment.getActivity().onBackPressed();
                return;
            default:
                AlertDialog.Builder dialog = new AlertDialog.Builder(MyApp.currentActivity, 3);
                dialog.setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u0627\u0632 \u062d\u0633\u0627\u0628 \u06a9\u0627\u0631\u0628\u0631\u06cc \u062e\u0648\u062f \u062e\u0627\u0631\u062c \u0634\u0648\u06cc\u062f\u061f");
                dialog.setTitle("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628");
                dialog.setPositiveButton("\u062e\u0631\u0648\u062c \u0627\u0632 \u062d\u0633\u0627\u0628", new CallbackHandler(12, fragment));
                // A null listener means the decline button just closes the dialog with no further
                // action.
                dialog.setNegativeButton("\u062e\u06cc\u0631", null);
                dialog.show();
                return;
        }
    }
}
