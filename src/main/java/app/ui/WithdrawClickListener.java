/*
 * Handles the amount buttons and the pay button of the payment screen in FinancialDetailFragment.
 * Actions 0 to 2 fill the amount field with the financial's three preset options, 3 clears it, and
 * 4 fills in the absolute stored balance. Any other action checks the entered amount against the
 * allowed bounds and opens a payment URL built from it.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

import app.location.StringUtils;
import app.map.FragmentPaymentBinding;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Financial;

public final class WithdrawClickListener implements View.OnClickListener {
    public final FinancialDetailFragment owner;
    public final int action;
    public WithdrawClickListener(FinancialDetailFragment owner, int action) {
        this.action=action;
        this.owner=owner;
    }
    @Override
    public final void onClick(View v) {
        switch (action) {
            // Each preset is turned into a string and passed through StringUtils.formatNumber
            // before it is shown.
            case 0: {
                ((TextInputEditText) ((FragmentPaymentBinding) owner.binding).edtAmount).setText(StringUtils.formatNumber(owner.financial.getOpt1() + ""));
                break;
            }
            case 1: {
                ((TextInputEditText) ((FragmentPaymentBinding) owner.binding).edtAmount).setText(StringUtils.formatNumber(owner.financial.getOpt2() + ""));
                break;
            }
            case 2: {
                ((TextInputEditText) ((FragmentPaymentBinding) owner.binding).edtAmount).setText(StringUtils.formatNumber(owner.financial.getOpt3() + ""));
                break;
            }
            case 3: {
                ((TextInputEditText) ((FragmentPaymentBinding) owner.binding).edtAmount).setText("");
                break;
            }
            // Math.abs means a negative balance is offered as a positive amount.
            case 4: {
                ((TextInputEditText) ((FragmentPaymentBinding) owner.binding).edtAmount).setText(StringUtils.formatNumber(Math.abs(MyApp.prefs.getBalance()) + ""));
                break;
            }
            default: {
                Financial financial = owner.financial;
                // The field text goes through StringUtils.cleanNumber before the empty check and
                // the parse.
                String amountText = StringUtils.cleanNumber(((TextInputEditText) ((FragmentPaymentBinding) owner.binding).edtAmount).getText().toString());
                try {
                    if (amountText.trim().isEmpty()) {
                        MyApp.postText("مبلغ را وارد نمایید");
                    } else {
                        // Text that is not a valid long throws NumberFormatException, which the
                        // catch prints without telling the user.
                        long amount = Long.parseLong(amountText);

                        // Both bounds are inclusive, so an amount equal to getMinCharge or
                        // getMaxCharge passes.
                        if (amount < financial.getMinCharge())
                            MyApp.postText("مبلغ وارد شده کمتر از حد مجاز است");
                        else if (amount > financial.getMaxCharge())
                            MyApp.postText("مبلغ وارد شده بیشتر از حد مجاز است");
                        else {
                            // The URL is paymentUrl, then amount divided by the key38 float, then
                            // key31. For example, amount 50000, key38 at 10 and key31 at 7 give
                            // paymentUrl/5000.0/7, since the division yields a float.
                            StringBuilder url = new StringBuilder();
                            url.append(financial.getPaymentUrl()).append("/").
                                    append(amount / MyApp.prefs.prefs.getFloat("key38", 0)).
                                    append("/").append(MyApp.prefs.prefs.getInt("key31", 0));
                            // The payment page opens through MyApp.currentActivity in whatever app
                            // handles ACTION_VIEW.
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
                            // If no app handles the intent, startActivity throws
                            // ActivityNotFoundException, which the catch prints.
                            MyApp.currentActivity.startActivity(browserIntent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
