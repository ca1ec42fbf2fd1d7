package app.map;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

/**
 * One holder in several roles: the verification-code screen, the available-trips screen and the
 * income report. Each constructor fills the fields its screen's code reads; the others stay null.
 * Readers cast the views to their own types.
 */
public final class ReportSummaryBinding {
    public View root;
    /**
     * The loader flipper read by the dispatchers: vfLoaderResend on the verification screen,
     * vfLoader on the other two.
     */
    public View flipper;
    public View timerText;

    // verification code
    public View btnAccept;
    public View btnBack;
    public View edtVerifyCode;
    public View txtPhoneNumber;
    public View txtRetry;
    public View vfLoaderResend;

    // available trips
    public View backButton;
    public View reloadButton;
    public View tripList;
    public View alarmSwitch;
    public View loaderFlipper;
    /**
     * Child 1 shows the refresh countdown in timerText, child 0 hides it.
     */
    public View resendFlipper;

    // income report
    public View chart;
    public View durationText;
    public View distanceText;
    public View incomeText;
    public View tripCountText;

    // pending result of CallbackHandler.releaseListeners
    public Object result;
    public Object listeners;
    public Object pendingCall;

    /**
     * Verification-code screen.
     */
    public ReportSummaryBinding(RelativeLayout root, AppCompatButton btnAccept, AppCompatImageView btnBack,
            TextInputEditText edtVerifyCode, AppCompatTextView txtPhoneNumber, AppCompatTextView txtRetry,
            AppCompatTextView txtTimer, ViewFlipper vfLoaderResend) {
        this.root = root;
        this.btnAccept = btnAccept;
        this.btnBack = btnBack;
        this.edtVerifyCode = edtVerifyCode;
        this.txtPhoneNumber = txtPhoneNumber;
        this.txtRetry = txtRetry;
        this.timerText = txtTimer;
        this.vfLoaderResend = vfLoaderResend;
        this.flipper = vfLoaderResend;
    }

    /**
     * Available-trips screen.
     */
    public ReportSummaryBinding(RelativeLayout root, AppCompatImageView backButton, AppCompatImageView reloadButton,
            RecyclerView tripList, SwitchCompat alarmSwitch, AppCompatTextView timerText, ViewFlipper loaderFlipper,
            ViewFlipper resendFlipper) {
        this.root = root;
        this.backButton = backButton;
        this.reloadButton = reloadButton;
        this.tripList = tripList;
        this.alarmSwitch = alarmSwitch;
        this.timerText = timerText;
        this.loaderFlipper = loaderFlipper;
        this.flipper = loaderFlipper;
        this.resendFlipper = resendFlipper;
    }

    /**
     * Income report; chart is the column chart view.
     */
    public ReportSummaryBinding(RelativeLayout root, AppCompatImageView btnBack, View chart,
            AppCompatTextView txtActivityTime, AppCompatTextView txtDistance, AppCompatTextView txtIncome,
            AppCompatTextView txtTripCount, ViewFlipper vfLoader) {
        this.root = root;
        this.btnBack = btnBack;
        this.chart = chart;
        this.durationText = txtActivityTime;
        this.distanceText = txtDistance;
        this.incomeText = txtIncome;
        this.tripCountText = txtTripCount;
        this.flipper = vfLoader;
    }
}
