/*
 * Keeps a news row's title, content, link and image views for RecyclerView; nothing is looked up
 * here, so every field is null until assigned.
 */
package app.trip2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a news row (item_news), assigned after construction.
 */
public final class NewsViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView title;
    public AppCompatTextView content;
    public AppCompatTextView link;
    public AppCompatImageView image;

    public NewsViewHolder(View itemView) {
        super(itemView);
    }
}
