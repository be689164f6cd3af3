/*
 * Shows topics like TopicAdapter, but each row uses a CheckViewHolder, whose right action is a
 * green check. After the parent binds a row, the check is shown only for topics that
 * TopicUtils.isFavoriteTopic accepts.
 */
package com.cysato.android.yovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.util2.TopicUtils;

import java.util.List;

public class TopicPhotoAdapter extends TopicAdapter {


    public TopicPhotoAdapter(Context context, List<YovoTopicWithPhotos> topics, TopicActionListener listener) {
        super(context, topics, listener);
    }

    @Override
    public TopicViewHolder createViewHolder(View view) {

        return new CheckViewHolder(view);

    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        super.bindContentViewHolder(viewHolder, position);

        YovoTopicWithPhotos topic = getTopics().get(position);
        TopicViewHolder holder = (TopicViewHolder) viewHolder;

        // INVISIBLE rather than GONE keeps the row layout the same whether or not the check shows.
        holder.actionRight.setVisibility(TopicUtils.isFavoriteTopic(topic) ? View.VISIBLE :
                View.INVISIBLE);

    }
}
