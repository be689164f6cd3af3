/*
 * Lays out a photo carousel with one extra item on each side: a cover item first, then one item
 * per YovoPhoto, then an end item that can show a loading spinner. bindItem turns an adapter
 * position into photo index position - 1 and picks its branch from that index. Selection is
 * compared against the same photo index. Clicks and long clicks report the raw adapter position to
 * the CarouselListener. updateData replaces the list, selection and loading flag, then rebinds
 * every item.
 */
package com.cysato.android.yovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.images.ImageLoader;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTemplate;

import java.util.List;

/**
 * Adapter for showing photos in a horizontal carousel
 */
public class PhotoCarouselAdapter extends RecyclerView.Adapter {

    private static final String TAG = PhotoCarouselAdapter.class.getSimpleName();
    private Context context;
    /**
     * Held by reference. getItemCount adds two to its size for the cover and end items.
     */
    private List<YovoPhoto> photos;
    /**
     * Stored as a photo index, not an adapter position: -1 means the cover and 0 the first photo.
     */
    private int selectedPosition;
    /**
     * When true, the end item shows a spinner and blank text instead of its label.
     */
    private boolean loading;
    CarouselListener listener;
    private YovoTemplate template;


    public PhotoCarouselAdapter(Context context, CarouselListener listener, YovoTemplate template,
                                List<YovoPhoto> photos, int selectedPos, boolean loading) {

        this.context = context;
        this.listener = listener;
        this.template = template;
        this.photos = photos;
        this.selectedPosition = selectedPos;
        this.loading = loading;

    }

    public void updateData(List<YovoPhoto> photos, int newSelectedPos, boolean loading) {
        this.photos = photos;
        this.selectedPosition = newSelectedPos;
        this.loading = loading;
        notifyDataSetChanged();
    }

    public CarouselViewHolder createCarouselViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.carousel_item_layout, viewGroup, false);
        return new CarouselViewHolder(itemView);
    }

    /**
     * Example: with 3 photos, getItemCount() returns 5. Position 0 is the cover, positions 1–3 are
     * photos 0–2, and position 4 is the end item.
     */
    public void bindItem(CarouselViewHolder viewHolder, final int position) {

        viewHolder.background.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the adapter position, which is one more than the photo index, so
                // position 1 is photo 0.
                listener.onPhotoClick(position);
            }
        });

        viewHolder.background.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onPhotoLongClick(position);
                // Returning false does not consume the long click.
                return false;
            }
        });

        int photoIndex = position - 1;
        // Reset on every bind because holders are recycled. Only the end-item branch may show it
        // again.
        viewHolder.progressBar.setVisibility(View.GONE);
        // A recycled holder may still show, or be loading, an earlier photo.
        ImageLoader.getPicasso().cancelRequest(viewHolder.thumbnail);
        // Clearing the image stops the cover and end items from showing a stale thumbnail.
        viewHolder.thumbnail.setImageDrawable(null);
        // Each branch sets the text visibility itself, because a recycled holder may come from any
        // other kind of item.
        if (photoIndex < 0) { // cover
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.textView.setText(context.getResources().getString(R.string.cover_clip));
        } else if (photoIndex < photos.size()) { // in range
            viewHolder.textView.setVisibility(View.GONE);

            YovoPhoto photo = photos.get(photoIndex);
            ImageLoader.loadPhotoThumbnail(photo)
                    .fit().centerCrop().into(viewHolder.thumbnail);
        } else {     // beyond

            viewHolder.textView.setVisibility(View.VISIBLE);

            // A non-empty end-page text from the template replaces the default add label. A null
            // template falls back to the default.
            if (template != null && !TextUtils.isEmpty(template.getCarouselEndPage())) {
                viewHolder.textView.setText(template.getCarouselEndPage());
            } else {
                viewHolder.textView.setText(context.getResources().getString(R.string.add_clip));
            }

            viewHolder.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            // While loading, the label is blanked so only the spinner shows.
            if (loading) viewHolder.textView.setText("");
        }

        // Comparing with the photo index means selectedPosition -1 highlights the cover and
        // photos.size() highlights the end item.
        if (selectedPosition == photoIndex) {
            viewHolder.background.setBackgroundResource(R.color.carousel_selected_item);
            viewHolder.selectedBackground.setBackgroundResource(R.color.carousel_selected_item);
        } else {
            viewHolder.background.setBackgroundResource(R.color.carousel_unselected_item);
            viewHolder.selectedBackground.setBackgroundResource(R.color.transparent);
        }
    }

    @Override
    public int getItemCount() {
        // The cover and end items are always present, so an empty list still gives 2.
        return photos.size() + 2;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCarouselViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates CarouselViewHolder instances.
        bindItem((CarouselViewHolder) viewHolder, position);
    }
}
