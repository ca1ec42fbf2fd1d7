package app.map;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;

/**
 * One holder in two roles: the online payment form (fragment_payment) and the trip voice player
 * (dialog_play_voice). Each constructor fills its role's fields; the others stay null.
 */
public final class FragmentPaymentBinding {
    // payment form
    public View rootView;
    public View btnBack;
    public View btnOpt1;
    public View btnOpt2;
    public View btnOpt3;
    public View btnPayment;
    public View edtAmount;
    public View imgClean;
    public View rlBalance;
    public AppCompatTextView txtBalance;
    public AppCompatTextView txtBalanceStatus;
    public AppCompatTextView txtCurrency;
    public View txtUnit;

    // voice player
    public View playButton;
    public View pauseButton;
    public View forwardButton;
    /**
     * imgReplay, the skip-back control.
     */
    public View backButton;
    /**
     * The panel itself (rlPlay).
     */
    public View playPanel;
    public View closeButton;
    public View seekBar;
    /**
     * Child 0 shows play, child 1 pause.
     */
    public View playPauseFlipper;
    /**
     * Child 0 shows the download progress, child 1 the player.
     */
    public View downloadFlipper;
    /**
     * The length of the voice, txtTimeRemaining.
     */
    public AppCompatTextView durationText;
    /**
     * The playback position, txtTime; currentTimeText is the same view.
     */
    public AppCompatTextView timeText;
    public AppCompatTextView currentTimeText;

    /**
     * Online payment form.
     */
    public FragmentPaymentBinding(RelativeLayout rootView, AppCompatImageView btnBack, AppCompatButton btnOpt1,
            AppCompatButton btnOpt2, AppCompatButton btnOpt3, AppCompatButton btnPayment, TextInputEditText edtAmount,
            AppCompatImageView imgClean, RelativeLayout rlBalance, AppCompatTextView txtBalance,
            AppCompatTextView txtBalanceStatus, AppCompatTextView txtCurrency, AppCompatTextView txtUnit) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.btnOpt1 = btnOpt1;
        this.btnOpt2 = btnOpt2;
        this.btnOpt3 = btnOpt3;
        this.btnPayment = btnPayment;
        this.edtAmount = edtAmount;
        this.imgClean = imgClean;
        this.rlBalance = rlBalance;
        this.txtBalance = txtBalance;
        this.txtBalanceStatus = txtBalanceStatus;
        this.txtCurrency = txtCurrency;
        this.txtUnit = txtUnit;
    }

    /**
     * Voice player; progressBar and textProgress belong to the download page and are not kept.
     */
    public FragmentPaymentBinding(RelativeLayout root, AppCompatImageView imgClose, AppCompatImageView imgForward,
            AppCompatImageView imgPause, AppCompatImageView imgPlay, AppCompatImageView imgReplay,
            ProgressBar progressBar, RelativeLayout rlPlay, SeekBar skbVoiceTime, AppCompatTextView textProgress,
            AppCompatTextView txtTime, AppCompatTextView txtTimeRemaining, ViewFlipper vfDownload,
            ViewFlipper vfPlayPause) {
        this.closeButton = imgClose;
        this.forwardButton = imgForward;
        this.pauseButton = imgPause;
        this.playButton = imgPlay;
        this.backButton = imgReplay;
        this.playPanel = rlPlay;
        this.seekBar = skbVoiceTime;
        this.timeText = txtTime;
        this.currentTimeText = txtTime;
        this.durationText = txtTimeRemaining;
        this.downloadFlipper = vfDownload;
        this.playPauseFlipper = vfPlayPause;
    }
}
