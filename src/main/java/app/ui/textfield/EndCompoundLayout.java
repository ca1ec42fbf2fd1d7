package app.ui.textfield;

import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * End part of a text field (end icon and suffix) that the end icon delegates drive. The served
 * Material 1.4.0 keeps its own inside TextInputLayout, so the app's text fields never build this.
 */
public class EndCompoundLayout extends LinearLayout {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton endIconView;
    public EditText editText;
    public CharSequence suffixText;

    public EndCompoundLayout(TextInputLayout textInputLayout, CheckableImageButton endIconView) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        this.endIconView = endIconView;
    }
}
