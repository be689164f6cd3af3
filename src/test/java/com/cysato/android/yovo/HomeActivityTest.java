/*
 * Runs HomeActivity under Robolectric against the inherited server object and checks registration,
 * the story list, service alerts, deleting and unfollowing, search, the drawer, nickname and story
 * creation, shared links and signing in again. Most tests seed stories on the server, build the
 * activity through start(), and then drive views and dialogs directly. The helpers list() and
 * clickDialogButton() force the layout and main-looper work that rows and dialog results depend
 * on, so assertions can read them. Results are checked in three places: the views, the
 * AppController and YovoFileManager singletons, and the request log the server keeps.
 */
package com.cysato.android.yovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.activities.ImagePreviewActivity;
import com.cysato.android.yovo.adapter.TopicPhotoAdapter;
import com.cysato.android.yovo.fragments.SettingsFragment;
import com.cysato.android.yovo.fragments.SlideshowFragment;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.util2.DebouncedTextWatcher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HomeActivityTest extends AppTestBase {

    /**
     * Builds and sets up the activity, then waits until YovoFileManager reports a signed-in user
     * and the server has logged a GET under user/topics. That means the first load was requested,
     * not that its answer was applied, so tests that need rows still wait on the adapter. Idling
     * the main looper afterwards runs the callbacks already posted back to the UI thread.
     */
    private HomeActivity start() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> YovoFileManager.getInstance().isSignedIn()
                && server.requests().stream().anyMatch(r -> r.startsWith("GET /api/v2.0/user/topics/")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Measures and lays out the RecyclerView at a fixed 480 by 800 pixels on every call, because a
     * RecyclerView creates and binds child rows only during layout. Tests call it again after each
     * data change instead of keeping the result, so that getChildAt sees rows for the adapter's
     * current items.
     */
    private static RecyclerView list(HomeActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /**
     * The ANDROID_ID secure setting of the app context. Stories seeded under this value belong to
     * this device, and the register request must carry the same value as its uuid parameter.
     */
    private static String deviceId() {
        return android.provider.Settings.Secure.getString(AppController.getAppContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * Presses a button on the most recent dialog, given as a DialogInterface.BUTTON_ constant. The
     * framework and support-library AlertDialog classes share no type that exposes getButton, so
     * the dialog is cast to whichever one it is. Idling afterwards runs whatever the click posted,
     * such as a dismiss, a toast or a follow-up dialog.
     */
    private static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startRegistersTheDeviceAndListsItsStories() throws Exception {
        // The story from another device is seeded first and the device's own story second, yet the
        // own story is expected at the top of the list.
        seedStory("other", "beach", 2);
        seedStory(deviceId(), "party", 1);
        HomeActivity activity = start();
        // Registration is checked against the exact request string, so the uuid must be the device
        // id with nothing appended.
        assertTrue(server.requests().stream().anyMatch(r -> r.equals("GET /api/v2.0/user/register/?uuid=" + deviceId())));
        RecyclerView list = list(activity);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // favorites (own stories) come first, then discovery
        assertEquals("party", AppController.getInstance().getTopics().get(0).getTopicHashtag());
        assertTrue(AppController.getInstance().getTopics().get(0).isFavorite());
        // list() is called again so the layout reflects both loaded items; child 0 must be the own
        // story and child 1 the other one.
        assertEquals("party", ((TextView) list(activity).getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("beach", ((TextView) list(activity).getChildAt(1).findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void serviceAlertsShowAndAnUpdateAlertCancelledClosesTheApp() throws Exception {
        // The alert window runs from one minute ago to one minute ahead, so the current time falls
        // inside it; both dates are sent as millisecond strings.
        long now = System.currentTimeMillis();
        Map<String, Object> info = new HashMap<>();
        info.put("identifier", "news");
        info.put("message", "Hello there");
        info.put("startDate", String.valueOf(now - 60000));
        info.put("endDate", String.valueOf(now + 60000));
        server.addAlert(info);
        HomeActivity activity = start();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The cast assumes alerts use the framework AlertDialog, unlike clickDialogButton, which
        // accepts either class.
        assertEquals("Hello there", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Resetting ShadowDialog clears the latest dialog, so the wait below can only succeed once
        // a new dialog is shown.
        ShadowDialog.reset();

        // shown at most once in 4 hours; an update alert asks, and cancel closes the app
        Map<String, Object> update = new HashMap<>(info);
        // The copy keeps the first alert's start and end dates and replaces only the identifier
        // and the message.
        update.put("identifier", "update");
        update.put("message", "Please update");
        // The update flag turns this alert into one that asks for an update, which the first alert
        // did not do.
        update.put("update", 1);
        update.put("url", "http://127.0.0.1/update");
        server.addAlert(update);
        // The configuration check is run again by hand because the first check happened during
        // start-up; this time it finds the update alert.
        com.cysato.android.yovo.network.client.YovoApiClient.getInstance().checkAppConfiguration(activity);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Please update", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Update required to use this app", ShadowToast.getTextOfLatestToast());
        // Cancelling the update dialog must both toast the reason and finish the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAStoryOpensItsSlideshow() throws Exception {
        seedStory("other", "beach", 2);
        HomeActivity activity = start();
        // One row, since only one story was seeded.
        waitUntil(() -> list(activity).getChildCount() == 1);
        list(activity).getChildAt(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(SlideshowFragment.TAG);
        assertNotNull(shown);
        // The slideshow is found by its tag and adds exactly one back-stack entry, so Back returns
        // to the list.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void deletingAnOwnStoryAsksThenRemovesItOnTheServer() throws Exception {
        // Seeded under the device id, so the delete icon removes the story itself; the unfollow
        // test below uses the same icon on someone else's story.
        JSONObject own = seedStory(deviceId(), "mine", 1);
        HomeActivity activity = start();
        waitUntil(() -> list(activity).getChildCount() == 1);
        View row = list(activity).getChildAt(0).findViewById(R.id.swipe);
        // The swipe view's private mSwipeListeners list is read through reflection to count the
        // listeners attached when the row was first bound.
        int listeners = ((List<?>) ReflectionHelpers.getField(row, "mSwipeListeners")).size();
        list(activity).getAdapter().notifyDataSetChanged();   // the row is bound again
        // After rebinding, the same view must come back with the same listener count, which shows
        // that binding a recycled row does not add another swipe listener.
        assertEquals(row, list(activity).getChildAt(0).findViewById(R.id.swipe));
        assertEquals(listeners, ((List<?>) ReflectionHelpers.getField(row, "mSwipeListeners")).size());
        list(activity).getChildAt(0).findViewById(R.id.icon_delete).performClick();
        // Answering No leaves the story on the server.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(server.hasTopic(own.getString("channelIdentifier")));

        // The second attempt is confirmed: the topics empty out, a toast names the story, the
        // server drops the channel and the empty-state text becomes visible.
        list(activity).getChildAt(0).findViewById(R.id.icon_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> AppController.getInstance().getTopics().isEmpty());
        assertEquals("Successfully Deleted mine", ShadowToast.getTextOfLatestToast());
        assertFalse(server.hasTopic(own.getString("channelIdentifier")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void unfollowingAnotherUsersStoryRemovesTheSubscription() throws Exception {
        // The other device's channelIdentifier, used both to subscribe and to match the later
        // DELETE request.
        String otherId = seedStory("other", "theirs", 1).getString("channelIdentifier");
        HomeActivity activity = start();
        waitUntil(() -> list(activity).getChildCount() == 1);
        // follow it as the slideshow would, then the list shows it among the favorites
        com.cysato.android.yovo.network.client.YovoApiClient.getInstance().createSubscription(
                new com.cysato.android.yovo.payloads.SubscriptionQuery(otherId,
                        YovoFileManager.getInstance().getClient().getPublicChannelId(), "_1002"),
                response -> com.cysato.android.yovo.singletons.BusProvider.post(new com.cysato.android.yovo.state.FlagInitializer(true)), null);
        // The response callback posts FlagInitializer(true) on the bus, and the wait depends on
        // the home screen reloading its topics in answer, after which the followed story is the
        // single topic and is marked favorite.
        waitUntil(() -> AppController.getInstance().getTopics().size() == 1 && AppController.getInstance().getTopics().get(0).isFavorite());

        // On a followed story the same delete icon removes the subscription instead of the story.
        // The request is matched by prefix, with the channel id as the start of subscriptionId.
        list(activity).getChildAt(0).findViewById(R.id.icon_delete).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> AppController.getInstance().getTopics().isEmpty());
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("DELETE /api/v2.0/user/subscriptions/?subscriptionId="
                + otherId)));
    }

    @Test
    public void searchShowsMatchingStoriesAndRemembersTheKeyword() throws Exception {
        // Only one of the two names contains beach.
        seedStory("other", "beachparty", 1);
        seedStory("other", "mountains", 1);
        HomeActivity activity = start();
        EditText search = (EditText) activity.findViewById(R.id.search_field);
        // Upper-case input must still match the lower-case name, and the keyword is stored exactly
        // as typed.
        search.setText("BEACH");
        // The watcher is debounced, so results arrive later; the wait needs both the search
        // adapter type and a single item before reading the row.
        waitUntil(() -> list(activity).getAdapter() instanceof TopicPhotoAdapter && list(activity).getAdapter().getItemCount() == 1);
        assertEquals("beachparty", ((TextView) list(activity).getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("BEACH", YovoFileManager.getInstance().loadLastSearchKeywords().get(0));

        // clearing shows the stories again and, with the field focused, the recent keywords
        search.requestFocus();
        search.setText("");
        // Idling is enough after clearing the field, and the full list of two comes back without a
        // wait.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, list(activity).getAdapter().getItemCount());
        ListView history = (ListView) activity.findViewById(R.id.search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("BEACH", history.getAdapter().getItem(0));

        // a new home screen's watcher releases the previous one's thread
        ScheduledExecutorService first = DebouncedTextWatcher.getExecutor();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(first.isShutdown());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        HomeActivity activity = start();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // rows: profile, settings, FAQ, feedback, about
        drawer.performItemClick(null, 1, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG) instanceof SettingsFragment);

        // The how-to URL loads asynchronously, so the FAQ row is clicked only once the URL is
        // non-empty; the row then starts a VIEW intent for that URL.
        waitUntil(() -> !YovoFileManager.getInstance().getHowToUrl().isEmpty());
        drawer.performItemClick(null, 2, 0);
        Intent faq = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(server.baseUrl() + "/howto", faq.getData().toString());

        drawer.performItemClick(null, 3, 0);
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        // The feedback row starts a chooser, and the intent it wraps under EXTRA_INTENT is a
        // SENDTO.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void nicknameIsCheckedThenSavedOnTheServer() throws Exception {
        HomeActivity activity = start();
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        drawer.performItemClick(null, 1, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Before any nickname exists the row shows the create text; after a successful save it
        // shows the change text.
        TextView nicknameRow = (TextView) activity.findViewById(R.id.edit_nickname);
        assertEquals(activity.getString(R.string.create_nickname), nicknameRow.getText().toString());
        nicknameRow.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.data_username);
        // Two characters is below the accepted 3 to 20, so the toast states the rule and the
        // dialog stays open for another try.
        name.setText("ab");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Nickname must be between 3 to 20 alphanumeric characters and spaces.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A valid name containing a space: saving closes the dialog, sends PUT to user/, relabels
        // the row and stores the name as the client's full name.
        name.setText("Sunny Day");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !dialog.isShowing());
        assertTrue(server.requests().contains("PUT /api/v2.0/user/"));
        assertEquals(activity.getString(R.string.change_nickname), nicknameRow.getText().toString());
        assertEquals("Sunny Day", YovoFileManager.getInstance().getClient().getFullName());
    }

    @Test
    public void inviteFriendsOffersTheOtherAppsThatShareText() throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, invite(start()).getAction());   // no other app: the chooser says so

        // Registers an activity that handles ACTION_SEND with text/plain. A new activity is
        // started after the registration, and the chooser's wrapped intent must then target that
        // package and carry the default invite message.
        android.content.pm.ResolveInfo messenger = new android.content.pm.ResolveInfo();
        messenger.activityInfo = new android.content.pm.ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Share";
        shadowOf(AppController.getAppContext().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        HomeActivity activity = start();
        Intent invite = invite(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.messenger", invite.getPackage());
        assertEquals(activity.getString(R.string.default_invite_message), invite.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Taps "invite friends" in the settings and returns the chooser it starts. */
    private static Intent invite(HomeActivity activity) {
        ((ListView) activity.findViewById(R.id.navigation_drawer)).performItemClick(null, 1, 0);
        // Idling lets the settings fragment attach, so that invite_friends exists before it is
        // clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.invite_friends).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void creatingAStoryAsksForANicknameFirstThenShowsTheRulesBeforeTheFirstClip() throws Exception {
        HomeActivity activity = start();
        // With no nickname yet, create_story first asks for one; confirming it leads to the title
        // dialog, recognised by its et_enter_topic field.
        activity.findViewById(R.id.create_story).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.data_username)).setText("Teller");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_enter_topic) != null);

        EditText title = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_enter_topic);
        // A two-character title is rejected because titles must have 3 to 100 characters, and the
        // dialog stays open for the next attempt.
        title.setText("ab");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Story title must be between 3 and 100 characters.", ShadowToast.getTextOfLatestToast());
        title.setText("Holiday");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The created story shows up both in the singleton and in the adapter.
        waitUntil(() -> AppController.getInstance().getTopics().size() == 1);
        assertEquals("Holiday", AppController.getInstance().getTopics().get(0).getTopicHashtag());
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // the rules come once, and their OK opens the clip editor for the new story
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_enter_topic) == null);
        // The stored flag records that the rules dialog has been shown, which is what keeps it
        // from appearing again.
        assertTrue(YovoFileManager.getInstance().hasRulesDialogBeenDisplayed());
        // OK on the rules dialog starts ImagePreviewActivity with the new topic serialised under
        // KEY_ARG_TOPIC.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("Holiday", ((com.cysato.android.yovo.model.YovoTopic) editor.getSerializableExtra(ImagePreviewActivity.KEY_ARG_TOPIC)).getTopicHashtag());

        // Passing false to startAddClips must produce KEY_ARG_CAPTURE_IMAGE set to false; the
        // default of true in getBooleanExtra makes a missing extra fail the check.
        activity.startAddClips(AppController.getInstance().getTopics().get(0), false);
        assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra(ImagePreviewActivity.KEY_ARG_CAPTURE_IMAGE, true));
    }

    @Test
    public void aSharedLinkOpensTheStoryBehindIt() throws Exception {
        String url = seedStory("other", "linked", 1).getString("topicPublicURL");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + url));
        // the manifest hands such links to the home screen
        assertEquals(HomeActivity.class.getName(), AppController.getAppContext().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // With the link as its starting intent, the activity looks the story up by URL; the logged
        // request carries the URL encoded with Uri.encode.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        waitUntil(() -> server.requests().stream().anyMatch(r -> r.equals("GET /api/v2.0/topic/url/?topicPublicURL=" + Uri.encode(url))));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(SlideshowFragment.TAG));
    }

    @Test
    public void anExpiredSessionRegistersTheDeviceAgain() throws Exception {
        HomeActivity activity = start();
        // The docId of the account registered at start-up, kept to compare against later.
        String user = YovoFileManager.getInstance().getClient().getDocId();
        // The reset is expected to end the session. The next request, made while creating a story,
        // must then lead to a new registration with a different docId, and the client must stay
        // signed in.
        server.reset();
        activity.findViewById(R.id.create_story).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.data_username)).setText("Teller");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> !user.equals(YovoFileManager.getInstance().getClient().getDocId()));
        assertTrue(YovoFileManager.getInstance().isSignedIn());
    }
}
