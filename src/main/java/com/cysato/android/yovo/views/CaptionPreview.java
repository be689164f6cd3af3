/*
 * Shows a caption over an image as a draggable preview text, and switches to an ActionEditText for
 * editing. When not editing, the view takes every touch for itself: a short tap that barely moves
 * opens the editor, and a longer or wider gesture moves the preview vertically. A drag ends by
 * saving text, color and position into the ImageItem given to setup. Finishing in the edit text
 * ends editing and posts BoolHolder(false) on the bus. The editing flag decides whether touches go
 * to the children or to this view's own drag handling.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.UiHelper;
import com.cysato.android.yovo.images.ImageItem;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.cysato.android.yovo.state.BoolHolder;

/**
 * View is responsible for preview, edit, and drag of caption preview.
 */
public class CaptionPreview extends RelativeLayout {
  public static final String TAG = CaptionPreview.class.getSimpleName();

  /**
   * 8 dp converted once at class load; at density 2.0 this is 16 px.
   */
  private static final int touchSlopPx = (int)YovoHelper.getInstance().dpToPx(8);

  /**
   * When true, touches pass through to the children, such as the edit text, and the drag and tap
   * handling is skipped.
   */
  private boolean editing = false;
  /**
   * The touch Y at finger down, already shifted up by half the preview's height; tap-versus-drag
   * tests compare against it.
   */
  private int touchDownY;
  private ImageItem captionMeta;
  private long touchDownTime;
  private ActionEditText editText;
  private CustomTextView previewText;
  /**
   * A color resource id, not a color value; applyColor resolves it.
   */
  private int color;

  public CaptionPreview(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews();
  }

  public CaptionPreview(Context context) {
    // Every constructor ends in the three-argument one, so initViews always runs exactly once.
    this(context, null);
  }

  public CaptionPreview(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /** Supply the image metadata from which to read previous caption settings, and in to which
   * user's changes will be saved by saveMetaData().
   */
  public void setup(ImageItem meta) {
    // Both texts receive the caption; the edit text always starts hidden, and the preview is shown
    // only when the caption is non-empty. A null caption is stored as "".
    Logger.error(TAG, "setup");
    captionMeta = meta;
    String text = meta.getText();
    if (TextUtils.isEmpty(text)) {
      text = "";
      editText.setVisibility(GONE);
      previewText.setVisibility(GONE);
    } else {
      editText.setVisibility(GONE);
      previewText.setVisibility(VISIBLE);
    }
    Logger.error(TAG, "setup() -- text: " + text);
    editText.setText(text);
    previewText.setText(text);

    // Set color if a color was specified in model
    int colorRes = meta.getTextColorRes();
    // A resource id of 0 means no color is set, and the current color is left as it is.
    if (colorRes != 0) {
      setColor(colorRes);
    }
  }

  public void beginEditing() {
    // Put comment view where the edit text is, so that editing behaves appropriately.
    if (previewText.getTranslationY() < 0) {
      previewText.setTranslationY((int)editText.getY());
    }
    showEditor();
  }

  public void cancelEditing() {
    endEditing();
  }

  /**
   * Only sets the flag, so touches reach the children without the editor being shown.
   */
  public void enableEditing() {
    editing = true;
  }

  public void setColor(int color) {
    this.color = color;
    applyColor();
  }

  private void applyColor() {
    // getResources().getColor fails if color is still 0, so setColor must run with a valid id
    // before anything calls applyColor.
    int colorValue = getResources().getColor(color);
    editText.setTextColor(colorValue);
    previewText.setTextColor(colorValue);
  }

  private void initViews() {
    // Init views:
    inflate(getContext(), R.layout.view_edit_comment_preview, this);
    editText = (ActionEditText)findViewById(R.id.et_comment);
    // Runs when the edit text reports back, enter or done. Editing ends before the event is
    // posted.
    editText.addActionListener(new ActionListener() {
      @Override public void onAction() {
        endEditing();
        BusProvider.post(new BoolHolder(false));
      }
    });
    previewText = (CustomTextView)findViewById(R.id.tv_comment);
    // A negative translation marks the preview as not yet positioned.
    previewText.setTranslationY(-1);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (editing) {
      return super.onTouchEvent(event);
    }
    boolean handled = true;
    // Subtracting half the preview height centers the preview on the finger: a touch at y 500 with
    // a 40 px preview gives 480.
    int touchY = (int)event.getY() - previewText.getHeight()/2;
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDownTime = System.currentTimeMillis();
        touchDownY = touchY;
        break;
      case MotionEvent.ACTION_MOVE:
        if (previewText.getVisibility() != VISIBLE) {
          handled = false;
          break;
        }
        // A move drags only when more than 75 ms have passed since the touch went down and the
        // finger has moved beyond the slop; anything short of both is ignored.
        if (System.currentTimeMillis() - touchDownTime <= 75
                || Math.abs(touchY - touchDownY) <= touchSlopPx) {
          break;
        }
        previewText.setTranslationY(touchY);
        clampPreviewPosition();
        break;
      case MotionEvent.ACTION_UP:
        if (previewText.getVisibility() != VISIBLE) {
          handled = false;
          break;
        }
        // A release counts as a tap only when it is both quick and close to where it started. For
        // example, a 50 ms touch that moved 10 px with a 16 px slop opens the editor.
        if (System.currentTimeMillis() - touchDownTime <= 75
                && Math.abs(touchY - touchDownY) <= touchSlopPx) {
          showEditor();
          break;
        }

        // Any other release places the preview at the finger and saves it, even when no move drag
        // happened before.
        previewText.setTranslationY(touchY);
        clampPreviewPosition();
        saveMetaData();
        break;
      default:
        handled = false;
        break;
    }
    return handled;
  }

  private void clampPreviewPosition() {
    // Only the bottom edge is clamped: with a 1920 px screen and a 40 px preview, any translation
    // above 1880 becomes 1880. Negative values are kept here and are raised to 0 only when saved.
    int maxVal = AppController.getInstance().getScreenHeight() - previewText.getHeight();
    if (previewText.getTranslationY() > maxVal) {
      previewText.setTranslationY(maxVal);  // Don't allow the text to be hidden at the bottom.
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (editing) {
      return super.onInterceptTouchEvent(event);
    }
    // Taking every touch while not editing keeps the children from handling taps, so this view's
    // onTouchEvent gets the whole gesture.
    return true;
  }

  final void endEditing() {
    // Editing ends without saving; the edited text reaches captionMeta only when saveMetaData is
    // called later.
    UiHelper.hideKeyboard(this);

    editing = false;
    final String text = editText.getText().toString();
    if (!TextUtils.isEmpty(text)) {
      previewText.setVisibility(VISIBLE);
    } else {
      // INVISIBLE rather than GONE, so the preview keeps its place in the layout while it is
      // empty.
      previewText.setVisibility(View.INVISIBLE);
    }
    previewText.setText(text);
    editText.setVisibility(View.INVISIBLE);
    /* Position of previewText is configured through touch events. */
  }

  private void showEditor() {
    previewText.setVisibility(INVISIBLE);
    editText.setVisibility(VISIBLE);
    String text = editText.getText().toString();
    // Puts the cursor after the last character.
    editText.setSelection(text.length());
    UiHelper.showKeyboard(editText);
    editing = true;
  }

  /** Save the text, color and position from the preview to the image metadata.
   */
  public void saveMetaData() {
    // Does nothing until setup has supplied the metadata.
    if (previewText == null || captionMeta == null) {
      Logger.info(TAG, "save - ignored since view or meta data is null");
      return;
    }

    final String text = previewText.getText().toString();
    captionMeta.setText(text);
    Logger.error(TAG, "save() -- text: " + text);

    captionMeta.setTextColorRes(color, getResources());

    // Inspect the position of the preview.
    float position = previewText.getY(); // NOT getTranslationY();
    if (position < 0) {
      position = 0;
    }
    // Normalize the position value to the height of the device's screen.
    position /= AppController.getInstance().getScreenHeight();
    String posStr = Float.toString(position);
    captionMeta.setPosition(posStr);
    Logger.error(TAG, "save() -- position: " + posStr);
  }
}
