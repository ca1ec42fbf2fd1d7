package app.ui.textfield;

import android.view.View;

/**
 * Shared by the clear-text and dropdown delegates. parentId 0 selects clear-text, and any other
 * value selects dropdown.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int parentId;

    public final EndIconDelegate target;

    public FocusChangeListener(EndIconDelegate delegate, int kind) {
        parentId = kind;
        target = delegate;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        switch (parentId) {
            case 0:
                ClearTextEndIconDelegate delegate = (ClearTextEndIconDelegate) target;
                delegate.animateToState(delegate.shouldShowClearIcon());
                break;
            default:
                DropdownMenuEndIconDelegate delegate1 = (DropdownMenuEndIconDelegate) target;
                delegate1.editTextHasFocus = hasFocus;
                delegate1.refreshState();
                // Losing focus hides the icon and clears dropdownPopupActive.
                if (!hasFocus) {
                    delegate1.animateToState(false);
                    delegate1.dropdownPopupActive = false;
                }

                break;
        }
    }
}
