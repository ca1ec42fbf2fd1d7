/*
 * Shows one financial record in one of two forms, chosen by the type given to the constructor:
 * type 0 builds a card-to-card transfer form, and any other type builds a payment form with preset
 * amounts and the current balance. The caller must assign the public financial field before the
 * view is created, because both forms read it. onCreateView inflates the matching layout, fails
 * fast if a required view is absent, and stores the binding in the untyped binding field. It then
 * fills the texts and attaches click listeners that are built with an action code.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;

import app.location.EditTextWatcher;
import app.location.StringUtils;
import app.map.FragmentCard2CardBinding;
import app.map.FragmentPaymentBinding;
import app.resources.ColorRes;
import app.resources.LayoutResources;
import app.resources.ViewIds;
import app.util.ViewUtils;
import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.Financial;

public final class FinancialDetailFragment extends Fragment {

    /**
     * Set once at construction. Only 0 gets its own branch in onCreateView and onCreate; every
     * other value, for example 1, falls through to the payment form.
     */
    public final int type;
    /**
     * Holds a FragmentCard2CardBinding when type is 0 and a FragmentPaymentBinding otherwise. It
     * is typed Object, so each use casts it to the binding that matches type, and it stays null
     * until onCreateView runs.
     */
    public Object binding;
    /**
     * Must be set before onCreateView. The card form reads it with no guard, so a null value
     * throws NullPointerException out of onCreateView. The payment form reads it inside its try
     * block, so a null there is caught, and the option and balance texts are left as the layout
     * defines them.
     */
    public Financial financial;

    /**
     * type is fixed here and never reassigned. financial is not a parameter, so it has to be
     * assigned separately after construction and before the view is created.
     */
    public FinancialDetailFragment(int type) {
        this.type = type;
    }

    /**
     * Each call inflates a fresh layout and overwrites binding, so binding refers to the view
     * created most recently.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        switch (this.type) {
            case 0: {
                /* type 0: card-to-card transfer form */
                View root = layoutInflater.inflate(LayoutResources.fragment_card_2_card, viewGroup, false);

                // Bind the views; a missing one fails with its resource name
                int id = ViewIds.btnAccept;
                // Lookups run in the order written, and each one first reassigns id, so
                // getResourceName in the message names the view that was just looked up. The first
                // absent view throws and no later view is checked; for example, without btnAccept
                // none of the others are looked up.
                AppCompatButton btnAccept = (AppCompatButton) ViewUtils.findChildViewById(id, root);
                if (btnAccept == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.btnBack;
                AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildViewById(id, root);
                if (btnBack == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.btnMoreInfo;
                AppCompatImageView btnMoreInfo = (AppCompatImageView) ViewUtils.findChildViewById(id, root);
                if (btnMoreInfo == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.btnTrackingPayment;
                AppCompatButton btnTrackingPayment = (AppCompatButton) ViewUtils.findChildViewById(id, root);
                if (btnTrackingPayment == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.edtAmount;
                TextInputEditText edtAmount = (TextInputEditText) ViewUtils.findChildViewById(id, root);
                if (edtAmount == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.edtBankName;
                TextInputEditText edtBankName = (TextInputEditText) ViewUtils.findChildViewById(id, root);
                if (edtBankName == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.edtDesc;
                TextInputEditText edtDesc = (TextInputEditText) ViewUtils.findChildViewById(id, root);
                if (edtDesc == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.edtLast4CardNum;
                TextInputEditText edtLast4CardNum = (TextInputEditText) ViewUtils.findChildViewById(id, root);
                if (edtLast4CardNum == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.edtTrackingCode;
                TextInputEditText edtTrackingCode = (TextInputEditText) ViewUtils.findChildViewById(id, root);
                if (edtTrackingCode == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.llActionButton;
                LinearLayout llActionButton = (LinearLayout) ViewUtils.findChildViewById(id, root);
                if (llActionButton == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.llForm;
                LinearLayout llForm = (LinearLayout) ViewUtils.findChildViewById(id, root);
                if (llForm == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.rlHeader;
                RelativeLayout rlHeader = (RelativeLayout) ViewUtils.findChildViewById(id, root);
                if (rlHeader == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtAccBankName;
                AppCompatTextView txtAccBankName = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtAccBankName == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtAccName;
                AppCompatTextView txtAccName = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtAccName == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtAccNum;
                AppCompatTextView txtAccNum = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtAccNum == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtCardAccName;
                AppCompatTextView txtCardAccName = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtCardAccName == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtCardAccNum;
                AppCompatTextView txtCardAccNum = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtCardAccNum == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtCardBankName;
                AppCompatTextView txtCardBankName = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtCardBankName == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }

                // The inflated root doubles as the binding's root view, so the layout's top
                // element must be a RelativeLayout or the cast throws ClassCastException.
                this.binding = new FragmentCard2CardBinding((RelativeLayout) root, btnAccept, btnBack, btnMoreInfo,
                        edtAmount, edtBankName, edtDesc, edtLast4CardNum, edtTrackingCode, llActionButton, llForm,
                        txtAccBankName, txtAccName, txtAccNum, txtCardAccName, txtCardAccNum, txtCardBankName);

                // Receipt entry is shown only when getCanAddReceipt returns exactly 1. Any other
                // value, for example 0 or 2, sets both the action row and the form to GONE, which
                // also removes their space from the layout. The six account and card texts below
                // are filled in either case.
                if(financial.getCanAddReceipt() == 1)
                {
                    ((FragmentCard2CardBinding) this.binding).llActionButton.setVisibility(View.VISIBLE);
                    ((FragmentCard2CardBinding) this.binding).llForm.setVisibility(View.VISIBLE);
                } else {
                    ((FragmentCard2CardBinding) this.binding).llActionButton.setVisibility(View.GONE);
                    ((FragmentCard2CardBinding) this.binding).llForm.setVisibility(View.GONE);
                }

                ((FragmentCard2CardBinding) this.binding).txtAccNum.setText(financial.getAccountNumber());
                ((FragmentCard2CardBinding) this.binding).txtAccBankName.setText(financial.getAccountBankName());
                ((FragmentCard2CardBinding) this.binding).txtAccName.setText(financial.getAccountOwnerName());
                ((FragmentCard2CardBinding) this.binding).txtCardAccName.setText(financial.getOwnerName());
                ((FragmentCard2CardBinding) this.binding).txtCardAccNum.setText(financial.getCardNumber());
                ((FragmentCard2CardBinding) this.binding).txtCardBankName.setText(financial.getCardBankName());

                // The watcher wraps the same field it listens to, and only the amount field gets
                // one. WalletActionListener codes 0, 1 and 2 below go to back, accept and more info.
                TextInputEditText amountInput = ((FragmentCard2CardBinding) this.binding).edtAmount;
                amountInput.addTextChangedListener(new EditTextWatcher(amountInput));

                ((FragmentCard2CardBinding) this.binding).btnBack.setOnClickListener(new WalletActionListener(this, 0));
                ((FragmentCard2CardBinding) this.binding).btnAccept.setOnClickListener(new WalletActionListener(this, 1));
                ((FragmentCard2CardBinding) this.binding).btnMoreInfo.setOnClickListener(new WalletActionListener(this, 2));

                // Returns the same inflated root that was stored in the binding.
                return ((FragmentCard2CardBinding) this.binding).rootView;

            }
            default: {
                /* other types: payment form with the current balance */
                View root = layoutInflater.inflate(LayoutResources.fragment_payment, viewGroup, false);

                // Bind the views; a missing one fails with its resource name
                int id = ViewIds.btnBack;
                // These are the same fail-fast lookups as in the card form: id is reassigned
                // before each lookup so a missing view's resource name appears in the message, and
                // the first absent view ends the method.
                AppCompatImageView btnBack = (AppCompatImageView) ViewUtils.findChildViewById(id, root);
                if (btnBack == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.btnOpt1;
                AppCompatButton btnOpt1 = (AppCompatButton) ViewUtils.findChildViewById(id, root);
                if (btnOpt1 == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.btnOpt2;
                AppCompatButton btnOpt2 = (AppCompatButton) ViewUtils.findChildViewById(id, root);
                if (btnOpt2 == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.btnOpt3;
                AppCompatButton btnOpt3 = (AppCompatButton) ViewUtils.findChildViewById(id, root);
                if (btnOpt3 == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.btnPayment;
                AppCompatButton btnPayment = (AppCompatButton) ViewUtils.findChildViewById(id, root);
                if (btnPayment == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.edtAmount;
                TextInputEditText edtAmount = (TextInputEditText) ViewUtils.findChildViewById(id, root);
                if (edtAmount == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.imgClean;
                AppCompatImageView imgClean = (AppCompatImageView) ViewUtils.findChildViewById(id, root);
                if (imgClean == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.rlBalance;
                RelativeLayout rlBalance = (RelativeLayout) ViewUtils.findChildViewById(id, root);
                if (rlBalance == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.rlHeader;
                RelativeLayout rlHeader = (RelativeLayout) ViewUtils.findChildViewById(id, root);
                if (rlHeader == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtBalance;
                AppCompatTextView txtBalance = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtBalance == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtBalanceStatus;
                AppCompatTextView txtBalanceStatus = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtBalanceStatus == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtCurrency;
                AppCompatTextView txtCurrency = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtCurrency == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }
                id = ViewIds.txtUnit;
                AppCompatTextView txtUnit = (AppCompatTextView) ViewUtils.findChildViewById(id, root);
                if (txtUnit == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
                }

                // As in the card form, the inflated root becomes the binding's root and must be a
                // RelativeLayout.
                this.binding = new FragmentPaymentBinding((RelativeLayout) root, btnBack, btnOpt1, btnOpt2, btnOpt3,
                        btnPayment, edtAmount, imgClean, rlBalance, txtBalance, txtBalanceStatus, txtCurrency, txtUnit);

                // Read once from MyApp.prefs, outside the try block, so a failure here is not
                // caught. The sign of this int picks the status text and colors below, and its
                // absolute value is what is displayed. Math.abs leaves Integer.MIN_VALUE negative,
                // so that one value would be shown with its minus sign.
                int balance = MyApp.prefs.getBalance();

                // One try block covers every text and color. If any statement throws, the rest are
                // skipped, the stack trace is printed, and the method still goes on to attach the
                // listeners and return the view. Each option label is the option value turned into
                // a string with "" +, passed through StringUtils.formatNumber, and followed
                // directly by the currency with no separator.
                try {
                    ((AppCompatButton) ((FragmentPaymentBinding) this.binding).btnOpt1).setText(
                            StringUtils.formatNumber("" + financial.getOpt1()) + MyApp.prefs.getCurrency());
                    ((AppCompatButton) ((FragmentPaymentBinding) this.binding).btnOpt2).setText(
                            StringUtils.formatNumber("" + financial.getOpt2()) + MyApp.prefs.getCurrency());
                    ((AppCompatButton) ((FragmentPaymentBinding) this.binding).btnOpt3).setText(
                            StringUtils.formatNumber("" + financial.getOpt3()) + MyApp.prefs.getCurrency());
                    ((FragmentPaymentBinding) this.binding).txtCurrency.setText(
                            MyApp.prefs.getCurrency());

                    // Balance status text and color
                    String status;
                    // There are three cases by sign: 0 takes the first status string with green, a
                    // positive balance takes the second with red, and a negative balance takes the
                    // third with green. For example, a balance of -1200 takes the last branch, so
                    // the amount is shown in green and txtBalance gets formatNumber("1200"). The
                    // sign survives only as the choice of status text and color.
                    if (balance == 0) {
                        status = "\u0628\u06cc \u062d\u0633\u0627\u0628";
                        ((FragmentPaymentBinding) this.binding).txtBalance.setTextColor(getResources().getColor(ColorRes.green));
                        ((AppCompatTextView) ((FragmentPaymentBinding) this.binding).txtUnit).setTextColor(getResources().getColor(ColorRes.green));
                    } else if (balance > 0) {
                        status = "\u0628\u062f\u0647\u06a9\u0627\u0631";
                        ((FragmentPaymentBinding) this.binding).txtBalance.setTextColor(getResources().getColor(ColorRes.red));
                        ((AppCompatTextView) ((FragmentPaymentBinding) this.binding).txtUnit).setTextColor(getResources().getColor(ColorRes.red));
                    } else {
                        status = "\u0628\u0633\u062a\u0627\u0646\u06a9\u0627\u0631";
                        ((FragmentPaymentBinding) this.binding).txtBalance.setTextColor(getResources().getColor(ColorRes.green));
                        ((AppCompatTextView) ((FragmentPaymentBinding) this.binding).txtUnit).setTextColor(getResources().getColor(ColorRes.green));
                    }

                    ((FragmentPaymentBinding) this.binding).txtBalance.setText(
                            StringUtils.formatNumber("" + Math.abs(balance))
                    );
                    ((AppCompatTextView) ((FragmentPaymentBinding) this.binding).txtUnit).setText(
                            MyApp.prefs.getCurrency()
                    );
                    ((FragmentPaymentBinding) this.binding).txtBalanceStatus.setText(status);
                } catch (Exception e) {
                    // Only the stack trace is recorded. The user sees whatever texts were set
                    // before the failure, and the view is returned as normal.
                    e.printStackTrace();
                }

                // Cast back from the Object field. In this branch binding was just set to a
                // FragmentPaymentBinding, so the cast always matches.
                FragmentPaymentBinding paymentBinding = (FragmentPaymentBinding) this.binding;
                TextInputEditText amountInput = (TextInputEditText) paymentBinding.edtAmount;

                // This follows the same pattern as the card form: the watcher is given the field
                // it is attached to, and no other field in this form gets one.
                amountInput.addTextChangedListener(new EditTextWatcher(amountInput));

                // Listener codes follow button order, so btnOpt1, whose label shows getOpt1, gets
                // code 0, and btnOpt3, showing getOpt3, gets code 2.
                paymentBinding.btnOpt1.setOnClickListener(new WithdrawClickListener(this, 0));
                paymentBinding.btnOpt2.setOnClickListener(new WithdrawClickListener(this, 1));
                paymentBinding.btnOpt3.setOnClickListener(new WithdrawClickListener(this, 2));

                // WithdrawClickListener codes: 0 to 2 for the option buttons, 3 for imgClean, 4 for
                // the balance row and 5 for the payment button.
                paymentBinding.imgClean.setOnClickListener(new WithdrawClickListener(this, 3));

                paymentBinding.rlBalance.setOnClickListener(new WithdrawClickListener(this, 4));

                // Back uses NavClickListener with code 6 and no fragment reference, unlike the
                // other listeners here.
                paymentBinding.btnBack.setOnClickListener(new NavClickListener(6));

                paymentBinding.btnPayment.setOnClickListener(new WithdrawClickListener(this, 5));


                // Returns the inflated root, which is also what the binding holds.
                return ((FragmentPaymentBinding) this.binding).rootView;

            }
        }
    }

    /**
     * Both cases make the same super.onCreate call, so type has no effect on creation here. All
     * set-up that depends on type happens in onCreateView.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        switch (this.type) {
            case 0: {
                super.onCreate(savedInstanceState);
                return;
            }
            default: {
                super.onCreate(savedInstanceState);
                return;
            }
        }
    }
}
