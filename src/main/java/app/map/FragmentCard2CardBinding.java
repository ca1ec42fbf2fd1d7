package app.map;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The card-to-card receipt form (fragment_card_2_card). Its inputs are read under two sets of
 * names, so both are set. image is the picture slot of a dialog holder that uses this type.
 */
public final class FragmentCard2CardBinding {
    public View rootView;
    public View btnAccept;
    public View btnBack;
    public View btnMoreInfo;
    public TextInputEditText edtAmount;
    public TextInputEditText edtBankName;
    public TextInputEditText edtTrackingCode;
    /**
     * The last four digits of the paying card (edtLast4CardNum).
     */
    public TextInputEditText edtCardDigits;
    /**
     * The optional note (edtDesc).
     */
    public TextInputEditText edtNote;
    public TextInputEditText amountInput;
    public TextInputEditText bankInput;
    public TextInputEditText trackingInput;
    public TextInputEditText cardDigitsInput;
    public TextInputEditText descriptionInput;
    /**
     * The receipt form and its action row, shown only when the server allows a receipt.
     */
    public View llActionButton;
    public View llForm;
    public AppCompatTextView txtAccBankName;
    public AppCompatTextView txtAccName;
    public AppCompatTextView txtAccNum;
    public AppCompatTextView txtCardAccName;
    public AppCompatTextView txtCardAccNum;
    public AppCompatTextView txtCardBankName;
    public View image;

    public FragmentCard2CardBinding(RelativeLayout rootView, AppCompatButton btnAccept, AppCompatImageView btnBack,
            AppCompatImageView btnMoreInfo, TextInputEditText edtAmount, TextInputEditText edtBankName,
            TextInputEditText edtDesc, TextInputEditText edtLast4CardNum, TextInputEditText edtTrackingCode,
            LinearLayout llActionButton, LinearLayout llForm, AppCompatTextView txtAccBankName,
            AppCompatTextView txtAccName, AppCompatTextView txtAccNum, AppCompatTextView txtCardAccName,
            AppCompatTextView txtCardAccNum, AppCompatTextView txtCardBankName) {
        this.rootView = rootView;
        this.btnAccept = btnAccept;
        this.btnBack = btnBack;
        this.btnMoreInfo = btnMoreInfo;
        this.edtAmount = edtAmount;
        this.amountInput = edtAmount;
        this.edtBankName = edtBankName;
        this.bankInput = edtBankName;
        this.edtTrackingCode = edtTrackingCode;
        this.trackingInput = edtTrackingCode;
        this.edtCardDigits = edtLast4CardNum;
        this.cardDigitsInput = edtLast4CardNum;
        this.edtNote = edtDesc;
        this.descriptionInput = edtDesc;
        this.llActionButton = llActionButton;
        this.llForm = llForm;
        this.txtAccBankName = txtAccBankName;
        this.txtAccName = txtAccName;
        this.txtAccNum = txtAccNum;
        this.txtCardAccName = txtCardAccName;
        this.txtCardAccNum = txtCardAccNum;
        this.txtCardBankName = txtCardBankName;
    }
}
