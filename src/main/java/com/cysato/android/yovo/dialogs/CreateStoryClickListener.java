/*
 * Handles the Create button of the story dialog: it checks the title, takes an owned topic with
 * that title or prepares a new one, and sends it to the backend. Because this listener replaces
 * the button's own handler, the dialog stays open on an invalid title and is dismissed here only
 * once the request is under way. A successful reply is parsed into a story, which is marked
 * favorite, added to the shared topic list in AppController and announced with TopicCreatedEvent.
 */
package com.cysato.android.yovo.dialogs;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cysato.android.yovo.activities.ImagePreviewActivity;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.model.ContentAuthor;
import com.cysato.android.yovo.model.CreateNewTopicResponse;
import com.cysato.android.yovo.model.JSONModel;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.state.ProgressEvent;
import com.cysato.android.yovo.state.TopicCreatedEvent;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.ErrorUtils;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.ToastUtils;
import com.cysato.android.yovo.util2.UiHelper;
import com.cysato.android.yovo.util.InputValidator;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CreateStoryClickListener
        implements View.OnClickListener {

    /**
     * Gives access to the host activity for toasts and error handling, and to findOrCreateTopic.
     */
    final CreateStoryDialog dialog;

    private final EditText titleInput;

    private final AlertDialog alertDialog;

    public CreateStoryClickListener(CreateStoryDialog dialog, EditText editText, AlertDialog alertDialog) {

        this.dialog = dialog;

        this.titleInput = editText;

        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {

        Logger.debug(CreateStoryDialog.TAG, "PositiveButtonClickListener - onClick");

        final String title = this.titleInput.getText().toString();

        // On an invalid title only a toast is shown; the dialog is left open with the text so it
        // can be edited.
        if (!InputValidator.isValidText(title)) {

            Logger.debug(CreateStoryDialog.TAG, "Story title must be between 3 and 100 characters.");

            Toast.makeText(this.dialog.getActivity(), "Story title must be between 3 and 100 characters.", Toast.LENGTH_SHORT)
                    .show();
        }
        else {

            // Returns either an existing topic owned by the current user with this exact title, or
            // a new topic that has only its hashtag set and no doc id.
            YovoTopicWithPhotos topic = this.dialog.findOrCreateTopic(title);

            // An empty doc id marks a topic that has not been stored on the backend yet.
            if (TextUtils.isEmpty(topic.getDocId())) {

                // New topic: the current user becomes its owner and member
                Logger.info(ImagePreviewActivity.TAG, "Need to initialize YovoTopic");

                topic.create();

                List<ContentAuthor> owners = new ArrayList<>();

                ContentAuthor currentUser = YovoFileManager.getInstance().getContentAuthor();

                owners.add(currentUser);

                topic.setTopicOwners(owners);

                // Owners are held as ContentAuthor objects, while members are held only by their
                // doc ids.
                topic.setTopicMembers(new ArrayList<>(Arrays.asList(currentUser.getDocId())));
            }
            else {

                // Existing topic owned by the current user is reused
                Logger.info(ImagePreviewActivity.TAG, "Use current YovoTopic");
            }

            // hide keyboard
            UiHelper.hideKeyboard(this.titleInput);

            // The progress indicator starts before the request. The success path, a reply that
            // fails to parse and the error listener each post ProgressEvent(false).
            BusProvider.post(new ProgressEvent(true));

            this.alertDialog.dismiss();

            // The request is sent with an empty image list.
            List captureImages = new ArrayList<>();

            // Create story on the backend
            YovoApiClient.getInstance().createTopic(topic, captureImages,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            // The response from the topic create call
                            try {

                                // Get a list of the new story objects from the response
                                List<CreateNewTopicResponse> responses = JSONModel
                                        .fromArray(response, CreateNewTopicResponse.class);

                                // Get the first story from the list
                                YovoTopicWithPhotos story = responses.get(0).getYovoTopics().get(0);

                                // Set story favorite flag
                                story.setFavorite(true);

                                // This is the same shared list that findOrCreateTopic searches, so
                                // a story added here is found by its title the next time.
                                int topicCount = AppController.getInstance().getTopics().size();

                                // Insert first when there are no topics yet, otherwise second
                                int insertIndex = topicCount <= 0 ? 0 : 1;

                                // For example, with three topics already present the story goes to
                                // index 1, just after the first entry.
                                AppController.getInstance().getTopics().add(insertIndex, story);

                                BusProvider.post(new ProgressEvent(false));

                                BusProvider.post(new TopicCreatedEvent(story));
                            }
                            catch(Exception ex) {

                                // Reached on any exception from parsing or from reading the first
                                // story; the list and the bus are left as they were, apart from
                                // the progress event.
                                Logger.error(CreateStoryDialog.TAG,
                                        "showEnterTitleDialog --> addPhotosToTopic --> " + ex.getMessage());

                                BusProvider.post(new ProgressEvent(false));

                                Toast.makeText(dialog.getActivity(), "Failed to create topic.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new ErrorHandler(this.dialog.getActivity()) {
                        // Overrides ErrorHandler's handling without calling super, so only the
                        // steps below run on a network error.
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            BusProvider.post(new ProgressEvent(false));

                            ToastUtils.showToast("Failed to create topic.");

                            ErrorUtils.logError(error);
                        }
                    });
        }
    }
}
