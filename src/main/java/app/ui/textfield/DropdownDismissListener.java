/*
 * When the dropdown popup closes, marks it active, stamps the dismiss time and animates the icon
 * closed. TouchListener compares that stamp to its own clock, so a tap within 300 ms of the
 * dismiss leaves the flag set.
 */
package app.ui.textfield;

import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener {

    public final DropdownMenuEndIconDelegate owner;

    public DropdownDismissListener(DropdownMenuEndIconDelegate delegate) {
        owner = delegate;
    }

    public final void onDismiss() {
        DropdownMenuEndIconDelegate delegate = owner;
        delegate.dropdownPopupActive = true;
        delegate.lastDismissTimestamp = System.currentTimeMillis();
        delegate.animateToState(false);
    }
}
