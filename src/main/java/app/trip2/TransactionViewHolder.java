/*
 * Keeps a transaction row's three text views for RecyclerView; the constructor only passes the
 * view up, leaving each field null until set.
 */
package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a transaction row (item_transaction), assigned after construction.
 */
public final class TransactionViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView trackingCode;
    public AppCompatTextView status;
    public AppCompatTextView amount;

    public TransactionViewHolder(View itemView) {
        super(itemView);
    }
}
