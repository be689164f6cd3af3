/*
 * Extends the font-aware edit text so that both the back key and enter or done finish editing in
 * one way: each of them toggles the keyboard and then calls every registered listener. The input
 * connection is changed so the enter key arrives as an editor action instead of a newline.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.cysato.android.yovo.util2.UiHelper;
import com.cysato.android.yovo.singletons.AppController;

import java.util.ArrayList;

/** Special EditText that notifies ActionListeners when the user presses back or hits the enter key. */
public class ActionEditText extends CustomEditText {
  /**
   * Listeners are called in the order they were added. Duplicates are not checked, so a listener
   * added twice runs twice.
   */
  private ArrayList<ActionListener> actionListeners = new ArrayList<>();

  public ActionEditText(Context context) {
    super(context);
  }

  public ActionEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void addActionListener(ActionListener listener) {
    actionListeners.add(listener);
  }

  public void notifyActions() {
    // The keyboard is toggled before the listeners run, so listeners see the toggled keyboard
    // state.
    UiHelper.toggleKeyboard(AppController.getAppContext());
    for (ActionListener listener : actionListeners) {
      listener.onAction();
    }
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    // Remove the IME_FLAG_NO_ENTER_ACTION flag so the enter key is reported as an
    // editor action instead of appending a newline to the edittext.
    InputConnection connection =
        super.onCreateInputConnection(outAttrs);
    outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
    return connection;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Back is consumed on press and release but acts once, on release; other keys go on as usual.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        notifyActions();
      }
      return true;
    }
    return super.onKeyPreIme(keyCode, event);
  }

  @Override
  public void onEditorAction(int actionCode) {
    // IME_NULL is the action code for a plain enter key. Any other action, such as next or search,
    // gets the default handling.
    if (EditorInfo.IME_ACTION_DONE == actionCode
            || actionCode == EditorInfo.IME_NULL) {
      // We have an enter key here. Send message to view.
      notifyActions();
    } else {
      super.onEditorAction(actionCode);
    }
  }
}
