/*
 * Static helpers for the soft keyboard and for modal alert dialogs. Keyboard calls go through the
 * InputMethodManager of the given context or view. Each dialog is non-cancelable, so it closes
 * only through its buttons, and each button dismisses the dialog before calling its listener.
 * Message dialogs are skipped for a finishing activity; confirm dialogs are skipped for a null
 * context and then return null.
 */
package com.cysato.android.yovo.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class UiHelper {

    public static final String TAG = UiHelper.class.getSimpleName();

    private UiHelper() {
    }

    /**
     * Display or hide the keyboard.
     * @param context - the context to fetch the InputMethodManager from
     */
    public static void toggleKeyboard(Context context) {
        // A null context is ignored; otherwise each call flips the keyboard between shown and
        // hidden.
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if(view != null && view.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is keyed on the view's window token, which is null while the view is not
            // attached to a window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        // Unlike hideKeyboard, this method has no null check, so view must be non-null.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showMessage(Activity activity, String message) {
        // Skipped while the activity is finishing, so no dialog is added to a window that is going
        // away.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            // setCancelable(false) blocks back-button and outside-touch dismissal; only OK closes
            // the dialog.
            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public static void showMessageWithCallback (Activity activity, String message, final OkListener listener) {
        if(!activity.isFinishing()){
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Runs after the dialog is dismissed; listener must be non-null.
                    listener.onOk();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public static Dialog showConfirmDialog(Context context, String message, final ConfirmListener listener) {
        // Stays null when context is null, so callers must check the returned Dialog before using
        // it.
        Dialog dialog = null;
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The positive button runs onConfirm and the negative button runs onCancel,
                    // each after dismiss; listener must be non-null.
                    listener.onConfirm();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            });
            dialog = builder.create();
            dialog.show();
        }
        return dialog;
    }

    /**
     * Same as showConfirmDialog, but with button labels supplied by the caller.
     */
    public static Dialog showCustomConfirmDialog(Context context, String message, String positive, String negative, final ConfirmListener listener) {
        Dialog dialog = null;
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message);
            builder.setCancelable(false);

            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onConfirm();
                }
            });
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            });
            dialog = builder.create();
            dialog.show();
        }
        return dialog;
    }
}
