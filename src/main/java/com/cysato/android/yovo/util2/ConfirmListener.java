/*
 * Callback pair for the confirm dialogs in UiHelper: onConfirm for the positive button, onCancel
 * for the negative button.
 */
package com.cysato.android.yovo.util2;

public interface ConfirmListener {
    void onConfirm();
    void onCancel();
}
