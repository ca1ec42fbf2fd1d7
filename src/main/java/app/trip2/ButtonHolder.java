package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.l0_2;

/**
 * button is assigned by MultiTypeAdapter after construction.
 */
public final class ButtonHolder extends l0_2 {
    public ButtonHolder(View view) {
        super(view);
    }

    public AppCompatButton button;
}
