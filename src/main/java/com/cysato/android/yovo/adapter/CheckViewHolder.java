package com.cysato.android.yovo.adapter;

import android.graphics.Color;
import android.view.View;

import com.cysato.android.yovo.R;

/**
 * VewHolder class for representing the UI elements of a topic item
 */
public class CheckViewHolder extends TopicViewHolder {

    public CheckViewHolder(View itemView) {

        super(itemView);

        // Turns the action view into a check on a transparent background.
        actionRight.setBackgroundResource(android.R.color.transparent);
        actionRight.setText(R.string.fa_check);
        actionRight.setTextColor(Color.GREEN);

    }
}
