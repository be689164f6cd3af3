/*
 * Edit text that takes a font from the fontAsset attribute of the CustomTextView styleable and
 * loads it through TypefaceCache. setTypeface is overridden to remember the style, which the
 * custom font then reuses. ActionEditText builds on this class.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.cysato.android.yovo.R;

/** Special EditText class that supports setting a custom font via the XML layout. */
public class CustomEditText extends EditText {
  private String fontName = null;
  /**
   * Has no initializer, so a style recorded by setTypeface during the superclass constructor is
   * kept for setCustomAttributes.
   */
  private int textStyle;

  public CustomEditText(Context context) {
    // Without an AttributeSet, no custom font is applied.
    super(context);
  }

  public CustomEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCustomAttributes(attrs);
  }

  public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setCustomAttributes(attrs);
  }

  /**
   * Loads our stylable resource to determine font
   */
  private void setCustomAttributes(AttributeSet attrs) {
    TypedArray customAttributes =
        getContext().obtainStyledAttributes(attrs, R.styleable.CustomTextView);
    fontName = customAttributes.getString(R.styleable.CustomTextView_fontAsset);
    // A missing attribute gives null, and the typeface is left as it is; edit mode also skips
    // loading the asset.
    if (fontName != null && !isInEditMode()) {
      super.setTypeface(TypefaceCache.getInstance().load(getContext().getAssets(), fontName), textStyle);
    }
    // The TypedArray is released only after its value has been read.
    customAttributes.recycle();
  }

  @Override
  public void setTypeface(Typeface tf, int textStyle) {
    this.textStyle = textStyle;

    super.setTypeface(tf, textStyle);
  }
}
