/*
 * Sets YovoHelper.alertShown back to false when the dialog button this listener is attached to is
 * clicked.
 */
package com.cysato.android.yovo.singletons;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int which) {
        YovoHelper.alertShown = false;
    }
}
