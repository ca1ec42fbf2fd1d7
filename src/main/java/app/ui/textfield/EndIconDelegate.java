package app.ui.textfield;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the end icon delegates. The defaults do nothing, which is what a field without an end
 * icon needs.
 */
public abstract class EndIconDelegate {
    public final TextInputLayout textInputLayout;
    public final EndCompoundLayout endLayout;
    public final CheckableImageButton endIconView;

    public EndIconDelegate(EndCompoundLayout endLayout) {
        this.endLayout = endLayout;
        this.textInputLayout = endLayout.textInputLayout;
        this.endIconView = endLayout.endIconView;
    }

    public void setUp() {
    }

    public void tearDown() {
    }

    public int getIconResId() {
        return 0;
    }

    public int getContentDescriptionResId() {
        return 0;
    }

    public View.OnClickListener getOnIconClickListener() {
        return null;
    }

    public View.OnFocusChangeListener getOnIconFocusChangeListener() {
        return null;
    }

    public View.OnFocusChangeListener getOnEditTextFocusChangeListener() {
        return null;
    }

    public void setOnEditTextAttachedListener(EditText editText) {
    }

    public void onEditTextChanged() {
    }

    public void setEndIconVisible(boolean visible) {
    }

    // Redraws the end icon for its current state.
    public void refreshState() {
        endIconView.refreshDrawableState();
    }
}
