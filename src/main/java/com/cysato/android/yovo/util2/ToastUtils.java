/*
 * Shows short toasts through the application context, so callers need no Activity. The offset
 * variant anchors the toast at the bottom and raises it by offset dp, which YovoHelper converts to
 * pixels and which is then truncated to an int.
 */
package com.cysato.android.yovo.util2;

import android.view.Gravity;
import android.widget.Toast;

import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoHelper;

public final class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(AppController.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastAtOffset(String message, int offset) {
        Toast toast = Toast.makeText(AppController.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, (int) YovoHelper.getInstance().dpToPx(offset));
        toast.show();
    }
}
