/*
 * Text view that applies a typeface named by its fontAsset XML attribute, loaded through
 * TypefaceCache, while keeping the last style given to setTypeface. CaptionPreview uses it for the
 * caption preview, and the same styleable also configures the button and edit text variants.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cysato.android.yovo.R;

public class CustomTextView extends TextView {
  private String fontName = null;

  /**
   * Has no initializer, so a value stored through setTypeface during the superclass constructor is
   * still set when the font is applied.
   */
  private int textStyle;

  public CustomTextView(Context context) {
    // Only the XML constructors read the font attribute.
    super(context);
  }
  
  public CustomTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setCustomAttributes(attrs);
  }

  public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setCustomAttributes(attrs);
  }
  
  /**
   * Loads our stylable resource to determine font
   */
  private void setCustomAttributes(AttributeSet attrs) {
    TypedArray customAttributes = getContext().obtainStyledAttributes(attrs,
        R.styleable.CustomTextView);
    fontName = customAttributes.getString(R.styleable.CustomTextView_fontAsset);
    // Without the attribute, or in edit mode, the typeface chosen by the superclass stays in
    // place.
    if (fontName != null && !isInEditMode()) {
      super.setTypeface(
          TypefaceCache.getInstance().load(getContext().getAssets(), fontName), textStyle);
    }
    customAttributes.recycle();
  }

  @Override
  public void setTypeface(Typeface tf, int textStyle) {
    // The style is saved before it is passed on, so the font applied from XML reuses the latest
    // style.
    this.textStyle = textStyle;
    super.setTypeface(tf, textStyle);
  }
}
