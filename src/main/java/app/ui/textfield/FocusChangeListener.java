/*
 * Turns focus changes into end-icon updates. For clear-text it ignores hasFocus, because
 * shouldShowClearIcon checks the field and the icon itself. For the dropdown it records the focus
 * and refreshes, and on losing focus it animates closed and clears dropdownPopupActive.
 */
package app.ui.textfield;

import android.view.View;

/**
 * Shared by the clear-text and dropdown delegates. kind 0 selects clear-text, and any other
 * value selects dropdown.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;

    public final EndIconDelegate target;

    public FocusChangeListener(EndIconDelegate delegate, int kind) {
        this.kind = kind;
        target = delegate;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0:
                ClearTextEndIconDelegate clearDelegate = (ClearTextEndIconDelegate) target;
                clearDelegate.animateToState(clearDelegate.shouldShowClearIcon());
                break;
            default:
                DropdownMenuEndIconDelegate dropdownDelegate = (DropdownMenuEndIconDelegate) target;
                dropdownDelegate.editTextHasFocus = hasFocus;
                dropdownDelegate.refreshState();
                if (!hasFocus) {
                    dropdownDelegate.animateToState(false);
                    // Cleared only after the close animation is requested.
                    dropdownDelegate.dropdownPopupActive = false;
                }

                break;
        }
    }
}
