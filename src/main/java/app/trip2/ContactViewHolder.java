/*
 * Holds one contact row's child views; the adapter assigns root, name, description and icon after
 * construction, so they stay null until then.
 */
package app.trip2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout root;
    public AppCompatTextView nameText;
    public AppCompatTextView descText;
    public AppCompatImageView icon;

    public ContactViewHolder(View itemView) {
        super(itemView);
    }
}
