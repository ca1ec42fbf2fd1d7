/*
 * Holds a row view and its button, which the creating adapter assigns after construction.
 */
package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

public final class ButtonHolder extends RecyclerView.ViewHolder {
    public ButtonHolder(View view) {
        super(view);
    }

    public AppCompatButton button;
}
