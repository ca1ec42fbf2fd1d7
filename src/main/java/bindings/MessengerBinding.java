package bindings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One holder in two roles: the chat screen (fragment_messenger) and the financial screen's header.
 * Each constructor fills its role's fields; the others stay null. Readers cast the views.
 */
public final class MessengerBinding {
    // chat
    public View root;
    public View btnBack;
    public View btnSend;
    public View rcvDefMsg;
    public View rcvMessage;
    public View messageList;
    public View messageInput;
    /**
     * Child 0 shows the loader, 1 the messages and 2 the empty or failed state; viewFlipper is the
     * same view.
     */
    public View vfLoader;
    public View viewFlipper;

    // financial header
    public View backButton;
    public View balanceText;
    public View balanceStatusText;
    public View unitText;
    /**
     * btnCard2Card; depositButton is the same button.
     */
    public View card2CardButton;
    public View depositButton;
    /**
     * btnOnlinePayment; settleButton is the same button.
     */
    public View onlinePaymentButton;
    public View settleButton;
    /**
     * btnAddIBAN.
     */
    public View requestButton;

    /**
     * Chat screen.
     */
    public MessengerBinding(RelativeLayout root, AppCompatImageView btnBack, AppCompatImageButton btnSend,
            AppCompatEditText edtMessage, RecyclerView rcvDefMsg, RecyclerView rcvMessage, ViewFlipper vfLoader) {
        this.root = root;
        this.btnBack = btnBack;
        this.btnSend = btnSend;
        this.messageInput = edtMessage;
        this.rcvDefMsg = rcvDefMsg;
        this.rcvMessage = rcvMessage;
        this.messageList = rcvMessage;
        this.vfLoader = vfLoader;
        this.viewFlipper = vfLoader;
    }

    /**
     * Financial screen's header.
     */
    public MessengerBinding(AppCompatButton btnAddIban, AppCompatImageView btnBack, AppCompatButton btnCard2Card,
            AppCompatButton btnOnlinePayment, AppCompatTextView txtBalance, AppCompatTextView txtBalanceStatus,
            AppCompatTextView txtUnit) {
        this.requestButton = btnAddIban;
        this.backButton = btnBack;
        this.card2CardButton = btnCard2Card;
        this.depositButton = btnCard2Card;
        this.onlinePaymentButton = btnOnlinePayment;
        this.settleButton = btnOnlinePayment;
        this.balanceText = txtBalance;
        this.balanceStatusText = txtBalanceStatus;
        this.unitText = txtUnit;
    }
}
