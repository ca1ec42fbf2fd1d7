package app.ui.textfield;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

/**
 * Arrow icon of an exposed dropdown menu: a tap on the icon or the field opens or closes the
 * AutoCompleteTextView's popup, and the arrow fades out, flips and fades back in.
 */
public final class DropdownMenuEndIconDelegate extends EndIconDelegate {
    public AutoCompleteTextView autoCompleteTextView;
    public boolean editTextHasFocus;
    // Set when the popup has just been dismissed, so the tap that dismissed it does not reopen it.
    public boolean dropdownPopupActive;
    public long lastDismissTimestamp = Long.MAX_VALUE;
    public boolean endIconChecked;
    public ValueAnimator hideAnimator;
    // Started by AnimationEndListener kind 0 once hideAnimator has ended and the arrow is flipped.
    public ValueAnimator fadeOutAnimator;

    public DropdownMenuEndIconDelegate(EndCompoundLayout endLayout) {
        super(endLayout);
    }

    @Override
    public void setUp() {
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.addUpdateListener(new AnimationUpdateListener(this));
        hideAnimator.addListener(new AnimationEndListener(0, this));
        fadeOutAnimator = ValueAnimator.ofFloat(0f, 1f);
        fadeOutAnimator.addUpdateListener(new AnimationUpdateListener(this));
    }

    @Override
    public View.OnClickListener getOnIconClickListener() {
        return new ActionClickListener(1, this);
    }

    @Override
    public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return new FocusChangeListener(this, 1);
    }

    @Override
    public void setOnEditTextAttachedListener(EditText editText) {
        autoCompleteTextView = (AutoCompleteTextView) editText;
        autoCompleteTextView.setOnTouchListener(new TouchListener(0, this));
        autoCompleteTextView.setOnDismissListener(new DropdownDismissListener(this));
    }

    @Override
    public void refreshState() {
        endIconView.setChecked(endIconChecked);
        super.refreshState();
    }

    public void toggleDropdown() {
        if (autoCompleteTextView == null) {
            return;
        }
        long elapsed = System.currentTimeMillis() - lastDismissTimestamp;
        if (elapsed < 0L || elapsed > 300L) {
            dropdownPopupActive = false;
        }
        if (dropdownPopupActive) {
            dropdownPopupActive = false;
            return;
        }
        animateToState(!endIconChecked);
        if (endIconChecked) {
            autoCompleteTextView.requestFocus();
            autoCompleteTextView.showDropDown();
        } else {
            autoCompleteTextView.dismissDropDown();
        }
    }

    public void animateToState(boolean checked) {
        if (endIconChecked != checked) {
            endIconChecked = checked;
            fadeOutAnimator.cancel();
            hideAnimator.start();
        }
    }
}
