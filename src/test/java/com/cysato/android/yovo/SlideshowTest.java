/*
 * Tests the slideshow fragment inside HomeActivity: playback and pausing, a photo with
 * contentFence set, stories that are deleted, expired or unknown, and the follow, bump, report,
 * delete, share and copy actions. Tests seed stories and may change them on the server through
 * call(). start() then builds the activity, optionally with a link as its intent, and tapStory()
 * or opened() waits for the fragment's view and keeps it in root. The other helpers read that
 * view: selected() finds the highlighted carousel item, shown() and texts() read visibility and
 * overlay text, and pause() puts the player into the state where actions accept clicks.
 */
package com.cysato.android.yovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.activities.ImagePreviewActivity;
import com.cysato.android.yovo.fragments.SlideshowFragment;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.singletons.AppController;

import java.time.Duration;

import org.json.JSONArray;
import com.cysato.android.yovo.ot.OTView;
import com.cysato.android.yovo.stubs.gl.ShadowGlesActivityManager;
import com.cysato.android.yovo.stubs.gl.ShadowPixelBuffer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The slideshow as HomeActivity hosts it: a tapped story row or a story link opens it. */
public class SlideshowTest extends AppTestBase {

    /**
     * Set by start(); each test builds one activity.
     */
    private HomeActivity activity;
    /**
     * The slideshow fragment's view, set by opened(); every helper that looks up a view by id
     * needs it, so they work only after a story has opened.
     */
    private View root;

    private void start(String link) {
        // A null link gives a plain intent, so the activity starts on its list; otherwise the link
        // arrives as ACTION_VIEW data, the way a shared link would.
        Intent intent = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** The story list once it shows its one row. */
    private RecyclerView list() throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes an UNSPECIFIED spec for both sides, since the mode bits of 0 are
        // zero; layout then fixes 480 by 800 so rows get created.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private void tapStory() throws Exception {
        // Row 0 is the only row, because list() waits for exactly one item.
        list().getChildAt(0).performClick();
        opened();
    }

    private void opened() throws Exception {
        // Waits for the view as well as the fragment, because the fragment can be found by its tag
        // before its view exists.
        waitUntil(() -> slideshow() != null && slideshow().getView() != null);
        root = slideshow().getView();
    }

    /**
     * Null before the fragment is added and after it is removed; several tests assert that it
     * stays null.
     */
    private Fragment slideshow() {
        return activity.getSupportFragmentManager().findFragmentByTag(SlideshowFragment.TAG);
    }

    private RecyclerView carousel() {
        return (RecyclerView) root.findViewById(R.id.carousel_recycler_view);
    }

    /** The carousel item marked as the one shown: 0 cover, 1..n photos, n+1 end. */
    private int selected() {
        for (int i = 0; i < carousel().getChildCount(); i++) {
            View mark = carousel().getChildAt(i).findViewById(R.id.carousel_item_selected_background);
            // An item counts as selected when its mark's colour is not 0, which is fully
            // transparent; the cast assumes that background is a ColorDrawable. The adapter
            // position is returned, not the child index.
            if (((ColorDrawable) mark.getBackground()).getColor() != 0) {
                return carousel().getChildAdapterPosition(carousel().getChildAt(i));
            }
        }
        // -1 when no laid-out item is marked, for example before the carousel has rows.
        return -1;
    }

    private boolean shown(int id) {
        // Checks only the view's own visibility, so a visible child of a hidden parent still
        // counts; tap() uses isShown() for the stricter test.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String texts() {
        ViewGroup layout = (ViewGroup) root.findViewById(R.id.content_text_layout);
        String s = "";
        // The overlays are joined in order with no separator; an empty layout gives the empty
        // string, which is what a photo without text should produce.
        for (int i = 0; i < layout.getChildCount(); i++) s += ((TextView) layout.getChildAt(i)).getText();
        return s;
    }

    private void touch(int action) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same, the point is fixed at (100, 300) and there is no
        // meta state; the event goes to the fragment's root, not the window.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, 300, 0));
    }

    /** A tap pauses; the actions take clicks once the overlay has faded in. */
    private void pause() throws Exception {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        // share_topic stands for all the actions: the wait ends once it is clickable.
        waitUntil(() -> root.findViewById(R.id.share_topic).isClickable());
    }

    /** Pauses and shows the first photo (carousel item 1). */
    private void pauseOnFirstPhoto() throws Exception {
        // Item 1 has to exist before it can be clicked.
        waitUntil(() -> carousel().getChildCount() > 1);
        pause();
        // Clicking an item's background jumps to that photo; the wait requires both the selection
        // to move and the progress bar to hide.
        carousel().getChildAt(1).findViewById(R.id.carousel_item_background).performClick();
        waitUntil(() -> selected() == 1 && !shown(R.id.photo_progress_bar));
    }

    private void tap(int id) {
        View action = root.findViewById(id);
        // Requires the action to be visible up the whole hierarchy and clickable, so tapping a
        // hidden or faded-out action fails the test instead of clicking anyway.
        assertTrue(action.isShown() && action.isClickable());
        action.performClick();
    }

    /** The latest dialog's message; the button is then pressed. */
    private static String pressDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message is read from the same dialog object after the press, so it is still
        // available once the dialog is dismissed.
        return shadowOf(dialog).getMessage().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String bumpText() {
        return ((TextView) root.findViewById(R.id.bump_photo)).getText().toString();
    }

    private static JSONArray photosOnServer(String hashtag) throws Exception {
        // Channel ids in these tests are TOPIC_ followed by the hashtag.
        return new JSONArray(call("GET", "user/topic/photos/?channelIdentifier=TOPIC_" + hashtag, "other", null));
    }

    @Test
    public void watchStory() throws Exception {
        JSONObject story = seedStory("other", "beach", 2);
        // Adds one text overlay to the first photo; the PUT sends the channel and the changed
        // photo, so the server stores the change before the activity starts.
        JSONObject first = story.getJSONArray("YOVOPhoto").getJSONObject(0).put("contentTextData",
                new JSONArray().put(new JSONObject().put("text", "Hello").put("textColor", "#FFFFFF").put("position", "0.5")));
        call("PUT", "topic", "other", new JSONArray().put(new JSONObject().put("channelIdentifier", "TOPIC_beach")).put(first));
        start(null);
        tapStory();
        // Playback starts on the cover, item 0.
        waitUntil(() -> selected() == 0 && !shown(R.id.photo_progress_bar));
        // the template's 2000 ms; waitUntil sees the cover at most 50 ms late
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // 1900 ms plus at most 50 ms of lateness is 1950 ms, still below 2000 ms, so the cover
        // must still be selected.
        assertEquals(0, selected());
        // The first photo then takes over and shows its overlay text and an image, with no failure
        // image.
        waitUntil(() -> selected() == 1);
        waitUntil(() -> texts().equals("Hello"));
        assertNotNull(((ImageView) root.findViewById(R.id.ken_burns_view)).getDrawable());
        assertFalse(shown(R.id.failed_to_load_image));

        pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds, five times the cover's 2000 ms, pass while paused and the selection stays
        // on photo 1.
        assertEquals(1, selected());

        // A new touch resumes playback: the pause overlay goes, and photo 2, which has no text,
        // follows.
        touch(MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown(R.id.paused_overlay_1));
        waitUntil(() -> selected() == 2);
        assertEquals("", texts());
        // With two photos the end item is 3, since the end is n+1, and the pause overlay shows
        // again there.
        waitUntil(() -> selected() == 3 && shown(R.id.paused_overlay_1));
    }

    /** A fenced ("1") photo goes through the OT view, on the GL stand-in (stubs/gl). */
    @Test
    @Config(shadows = {ShadowPixelBuffer.class, ShadowGlesActivityManager.class})
    public void fencedPhotoShowsThroughTheOtView() throws Exception {
        // Sets contentFence to 1 on the only photo; the test expects the OT container to hold an
        // OTView and no failure image.
        JSONObject first = seedStory("other", "hidden", 1).getJSONArray("YOVOPhoto").getJSONObject(0).put("contentFence", "1");
        call("PUT", "topic", "other", new JSONArray().put(new JSONObject().put("channelIdentifier", "TOPIC_hidden")).put(first));
        start(null);
        tapStory();
        waitUntil(() -> shown(R.id.ot_container) && ((ViewGroup) root.findViewById(R.id.ot_container)).getChildAt(0) instanceof OTView);
        assertFalse(shown(R.id.failed_to_load_image));
    }

    @Test
    public void storyGoneFromServerIsNotAvailable() throws Exception {
        seedStory("other", "beach", 1);
        start(null);
        // list() waits for the row first, so the story is already listed when it is deleted on the
        // server; the tap then finds it gone.
        list();
        call("DELETE", "topic/?channelIdentifier=TOPIC_beach", "other", null);
        tapStory();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The progress bar is hidden while the unavailable dialog shows, and confirming the dialog
        // removes the fragment.
        assertFalse(shown(R.id.photo_progress_bar));
        assertEquals(activity.getString(R.string.slideshow_not_available), pressDialog(DialogInterface.BUTTON_POSITIVE));
        assertNull(slideshow());
    }

    @Test
    public void openStoryByLink() throws Exception {
        JSONObject story = seedStory("other", "beach", 2);
        start("http://" + story.getString("topicPublicURL"));
        opened();
        // A story opened by link starts on item 1, the first photo, not on the cover.
        waitUntil(() -> selected() == 1);
        assertTrue(server.requests().contains("GET /api/v2.0/topic/url/?topicPublicURL=" + Uri.encode(story.getString("topicPublicURL"))));
    }

    @Test
    public void unknownLinkToastsAndGoesBack() throws Exception {
        start("http://" + server.apiBaseUrl().substring(7) + "story/nothing");
        waitUntil(() -> toast() != null);
        assertNull(slideshow());
        assertEquals(activity.getString(R.string.topic_has_been_deleted), toast());
    }

    @Test
    public void expiredStoryIsNotShown() throws Exception {
        JSONObject story = seedStory("other", "beach", 1);
        call("PUT", "topic", "other", new JSONArray().put(new JSONObject().put("channelIdentifier", "TOPIC_beach")
                .put("contentExpirationDate", String.valueOf(System.currentTimeMillis() - 1000))));
        start("http://" + story.getString("topicPublicURL"));
        // When opened by link, an expired story produces only a toast and no fragment.
        waitUntil(() -> toast() != null);
        assertNull(slideshow());
        assertEquals(activity.getString(R.string.topic_has_expired), toast());

        tapStory();
        // When opened from the list, the same message comes as a dialog. No photo request is ever
        // logged, so expiry is checked before any photos load.
        assertEquals(activity.getString(R.string.topic_has_expired), pressDialog(DialogInterface.BUTTON_POSITIVE));
        assertNull(slideshow());
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("topic/photos")));
    }

    @Test
    public void followStory() throws Exception {
        seedStory("other", "beach", 1);
        start(null);
        tapStory();
        pause();
        tap(R.id.follow_topic);
        // Following hides the follow action at once; the subscription PUT and the reload that
        // marks the story as favorite come afterwards.
        assertFalse(shown(R.id.follow_topic));
        waitUntil(() -> AppController.getInstance().getTopics().size() == 1 && AppController.getInstance().getTopics().get(0).isFavorite());
        assertTrue(server.requests().contains("PUT /api/v2.0/user/subscriptions/"));
    }

    @Test
    public void bumpPhotoAndTakeItBack() throws Exception {
        seedStory("other", "beach", 1);
        start(null);
        tapStory();
        pauseOnFirstPhoto();
        // The label carries the count, and each tap toggles the photo's bump: Bump (0), then
        // Bumped (1), then Bump (0), with the server's numBumps following 0, 1, 0.
        assertEquals("Bump (0)", bumpText());
        tap(R.id.bump_photo);
        assertEquals("Bumped (1)", bumpText());
        waitUntil(() -> photosOnServer("beach").getJSONObject(0).getJSONObject("photoStats").getInt("numBumps") == 1);
        tap(R.id.bump_photo);
        assertEquals("Bump (0)", bumpText());
        waitUntil(() -> photosOnServer("beach").getJSONObject(0).getJSONObject("photoStats").getInt("numBumps") == 0);
    }

    @Test
    public void reportPhotoAfterConfirming() throws Exception {
        String photo = seedStory("other", "beach", 1).getJSONArray("YOVOPhoto").getJSONObject(0).getString("docId");
        start(null);
        tapStory();
        pauseOnFirstPhoto();
        // Another account's photo offers report but not delete; deleteOwnPhoto checks the reverse.
        assertFalse(shown(R.id.delete_photo));
        tap(R.id.report_photo);
        // Cancelling the first confirmation sends nothing, so only the confirmed second report
        // reaches the server, as exactly one PUT to topic/message.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        tap(R.id.report_photo);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.report_photo_confirmation), toast());
        waitUntil(() -> server.reportCount(photo) == 1);
        assertEquals(1, server.requests().stream().filter(r -> r.startsWith("PUT /api/v2.0/topic/message")).count());
    }

    @Test
    public void deleteOwnPhoto() throws Exception {
        // The device's ANDROID_ID as owner makes the seeded story this device's own.
        String me = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONArray photos = seedStory(me, "mine", 2).getJSONArray("YOVOPhoto");
        start(null);
        tapStory();
        pauseOnFirstPhoto();
        assertFalse(shown(R.id.report_photo));
        tap(R.id.delete_photo);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "Photo Deleted".equals(toast()));
        JSONArray left = photosOnServer("mine");
        assertEquals(1, left.length());
        // The photo left on the server is the second one seeded.
        assertEquals(photos.getJSONObject(1).getString("docId"), left.getJSONObject(0).getString("docId"));
        // Two photos minus one deleted leaves cover, one photo and end, 3 items; playback returns
        // to item 1, which is now the former second photo.
        assertEquals(3, carousel().getAdapter().getItemCount());
        waitUntil(() -> selected() == 1 && !shown(R.id.photo_progress_bar));
    }

    @Test
    public void shareStory() throws Exception {
        JSONObject story = seedStory("other", "beach", 1);
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Send");
        // Registers an activity that handles ACTION_SEND with text/plain, so the chooser has a
        // target to offer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
        start(null);
        tapStory();
        pause();
        tap(R.id.share_topic);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(mail, send.getComponent());
        assertEquals("I want to share a story with you http://" + story.getString("topicPublicURL"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyPhotoIntoNewPost() throws Exception {
        String photo = seedStory("other", "beach", 1).getJSONArray("YOVOPhoto").getJSONObject(0).getString("docId");
        start(null);
        tapStory();
        pauseOnFirstPhoto();
        tap(R.id.copy_photo);
        // Copying starts ImagePreviewActivity with the photo serialised under KEY_ARG_PHOTO.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, ((YovoPhoto) edit.getSerializableExtra(ImagePreviewActivity.KEY_ARG_PHOTO)).getDocId());
        // The default of false makes a missing KEY_ARG_IS_CLIP_COPY fail the check.
        assertTrue(edit.getBooleanExtra(ImagePreviewActivity.KEY_ARG_IS_CLIP_COPY, false));
    }
}
