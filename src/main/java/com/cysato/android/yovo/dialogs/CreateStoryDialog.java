/*
 * Asks for a new story's title in a dialog and gives the Create button to
 * CreateStoryClickListener, which validates the title, closes the dialog and sends the request.
 * The listener calls back into findOrCreateTopic to reuse a topic the current user already owns
 * under that title.
 */
package com.cysato.android.yovo.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.model.YovoTopicWithPhotos;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.TopicUtils;
import com.cysato.android.yovo.util2.UiHelper;

import java.util.List;

public class CreateStoryDialog extends DialogFragment {
    public static final String TAG = CreateStoryDialog.class.getSimpleName();

    public static CreateStoryDialog newInstance() {
        return new CreateStoryDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder
                = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DarkGrayDialog);

        dialogBuilder.setTitle(getResources().getString(R.string.create_story_title));

        View contentView = View.inflate(getActivity(),
                R.layout.dialog_enter_topic, null);
        final EditText et = (EditText) contentView.findViewById(R.id.et_enter_topic);

        dialogBuilder.setView(contentView);

        // The buttons get no listeners here, because the real listener is attached in onShow.
        // getButton returns the button only once the dialog exists, and a listener set directly on
        // the button keeps a tap from closing the dialog on its own.
        dialogBuilder.setPositiveButton(getResources().getString(R.string.create), null);
        dialogBuilder.setNegativeButton(android.R.string.cancel, null);
        dialogBuilder.setCancelable(true);

        final AlertDialog dialog = dialogBuilder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new CreateStoryClickListener(CreateStoryDialog.this, et, dialog));
                UiHelper.showKeyboard(et);
                YovoHelper.trackScreen("Create Story Dialog");
            }
        });

        return dialog;
    }

    /**
     * Scans the shared topic list in order and returns the first topic the current user owns whose
     * hashtag equals the title exactly. Otherwise it returns a new topic with only the hashtag set
     * and no doc id, which the caller checks for. Topics owned by other users never match.
     */
    YovoTopicWithPhotos findOrCreateTopic(String title) {

        List<YovoTopicWithPhotos> topics = AppController.getInstance().getTopics();

        YovoTopicWithPhotos topic = null;

        for(YovoTopicWithPhotos t: topics) {

            boolean isOwned = TopicUtils.isOwnedByCurrentUser(t);

            String topicHashTag = t.getTopicHashtag();

            // The comparison is case-sensitive: the title Trip matches an owned topic tagged Trip
            // but not one tagged trip.
            if( isOwned && topicHashTag.equals(title)) {

                Logger.wtf(TAG, "Found existing topic for: " + title);

                topic = t;

                break;
            }
        }

        if( topic == null )
        {
            topic = new YovoTopicWithPhotos();

            topic.setTopicHashtag(title);
        }

        return topic;
    }
}
