/*
 * The story comes from the fragment's arguments or, for a shared link, from getTopicByUrl.
 * handleTopic then fetches the photos in pages into the photos list. currentPhoto walks from the
 * cover through the photos to the end page. showPhoto loads the image for each page, and
 * scheduleAutoAdvance posts nextPhotoRunnable after that page's view duration. The paused flag
 * gates the timer: pauseSlideshow cancels it and fades in the action overlay, while resumePlayback
 * hides the overlay and reloads the current page. The carousel mirrors photos, currentPhoto and
 * loadingContent through carouselAdapter, and a click on it jumps to a page or opens the editor.
 */
package com.cysato.android.yovo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.RandomKenBurnsGenerator;
import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.activities.ImagePreviewActivity;
import com.cysato.android.yovo.adapter.CarouselListener;
import com.cysato.android.yovo.adapter.PhotoCarouselAdapter;
import com.cysato.android.yovo.images.ImageLoader;
import com.cysato.android.yovo.model.ContentTextData;
import com.cysato.android.yovo.model.PhotoStats;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTemplate;
import com.cysato.android.yovo.model.YovoTemplatePage;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.ot.OTView;
import com.cysato.android.yovo.payloads.ChannelMessage;
import com.cysato.android.yovo.payloads.SubscriptionQuery;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.util.ColorUtils;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.TopicUtils;
import com.cysato.android.yovo.util2.UiHelper;
import com.cysato.android.yovo.views.CustomTextView;
import com.cysato.android.yovo.views.TimeIndicator;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen slideshow of a story: the cover (index -1), the photos (0..n-1) and the end page
 * (index n), each shown for the template's duration. Lifting a finger pauses and shows the actions,
 * a long press plays again.
 */
public class SlideshowFragment extends Fragment implements CarouselListener {

    /**
     * Null until the fetch returns when the fragment was opened by URL; showPhoto returns early
     * until then.
     */
    YovoTopicWithPhotos topic;
    /**
     * Paged: each loadPhotos call asks for photos starting at offset photos.size().
     */
    List<YovoPhoto> photos = new ArrayList<>();
    /**
     * Ranges from -1 (cover) to photos.size() (end page); getCurrentPhoto returns null at both
     * ends.
     */
    int currentPhoto = -1;
    /**
     * Set when a page request starts and passed to the carousel; while it is set, showNextPhoto
     * does not start a second request.
     */
    boolean loadingContent;
    /**
     * When set, showNextPhoto pauses at the end page instead of fetching more.
     */
    boolean loadedAll;
    /**
     * While true, scheduleAutoAdvance posts nothing, so no page advances on its own.
     */
    boolean paused;
    int kenBurnsIndex;

    KenBurnsView kenBurnsView;
    View photoProgressBar;
    View failedToLoadImage;
    ViewGroup otContainer;
    OTView otView;
    View pausedOverlay1;
    GestureDetector gestureDetector;

    private RelativeLayout contentTextLayout;
    private TimeIndicator timeIndicator;
    private RecyclerView recyclerView;
    private PhotoCarouselAdapter carouselAdapter;
    private TextView bumpButton;
    private View copyButton;
    private View reportButton;
    private View deleteButton;
    private View followButton;

    /**
     * Shared with kenBurnsView; showPhoto sets its duration before each image.
     */
    private final RandomKenBurnsGenerator kenBurnsGenerator = new RandomKenBurnsGenerator();
    /**
     * Runs nextPhotoRunnable; every path that starts or stops a page removes pending posts first,
     * so at most one advance waits.
     */
    private final Handler handler = new Handler();
    private final NextPhotoRunnable nextPhotoRunnable = new NextPhotoRunnable(this);

    public static SlideshowFragment newInstance(YovoTopicWithPhotos topic) {
        SlideshowFragment f = new SlideshowFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ARG_TOPIC, topic);
        f.setArguments(args);
        return f;
    }

    /**
     * For a shared link: the story is fetched by its public URL first.
     */
    public static SlideshowFragment newInstanceForUrl(String topicPublicURL) {
        SlideshowFragment f = new SlideshowFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ARG_TOPIC_URL, topicPublicURL);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_slideshow, container, false);
        gestureDetector = new GestureDetector(getActivity(), new PlayGestureListener(this));
        view.setOnTouchListener(new RootTouchListener(this));

        kenBurnsView = (KenBurnsView) view.findViewById(R.id.ken_burns_view);
        kenBurnsView.setTransitionGenerator(kenBurnsGenerator);
        kenBurnsView.setTransitionListener(new KenBurnsListener(this));
        otContainer = (ViewGroup) view.findViewById(R.id.ot_container);
        contentTextLayout = (RelativeLayout) view.findViewById(R.id.content_text_layout);
        photoProgressBar = view.findViewById(R.id.photo_progress_bar);
        failedToLoadImage = view.findViewById(R.id.failed_to_load_image);
        failedToLoadImage.setOnClickListener(new ShowPhotoClickListener(this));
        timeIndicator = (TimeIndicator) view.findViewById(R.id.time_indicator);

        pausedOverlay1 = view.findViewById(R.id.paused_overlay_1);
        bumpButton = (TextView) view.findViewById(R.id.bump_photo);
        bumpButton.setOnClickListener(new BumpPhotoClickListener(this));
        copyButton = view.findViewById(R.id.copy_photo);
        copyButton.setOnClickListener(new CopyPhotoClickListener(this));
        reportButton = view.findViewById(R.id.report_photo);
        reportButton.setOnClickListener(new ReportPhotoClickListener(this));
        deleteButton = view.findViewById(R.id.delete_photo);
        deleteButton.setOnClickListener(new DeletePhotoClickListener(this));
        view.findViewById(R.id.share_topic).setOnClickListener(new ShareTopicClickListener(this));
        followButton = view.findViewById(R.id.follow_topic);
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideshowFragment.this.followTopic();
            }
        });
        view.findViewById(R.id.capture_clip).setOnClickListener(new OpenImagePreviewClickListener(this));
        view.findViewById(R.id.pick_clip).setOnClickListener(new CloseImagePreviewClickListener(this));
        // setOnClickListener made them clickable; they wait for the paused overlay.
        setActionsClickable(false);

        recyclerView = (RecyclerView) view.findViewById(R.id.carousel_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOnTouchListener(new RecyclerTouchListener(this));

        // With a topic in the arguments, play starts at once; otherwise only the URL is there, and
        // FetchTopicListener receives the fetched story.
        topic = (YovoTopicWithPhotos) getArguments().getSerializable(KEY_ARG_TOPIC);
        if (topic != null) {
            handleTopic();
        } else {
            YovoApiClient.getInstance().getTopicByUrl(getArguments().getString(KEY_ARG_TOPIC_URL),
                    new FetchTopicListener(this), new FetchTopicErrorListener(this, getActivity()));
        }
        return view;
    }

    @Override
    public void onPause() {
        // Leaving the screen stops the timer; the slideshow is paused on return.
        pauseSlideshow();
        super.onPause();
    }

    /**
     * Pops the back stack entry that HomeActivity.showFragment added, which removes this
     * slideshow.
     */
    final void handleBack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Starts showing topic: its photos are fetched, and PhotosListener starts the playback.
     */
    final void handleTopic() {
        // Expired stories are never played; only the message is shown.
        if (TopicUtils.isExpired(topic)) {
            UiHelper.showMessageWithCallback(getActivity(), getString(R.string.topic_has_expired), new ExitOkListener(this));
            return;
        }
        followButton.setVisibility(TopicUtils.isOwnedByCurrentUser(topic) || TopicUtils.isFavoriteTopic(topic)
                ? View.GONE : View.VISIBLE);
        loadPhotos();
    }

    private void loadPhotos() {
        // Set before updateRecyclerView so the carousel receives the loading state together with
        // the request.
        loadingContent = true;
        updateRecyclerView();
        // The offset is the number of photos already held, so a later call asks for the next page
        // of size PHOTOS_PAGE_SIZE.
        YovoApiClient.getInstance().getTopicPhotos(topic.getChannelIdentifier(), photos.size(), PHOTOS_PAGE_SIZE,
                new PhotosListener(this), new PhotosErrorListener(this, getActivity()));
    }

    /**
     * Starts at the first photo newer than the newest one seen before, or at the cover when the
     * story was never watched or has nothing new.
     */
    final void loadPositionForTopic() {
        // When lastSeen is 0 or less the loop never runs and play starts at the cover. For
        // example, creation times [10, 20, 30] with lastSeen 20 start at index 2, while lastSeen
        // 30 finds nothing newer and stays on the cover.
        long lastSeen = YovoFileManager.getInstance().getLastSeenPhotoTime(topic.getChannelIdentifier());
        currentPhoto = -1;
        for (int i = 0; lastSeen > 0 && i < photos.size(); i++) {
            if (TopicUtils.getPhotoCreationTime(photos.get(i)) > lastSeen) {
                currentPhoto = i;
                break;
            }
        }
    }

    final YovoPhoto getCurrentPhoto() {
        // Null on the cover (-1), on the end page (photos.size()) and whenever the list is empty.
        return currentPhoto >= 0 && currentPhoto < photos.size() ? photos.get(currentPhoto) : null;
    }

    /**
     * Loads the page at currentPhoto; its image callback hides the spinner, shows the texts and
     * schedules the next page.
     */
    final void showPhoto() {
        if (topic == null) return;
        // Cancels the previous page's pending advance, so the old timer does not cut a manual jump
        // short.
        handler.removeCallbacks(nextPhotoRunnable);
        failedToLoadImage.setVisibility(View.GONE);
        photoProgressBar.setVisibility(View.VISIBLE);
        otContainer.setVisibility(View.GONE);
        contentTextLayout.removeAllViews();
        updateActions();
        updateRecyclerView();
        updateCarouselScrollPosition();

        // Without Ken Burns the transition ends at once, and stopKenBurns holds the whole image.
        kenBurnsGenerator.setDuration(YovoFileManager.getInstance().isKenBurnsEnabled() ? getViewDuration() : 1);
        // The old image is cleared at once so it does not stay up while the new page loads; resume
        // restarts the animation that stopKenBurns paused.
        kenBurnsView.setImageDrawable(null);
        kenBurnsView.resume();
        // The previous OTView's image request is cancelled before a new OTView replaces it.
        if (otView != null) {
            ImageLoader.getPicasso().cancelRequest(otView);
        }

        int width = AppController.getInstance().getCappedWidth();
        int height = AppController.getInstance().getScaledHeight();
        YovoPhoto photo = getCurrentPhoto();
        if (photo == null) {
            YovoTemplate template = topic.getYovoTemplate();
            // With 3 photos, currentPhoto -1 picks the cover page with ImageLoadCallback, and
            // currentPhoto 3 picks the end page with EndPageImageCallback.
            YovoTemplatePage page = template == null ? null
                    : currentPhoto < 0 ? template.getCoverPage() : template.getEndPage();
            Callback callback = currentPhoto < 0 ? new ImageLoadCallback(this) : new EndPageImageCallback(this);
            if (page == null) {
                // no page to show: it is passed over after its time
                photoProgressBar.setVisibility(View.GONE);
                scheduleAutoAdvance();
            } else {
                ImageLoader.loadTemplateForeground(page).resize(width, height).centerCrop().into(kenBurnsView, callback);
            }
        } else if (photo.convertContentFenceToBoolean()) {
            otView = new OTView(getActivity());
            otView.setCacheId(photo.getDocId());
            otView.setCallback(new OtImageCallback(this, photo));
            ImageLoader.loadPhotoForeground(photo).resize(width, height).centerCrop().into(otView);
        } else {
            ImageLoader.loadPhotoForeground(photo).resize(width, height).centerCrop()
                    .into(kenBurnsView, new PhotoImageCallback(this, photo));
        }

        // The newest photo seen is kept for loadPositionForTopic and the list's fresh marker.
        if (photo != null && TopicUtils.getPhotoCreationTime(photo)
                > YovoFileManager.getInstance().getLastSeenPhotoTime(topic.getChannelIdentifier())) {
            // Only a newer time is written, so going back to older photos never lowers the stored
            // value.
            YovoFileManager.getInstance().saveLastSeenPhotoTime(topic.getChannelIdentifier(), TopicUtils.getPhotoCreationTime(photo));
        }
    }

    /**
     * After the end page the next page of photos is fetched, or the slideshow pauses there.
     */
    final void showNextPhoto() {
        // With 3 photos, indexes -1 to 2 step forward and 2 moves to the end page 3. At 3 the next
        // page is requested or, once everything is loaded, the slideshow pauses.
        if (currentPhoto < photos.size()) {
            currentPhoto++;
            showPhoto();
        } else if (!loadedAll) {
            // A request that is already running is not repeated.
            if (!loadingContent) {
                loadPhotos();
            }
        } else {
            pauseSlideshow();
        }
    }

    final void scheduleAutoAdvance() {
        handler.removeCallbacks(nextPhotoRunnable);
        if (!paused) {
            handler.postDelayed(nextPhotoRunnable, getViewDuration());
            // The indicator gets the same duration as the post, together with the story's hashtag.
            timeIndicator.showTimer(getViewDuration(), topic.getTopicHashtag());
        }
    }

    /**
     * The cover is shown for the title duration, photos and the end page for the media duration.
     */
    private int getViewDuration() {
        return currentPhoto < 0 ? TopicUtils.getMinTitleViewDuration(topic) : TopicUtils.getMinMediaViewDuration(topic);
    }

    /**
     * Same as ImagePreviewActivity.showContentTexts: empty texts are skipped, and the position is
     * a fraction of the screen height (0.67 when it cannot be parsed).
     */
    final void showContentTexts(List<ContentTextData> contentTextDatas) {
        // Old texts are removed even when the new list is null.
        contentTextLayout.removeAllViews();
        if (contentTextDatas == null) return;

        LayoutInflater inflater = LayoutInflater.from(contentTextLayout.getContext());
        int screenHeight = AppController.getInstance().getScreenHeight();
        for (ContentTextData data : contentTextDatas) {
            if (TextUtils.isEmpty(data.getText())) continue;

            CustomTextView view = (CustomTextView) inflater.inflate(R.layout.slideshow_content_text, contentTextLayout, false);
            view.setText(data.getText());
            view.setTextColor(ColorUtils.parseColorOrDefault(data.getTextColor()));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // For example, position "0.5" on a 1920-pixel screen gives a top margin of 960. An
            // unparsable or null position falls back to 0.67, which gives 1286.
            float pos = 0.67f;
            try {
                pos = Float.parseFloat(data.getPosition());
            } catch (Exception ex) {
                Logger.info(TAG, "Failed to parse text position: " + data.getPosition());
            }
            params.setMargins(0, (int) (pos * screenHeight), 0, 0);
            view.setLayoutParams(params);
            contentTextLayout.addView(view);
        }
    }

    /**
     * Stops the timer and fades in the actions; they become clickable when the fade ends.
     */
    final void pauseSlideshow() {
        // A second call would restart the fade, so the method returns while already paused.
        if (paused) return;
        paused = true;
        handler.removeCallbacks(nextPhotoRunnable);
        timeIndicator.setMessage(null);
        setActionsClickable(false);
        // Alpha is reset before the fade so it always starts from transparent.
        pausedOverlay1.setAlpha(0f);
        pausedOverlay1.setVisibility(View.VISIBLE);
        pausedOverlay1.animate().alpha(1f).setListener(new PausedOverlayAnimatorListener(this));
    }

    final void resumePlayback() {
        paused = false;
        // Cancelling ends the fade (its listener shows the overlay), so the overlay is hidden after.
        pausedOverlay1.animate().cancel();
        pausedOverlay1.setVisibility(View.GONE);
        // Actions are made unclickable after the cancel, because the end of the fade may have made
        // them clickable.
        setActionsClickable(false);
        // showPhoto reloads the current page, and its timer starts again with it.
        showPhoto();
    }

    /**
     * Freezes the current transition; showPhoto resumes it for the next page.
     */
    final void stopKenBurns() {
        kenBurnsView.pause();
    }

    final void setActionsClickable(boolean clickable) {
        // Only direct children of the overlay change, and the overlay must be a ViewGroup for this
        // cast.
        ViewGroup actions = (ViewGroup) pausedOverlay1;
        for (int i = 0; i < actions.getChildCount(); i++) {
            actions.getChildAt(i).setClickable(clickable);
        }
    }

    /**
     * Photo actions are hidden on the cover and end page. The author of a photo can delete it,
     * others can report it; authors are matched by handle, as in TopicUtils.
     */
    private void updateActions() {
        YovoPhoto photo = getCurrentPhoto();
        String handle = YovoFileManager.getInstance().getContentAuthor().getHandle();
        // An empty handle of the current user never matches, so such a user owns no photo.
        boolean own = photo != null && photo.getContentAuthor() != null && !TextUtils.isEmpty(handle)
                && handle.equals(photo.getContentAuthor().getHandle());
        bumpButton.setVisibility(photo != null ? View.VISIBLE : View.GONE);
        copyButton.setVisibility(photo != null ? View.VISIBLE : View.GONE);
        reportButton.setVisibility(photo != null && !own ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(own ? View.VISIBLE : View.GONE);
        if (photo != null) {
            PhotoStats stats = photo.getPhotoStats();
            // The bumped state picks the label and the count fills it in; missing stats count as
            // 0.
            bumpButton.setText(getString(stats != null && stats.getUserBumpedPhoto() > 0
                    ? R.string.slideshow_bumped : R.string.slideshow_bump, stats == null ? 0 : stats.getNumBumps()));
        }
    }

    final void createAdapter() {
        // Built from the template, photos, currentPhoto and loadingContent; until this is called,
        // updateRecyclerView does nothing.
        carouselAdapter = new PhotoCarouselAdapter(getActivity(), this, topic.getYovoTemplate(), photos, currentPhoto, loadingContent);
        recyclerView.setAdapter(carouselAdapter);
    }

    final void updateRecyclerView() {
        if (carouselAdapter != null) {
            carouselAdapter.updateData(photos, currentPhoto, loadingContent);
        }
    }

    /**
     * -1 maps to item 0, and with 3 photos the end page (3) maps to item 4.
     */
    final void updateCarouselScrollPosition() {
        // adapter position 0 is the cover
        recyclerView.scrollToPosition(currentPhoto + 1);
    }

    final void showSlideshowNotAvailable() {
        // The spinner is hidden before the message so it does not stay behind the dialog.
        photoProgressBar.setVisibility(View.GONE);
        UiHelper.showMessageWithCallback(getActivity(), getString(R.string.slideshow_not_available), new BackOkListener(this));
    }

    /**
     * Bumps the photo, or takes the bump back; the stats are changed here without waiting for the
     * reply.
     */
    final void bumpPhoto() {
        YovoPhoto photo = getCurrentPhoto();
        // Missing stats are created so the toggle below can count from zero.
        if (photo.getPhotoStats() == null) {
            photo.setPhotoStats(new PhotoStats());
        }
        PhotoStats stats = photo.getPhotoStats();
        boolean bumped = stats.getUserBumpedPhoto() > 0;
        ChannelMessage channelMessage = new ChannelMessage(topic.getChannelIdentifier(),
                bumped ? ChannelMessage.TYPE_BUMP_OFF : ChannelMessage.TYPE_BUMP_ON,
                YovoFileManager.getInstance().getClient().getPublicChannelId(), photo.getDocId());
        YovoApiClient.getInstance().postMessage(channelMessage,
                new NoOpArrayListener(this), new NoOpErrorListener(this, getActivity()));
        // Starting from 5 bumps and not bumped, BUMP_ON is posted and the stats become bumped with
        // 6; a second tap posts BUMP_OFF and returns to 5.
        stats.setUserBumpedPhoto(bumped ? 0 : 1);
        stats.setNumBumps(stats.getNumBumps() + (bumped ? -1 : 1));
        // Redraws the bump label with the new count.
        updateActions();
    }

    /**
     * Opens the clip editor on a copy of the current photo, with its texts.
     */
    final void copyPhoto() {
        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.KEY_ARG_TOPIC, topic);
        intent.putExtra(ImagePreviewActivity.KEY_ARG_PHOTO, getCurrentPhoto());
        intent.putExtra(ImagePreviewActivity.KEY_ARG_IS_CLIP_COPY, true);
        intent.putExtra(ImagePreviewActivity.KEY_ARG_CAPTURE_IMAGE, false);
        startActivity(intent);
    }

    /**
     * Opens the clip editor for this story with the camera (true) or the gallery (false).
     */
    final void openImagePreview(boolean captureImage) {
        ((HomeActivity) getActivity()).startAddClips(topic, captureImage);
    }

    final void confirmDeletePhoto() {
        // The photo is taken when the dialog opens, so the one shown at that moment is the one
        // deleted.
        UiHelper.showConfirmDialog(getActivity(), getString(R.string.slideshow_delete_photo_question),
                new DeletePhotoConfirmListener(this, getCurrentPhoto()));
    }

    final void confirmReportPhoto() {
        UiHelper.showConfirmDialog(getActivity(), getString(R.string.slideshow_report_photo_question),
                new ReportPhotoConfirmListener(this));
    }

    final void shareTopic() {
        YovoHelper.getInstance().shareTopic(getActivity(), topic);
    }

    final void followTopic() {
        // The button is hidden before the reply, and a GONE view receives no further clicks.
        followButton.setVisibility(View.GONE);
        SubscriptionQuery query = new SubscriptionQuery(topic.getChannelIdentifier(),
                YovoFileManager.getInstance().getClient().getPublicChannelId(), "_1002");
        YovoApiClient.getInstance().createSubscription(query,
                new FollowTopicListener(this), new FollowTopicErrorListener(this, getActivity()));
    }

    /**
     * Position 0 is the cover and photos.size() + 1 the end item, which adds clips to the story.
     */
    @Override
    public void onPhotoClick(int position) {
        // With 3 photos, position 0 shows the cover (-1), position 3 the last photo (2), and
        // position 4 opens the camera for this story.
        if (position > photos.size()) {
            ((HomeActivity) getActivity()).startAddClips(topic, true);
        } else {
            currentPhoto = position - 1;
            showPhoto();
        }
    }

    /**
     * Long presses on carousel items do nothing.
     */
    @Override
    public void onPhotoLongClick(int position) {
    }

    private static final String KEY_ARG_TOPIC = "KEY_ARG_TOPIC";
    private static final String KEY_ARG_TOPIC_URL = "KEY_ARG_TOPIC_URL";
    /**
     * Page size passed to each getTopicPhotos request.
     */
    static final int PHOTOS_PAGE_SIZE = 1000;
    public static final String TAG = SlideshowFragment.class.getSimpleName();
}
