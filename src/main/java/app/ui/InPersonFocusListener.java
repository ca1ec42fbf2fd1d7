/*
 * When the mobile field loses focus, looks up the customer by that number so InPersonCallback kind
 * 0 can prefill the form.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.network.ApiClientFactory;
import session.SessionManager;
import app.location.StringUtils;

public final class InPersonFocusListener
        implements View.OnFocusChangeListener {
    public final InPersonFragment owner;

    public InPersonFocusListener(InPersonFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            InPersonFragment fragment = owner;
            AppCompatEditText input = fragment.binding.mobileEdit;
            // Digits are normalized before the request; the lookup runs on every focus loss, even
            // when the field is empty.
            String text = StringUtils.normalizeDigits(input.getText().toString());
            new ApiClientFactory().getService().getInPersonInfo(text).enqueue(new InPersonCallback(fragment, 0));
            SessionManager.show();
        }
    }
}
