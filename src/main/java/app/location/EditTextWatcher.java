package app.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups an amount field's digits by thousands while it is typed ("25000" shows "25,000"), the
 * form StringUtils.formatNumber gives; StringUtils.cleanNumber reads the number back.
 */
public final class EditTextWatcher implements TextWatcher {
    public final EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String clean = StringUtils.cleanNumber(s.toString());
        String formatted = clean.isEmpty() ? "" : StringUtils.formatNumber(clean);
        if (!formatted.equals(s.toString())) {
            // Detached while the text is replaced, so the change does not come back here.
            editText.removeTextChangedListener(this);
            editText.setText(formatted);
            editText.setSelection(formatted.length());
            editText.addTextChangedListener(this);
        }
    }
}
