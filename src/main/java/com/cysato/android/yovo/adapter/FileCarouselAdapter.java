/*
 * Shows a list of ImageItem files as a horizontal RecyclerView carousel, one item per file, and
 * highlights the selected position. onCreateViewHolder and onBindViewHolder pass straight to
 * createFileViewHolder and bindItem. bindItem shows the preview image once the preview file has
 * content, and otherwise shows a dark placeholder with a spinner. updateFiles swaps both the list
 * and the selection and redraws every item. Taps send the item's position to the
 * FileClickListener.
 */
package com.cysato.android.yovo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.images.ImageItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Adapter for showing photos in a horizontal carousel
 */
public class FileCarouselAdapter extends RecyclerView.Adapter {

    public static final String TAG = FileCarouselAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Held by reference, not copied, and read directly by getItemCount and bindItem.
     */
    private List<ImageItem> files;
    /**
     * Adapter position drawn in the selected colors. A value outside 0 to size-1 leaves every item
     * unselected.
     */
    private int selectedPosition;
    FileClickListener listener;

    public FileCarouselAdapter(Context context, FileClickListener listener, List<ImageItem> files, int
            selectedPosition) {

        this.context = context;
        this.listener = listener;
        this.files = files;
        this.selectedPosition = selectedPosition;
    }


    public void updateFiles(List<ImageItem> files, int selectedPosition) {
        this.files = files;
        this.selectedPosition = selectedPosition;
        // Rebinds every item, since both the list and the highlighted position may have changed.
        notifyDataSetChanged();
    }

    public FileCarouselViewHolder createFileViewHolder(
            ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.carousel_item_layout, viewGroup,
                false);
        return new FileCarouselViewHolder(itemView);
    }

    public void bindItem(FileCarouselViewHolder viewHolder,
                         final int position) {
        // Each bind replaces the listener, so a recycled holder reports its current position, not
        // an old one.
        viewHolder.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(position);

            }
        });
        // The selected item gets the selected color on both backgrounds. Other items get the
        // unselected color outside and a transparent inner background.
        viewHolder.background.setBackgroundResource(selectedPosition == position ?
                R.color.carousel_selected_item : R.color.carousel_unselected_item);
        viewHolder.selectedBackground.setBackgroundResource(selectedPosition == position ? R
                .color.carousel_selected_item : R.color.transparent);

        //if preview is done
        final File previewFile = files.get(position).getPreviewFile();
        // A missing file counts as not ready, like an empty one, because File.length returns 0 for
        // a file that does not exist.
        if (previewFile != null && previewFile.length() > 0) {
            viewHolder.textView.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            Picasso.with(context).load(previewFile).fit().centerCrop().into(viewHolder.thumbnail);
        } else { // if preview is not done
            // The thumbnail is INVISIBLE rather than GONE, so it keeps its space while the spinner
            // shows.
            viewHolder.textView.setText("");
            viewHolder.textView.setBackgroundResource(R.color.dark_color);
            viewHolder.textView.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.thumbnail.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createFileViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates FileCarouselViewHolder instances.
        bindItem((FileCarouselViewHolder) viewHolder, position);
    }
}
