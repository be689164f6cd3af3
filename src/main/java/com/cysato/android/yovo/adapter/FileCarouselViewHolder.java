/*
 * Caches the views of one carousel item layout so the file carousel adapter can bind a position
 * without repeated lookups. The constructor looks each view up once by id and casts it to its
 * widget type.
 */
package com.cysato.android.yovo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.views.CustomTextView;

/**
 * Holder class for type of view used in Photo Carousel
 */
public class FileCarouselViewHolder extends RecyclerView.ViewHolder {

    ViewGroup selectedBackground;
    ViewGroup background;
    ImageView thumbnail;
    CustomTextView textView;
    ProgressBar progressBar;

    /**
     * The cast fails with ClassCastException if the layout holds a different widget type under one
     * of these ids.
     */
    public FileCarouselViewHolder(View itemView) {
        super(itemView);
        selectedBackground = (ViewGroup) itemView.findViewById(R.id
                .carousel_item_selected_background);
        background = (ViewGroup) itemView.findViewById(R.id.carousel_item_background);
        thumbnail = (ImageView) itemView.findViewById(R.id.carousel_thumbnail);
        textView = (CustomTextView) itemView.findViewById(R.id.carousel_textview);
        progressBar = (ProgressBar) itemView.findViewById(R.id.carousel_progress_bar);
    }
}
