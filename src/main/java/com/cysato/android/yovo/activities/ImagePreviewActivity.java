/*
 * Lets the user preview up to five images before posting them to a topic, add a caption or doodle
 * to the shown image, and hand the set to an upload service. Images come from intent URIs, a
 * photo's remote URL, the camera or the gallery. setImages wraps them as ImageItem objects and
 * starts a PhotoTransformTask; bus events then load the shown clip, refresh the carousel
 * thumbnails and hide the loading overlay. The editor moves between GENERAL, CAPTION and DOODLE
 * modes through showGeneralActions, showCaptionEdit and showDoodleEdit, and each of these rebinds
 * the same bar views to new click actions. onCreate registers with the bus as its last step, and
 * onDestroy unregisters.
 */
package com.cysato.android.yovo.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.adapter.FileCarouselAdapter;
import com.cysato.android.yovo.adapter.FileClickListener;
import com.cysato.android.yovo.util.ColorUtils;
import com.cysato.android.yovo.dialogs.ColorPickerDialog;
import com.cysato.android.yovo.images.BatchTransformCallback;
import com.cysato.android.yovo.images.ImageItem;
import com.cysato.android.yovo.images.ImageLoader;
import com.cysato.android.yovo.images.ImageUploadService;
import com.cysato.android.yovo.images.PhotoTransformTask;
import com.cysato.android.yovo.model.ContentTextData;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTopic;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.state.BoolHolder;
import com.cysato.android.yovo.state.BoolValue;
import com.cysato.android.yovo.state.FailedToParseUriEvent;
import com.cysato.android.yovo.state.ImageHolder;
import com.cysato.android.yovo.state.IntHolder;
import com.cysato.android.yovo.state.IntValue;
import com.cysato.android.yovo.state.StringValue;
import com.cysato.android.yovo.state.ToggleState;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.UiHelper;
import com.cysato.android.yovo.util2.UriUtils;
import com.cysato.android.yovo.views.CaptionPreview;
import com.cysato.android.yovo.views.CustomTextView;
import com.cysato.android.yovo.views.DoodlePreview;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Callback;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity implements FileClickListener {

    public static final String TAG = ImagePreviewActivity.class.getSimpleName();

    /**
     * Request codes for startActivityForResult; onActivityResult treats both the same way and
     * ignores any other code.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int REQUEST_LOAD_IMAGE = 101;

    /**
     * Intent extras read in onCreate on first creation: the topic, an optional source photo,
     * whether the clip is a copy, a list of image URIs, and whether to use the camera or the
     * gallery when neither URIs nor a photo is given.
     */
    public static final String KEY_ARG_TOPIC = "KEY_ARG_TOPIC";
    public static final String KEY_ARG_CAPTURE_IMAGE = "KEY_ARG_CAPTURE_IMAGE";
    public static final String KEY_ARG_IS_CLIP_COPY = "KEY_ARG_IS_CLIP_COPY";
    public static final String KEY_ARG_URIS = "KEY_ARG_URIS";
    public static final String KEY_ARG_PHOTO = "KEY_ARG_PHOTO";

    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_SAVE_CURRENT_CLIP_POSITION = "KEY_SAVE_CURRENT_CLIP_POSITION";
    private static final String KEY_SAVE_CURRENT_EDIT_STATE = "KEY_SAVE_CURRENT_EDIT_STATE";
    private static final String KEY_SAVE_CAPTURE_IMAGE_URI = "KEY_SAVE_CAPTURE_IMAGE_URI";
    private static final String KEY_SAVE_TOPIC = "KEY_SAVE_TOPIC";
    private static final String KEY_SAVE_IMAGES = "KEY_SAVE_IMAGES";


    private YovoTopic topic;
    private YovoPhoto photo;
    RelativeLayout loadingLayout;
    private ProgressBar loadingProgress;
    View actionsAll;
    private Button postButton;
    private ImageView image;
    private RelativeLayout contentTextLayout;
    private RecyclerView recyclerView;
    private FileCarouselAdapter carouselAdapter;
    private View actionsBottom;
    private RelativeLayout iconNavLayout;
    private TextView iconNav;
    private RelativeLayout farLeftLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout middleIconLayout;
    private TextView captionIcon;
    private TextView undoIcon;
    private RelativeLayout rightIconLayout;
    private TextView doodleIcon;
    private LinearLayoutManager layoutManager;

    /**
     * Index into images of the clip in the main view; loadImage sets it as soon as a load starts,
     * before the image arrives.
     */
    private int currentClipPosition = 0;
    /**
     * onBackPressed and handleColorSelectedEvent branch on this; apart from restoring saved state,
     * only the three show methods set it.
     */
    private ImageEditMode editState = ImageEditMode.GENERAL;
    /**
     * File URI the camera writes to; it is saved across recreation so onActivityResult can still
     * pass it to UriUtils.getUris.
     */
    private Uri captureUri;
    private ImageView saveImage;

    CaptionPreview captionPreview;
    /**
     * Like doodleColor, this holds a color resource ID, not a color value: it is resolved with
     * getResources().getColor before being painted on the icon swatch.
     */
    int captionColor;
    DoodlePreview doodlePreview;
    int doodleColor;

    /**
     * The working clip list, at most five items after setImages. setImages replaces it rather than
     * clearing it, and the new list reaches the adapter through updateFiles; the whole list goes
     * to the upload service.
     */
    ArrayList<ImageItem> images = new ArrayList<>();

    private GestureDetectorCompat gestureDetector;
    /**
     * Set from the intent; when true, every successful loadImage opens caption editing.
     */
    boolean isClipCopy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.error(TAG, "onCreate");
        setContentView(R.layout.activity_image_preview);

        bindViews();

        // The clip position, edit mode, capture URI, topic and clips are read back here; the
        // bars, carousel and bus registration below are set up in both branches, and
        // showGeneralActions returns the editor to GENERAL.
        if (savedInstanceState != null) {
            currentClipPosition = savedInstanceState.getInt(KEY_SAVE_CURRENT_CLIP_POSITION);
            editState = (ImageEditMode) savedInstanceState.get(KEY_SAVE_CURRENT_EDIT_STATE);
            captureUri = savedInstanceState.getParcelable(KEY_SAVE_CAPTURE_IMAGE_URI);
            if (savedInstanceState.containsKey(KEY_SAVE_TOPIC)) {
                topic = (YovoTopic) savedInstanceState.getSerializable(KEY_SAVE_TOPIC);
            }
            // Restored clips do not go through PhotoTransformTask again; when the list is not
            // empty, the shown clip is reloaded and the overlay is hidden at once.
            images = (ArrayList<ImageItem>) savedInstanceState.getSerializable(KEY_SAVE_IMAGES);
            // The photo is not in the saved bundle, so it is read again from the launching intent.
            photo = (YovoPhoto) getIntent().getSerializableExtra(KEY_ARG_PHOTO);
            applyEditState();
            if (!images.isEmpty()) {
                updateLoadingMessage(images.size());
                loadImage(currentClipPosition);
                updatePostButton();
                loadingLayout.setVisibility(View.GONE);
            }
        }
        else {
            Bundle arguments = getIntent().getExtras();
            if (arguments != null) {
                topic = (YovoTopic) arguments.getSerializable(KEY_ARG_TOPIC);
                photo = (YovoPhoto) arguments.getSerializable(KEY_ARG_PHOTO);
                isClipCopy = arguments.getBoolean(KEY_ARG_IS_CLIP_COPY, false);
                // Defaults to true, so with no URIs and no photo the camera opens unless the
                // caller asks for the gallery.
                boolean captureImage = arguments.getBoolean(KEY_ARG_CAPTURE_IMAGE, true);

                // Sources are tried in order: explicit URIs, then the photo's remote image, then
                // camera or gallery. The last two fill images later, in onActivityResult.
                ArrayList<Uri> uris = arguments.getParcelableArrayList(KEY_ARG_URIS);
                if (uris != null) {
                    updateLoadingMessage(uris.size());
                    setImages(uris);
                }
                else if (photo != null) {
                    updateLoadingMessage(1);
                    // The photo's stored content location is turned into a full URL and treated as
                    // a one-item URI list.
                    String url = ImageLoader.buildAwsUrl(photo.getContentLocationFG());
                    Uri contentUri = Uri.parse(url);
                    ArrayList<Uri> awsUris = new ArrayList<>();
                    awsUris.add(contentUri);
                    setImages(awsUris);
                }
                else if (captureImage) {
                    openCamera();
                }
                else {
                    openGallery();
                }
            }
        }

        // Passing false means no doodle save runs while the screen is being built.
        showGeneralActions(false);
        if (photo != null) {
            showContentTexts();
        }

        // init recycler view
        carouselAdapter = new FileCarouselAdapter(this, this, images, currentClipPosition);
        recyclerView.setHasFixedSize(false);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(carouselAdapter);

        // Registered last, so no bus handler can run on this instance before the views, previews
        // and adapter exist.
        BusProvider.register(this);
    }

    /**
     * Overlays the photo's text items on the image, each placed at a fraction of the screen
     * height.
     */
    private void showContentTexts() {
        List<ContentTextData> contentTextDatas = photo.getContentTextDataList();
        // With no list, the text layer stays hidden.
        if (contentTextDatas == null) return;

        contentTextLayout.setVisibility(View.VISIBLE);

        // verify data
        for (int i=contentTextDatas.size()-1; i>=0; i--) {
            // The loop walks backwards so removing an entry does not shift the ones still to be
            // checked; entries with null or empty text are dropped from the list returned by
            // getContentTextDataList.
            ContentTextData data = contentTextDatas.get(i);

            if (TextUtils.isEmpty(data.getText())) {
                contentTextDatas.remove(data);
                Logger.wtf(TAG, "Removed empty content text data for index: " + i);
            }
        }

        // Clears the views from any earlier call so the texts are not added twice.
        contentTextLayout.removeAllViews();
        LayoutInflater inflater =
                (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i=0; i<contentTextDatas.size(); i++) {
            ContentTextData data = contentTextDatas.get(i);

            final CustomTextView view =
                    (CustomTextView)inflater.inflate(
                            R.layout.slideshow_content_text, contentTextLayout, false);

            // apply data
            view.setText(data.getText());
            int textColor = ColorUtils.parseColorOrDefault(data.getTextColor());
            view.setTextColor(textColor);

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            int screenHeight = AppController.getInstance().getScreenHeight();

            // Fallback fraction used when the stored position is not a number; Float.parseFloat
            // throws on null as well, and the catch covers that too.
            float pos = 0.67f;
            try {
                pos = Float.parseFloat(data.getPosition());
            }
            catch (Exception ex) {
                Logger.info(TAG, "Failed to parse text position: " + data.getPosition());
            }
            // Top margin in pixels: a position of "0.25" on a 1920-pixel screen starts the text
            // 480 pixels down, and the fallback 0.67 gives (int) 1286.4 = 1286.
            params.setMargins(0, (int) (pos * screenHeight), 0, 0);
            view.setLayoutParams(params);

            contentTextLayout.addView(view);
        }
    }

    /**
     * Looks up every view once and reads the last caption and doodle colors from YovoFileManager,
     * so both previews start with the user's previous choices.
     */
    private void bindViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        // Swallows clicks while loading
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        loadingProgress = (ProgressBar) findViewById(R.id.pb_post_loading);

        image = (ImageView) findViewById(R.id.image);

        contentTextLayout = (RelativeLayout) findViewById(R.id.content_text_data_layout);

        iconNavLayout = (RelativeLayout) findViewById(R.id.layout_icon_nav);
        iconNav = (TextView) findViewById(R.id.icon_nav);

        leftLayout = (RelativeLayout) findViewById(R.id.layout_icon_left);
        farLeftLayout = (RelativeLayout) findViewById(R.id.layout_icon_far_left);

        middleIconLayout = (RelativeLayout) findViewById(R.id.layout_icon_middle);
        captionIcon = (TextView) findViewById(R.id.icon_caption);

        undoIcon = (TextView) findViewById(R.id.icon_undo);

        rightIconLayout = (RelativeLayout) findViewById(R.id.layout_icon_right);
        doodleIcon = (TextView) findViewById(R.id.icon_doodle);

        actionsAll = findViewById(R.id.layout_actions_all);
        postButton = (Button) findViewById(R.id.btn_post);

        recyclerView = (RecyclerView) findViewById(R.id.preview_recycler_view);

        actionsBottom = findViewById(R.id.layout_actions_bottom);

        // Touches reach this detector only through onTouchEvent.
        gestureDetector = new GestureDetectorCompat(this, new PreviewGestureListener(this));

        captionPreview = (CaptionPreview) findViewById(R.id.preview_edit_caption);
        captionColor = YovoFileManager.getInstance().getCaptionTextColor();
        captionPreview.setColor(captionColor);

        doodlePreview = (DoodlePreview) findViewById(R.id.preview_edit_doodle);
        doodleColor = YovoFileManager.getInstance().getDoodleColor();
        doodlePreview.setColor(doodleColor);

        saveImage = (ImageView) findViewById(R.id.image_save);
        doodlePreview.attach(image, saveImage);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so bus events stop reaching this instance once it is
        // destroyed.
        BusProvider.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(KEY_SAVE_CURRENT_CLIP_POSITION, currentClipPosition);
        outState.putSerializable(KEY_SAVE_CURRENT_EDIT_STATE, editState);
        outState.putParcelable(KEY_SAVE_CAPTURE_IMAGE_URI, captureUri);
        outState.putSerializable(KEY_SAVE_TOPIC, topic);
        // The clip list is saved whole as a Serializable; onCreate casts it back to
        // ArrayList<ImageItem>.
        outState.putSerializable(KEY_SAVE_IMAGES, images);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the gesture detector first.
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Lifting a finger brings the action bars back to full opacity after
        // handleDrawingChangedEvent has faded them out.
        if (action == MotionEvent.ACTION_UP) {
            actionsAll.animate().alpha(1.0f);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Asks a camera app to write its photo into a new temp file; the result arrives in
     * onActivityResult.
     */
    private void openCamera() {
        File tempFile = YovoFileManager.getInstance().createTempImageFile();

        // Without a temp file there is no image source, so the activity finishes; the same happens
        // below when no camera app resolves.
        if (tempFile == null) {
            Logger.info(TAG, "openImageSelectIntent -----> tempFile == null");
            Toast.makeText(this, "Failed to access external storage", Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            captureUri = Uri.fromFile(tempFile);
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            if (captureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(captureIntent, REQUEST_CAPTURE_IMAGE);
            }
            else {
                Logger.wtf(TAG, "There are no apps available to capture an image with.");
                finish();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        // Multi-select is requested from API 18 on. Otherwise the picker returns a single
        // image.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.setAction(Intent.ACTION_GET_CONTENT);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        }
        else {
            Logger.wtf(TAG, "There are no apps available to select an image from.");
            finish();
        }
    }

    /**
     * Wraps up to five URIs as ImageItems bound to the current photo, replaces images with them
     * and starts converting them in the background.
     */
    private void setImages(List<Uri> uris) {
        // Example: seven URIs keep the first five, indices 0 to 4, and a message says that only
        // five are used.
        if (uris.size() > 5) {
            uris = uris.subList(0, 5);
            UiHelper.showMessage(this, getString(R.string.only_first_5_images_used));
        }

        images = new ArrayList<>();
        for (Uri uri : uris) {
            ImageItem item = new ImageItem(uri, photo);
            images.add(item);
        }

        // With several clips the carousel appears and the spinner hides. The loading overlay stays
        // until the transform succeeds or handleJPGTransformedEvent hides it.
        if (images.size() > 1) {
            recyclerView.setVisibility(View.VISIBLE);
            if (carouselAdapter != null) {
                carouselAdapter.updateFiles(images, currentClipPosition);
            }
            loadingProgress.setVisibility(View.INVISIBLE);
        }

        // The task works on the same list. On success it fills in the post button and hides the
        // overlay; on failure it only shows a toast.
        PhotoTransformTask photoTransformTask = new PhotoTransformTask(images, new BatchTransformCallback() {
            @Override
            public void onComplete(boolean wasSuccessful) {
                if (wasSuccessful) {
                    updatePostButton();
                    loadingLayout.setVisibility(View.GONE);
                }
                else {
                    Toast.makeText(ImagePreviewActivity.this, "Unable to display image(s).", Toast.LENGTH_SHORT).show();
                }
            }
        });
        photoTransformTask.execute();
    }

    /**
     * The carousel shows only for more than one image; the message text picks its plural form from
     * the count.
     */
    private void updateLoadingMessage(int imageCount) {
        if (imageCount > 1) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        else {
            recyclerView.setVisibility(View.GONE);
        }

        TextView txtLoadingMessage = (TextView) loadingLayout.findViewById(R.id.tv_loading_message);
        txtLoadingMessage.setText(getResources()
                .getQuantityString(R.plurals.loading_message, imageCount));
    }

    @Override
    public void onItemClick(int position) {
        // A tap switches clips only if it is a different clip and its original file already has
        // content; a file not yet written gives length 0, so the tap is ignored.
        if (currentClipPosition != position && images.get(position).getOriginalFile().length() > 0) {
            loadImage(position);
            refreshThumbnails();
            // loadImage has just set currentClipPosition, so this scrolls to the tapped clip.
            recyclerView.scrollToPosition(currentClipPosition);
        }
    }

    @Subscribe
    public void handleJPGTransformedEvent(StringValue stringValue) {
        Logger.error(TAG, "handleJPGTransformedEvent");

        String fileId = stringValue.getValue();

        if (fileId.equals(images.get(0).getId())) {
            loadImage(currentClipPosition);
            if (images.size() == 1) {
                loadingLayout.setVisibility(View.GONE);
            }
        }
        else {
            loadingLayout.setVisibility(View.GONE);
        }

        if (images.size() > 1 && fileId.equals(images.get(images.size() - 1).getId())) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        // Each event refreshes the carousel so the new thumbnail appears.
        refreshThumbnails();
    }

    @Subscribe
    public void handlePreviewFileSavedEvent(ImageHolder imageHolder) {
        Logger.error(TAG, "handlePreviewFileSavedEvent");

        ImageItem item = imageHolder.getImage();

        Picasso.with(this).invalidate(item.getPreviewFile());

        refreshThumbnails();
    }

    @Subscribe
    public void handleUploadFileSavedEvent(ToggleState state) {
        // True starts the upload and closes the screen. False undoes what saveDoodleAndUpdate did
        // by hiding the spinner and re-enabling the post button; saveDoodleAndUpdate also calls
        // this directly with false.
        boolean shouldContinue = state.getValue();

        if (shouldContinue) {
            startUpload();
        } else {
            loadingProgress.setVisibility(View.INVISIBLE);
            postButton.setClickable(true);
            postButton.setEnabled(true);
        }
    }

    private void startUpload() {
        // Passes the topic and all clips to ImageUploadService, then closes the editor without
        // waiting for a result.
        ImageUploadService.startUpload(this, topic, images);
        finish();
    }

    @Subscribe
    public void handleFailedToParseUriEvent(FailedToParseUriEvent event) {
        Logger.error(TAG, "handleFailedToParseUriEvent ---> finish");
        finish();
    }

    /**
     * Labels the post button with the clip count and the topic hashtag: three clips give the
     * quantity string for 3, a space and the hashtag. nClips falls back to 1 only when images is
     * null, and topic must already be set because its hashtag is read without a check.
     */
    final void updatePostButton() {
        String putToTopicText = "";
        int nClips = 1;

        if (images != null) {
            nClips = images.size();
        }

        String hashTag = topic.getTopicHashtag();

        String numClipsBeingAdded = getResources().getQuantityString(R.plurals.numberOfClipsBeingAdded, nClips, nClips);
        putToTopicText = numClipsBeingAdded + " " + hashTag;

        postButton.setText(putToTopicText);
        postButton.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Shows the clip's original file scaled to fill the view and, on success, points the caption
     * and doodle previews at that clip. Because position is captured, the callback sets up the
     * requested clip even if a later tap has changed currentClipPosition.
     */
    private void loadImage(final int position) {
        Uri uri = Uri.fromFile(images.get(position).getOriginalFile());

        Picasso.with(this)
                .load(uri)
                .fit()
                .centerCrop()
                .into(image, new Callback() {
                    @Override
                    public void onSuccess() {
                        ImageItem imageItem = images.get(position);

                        captionPreview.setup(imageItem);
                        doodlePreview.setup(imageItem);

                        // A stored caption color replaces the current one only when it is
                        // non-zero, which means the clip has one.
                        int textColor = imageItem.getTextColorRes();
                        if (textColor != 0) {
                            captionColor = textColor;
                            supportInvalidateOptionsMenu();
                        }

                        if (isClipCopy) {
                            showCaptionEdit();
                        }
                    }

                    // On failure the previews are not set up for this clip.
                    @Override
                    public void onError() {
                        // Failed
                    }
                });

        // Set before the load completes, so callers such as onItemClick already see the new clip.
        currentClipPosition = position;
    }

    private void refreshThumbnails() {
        // The adapter is null until onCreate creates it, so an earlier call only logs.
        if (carouselAdapter != null) {
            carouselAdapter.updateFiles(images, currentClipPosition);
        }
        else {
            Logger.debug(TAG, "updateThumbnails failed since mThumbnailsRecyclerViewAdapter is null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAPTURE_IMAGE || requestCode == REQUEST_LOAD_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // Camera and gallery results share one path: UriUtils.getUris builds the URI list
                // from the result data and captureUri.
                List<Uri> uris = UriUtils.getUris(data, captureUri);
                setImages(uris);
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
                // Image capture canceled
                finish();
            }
            else {
                // Any result other than OK or canceled shows an error and closes the editor.
                Logger.info(TAG, "Image capture failed: " + resultCode);
                Toast.makeText(this, getString(R.string.error_capture_image_failed), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        YovoHelper.trackScreen("Clip Edit");
    }

    final void onPostClicked() {
        // Posting needs the network; without it, only an alert shows and the editor stays open.
        if (YovoApiClient.getInstance().isNetworkAvailable()) {
            // Caption metadata is saved before the clips are handed to the upload service.
            captionPreview.saveMetaData();
            loadingProgress.setVisibility(View.VISIBLE);
            // The overlay covers the screen during the hand-off and shows only the spinner,
            // without the loading text.
            loadingLayout.findViewById(R.id.tv_loading_message).setVisibility(View.INVISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);

            startUpload();
        } else {
            String noInternetMsg = getResources().
                    getString(R.string.alertconnectionissue);

            YovoHelper.showAlert(noInternetMsg,this);
        }

    }

    @Override
    public void onBackPressed() {
        // Back leaves only from GENERAL and only after confirmation. In CAPTION or DOODLE it
        // returns to GENERAL with false, so no doodle save runs.
        if (editState == ImageEditMode.GENERAL) {
            showCancelDialog();
        }
        else {
            showGeneralActions(false);
        }
    }

    final void showCancelDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ImagePreviewActivity.this, R.style.Theme_AppCompat_DarkGrayDialog);

        alertDialogBuilder.setTitle("Cancel Post?");
        alertDialogBuilder.setMessage("You will lose all edits to your clip.");

        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Calls the superclass directly, because this class's onBackPressed would just
                // show the dialog again.
                ImagePreviewActivity.super.onBackPressed();
            }
        });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Saves the doodle and caption of the shown clip. The post button stays disabled and the
     * spinner stays shown until a ToggleState event, or the direct call below, restores them.
     */
    private void saveDoodleAndUpdate() {
        ImageItem imageItem = images.get(currentClipPosition);

        loadingProgress.setVisibility(View.VISIBLE);
        postButton.setClickable(false);
        postButton.setEnabled(false);

        File previewFile = imageItem.getPreviewFile();
        // Nothing is saved unless a non-empty preview file exists; then no ToggleState follows,
        // so the disabling is undone here.
        if (previewFile != null && previewFile.length() > 0) {
            captionPreview.saveMetaData();

            doodlePreview.save(imageItem, false);

            refreshThumbnails();
        }
        else {
            handleUploadFileSavedEvent(new ToggleState(false));
        }
    }

    /**
     * Rebinds the shared bars for GENERAL: the back arrow asks to cancel, the middle icon opens
     * caption editing, the right icon opens doodling, and the post button posts. With true, it
     * first saves the shown clip's doodle.
     */
    private void showGeneralActions(boolean saveDoodleEdits) {
        if (saveDoodleEdits) {
            Logger.error(TAG, "showGeneralActions ---> saveDoodleAndUpdateThumbnail");
            saveDoodleAndUpdate();
        }
        iconNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showCancelDialog();
            }
        });
        iconNav.setText(R.string.fa_arrow_left);

        leftLayout.setVisibility(View.GONE);
        farLeftLayout.setVisibility(View.GONE);
        // Resource 0 removes the colored swatch that the edit modes put behind the icon.
        captionIcon.setBackgroundResource(0);
        captionIcon.setVisibility(View.VISIBLE);
        middleIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showCaptionEdit();
            }
        });
        middleIconLayout.setVisibility(View.VISIBLE);

        undoIcon.setVisibility(View.GONE);

        doodleIcon.setBackgroundResource(0);
        doodleIcon.setVisibility(View.VISIBLE);
        rightIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showDoodleEdit();
            }
        });
        rightIconLayout.setVisibility(View.VISIBLE);

        if (captionPreview != null) {
            captionPreview.cancelEditing();
        }
        if (doodlePreview != null) {
            doodlePreview.stopDrawing(saveDoodleEdits);
        }

        actionsBottom.setVisibility(View.VISIBLE);

        postButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                onPostClicked();
            }
        });

        editState = ImageEditMode.GENERAL;
        // applyEditState has no effect in GENERAL.
        applyEditState();
    }

    /**
     * Ends doodling with true before caption editing starts. It then turns the middle icon into a
     * color swatch that opens the picker, the nav icon into a check that returns to GENERAL, and
     * the right icon into a switch to doodling.
     */
    final void showCaptionEdit() {
        if (doodlePreview != null) {
            doodlePreview.stopDrawing(true);
        }

        captionPreview.beginEditing();

        captionIcon.setBackgroundResource(R.drawable.white_border_rectangle);
        // mutate() gives this icon its own copy of the drawable, so recoloring it does not recolor
        // other views that use the same resource.
        GradientDrawable bgShape = (GradientDrawable)captionIcon.getBackground().mutate();
        bgShape.setColor(getResources().getColor(captionColor));
        middleIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ColorPickerDialog dialog = ColorPickerDialog.newInstance(captionColor);
                dialog.show(getSupportFragmentManager(), "DIALOG_SELECT_COLOR");
            }
        });

        iconNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showGeneralActions(false);
            }
        });
        iconNav.setText(R.string.fa_check);

        rightIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Going through GENERAL first restores the GENERAL bindings, and doodle mode then
                // overrides some of them.
                showGeneralActions(false);
                showDoodleEdit();
            }
        });

        undoIcon.setVisibility(View.GONE);
        actionsBottom.setVisibility(View.GONE);

        editState = ImageEditMode.CAPTION;
        applyEditState();
    }

    /**
     * Only DOODLE has an effect here: it calls enableEditing on the caption preview. CAPTION and
     * GENERAL leave the preview as it is.
     */
    private void applyEditState() {
        if (editState == ImageEditMode.DOODLE) {
            captionPreview.enableEditing();
        }
    }

    /**
     * Cancels caption editing and starts drawing. It shows undo on the left, makes the middle icon
     * switch to caption editing, makes the right icon a swatch that opens the picker with the
     * current brush size, and makes the check save the doodle through showGeneralActions(true).
     */
    final void showDoodleEdit() {
        if (captionPreview != null) {
            captionPreview.cancelEditing();
        }

        doodlePreview.startDrawing();

        leftLayout.setVisibility(View.VISIBLE);

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                doodlePreview.undo();
            }
        });
        undoIcon.setVisibility(View.VISIBLE);

        middleIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showGeneralActions(false);
                showCaptionEdit();
            }
        });

        doodleIcon.setBackgroundResource(R.drawable.white_border_rectangle);
        GradientDrawable bgShape = (GradientDrawable) doodleIcon.getBackground().mutate();
        bgShape.setColor(getResources().getColor(doodleColor));
        rightIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ColorPickerDialog dialog = ColorPickerDialog.newInstanceWithBrushSize(doodleColor, doodlePreview.getBrushSize());
                dialog.show(getSupportFragmentManager(), "DIALOG_SELECT_COLOR");
            }
        });

        iconNavLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showGeneralActions(true);
            }
        });
        iconNav.setText(R.string.fa_check);
        actionsBottom.setVisibility(View.GONE);

        editState = ImageEditMode.DOODLE;
        applyEditState();
    }

    @Subscribe
    public void handleDrawingChangedEvent(BoolValue boolValue) {
        // True while drawing fades the bars out; false, or lifting a finger in onTouchEvent,
        // brings them back.
        if (boolValue.getValue()) {
            actionsAll.animate().alpha(0.0f);
        } else {
            actionsAll.animate().alpha(1.0f);
        }
    }

    @Subscribe
    public void handleEditCaptionEvent(BoolHolder boolHolder) {
        // True enters caption editing; false returns to GENERAL without running a doodle save.
        if (boolHolder.getValue()) {
            showCaptionEdit();
        }
        else {
            showGeneralActions(false);
        }
    }

    @Subscribe
    public void handleColorSelectedEvent(IntHolder intHolder) {
        // The picker serves both modes, so editState decides which color gets the new value, and
        // in GENERAL neither changes. Each choice is stored in YovoFileManager, which bindViews
        // reads on the next creation.
        if (editState == ImageEditMode.CAPTION) {
            captionColor = intHolder.getValue();
            captionPreview.setColor(captionColor);
            ((GradientDrawable) captionIcon.getBackground()).setColor(getResources().getColor(captionColor));
            YovoFileManager.getInstance().setCaptionTextColor(captionColor);
        }
        if (editState == ImageEditMode.DOODLE) {
            doodleColor = intHolder.getValue();
            doodlePreview.setColor(doodleColor);
            ((GradientDrawable) doodleIcon.getBackground()).setColor(getResources().getColor(doodleColor));
            YovoFileManager.getInstance().setDoodleColor(doodleColor);
        }
        supportInvalidateOptionsMenu();
    }

    @Subscribe
    public void handleBrushSizeSelectedEvent(IntValue intValue) {
        final int brushSize = intValue.getValue();
        // Applies the new size to the doodle layer and stores it in YovoFileManager.
        doodlePreview.setBrushSize(brushSize);
        YovoFileManager.getInstance().setDoodleBrushSize(brushSize);
    }
}
