/*
 * Sets up the home views, then either starts loading at once or first registers the device when no
 * sign-in is stored; both paths end in start, which checks the app configuration and fetches the
 * stories into the list held by AppController. refreshList shows that list through topicAdapter,
 * but only while the search field is empty. A search swaps in a TopicPhotoAdapter with its
 * results, and clearing the search puts topicAdapter back. Bus events from dialogs, uploads and
 * fragments drive reloads and refreshes for as long as the activity exists. Settings and
 * slideshows are added over the home views, each with its own back stack entry.
 */
package com.cysato.android.yovo.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.Response;
import com.cysato.android.yovo.R;
import com.cysato.android.yovo.adapter.SearchHistoryAdapter;
import com.cysato.android.yovo.adapter.TopicActionListener;
import com.cysato.android.yovo.adapter.TopicAdapter;
import com.cysato.android.yovo.adapter.TopicPhotoAdapter;
import com.cysato.android.yovo.dialogs.CreateStoryDialog;
import com.cysato.android.yovo.dialogs.EditNicknameDialog;
import com.cysato.android.yovo.dialogs.RulesDialog;
import com.cysato.android.yovo.fragments.NavigationDrawerCallbacks;
import com.cysato.android.yovo.fragments.NavigationDrawerFragment;
import com.cysato.android.yovo.fragments.SettingsFragment;
import com.cysato.android.yovo.fragments.SlideshowFragment;
import com.cysato.android.yovo.model.GetUserTopicsResponse;
import com.cysato.android.yovo.model.JSONModel;
import com.cysato.android.yovo.model.YovoTopic;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.state.FlagInitializer;
import com.cysato.android.yovo.state.NicknameChangedEvent;
import com.cysato.android.yovo.state.PhotoListHolder;
import com.cysato.android.yovo.state.ProgressEvent;
import com.cysato.android.yovo.state.SessionExpiredEvent;
import com.cysato.android.yovo.state.SwipeEvent;
import com.cysato.android.yovo.state.TopicCreatedEvent;
import com.cysato.android.yovo.state.UploadStartedEvent;
import com.cysato.android.yovo.util2.DebouncedTextWatcher;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.SearchListener;
import com.cysato.android.yovo.util2.UiHelper;
import com.cysato.android.yovo.views.NotificationWidgetProvider;
import com.squareup.otto.Subscribe;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the user's stories (favorites first, then discovery), search, the navigation
 * drawer, and the host of the settings and slideshow screens.
 */
public class HomeActivity extends AppCompatActivity implements NavigationDrawerCallbacks, TopicActionListener, SearchListener {

    public static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Drawer positions handled by onNavigationDrawerItemSelected; a position not listed here does
     * nothing there.
     */
    private static final int DRAWER_ITEM_PROFILE = 0;
    private static final int DRAWER_ITEM_SETTINGS = 4;
    private static final int DRAWER_ITEM_FAQ = 5;
    private static final int DRAWER_ITEM_ABOUT = 6;
    private static final int DRAWER_ITEM_FEEDBACK = 7;

    private Toolbar toolbar;
    private NavigationDrawerFragment navigationDrawerFragment;
    private RecyclerView topicList;
    private TopicAdapter topicAdapter;
    private EditText searchField;
    private ListView searchHistory;
    private View progress;
    /**
     * Used both for an empty story list and for a search with no results.
     */
    private View emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        navigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        progress = findViewById(R.id.progress);
        emptyText = findViewById(R.id.empty_text);
        topicList = (RecyclerView) findViewById(R.id.topic_list);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicAdapter = new TopicAdapter(this, new ArrayList<YovoTopicWithPhotos>(), this);
        // The adapter starts with whatever stories AppController already holds, so they can show
        // before the network reply arrives.
        topicAdapter.setTopics((ArrayList<YovoTopicWithPhotos>) AppController.getInstance().getTopics());
        topicList.setAdapter(topicAdapter);

        searchField = (EditText) findViewById(R.id.search_field);
        // The watcher is created with this activity as its SearchListener.
        searchField.addTextChangedListener(DebouncedTextWatcher.create(this));
        searchHistory = (ListView) findViewById(R.id.search_history);
        searchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires the text watcher as typing would, so the chosen term is
                // searched again.
                searchField.setText(((SearchHistoryAdapter) parent.getAdapter()).getSearchTerm(position));
            }
        });
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // History shows only while the field has focus and is empty; losing focus hides
                // it.
                showSearchHistory(hasFocus && TextUtils.isEmpty(searchField.getText()));
            }
        });

        findViewById(R.id.create_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createStory();
            }
        });

        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below also
        // receive events while the activity is in the background.
        BusProvider.register(this);

        // Without a stored sign-in the device is registered first, and its success callback then
        // calls start.
        if (YovoFileManager.getInstance().isSignedIn()) {
            start();
        } else {
            registerDevice();
        }
        // On recreation the fragment manager restores an open slideshow from the back stack, so
        // the launching link is handled only on a fresh start; later links arrive through
        // onNewIntent.
        if (savedInstanceState == null) {
            openLink(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openLink(intent);
    }

    @Override
    protected void onDestroy() {
        BusProvider.unregister(this);
        super.onDestroy();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * A story's public link, "http://" + topicPublicURL, opens its slideshow.
     */
    private void openLink(Intent intent) {
        Uri link = intent.getData();
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && link != null) {
            // getEncodedSchemeSpecificPart returns what follows "http:", which begins with "//";
            // substring(2) drops those two slashes and leaves topicPublicURL.
            showFragment(SlideshowFragment.newInstanceForUrl(link.getEncodedSchemeSpecificPart().substring(2)), SlideshowFragment.TAG);
        }
    }

    private void registerDevice() {
        YovoApiClient.getInstance().registerUser(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The drawer is refreshed once registration succeeds, then loading continues as it
                // does for a signed-in user.
                navigationDrawerFragment.refresh();
                start();
            }
        }, new ErrorHandler(this));
    }

    private void start() {
        YovoApiClient.getInstance().checkAppConfiguration(this);
        loadTopics();
    }

    private void loadTopics() {
        String publicChannelId = YovoFileManager.getInstance().getClient().getPublicChannelId();
        YovoApiClient.getInstance().getUserTopics(publicChannelId, 0, 100, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // The reply is an array whose first element holds both the favorites and the
                // discovery lists.
                GetUserTopicsResponse userTopics = JSONModel.fromArray(response, GetUserTopicsResponse.class).get(0);
                List<YovoTopicWithPhotos> topics = AppController.getInstance().getTopics();
                // The shared list is cleared and refilled in place: favorites first, each one
                // flagged, then the discovery stories in reply order. For example, favorites [A]
                // and discovery [B, C] give [A, B, C] with only A flagged.
                topics.clear();
                for (YovoTopicWithPhotos topic : userTopics.getFavorites()) {
                    topic.setFavorite(true);
                    topics.add(topic);
                }
                topics.addAll(userTopics.getDiscovery());
                refreshList();
            }
        }, new ErrorHandler(this));
    }

    private void refreshList() {
        // While a search is shown, the list view holds search results, so the refreshed stories
        // wait until onSearchCleared calls this again.
        if (!TextUtils.isEmpty(searchField.getText())) {
            return;
        }
        topicAdapter.notifyDataSetChanged();
        // onSearchResult may have replaced the adapter; this puts topicAdapter back.
        if (topicList.getAdapter() != topicAdapter) {
            topicList.setAdapter(topicAdapter);
        }
        // The empty text follows the story count; a reload that returns no stories shows it.
        emptyText.setVisibility(topicAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        NotificationWidgetProvider.requestUpdate(this);
    }

    private void createStory() {
        // A story shows its owner's nickname, so one is asked for first, and the create dialog
        // follows the change.
        if (TextUtils.isEmpty(YovoFileManager.getInstance().getClient().getFullName())) {
            EditNicknameDialog.newInstanceWithStoryFlag(true).show(getSupportFragmentManager(), EditNicknameDialog.TAG);
        } else {
            CreateStoryDialog.newInstance().show(getSupportFragmentManager(), CreateStoryDialog.TAG);
        }
    }

    /**
     * Opens the clip editor for a story, with the camera or the gallery; the rules are shown once
     * before the first clip.
     */
    public void startAddClips(YovoTopic topic, boolean captureImage) {
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.KEY_ARG_TOPIC, topic);
        intent.putExtra(ImagePreviewActivity.KEY_ARG_CAPTURE_IMAGE, captureImage);
        // Until the rules have been shown, the intent is handed to RulesDialog instead of being
        // started here.
        if (YovoFileManager.getInstance().hasRulesDialogBeenDisplayed()) {
            startActivity(intent);
        } else {
            RulesDialog.newInstance(intent).show(getSupportFragmentManager(), RulesDialog.TAG);
        }
    }

    private void showFragment(Fragment fragment, String tag) {
        // add keeps the home views under the new fragment, and the back stack entry lets Back, or
        // popBackStack, remove it again.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    private void showSearchHistory(boolean show) {
        if (show) {
            // The keywords are read again every time the history is shown, so searches saved by
            // onSearchResult appear at once.
            searchHistory.setAdapter(new SearchHistoryAdapter(this, YovoFileManager.getInstance().loadLastSearchKeywords()));
        }
        searchHistory.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNavigationDrawerItemSelected(int itemId) {
        switch (itemId) {
            case DRAWER_ITEM_PROFILE:
                // Profile opens the same nickname dialog as createStory, but without the story
                // flag.
                EditNicknameDialog.newInstance().show(getSupportFragmentManager(), EditNicknameDialog.TAG);
                break;
            case DRAWER_ITEM_SETTINGS:
                showFragment(new SettingsFragment(), SettingsFragment.TAG);
                break;
            case DRAWER_ITEM_FAQ:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(YovoFileManager.getInstance().getHowToUrl())));
                break;
            case DRAWER_ITEM_ABOUT:
                // About reuses the rules dialog, with null in place of the editor intent that
                // startAddClips passes.
                RulesDialog.newInstance(null).show(getSupportFragmentManager(), RulesDialog.TAG);
                break;
            case DRAWER_ITEM_FEEDBACK:
                // A bare "mailto:" leaves the recipient to the user; the chooser lists the apps
                // that handle ACTION_SENDTO.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                startActivity(Intent.createChooser(email, getString(R.string.feedback_subject)));
                break;
        }
    }

    @Override
    public void onListEmpty() {
        // This callback only shows the empty text; it never hides it.
        emptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicClick(YovoTopicWithPhotos item) {
        // The keyboard is hidden before the slideshow covers the search field.
        UiHelper.hideKeyboard(searchField);
        showFragment(SlideshowFragment.newInstance(item), SlideshowFragment.TAG);
    }

    @Override
    public void onTopicLongClick(YovoTopicWithPhotos item) {
        // A long press goes straight to the camera for that story.
        startAddClips(item, true);
    }

    @Override
    public void onSearchCleared() {
        progress.setVisibility(View.GONE);
        // History comes back only if the field still has focus; refreshList then restores the
        // story adapter if the field is empty.
        showSearchHistory(searchField.hasFocus());
        refreshList();
    }

    @Override
    public void onSearchStarted() {
        showSearchHistory(false);
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearchResult(final String query) {
        ArrayList<String> keywords = YovoFileManager.getInstance().loadLastSearchKeywords();
        // The query moves to the front without duplicates: history [x, y] with query y becomes [y,
        // x], and a new query z then gives [z, y, x].
        keywords.remove(query);
        keywords.add(0, query);
        YovoFileManager.getInstance().saveLastSearchKeywords(keywords);
        YovoApiClient.getInstance().searchTopics(query, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progress.setVisibility(View.GONE);
                // A reply for an older query is dropped when the field text has changed since; the
                // progress view is hidden either way.
                if (query.equals(searchField.getText().toString())) {
                    List<YovoTopicWithPhotos> results = JSONModel.fromArray(response, YovoTopicWithPhotos.class);
                    topicList.setAdapter(new TopicPhotoAdapter(HomeActivity.this, results, HomeActivity.this));
                    emptyText.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }, new ErrorHandler(this));
    }

    @Subscribe
    public void handleProgress(ProgressEvent event) {
        // The event value sets the spinner directly; true shows it.
        progress.setVisibility(event.getValue() ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void handleUploadStarted(UploadStartedEvent event) {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * The upload has ended; on success the stories are fetched again with the new photos.
     */
    @Subscribe
    public void handleUploadFinished(PhotoListHolder holder) {
        progress.setVisibility(View.GONE);
        if (holder.getFlag()) {
            loadTopics();
        }
    }

    @Subscribe
    public void handleTopicCreated(TopicCreatedEvent event) {
        // The new story is shown in the list, then the editor opens on the camera for its first
        // clip.
        refreshList();
        startAddClips(event.getTopic(), true);
    }

    @Subscribe
    public void handleNicknameChanged(NicknameChangedEvent event) {
        // The drawer is refreshed on every nickname change, whatever the event value.
        navigationDrawerFragment.refresh();
        if (event.getValue()) {
            CreateStoryDialog.newInstance().show(getSupportFragmentManager(), CreateStoryDialog.TAG);
        }
    }

    /**
     * true after a follow: the stories are fetched again; false after an unfollow: the shared list
     * already lost the story.
     */
    @Subscribe
    public void handleTopicsChanged(FlagInitializer flag) {
        if (flag.getValue()) {
            loadTopics();
        } else {
            refreshList();
        }
    }

    @Subscribe
    public void handleSwipe(SwipeEvent event) {
        // A swipe hides any keyboard left open by the search field.
        UiHelper.hideKeyboard(searchField);
    }

    @Subscribe
    public void handleSessionExpired(SessionExpiredEvent event) {
        // An expired session is handled by registering again; on success, start reloads the
        // stories.
        registerDevice();
    }
}
