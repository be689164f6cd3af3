/*
 * Drives HomeActivity and ImagePreviewActivity end to end under Robolectric against the local
 * server. Each test seeds another device's story, opens the editor as home would, feeds it PNG
 * files written to the app's files directory, and checks the editor's views, dialogs and the
 * ImageItems it hands to ImageUploadService. The upload tests then run that service's intent on a
 * separate thread, register this test on the bus to record its events, and poll until
 * AppController's first topic holds the new photos. Helpers idle the main looper after each click
 * because the activities post their work there.
 */
package com.cysato.android.yovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.activities.ImagePreviewActivity;
import com.cysato.android.yovo.images.ImageItem;
import com.cysato.android.yovo.images.ImageLoader;
import com.cysato.android.yovo.images.ImageTransformCallback;
import com.cysato.android.yovo.images.ImageUploadService;
import com.cysato.android.yovo.model.ContentTextData;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.state.PhotoListHolder;
import com.cysato.android.yovo.state.UploadStartedEvent;
import com.cysato.android.yovo.stubs.gl.ShadowGlesActivityManager;
import com.cysato.android.yovo.stubs.gl.ShadowPixelBuffer;
import com.cysato.android.yovo.util.ImageUtils;
import com.squareup.otto.Subscribe;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The clip editor (ImagePreviewActivity) opened from the home screen, and the upload it hands on. */
@Config(shadows = {ShadowPixelBuffer.class, ShadowGlesActivityManager.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // real PNG bytes; Picasso re-reads what the bounds pass read
public class ClipEditorTest extends AppTestBase {

    // Set by editorIntent and by the first test; started() reads the activities home started.
    private HomeActivity home;
    // The seeded story as the app loaded it; the clip-copy test takes its first photo.
    private YovoTopicWithPhotos story;
    // Bus events from the two @Subscribe methods in arrival order; upload() waits for exactly two.
    private final List<Object> events = new ArrayList<>();

    /** Home showing another device's story "beach"; returns the editor intent startAddClips makes. */
    private Intent editorIntent(boolean capture) throws Exception {
        // Seeded by device other, so the local device adds clips to a story it did not make.
        seedStory("other", "beach", 1);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home loads the topics asynchronously; this waits for the single seeded one.
        waitUntil(() -> AppController.getInstance().getTopics().size() == 1);
        story = AppController.getInstance().getTopics().get(0);
        // Marked as seen here, while the first test confirms the rules dialog itself before the
        // editor intent appears.
        YovoFileManager.getInstance().setRulesDialogDisplayed();
        home.startAddClips(story, capture);
        return started();
    }

    /** The activity home started last (the editor), forgetting what was started. */
    private Intent started() {
        // Idling first lets anything startAddClips posted run before the started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Cleared so a later started() returns only what was started after this one.
        shadowOf(home).clearNextStartedActivities();
        return intent;
    }

    private ImagePreviewActivity editorWith(Uri... uris) throws Exception {
        // The given files go in as the URIS extra, so the editor starts with these clips.
        Intent intent = editorIntent(false).putParcelableArrayListExtra(ImagePreviewActivity.KEY_ARG_URIS, new ArrayList<>(Arrays.asList(uris)));
        return shown(Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get());
    }

    /** Waits until the clips went through PhotoTransformTask and the first is in the view. */
    private static ImagePreviewActivity shown(ImagePreviewActivity editor) throws Exception {
        // Polls until the post button is visible and the image view has a drawable.
        waitUntil(() -> editor.findViewById(R.id.btn_post).getVisibility() == View.VISIBLE
                && ((ImageView) editor.findViewById(R.id.image)).getDrawable() != null);
        return editor;
    }

    private static Uri png(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** A gallery and a camera app are installed. */
    private static void pickerApps() throws Exception {
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName picker = new ComponentName("picker", "Picker");
        shadowOf(pm).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // An implicit intent sent through startActivity only matches filters that include
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(picker, filter);
        filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(pm).addIntentFilterForActivity(picker, filter);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted before the test looks at the
        // result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The cast fails if the latest dialog is not a support AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Clicks post, requires the editor to finish, and returns the clips from the service intent's
    // EXTRA_IMAGE_LIST.
    private ImageItem[] post(ImagePreviewActivity editor) {
        click(editor, R.id.btn_post);
        assertTrue(editor.isFinishing());
        // peek leaves the intent in place, so upload() can read the same one later.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        return ((ArrayList<?>) upload.getSerializableExtra(ImageUploadService.EXTRA_IMAGE_LIST)).toArray(new ImageItem[0]);
    }

    /** Runs the upload the editor handed to ImageUploadService, until home shows the story with its new photos. */
    private List<YovoPhoto> upload(int newPhotos) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        // Registered before the service runs, so the UploadStartedEvent is not missed.
        BusProvider.register(this);
        ImageUploadService service = Robolectric.buildIntentService(ImageUploadService.class, intent).create().get();
        // Run off the main thread, as an IntentService worker would, so waitUntil can keep idling
        // the main looper while the upload works.
        new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ClassParameter.from(Intent.class, intent))).start();   // its worker thread
        // Exactly two: the upload start, then a PhotoListHolder; a third arriving before the check
        // would make this wait time out.
        waitUntil(() -> events.size() == 2);
        assertTrue(events.get(0) instanceof UploadStartedEvent);
        // The seeded story starts with one photo, so two new clips mean three photos.
        waitUntil(() -> AppController.getInstance().getTopics().get(0).getYovoPhotos().size() == 1 + newPhotos);
        return AppController.getInstance().getTopics().get(0).getYovoPhotos();
    }

    // Otto finds these through @Subscribe once upload() registers this test; both only record the
    // event.
    @Subscribe public void onUploadStarted(UploadStartedEvent event) { events.add(event); }

    @Subscribe public void onUploaded(PhotoListHolder holder) { events.add(holder); }

    @Test
    public void galleryPicksKeepFiveClipsAndThePostButtonCountsThem() throws Exception {
        seedStory("other", "beach", 1);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> AppController.getInstance().getTopics().size() == 1);
        // setRulesDialogDisplayed is not called here, so the rules dialog comes first.
        home.startAddClips(AppController.getInstance().getTopics().get(0), false);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // the rules, once
        // Installed after the rules and before the editor is created, so the editor can start the
        // gallery.
        pickerApps();
        ImagePreviewActivity editor = Robolectric.buildActivity(ImagePreviewActivity.class, started()).setup().get();
        Intent gallery = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Six picked images, one 300 x 400 and five 800 x 600; the editor keeps five and says so
        // in an alert.
        ClipData picked = ClipData.newRawUri("", png("a", 300, 400));
        for (int i = 0; i < 5; i++) {
            picked.addItem(new ClipData.Item(png("p" + i, 800, 600)));
        }
        Intent result = new Intent();
        result.setClipData(picked);
        // Delivered as ClipData, the form a multi-select gallery answers with.
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, result);
        assertEquals(editor.getString(R.string.only_first_5_images_used), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        shown(editor);
        assertEquals("Post 5 clips to beach", ((TextView) editor.findViewById(R.id.btn_post)).getText().toString());
        assertEquals(5, ((RecyclerView) editor.findViewById(R.id.preview_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theClipsOutliveTheEditorBeingRecreated() throws Exception {
        Intent intent = editorIntent(false).putParcelableArrayListExtra(ImagePreviewActivity.KEY_ARG_URIS,
                new ArrayList<>(Arrays.asList(png("a", 600, 800), png("b", 600, 800))));
        ActivityController<ImagePreviewActivity> controller = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup();
        shown(controller.get());
        // recreate destroys and rebuilds the activity with its saved state; shown waits for the
        // clips to be in view again.
        ImagePreviewActivity editor = shown(controller.recreate().get());   // e.g. the screen turned
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.preview_recycler_view)).getAdapter().getItemCount());
        assertEquals("Post 2 clips to beach", ((TextView) editor.findViewById(R.id.btn_post)).getText().toString());
        // After recreation, posting still hands both clips to the service.
        assertEquals(2, post(editor).length);
        // Destroys the last activity instance, which the controller now holds.
        controller.destroy();
    }

    /** The device's media scanner, as far as a camera intent needs it: a file keeps its file:// uri. */
    public static class MediaScanner extends ContentProvider {
        @Override public Bundle call(String authority, String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aCameraShotBecomesTheOnlyClip() throws Exception {
        pickerApps();
        // Registered under the MediaStore authority, so calls to that authority reach
        // MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ImagePreviewActivity editor = Robolectric.buildActivity(ImagePreviewActivity.class, editorIntent(true)).setup().get();
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Acting as the camera app: the test writes a portrait PNG to the EXTRA_OUTPUT path the
        // editor asked for.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        // The data is null because a camera answer carries nothing; the editor reads the file it
        // named.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("Post 1 clip to beach", ((TextView) shown(editor).findViewById(R.id.btn_post)).getText().toString());
    }

    @Test
    public void aPickerAnswerWithoutAnImageClosesTheEditor() throws Exception {
        pickerApps();
        ImagePreviewActivity editor = Robolectric.buildActivity(ImagePreviewActivity.class, editorIntent(false)).setup().get();
        // RESULT_OK with an empty intent: neither a data uri nor ClipData.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitUntil(editor::isFinishing);
    }

    @Test
    public void aClipCopyShowsThePhotosTextsAndOpensCaptionEditing() throws Exception {
        Intent intent = editorIntent(false);
        YovoPhoto photo = story.getYovoPhotos().get(0);
        // The editor is opened only after the photo is in ImageLoader's cache.
        ImageLoader.loadPhotoForeground(photo).fetch();   // as home and the slideshow do
        waitUntil(() -> ImageLoader.hasCachedPhoto(photo));
        ContentTextData text = new ContentTextData();
        text.setText("Hi");
        // Changes the story's photo in place before it goes into the intent, so the extra carries
        // the text.
        photo.setContentTextDataList(new ArrayList<>(Arrays.asList(text)));
        intent.putExtra(ImagePreviewActivity.KEY_ARG_PHOTO, photo).putExtra(ImagePreviewActivity.KEY_ARG_IS_CLIP_COPY, true);
        ImagePreviewActivity editor = shown(Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get());
        // The first child of the text layout must show the photo's text.
        assertEquals("Hi", ((TextView) ((ViewGroup) editor.findViewById(R.id.content_text_data_layout)).getChildAt(0)).getText().toString());
        waitUntil(() -> editor.findViewById(R.id.et_comment).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCaptionIsSavedIntoTheClipWithItsColourAndPosition() throws Exception {
        ImagePreviewActivity editor = editorWith(png("a", 600, 800));
        click(editor, R.id.layout_icon_middle);                      // caption mode
        ((TextView) editor.findViewById(R.id.et_comment)).setText("Sunny");
        click(editor, R.id.layout_icon_middle);                      // its colour
        latestDialog().findViewById(R.id.circle).performClick();     // the first one, red1
        click(editor, R.id.layout_icon_nav);                         // done
        // The chosen colour is stored as a resource id for later captions.
        assertEquals(R.color.red1, YovoFileManager.getInstance().getCaptionTextColor());
        ContentTextData saved = post(editor)[0].getTextData();
        assertEquals("Sunny", saved.getText());
        // Saved as #RRGGBB: the mask drops the alpha byte, e.g. 0xFFE53935 gives #E53935.
        assertEquals(String.format("#%06X", 0xFFFFFF & editor.getResources().getColor(R.color.red1)), saved.getTextColor());
        // Only checks that the position parses; text that is not a number throws
        // NumberFormatException and fails the test.
        Float.parseFloat(saved.getPosition());
    }

    // Down, move and up at one y; x is 100 + 50 * action, so 100 for down, 200 for move and 150
    // for up.
    private static void stroke(View view, float y) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100 + 50 * action, y, 0));
        }
    }

    @Test
    public void aDoodleIsSavedIntoThePreviewAndPostsAFencedClipWithABlurredThumbnail() throws Exception {
        ImagePreviewActivity editor = editorWith(png("a", 600, 800));
        click(editor, R.id.layout_icon_right);                       // doodle mode
        // Two strokes at y 100 and 200 make two doodle layers.
        stroke(editor.findViewById(R.id.preview_edit_doodle), 100);
        stroke(editor.findViewById(R.id.preview_edit_doodle), 200);
        click(editor, R.id.layout_icon_left);                        // undo the second
        click(editor, R.id.layout_icon_right);                       // colour and brush
        AlertDialog picker = latestDialog();
        ((SeekBar) picker.findViewById(R.id.seekbar)).setProgress(10);
        picker.findViewById(R.id.circle).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(15, YovoFileManager.getInstance().getDoodleBrushSize());
        assertEquals(R.color.red1, YovoFileManager.getInstance().getDoodleColor());
        click(editor, R.id.layout_icon_nav);                         // done: drawn into the preview
        waitUntil(() -> editor.findViewById(R.id.btn_post).isEnabled());
        // The editor's private images list says where the preview was written.
        File preview = ((ArrayList<ImageItem>) ReflectionHelpers.getField(editor, "images")).get(0).getPreviewFile();
        // With the preview moved away, a second done must still leave post enabled.
        assertTrue(preview.renameTo(new File(preview.getPath() + ".kept")));   // as if it could not be written
        click(editor, R.id.layout_icon_right);
        click(editor, R.id.layout_icon_nav);
        assertTrue(editor.findViewById(R.id.btn_post).isEnabled());
        // The file is moved back so the post below has its preview.
        assertTrue(new File(preview.getPath() + ".kept").renameTo(preview));
        ImageItem clip = post(editor)[0];
        // One layer is left after the undo.
        assertEquals(1, clip.getDoodleLayers().size());
        assertTrue(clip.isDoodleEnabled());
        YovoPhoto posted = photo(upload(1), clip);
        // The doodled clip posts with contentFence 1, while the plain clips in the last test post
        // with 0.
        assertEquals("1", posted.getContentFence());
        // The thumbnail is stored under the clip id in the same bucket.
        assertNotNull(server.getObject("yovopublic", clip.getId() + ".thumb.png"));
    }

    @Test
    public void backLeavesAnEditModeFirstThenCancellingThePostAsks() throws Exception {
        ImagePreviewActivity editor = editorWith(png("a", 600, 800));
        click(editor, R.id.layout_icon_middle);
        View field = editor.findViewById(R.id.et_comment);
        // A letter key is not consumed before the IME, so typing goes on.
        assertFalse(field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));   // typed on
        // BACK down is consumed, but the mode does not change yet.
        assertTrue(field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, field.getVisibility());                 // back acts on release
        field.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // After the release the nav icon is the left arrow again.
        assertEquals(editor.getString(R.string.fa_arrow_left), ((TextView) editor.findViewById(R.id.icon_nav)).getText().toString());
        click(editor, R.id.layout_icon_middle);
        // Back inside an edit mode leaves the mode without a dialog.
        editor.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(editor.getString(R.string.fa_arrow_left), ((TextView) editor.findViewById(R.id.icon_nav)).getText().toString());
        // Back outside an edit mode opens a dialog, declined here with its negative button.
        editor.onBackPressed();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Nav outside an edit mode asks before the edits are discarded.
        click(editor, R.id.layout_icon_nav);
        AlertDialog cancel = latestDialog();
        assertEquals("You will lose all edits to your clip.", ((TextView) cancel.findViewById(android.R.id.message)).getText().toString());
        assertFalse(editor.isFinishing());
        // Only confirming the dialog finishes the editor.
        cancel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    /** The device's image decoding for MediaStore, which Robolectric answers with a 100 x 100 blank. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static android.graphics.Bitmap getBitmap(android.content.ContentResolver resolver, Uri uri) throws java.io.IOException {
            return android.graphics.BitmapFactory.decodeStream(resolver.openInputStream(uri));
        }
    }

    @Test
    @Config(shadows = DecodingMedia.class)
    public void aLandscapeImageIsTurnedAndFitsThePortraitFrame() throws Exception {
        File[] out = new File[1];
        // A 1600 x 900 landscape image is turned to 900 x 1600, then scaled to 800 high: 900 * 800
        // / 1600 = 450 wide.
        ImageUtils.loadBitmapInBackground(RuntimeEnvironment.getApplication(), png("wide", 1600, 900), new ImageTransformCallback() {
            @Override public void onSuccess(File file) { out[0] = file; }
            @Override public void onFailure() { }
        });
        waitUntil(() -> out[0] != null);
        BufferedImage written = ImageIO.read(out[0]);
        assertEquals(450, written.getWidth());
        assertEquals(800, written.getHeight());
    }

    // Finds the posted photo whose docId is the clip id; get throws if none matches.
    private static YovoPhoto photo(List<YovoPhoto> photos, ImageItem clip) {
        return photos.stream().filter(p -> clip.getId().equals(p.getDocId())).findFirst().get();
    }

    @Test
    public void postingOfflineKeepsTheEditorAndOnlineUploadsTheClipsIntoTheStory() throws Exception {
        ImagePreviewActivity editor = editorWith(png("a", 600, 800), png("b", 800, 600));
        // Saving is on, so the posted clips are also written to the public Pictures directory,
        // checked at the end.
        YovoFileManager.getInstance().setSaveMyShotsEnabled(true);
        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, post shows the connection alert instead of finishing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(editor, R.id.btn_post);
        assertEquals(editor.getString(R.string.alertconnectionissue), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(editor.isFinishing());
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        alert.cancel();                                                 // back closes it
        shadowOf(android.os.Looper.getMainLooper()).idle();
        click(editor, R.id.btn_post);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != alert);  // and the next one shows
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // The saved network info is restored so the next post goes through.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ImageItem[] clips = post(editor);
        List<YovoPhoto> photos = upload(2);
        for (ImageItem clip : clips) {
            YovoPhoto posted = photo(photos, clip);
            assertEquals("0", posted.getContentFence());
            // Each clip's thumbnail is named after its id.
            assertEquals(clip.getId() + ".thumb.png", posted.getContentLocationThumbnail().getFileName());
            assertNotNull(server.getObject("yovopublic", clip.getId() + ".png"));
        }
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two clips give two saved files; polled because the saving can finish after the upload.
        waitUntil(() -> pictures.list() != null && pictures.list().length == 2);
    }
}
