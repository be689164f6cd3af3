/*
 * Holds the views of one row_topic row, looked up once when the holder is built so that
 * TopicAdapter can rebind them directly on every recycle. The fields are package-private, so the
 * adapter reads and sets them in place. swipeListener starts null and is replaced by each bind.
 */
package com.cysato.android.yovo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.views.CustomTextView;
import com.cysato.android.yovo.views.TriangleShapeView;
import com.daimajia.swipe.SwipeLayout;

public class TopicViewHolder extends RecyclerView.ViewHolder {
    SwipeLayout swipeLayout;
    ViewGroup rowBackground;
    TextView deleteIcon;
    ImageView thumbnail;
    CustomTextView noPhotoText;
    TextView sectionHeaderText;
    TextView titleText;
    TextView senderHandle;
    CustomTextView actionRight;
    View sectionHeaderDivider;
    TextView debugTime;
    TriangleShapeView thumbTriangle;
    TextView expirationTime;
    View thumbOverlay;
    TextView freshPhotoText;
    /** The swipe listener of the last bind, removed before the next one adds its own. */
    SwipeLayout.SwipeListener swipeListener;

    /**
     * Each lookup casts to the view type the adapter expects, so a layout id bound to another
     * widget type throws ClassCastException here. An id missing from the layout leaves its field
     * null, and binding that field later throws.
     */
    public TopicViewHolder(View view) {
        super(view);

        sectionHeaderDivider = view.findViewById(R.id.section_header_divider);
        swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        deleteIcon = (TextView) view.findViewById(R.id.icon_delete);
        rowBackground = (ViewGroup) view.findViewById(R.id.topic_row_background);
        thumbnail = (ImageView) view.findViewById(R.id.timeline_thumb);
        noPhotoText = (CustomTextView) view.findViewById(R.id.timeline_no_photo_text);
        sectionHeaderText = (TextView) view.findViewById(R.id.section_header_text);
        titleText = (TextView) view.findViewById(R.id.title_text);
        senderHandle = (TextView) view.findViewById(R.id.sender_handle);
        actionRight = (CustomTextView) view.findViewById(R.id.action_right);
        debugTime = (TextView) view.findViewById(R.id.debug_time);
        thumbTriangle = (TriangleShapeView) view.findViewById(R.id.timeline_thumb_triangle);
        expirationTime = (TextView) view.findViewById(R.id.expiration_time);
        thumbOverlay = view.findViewById(R.id.timeline_thumb_overlay);
        freshPhotoText = (TextView) view.findViewById(R.id.timeline_fresh_photo_text);
    }
}
