/*
 * Draws a countdown as a shrinking pie slice filled with a bitmap. The bitmap is scaled to fit the
 * view in onSizeChanged and set as the paint's shader, so the slice shows the part of the image it
 * covers. startTimer posts one Runnable per frame to a Handler, each lowering the sweep angle, and
 * cancelTimer drops all pending frames and restores the full circle.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.cysato.android.yovo.R;

public class RadialTimerView extends View
{
   public static final String TAG = RadialTimerView.class.getSimpleName();
   private Paint paint;
   private RectF arcBounds;
   private Bitmap timerBitmap;
   private float sweepAngle = 360;
   private Handler handler = new Handler();

   public RadialTimerView(Context context)
   {
      super(context);
      init();
   }

   public RadialTimerView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init();
   }

   public RadialTimerView(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      init();
   }

   public void init()
   {
      timerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.radialtimer);
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      arcBounds = new RectF();
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
      Matrix m = new Matrix();   // Assume identity matrix

      RectF src = new RectF(0, 0, timerBitmap.getWidth(), timerBitmap.getHeight());
      RectF dest = new RectF(0, 0, w, h);
      m.setRectToRect(src, dest, Matrix.ScaleToFit.CENTER);

      Shader shader = new BitmapShader(timerBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      shader.setLocalMatrix(m);
      paint.setShader(shader);
      // Arc bounds are the scaled bitmap's rectangle, so the pie lines up with the image the
      // shader paints.
      m.mapRect(arcBounds, src);
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      // Start angle of -91 so the remaining sweep starts in the vertical up position
      canvas.drawArc(arcBounds, -91, sweepAngle * -1, true, paint);
   }

   public void setSweepAngle(float newAngle)
   {
      sweepAngle = newAngle;
      invalidate();
   }

   public void cancelTimer()
   {
      handler.removeCallbacksAndMessages(null);
      resetSweep();
   }

   public void startTimer(long length)
   {
      resetSweep();

      // Animate sweep for 30 frames/second
      int framesPerSecond = 30;
      // Example: length 3000 ms gives 90 frames, each 4 degrees smaller, posted every 33 ms
      // (integer 1000/30) from 33 to 2970 ms, ending at 0; lengths under 34 ms give no frames and
      // the circle stays full.
      long totalFrames = (framesPerSecond * length) / 1000;
      // Earlier posts are not removed here; call cancelTimer first to stop an older countdown.
      for (int i = 1; i <= totalFrames; i++)
      {
         final float angle = 360f - i * 360f / totalFrames;
         handler.postDelayed(new Runnable()
         {
            @Override
            public void run()
            {
               setSweepAngle(angle);
            }
         }, i * (1000 / framesPerSecond));
      }
   }

   private void resetSweep()
   {
      setSweepAngle(360f);
   }
}
