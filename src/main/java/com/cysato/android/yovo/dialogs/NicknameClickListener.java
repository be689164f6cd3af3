/*
 * Handles the Save button of the nickname dialog in one of three ways. An empty field closes the
 * dialog without a request. A valid name is stored locally at once and sent to the backend. An
 * invalid name shows a toast and keeps the dialog open. On success a NicknameChangedEvent carries
 * the dialog's createStoryAfter flag; on failure the previous local name is put back and the
 * dialog stays open for another try.
 */
package com.cysato.android.yovo.dialogs;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cysato.android.yovo.network.client.YovoApiClient;
import com.cysato.android.yovo.payloads.UserProfile;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.state.NicknameChangedEvent;
import com.cysato.android.yovo.util2.ErrorHandler;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util.InputValidator;

import org.json.JSONObject;

class NicknameClickListener implements View.OnClickListener {

    /**
     * Read for its activity and its createStoryAfter flag inside the async callbacks.
     */
    final EditNicknameDialog dialog;

    private final EditText nicknameInput;

    final AlertDialog alertDialog;

    public NicknameClickListener(EditNicknameDialog dialog, EditText editText, AlertDialog alertDialog) {

        this.dialog = dialog;

        this.nicknameInput = editText;

        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View view) {

        final String nickname = this.nicknameInput.getText().toString();

        // Clearing the field acts like Cancel: the stored name is left as it was and nothing is
        // sent.
        if (TextUtils.isEmpty(nickname)) {

            Logger.wtf(EditNicknameDialog.TAG, "Empty nickname so do nothing");

            this.alertDialog.dismiss();
        }
        else if (InputValidator.isValidName(nickname)) {

            // The local name is set before the reply arrives, and the error listener puts the
            // previous one back.
            final String previousName = YovoFileManager.getInstance().getClient().getFullName();
            YovoFileManager.getInstance().getClient().setFullName(nickname);

            // The profile request carries only the full name.
            UserProfile request = new UserProfile();

            request.setFullName(nickname);

            YovoApiClient.getInstance().subscribe(request,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            Logger.wtf(EditNicknameDialog.TAG, "nickname change succeeded");

                            // The event carries the flag so its subscriber can decide whether to
                            // open story creation next.
                            BusProvider.post(new NicknameChangedEvent(dialog.createStoryAfter));

                            // The dialog is dismissed only on success; after an error it stays
                            // open with the entered text.
                            NicknameClickListener.this.alertDialog.dismiss();
                        }
                    },
                    new ErrorHandler(dialog.getActivity()) {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // ErrorHandler's own handling runs first, then the local name goes
                            // back to the value captured before the request.
                            super.onErrorResponse(error);
                            YovoFileManager.getInstance().getClient().setFullName(previousName);
                            Toast.makeText(dialog.getActivity(), "Nickname change failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
        else {

            // The invalid case leaves the dialog open and the stored name untouched.
            Logger.debug(EditNicknameDialog.TAG,
                    "Nickname must be between 3 to 20 alphanumeric characters and spaces.");

            Toast.makeText(this.dialog.getActivity(),
                    "Nickname must be between 3 to 20 alphanumeric characters and spaces.", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
