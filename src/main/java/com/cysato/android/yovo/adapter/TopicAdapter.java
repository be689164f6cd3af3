/*
 * Binds topic rows, which may also be section headers, into a swipeable RecyclerView list and runs
 * the delete and unfollow actions for them. Each bind resets a recycled TopicViewHolder, swaps in
 * fresh swipe, reveal and click listeners, then fills the row either as a plain header or as a
 * topic with subtitle, expiry badge and thumbnail. A thumbnail that loads triggers a delayed
 * prefetch of the topic's larger images, and one that fails falls back to the template image.
 * Confirmed actions go through YovoApiClient, and on success they change the topic list and notify
 * the adapter. Row events reach the optional TopicActionListener, and swipe starts are posted on
 * the bus.
 */
package com.cysato.android.yovo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cysato.android.yovo.R;
import com.cysato.android.yovo.util.BooleanStringUtils;
import com.cysato.android.yovo.util.ColorUtils;
import com.cysato.android.yovo.images.ImageLoader;
import com.cysato.android.yovo.model.ContentAuthor;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTopic;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.payloads.SubscriptionQuery;
import com.cysato.android.yovo.ot.CacheTarget;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.state.FlagInitializer;
import com.cysato.android.yovo.state.SwipeEvent;
import com.cysato.android.yovo.util2.ConfirmListener;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.TopicUtils;
import com.cysato.android.yovo.util2.UiHelper;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.squareup.picasso.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Only content rows are used: header and footer counts are 0 and their creators return null, so a
 * content position is used directly as an index into topics.
 */
public class TopicAdapter extends SectionedSwipeAdapter {
    public static final String TAG = TopicAdapter.class.getSimpleName();

    Context context;
    private LayoutInflater inflater;

    /**
     * Backing list; the constructors copy entries into a new list, while setTopics shares the
     * caller's list.
     */
    ArrayList<YovoTopicWithPhotos> topics;
    /**
     * Null unless the three-argument constructor is used; every call site checks it before use.
     */
    TopicActionListener listener;

    public TopicAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        topics = new ArrayList<YovoTopicWithPhotos>();
    }

    public TopicAdapter(Context context, List<YovoTopicWithPhotos> topics) {
        this(context);
        // The entries are copied, so later changes to the caller's list do not reach the adapter.
        this.topics.addAll(topics);
    }

    public TopicAdapter(Context context, List<YovoTopicWithPhotos> topics, TopicActionListener listener) {
        this(context, topics);
        this.listener = listener;
    }

    protected ArrayList<YovoTopicWithPhotos> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<YovoTopicWithPhotos> topics) {
        // From here on the adapter and the caller work on the same list object.
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    protected int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getFooterCount() {
        return 0;
    }

    @Override
    protected int getContentCount() {
        return topics.size();
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected final TopicViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Goes through the overridable createViewHolder, so a subclass can supply its own holder
        // type while the inflation and grayscale filter here stay fixed.
        TopicViewHolder viewHolder = createViewHolder(inflater.inflate(R.layout.row_topic, parent, false));

        // Apply the grayscale filter
        ColorUtils.applyGrayscaleFilter(viewHolder.thumbnail);

        return viewHolder;
    }

    @Override
    protected void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    }

    @Override
    protected void bindFooterViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    }

    @Override
    protected void bindContentViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // With no header rows, the adapter position is the index into topics.
        final YovoTopicWithPhotos item = topics.get(position);
        final TopicViewHolder holder = (TopicViewHolder) viewHolder;

        // Hidden on every bind; bindThumbnail turns it back on only for an unread favorite.
        holder.freshPhotoText.setVisibility(View.GONE);

        if (item != null) {
            // The holder is recycled, so the listener added by the previous bind is removed first;
            // otherwise listeners would pile up and one swipe would post several SwipeEvents.
            holder.swipeLayout.removeSwipeListener(holder.swipeListener);
            holder.swipeListener = new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout swipeLayout) {
                    super.onStartOpen(swipeLayout);
                    BusProvider.post(new SwipeEvent());
                }
            };
            holder.swipeLayout.addSwipeListener(holder.swipeListener);

            // Reveal listeners are replaced for the same reason, so only the current item's flag
            // is set when the delete icon is revealed.
            holder.swipeLayout.removeAllRevealListeners(R.id.icon_delete);
            holder.swipeLayout.addRevealListener(R.id.icon_delete, new SwipeLayout.OnRevealListener() {
                @Override
                public void onReveal(View view, SwipeLayout.DragEdge direction, float xvel, int yvel) {
                    Logger.wtf(TAG, "onReveal: " + position);

                    // Only one row is kept marked open: every other item still flagged open is
                    // cleared and redrawn through notifyItemChanged. The loop runs to
                    // getItemCount, which matches topics.size() here because the header and footer
                    // counts are 0.
                    item.setListItemOpen(true);
                    // Close previously opened
                    for (int i = 0; i < TopicAdapter.this.getItemCount(); i++) {
                        if ((i != position) && topics.get(i).isListItemOpen()) {
                            Logger.wtf(TAG, "close ---> " + i);
                            topics.get(i).setListItemOpen(false);
                            notifyItemChanged(i);
                        }
                    }
                }
            });

            // Closing the swipe first puts the row back in place before the confirmation dialog
            // opens.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Auto close
                    holder.swipeLayout.close();

                    // Delete an own topic, otherwise unfollow it
                    if (TopicUtils.isOwnedByCurrentUser(item)) {
                        confirmDeleteTopic(item);
                    } else {
                        confirmUnfollow(item);
                    }
                }
            });

            // Every optional decoration is reset because the holder may still show the state of
            // another topic. Swiping starts disabled and is turned on again only for favorites.
            holder.debugTime.setText("");
            holder.thumbOverlay.setVisibility(View.GONE);
            holder.thumbTriangle.setVisibility(View.GONE);
            holder.expirationTime.setVisibility(View.GONE);
            holder.noPhotoText.setVisibility(View.GONE);
            holder.swipeLayout.setSwipeEnabled(false);

            // A non-null section header text makes the row a header, which shows that text in
            // place of the title. Any other item shows its title and hides the header text.
            holder.sectionHeaderDivider.setVisibility(View.INVISIBLE);
            holder.sectionHeaderText.setVisibility(item.getSectionHeaderText() != null ? View.VISIBLE : View.INVISIBLE);
            holder.titleText.setVisibility(item.getSectionHeaderText() == null ? View.VISIBLE : View.INVISIBLE);

            if (item.getSectionHeaderText() != null) {
                holder.sectionHeaderDivider.setVisibility(View.VISIBLE);
                holder.sectionHeaderText.setText(item.getSectionHeaderText());
                holder.senderHandle.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.actionRight.setVisibility(View.GONE);
                holder.rowBackground.setBackgroundResource(R.color.light_color);

                // Header rows get listeners that do nothing, so a recycled header row cannot fire
                // the click handlers of the topic it showed before.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return false;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing
                    }
                });
            } else {
                // Only favorite topics can be swiped open, in PullOut mode, which exposes the
                // delete icon.
                if (item.isFavorite()) {
                    holder.swipeLayout.setSwipeEnabled(true);
                    holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
                }
                holder.thumbnail.setVisibility(View.VISIBLE);

                holder.titleText.setText(item.getTopicHashtag());
                holder.senderHandle.setVisibility(View.VISIBLE);
                // The template's subtitle wins when it is not empty; otherwise the row shows "By "
                // and the first owner's name, and a create-a-story item overrides both.
                holder.senderHandle.setText(item.getYovoTemplate() != null && !TextUtils.isEmpty(item.getYovoTemplate().getSubTitle()) ?
                        item.getYovoTemplate().getSubTitle() : "By " + getOwnerName(item));

                if (item.isCreateAStory()) {
                    holder.senderHandle.setText("Tap to create your own story");
                }

                holder.rowBackground.setBackgroundResource(R.drawable.state_list_clip_stream);

                // A touch that ends a swipe does not count as a click
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    // Each bind creates a new listener, so this flag starts true for every newly
                    // bound row. The rule is: Close and armed fires, Close and disarmed only
                    // re-arms, Middle flips the flag, and Open disarms. Example: a long press
                    // while the row is open disarms, the next one while closed only re-arms, and
                    // the one after that reaches the listener.
                    boolean armed = true;

                    @Override
                    public boolean onLongClick(View v) {
                        SwipeLayout.Status currentStatus = holder.swipeLayout.getOpenStatus();
                        if (SwipeLayout.Status.Close == currentStatus) {
                            if (armed) {
                                if (listener != null) {
                                    listener.onTopicLongClick(item);
                                }
                            } else {
                                armed = true;
                            }
                        } else if (SwipeLayout.Status.Middle == currentStatus) {
                            armed = !armed;
                        } else {
                            armed = false;
                        }
                        // Returning false leaves the long press unconsumed, so Android can still
                        // deliver the click when the finger lifts.
                        return false;
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    // Has its own flag, separate from the long-click one, and follows the same
                    // rules for tap events.
                    boolean armed = true;

                    @Override
                    public void onClick(View v) {
                        SwipeLayout.Status currentStatus = holder.swipeLayout.getOpenStatus();
                        if (SwipeLayout.Status.Close == currentStatus) {
                            if (armed) {
                                if (listener != null) {
                                    listener.onTopicClick(item);
                                }
                            } else {
                                armed = true;
                            }
                        } else if (SwipeLayout.Status.Middle == currentStatus) {
                            armed = !armed;
                        } else {
                            armed = false;
                        }
                    }
                });

                // Thumbnail, expiry badge and unread marker are all decided in bindThumbnail.
                bindThumbnail(item, holder);
            }
        }
    }

    /**
     * Picks among three sources: the fixed sponsor image for create-a-story items, the first photo
     * when the topic has any, or the template thumbnail as the fallback.
     */
    private void bindThumbnail(final YovoTopicWithPhotos item, final TopicViewHolder holder) {
        List<YovoPhoto> yovoPhotos = item.getYovoPhotos();
        YovoPhoto firstPhoto = null;

        if (yovoPhotos != null && yovoPhotos.size() > 0) {
            firstPhoto = yovoPhotos.get(0);
        }

        if (item.isCreateAStory()) {
            holder.thumbnail.setImageResource(R.drawable.be_a_sponsor_thumbnail);
            holder.noPhotoText.setVisibility(View.GONE);
        } else if (firstPhoto != null) {
            // Unread means a favorite whose last update is later than the last photo time recorded
            // for its channel.
            boolean unread = item.isFavorite() &&
                    TopicUtils.getLastUpdateTime(item) > YovoFileManager.getInstance().getLastSeenPhotoTime(item.getChannelIdentifier());
            holder.freshPhotoText.setVisibility(unread ? View.VISIBLE : View.GONE);

            long now = System.currentTimeMillis();
            long expiration = BooleanStringUtils.parseTimestampMillis(item.getContentExpirationDate());
            long diff = expiration - now;
            // A topic shows a badge when under four hours remain or it has already expired. The
            // triangle is red once expired and yellow otherwise. The label adds 1 to the whole
            // hours left, so 2.5 h left shows "3h", 10 minutes shows "1h" and 3.9 h shows "4h"; a
            // negative diff shows "EXP" instead.
            if (diff < TimeUnit.HOURS.toMillis(4)) {
                holder.thumbOverlay.setVisibility(View.VISIBLE);
                holder.thumbTriangle.setVisibility(View.VISIBLE);
                holder.thumbTriangle.setColor(diff < 0 ? Color.RED : Color.YELLOW);

                String unit = "h";
                int time = (int) TimeUnit.MILLISECONDS.toHours(diff) + 1;

                String expirationEdge = diff < 0 ? "EXP" : time + unit;
                holder.expirationTime.setText(expirationEdge);
                holder.expirationTime.setVisibility(View.VISIBLE);
            }

            // A loaded thumbnail schedules the larger images for prefetch one second later. A
            // failed load falls back to the template image.
            ImageLoader.loadPhotoThumbnail(firstPhoto)
                    .fit().centerCrop().into(holder.thumbnail, new Callback() {
                        @Override
                        public void onSuccess() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cacheTopicPhotos(item);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onError() {
                            Logger.wtf(TAG, "Using template thumbnail for position " + topics.indexOf(item) + " " + item.getTopicHashtag());
                            loadTemplateThumbnail(item, holder);
                        }
                    });
        } else {
            Logger.wtf(TAG, "Using template thumbnail for position " + topics.indexOf(item) + " " + item.getTopicHashtag());
            loadTemplateThumbnail(item, holder);
        }
    }

    /**
     * Warms the image cache at the capped width and scaled height: the template cover page when
     * there is a template, then up to the first five photos. Example: a topic with three photos
     * fetches indices 0 to 2, and photos already cached are only logged.
     */
    private void cacheTopicPhotos(YovoTopicWithPhotos topic) {
        int width = AppController.getInstance().getCappedWidth();
        int height = AppController.getInstance().getScaledHeight();

        if (topic.getYovoTemplate() != null) {
            ImageLoader.loadTemplateForeground(topic.getYovoTemplate().getCoverPage())
                    .resize(width, height).centerCrop().fetch();
        }

        if (topic.getYovoPhotos() != null) {
            for (int i = 0; i < 5; i++) {
                if (topic.getYovoPhotos().size() > i) {
                    YovoPhoto yovoPhoto = topic.getYovoPhotos().get(i);
                    if (ImageLoader.hasCachedPhoto(yovoPhoto)) {
                        Logger.wtf(TAG, "Cached photo: " + (i + 1) + " for " + topic.getTopicHashtag());
                    } else {
                        Logger.wtf(TAG, "Fetching photo: " + (i + 1) + " for " + topic.getTopicHashtag());
                        // Photos with a content-fence flag go to a CacheTarget keyed by doc id;
                        // the others use the plain fetch() call.
                        if (yovoPhoto.convertContentFenceToBoolean()) {
                            // The second CacheTarget argument is passed as null here.
                            CacheTarget target = new CacheTarget(yovoPhoto.getDocId(), null);
                            ImageLoader.loadPhotoForeground(yovoPhoto)
                                    .resize(width, height).centerCrop().into(target);
                        } else {
                            ImageLoader.loadPhotoForeground(yovoPhoto)
                                    .resize(width, height).centerCrop().fetch();
                        }
                    }
                }
            }
        }
    }

    /**
     * Falls back to the template's timeline page. A missing template or a failed load both clear
     * the thumbnail to transparent and show the no-photo text, while a successful load changes
     * nothing else.
     */
    private void loadTemplateThumbnail(final YovoTopicWithPhotos item, final TopicViewHolder holder) {
        long start = System.currentTimeMillis();
        // A topic without a template shows the no-photo text, as a failed load does.
        if (item.getYovoTemplate() == null) {
            holder.thumbnail.setImageResource(R.color.transparent);
            holder.noPhotoText.setVisibility(View.VISIBLE);
            return;
        }
        ImageLoader.loadTemplateThumbnail(item.getYovoTemplate().getTimelinePage())
                .fit().centerCrop().into(holder.thumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        Logger.info(TAG, "Failed to load photo for position " + topics.indexOf(item) + " " + item.getTopicHashtag());
                        holder.thumbnail.setImageResource(R.color.transparent);
                        holder.noPhotoText.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Factory hook behind createItemViewHolder; subclasses override it to supply a TopicViewHolder
     * subtype.
     */
    protected TopicViewHolder createViewHolder(View view) {
        return new TopicViewHolder(view);
    }

    /**
     * Uses the display name of the first owner, or "Unknown" when the owner list is null or empty.
     */
    protected String getOwnerName(YovoTopicWithPhotos item) {
        String ownerName = "Unknown";
        List<ContentAuthor> owners = item.getTopicOwners();

        if (owners != null && owners.size() > 0) {
            ownerName = YovoHelper.getDisplayName(owners.get(0));
        }

        return ownerName;
    }

    /**
     * Asks for confirmation before deleting. On success it removes the matching topic from this
     * adapter, and on failure ErrorHandler processes the error first, with a toast shown only if
     * that left it unhandled. Cancel does nothing.
     */
    protected void confirmDeleteTopic(final YovoTopic topic) {
        String confirmation = context.getString(R.string.delete_topic_confirmation);
        UiHelper.showCustomConfirmDialog(context, confirmation, "Delete", "Cancel", new ConfirmListener() {
            @Override
            public void onConfirm() {
                YovoApiClient.getInstance().deleteTopic(topic.getChannelIdentifier(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.error(TAG, "Successfully Deleted " + topic.getTopicHashtag());
                        Toast.makeText(context, "Successfully Deleted " + topic.getTopicHashtag(), Toast.LENGTH_SHORT).show();

                        // Matches by channel identifier rather than object identity, skips entries
                        // with a null identifier and stops at the first match.
                        for (int index = 0; index < topics.size(); index++) {
                            YovoTopic t = topics.get(index);
                            if (t.getChannelIdentifier() != null &&
                                    t.getChannelIdentifier().equals(topic.getChannelIdentifier())) {
                                removeTopic(t);
                                break;
                            }
                        }

                        notifyDataSetChanged();
                    }
                }, new ErrorHandler(context) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        Logger.error(TAG, "Failed to Delete " + topic.getTopicHashtag());
                        if (!isHandled()) {
                            Toast.makeText(context, "Failed to Delete " + topic.getTopicHashtag(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Builds the subscription query from the topic's channel id and the current client's public
     * channel id before the dialog appears, then sends the delete once the user confirms.
     */
    protected void confirmUnfollow(final YovoTopicWithPhotos item) {
        String subscriptionId = item.getChannelIdentifier();
        String subscriberId = YovoFileManager.getInstance().getClient().getPublicChannelId();

        final SubscriptionQuery query = new SubscriptionQuery(subscriptionId, subscriberId,
                "_1002");

        final String confirmation = context.getString(R.string.unfollow_user_confirmation);

        UiHelper.showConfirmDialog(context, confirmation, new ConfirmListener() {
            @Override
            public void onConfirm() {
                YovoApiClient.getInstance().deleteSubscription(query, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        String message = context.getString(R.string.unfollow_message_success);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        // The item is removed from the list held by AppController, which is this
                        // adapter's list only if that same list was given to setTopics. The
                        // FlagInitializer event is then posted with refreshCache false.
                        AppController.getInstance().getTopics().remove(item);
                        notifyDataSetChanged();

                        boolean refreshCache = false;
                        BusProvider.post(new FlagInitializer(refreshCache));
                    }
                }, new ErrorHandler(context) {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        super.onErrorResponse(volleyError);
                        if (!isHandled()) {
                            Toast.makeText(context, "Error unfollowing selected topic.", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Removes the item by equals and refreshes the list. The listener hears onListEmpty only when
     * this removal leaves the list empty.
     */
    private void removeTopic(YovoTopic item) {
        topics.remove(item);
        notifyDataSetChanged();

        if (topics.size() == 0 && listener != null) {
            listener.onListEmpty();
        }
    }
}
