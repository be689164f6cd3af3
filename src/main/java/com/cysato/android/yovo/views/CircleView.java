/*
 * Draws a filled circle with a one-pixel black outline, centered in the view. Its diameter is set
 * in dip and kept in pixels, and its fill comes from a color resource. Every constructor sets up
 * the drawable with the default brush size and light color, and each setter redraws the view.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.cysato.android.yovo.R;
import com.cysato.android.yovo.util2.Logger;

public class CircleView extends View {
  private static final String TAG = CircleView.class.getSimpleName();

  public CircleView(Context context) {
    super(context);
    initDrawable();
  }

  public CircleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDrawable();
  }

  public CircleView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initDrawable();
  }

  private void initDrawable() {
    ringDrawable = new GradientDrawable();
    ringDrawable.setShape(GradientDrawable.OVAL);
    // The stroke width is in pixels, so the outline stays one pixel thick at any density.
    int strokeWidth = 1;
    int strokeColor = Color.BLACK;
    ringDrawable.setStroke(strokeWidth, strokeColor);
    // The default size comes from an integer resource read as dip.
    setSize(getResources().getInteger(R.integer.default_brush_size));
    setColorRes(R.color.light_color);

    Logger.wtf(TAG, "true size in pixels: " + sizePx);
  }

  public void setSize(int sizeDip) {
    Resources r = getResources();
    float px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        sizeDip,
        r.getDisplayMetrics()
    );
    // The cast truncates: 5 dip at density 1.5 is 7.5 px and is stored as 7.
    sizePx = (int)px;
    Logger.wtf(TAG, "true size in pixels: " + sizePx);
    invalidate();
  }

  public int getSize() {
    // Converts the stored pixel size back to dip; this may differ slightly from the value set.
    float density = getResources().getDisplayMetrics().density;
    // Rounding loss shows up here: 7 px at density 1.5 gives 4.67, which returns 4, not the 5 that
    // was set.
    return (int)(sizePx / density);
  }

  public void setColorRes(int colorRes) {
    this.colorRes = colorRes;
    applyColor();
  }

  public int getColorRes() {
    return colorRes;
  }

  private void applyColor() {
    int color = getResources().getColor(colorRes);
    ringDrawable.setColor(color);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Center the circle in the view.
    int x = (getWidth() / 2) - (sizePx / 2);
    int y = (getHeight() / 2) - (sizePx / 2);
    ringDrawable.setBounds(x, y, x + sizePx, y + sizePx);
    ringDrawable.draw(canvas);
  }

  private GradientDrawable ringDrawable;
  private int sizePx;
  private int colorRes;
}
