/*
 * Shows the rules and information dialog and records that it was displayed each time it appears.
 * The intent passed to newInstance travels in the fragment arguments, so pressing OK can start it
 * even after the fragment is recreated. Closing the dialog any other way, such as Back or a tap
 * outside, starts nothing.
 */
package com.cysato.android.yovo.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.singletons.YovoHelper;

public class RulesDialog extends DialogFragment {

    public static final String TAG = RulesDialog.class.getSimpleName();

    /**
     * Null when no intent was passed or no arguments are present, in which case OK only closes the
     * dialog.
     */
    Intent intentOnOk;

    public static RulesDialog newInstance(Intent intentOnOk) {

        RulesDialog f = new RulesDialog();

        Bundle args = new Bundle();

        // Intent is Parcelable, so it can be kept in the arguments bundle and restored by
        // onCreate.
        args.putParcelable("KEY_ARG_INTENT", intentOnOk);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = this.getArguments();

        if( bundle != null )
        {
            this.intentOnOk = bundle.getParcelable("KEY_ARG_INTENT");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_DarkGrayDialog);

        builder.setTitle(getResources().getString(R.string.rules_and_information));

        View contentView = View.inflate(getActivity(),
                R.layout.dialog_rules_and_information, null);

        builder.setView(contentView);

        // The builder's button closes the dialog itself after this listener runs; the activity is
        // started only if an intent was supplied.
        builder.setPositiveButton(getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (RulesDialog.this.intentOnOk != null) {

                            RulesDialog.this.getActivity().startActivity(RulesDialog.this.intentOnOk);
                        }
                    }
                }
        );

        // Allow dismissing the dialog without selecting a choice
        builder.setCancelable(true);

        final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // Marked as displayed on show, whether or not the user then presses OK.
                YovoFileManager.getInstance().setRulesDialogDisplayed();

                YovoHelper.trackScreen("Rules & Information Dialog");
            }
        });

        return alertDialog;
    }
}
