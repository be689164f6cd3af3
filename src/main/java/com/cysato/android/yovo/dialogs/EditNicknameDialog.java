/*
 * Shows a dialog to set or change the user's nickname, stored as the client's full name. The title
 * depends on whether a name is stored yet, and the field is filled with the current name. The Save
 * button is given to NicknameClickListener after the dialog is shown. That listener reads
 * createStoryAfter, taken from the arguments, so the screen that handles the change can go on to
 * story creation.
 */
package com.cysato.android.yovo.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.util2.UiHelper;

public class EditNicknameDialog extends DialogFragment {

    public static final String TAG = EditNicknameDialog.class.getSimpleName();

    /**
     * Affects only which title is shown; saving works the same in both modes.
     */
    private boolean createMode = false;

    /**
     * Package-private so NicknameClickListener can forward it in NicknameChangedEvent after a
     * successful save.
     */
    boolean createStoryAfter = false;

    public static EditNicknameDialog newInstance() {

        // Same as asking for no story creation after the nickname is saved.
        return newInstanceWithStoryFlag(false);
    }

    public static EditNicknameDialog newInstanceWithStoryFlag(boolean createStoryAfter) {

        EditNicknameDialog f = new EditNicknameDialog();

        Bundle args = new Bundle();

        args.putBoolean("KEY_ARG_CREATE_STORY_AFTER_NICKNAME", createStoryAfter);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Both factory methods set arguments, so the bundle is present when the dialog is made
        // through them.
        this.createStoryAfter = this.getArguments().getBoolean("KEY_ARG_CREATE_STORY_AFTER_NICKNAME", false);

        final String userName = YovoFileManager.getInstance().getClient().getFullName();

        // No name set yet, so use create mode
        if( TextUtils.isEmpty(userName) ) {

            this.createMode = true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DarkGrayDialog);

        String title = createMode
                ? getResources().getString(R.string.edit_nickname_create_title)
                : getResources().getString(R.string.edit_nickname_change_title);

        builder.setTitle(title);

        View contentView = View.inflate(getActivity(), R.layout.dialog_update_nickname, null);

        final EditText et = (EditText) contentView.findViewById(R.id.data_username);

        et.setTextColor(Color.WHITE);

        // Pre-fills the stored name; in create mode this name is empty, so the hint shows instead.
        et.setText(YovoFileManager.getInstance().getClient().getFullName());

        et.setHint(getResources().getString(R.string.hint_nickname));

        et.setHintTextColor(getResources().getColor(R.color.text_color));

        builder.setView(contentView);

        // No listener here: NicknameClickListener is attached to the button in onShow, so the
        // dialog closes only when that listener dismisses it.
        builder.setPositiveButton(getResources().getString(R.string.save), null);

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                button.setOnClickListener(new NicknameClickListener(EditNicknameDialog.this, et, dialog));

                UiHelper.showKeyboard(et);

                YovoHelper.trackScreen("Edit Nickname Dialog");
            }
        });

        return dialog;
    }
}
