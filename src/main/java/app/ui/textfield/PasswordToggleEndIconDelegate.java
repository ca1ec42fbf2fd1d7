/*
 * Gives a password field its eye icon: a tap on the icon is handled by ActionClickListener kind 2,
 * and attaching a field only stores it in editText for later use.
 */
package app.ui.textfield;

import android.view.View;
import android.widget.EditText;

// Eye icon that shows or hides the password (ActionClickListener kind 2).
public final class PasswordToggleEndIconDelegate extends EndIconDelegate {
    public EditText editText;

    public PasswordToggleEndIconDelegate(EndCompoundLayout endLayout) {
        super(endLayout);
    }

    @Override
    public View.OnClickListener getOnIconClickListener() {
        return new ActionClickListener(2, this);
    }

    @Override
    public void setOnEditTextAttachedListener(EditText editText) {
        this.editText = editText;
    }
}
