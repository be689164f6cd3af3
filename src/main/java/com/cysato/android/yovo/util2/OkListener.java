/*
 * Single callback that showMessageWithCallback invokes after its OK button dismisses the dialog.
 */
package com.cysato.android.yovo.util2;

public interface OkListener {
    void onOk();
}
