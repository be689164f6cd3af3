/*
 * Lets the user doodle over a photo shown in an ImageView, undo strokes, keep or discard them, and
 * render the result into a preview file. attach must come before setup, which reads the image
 * view's size and bitmap and loads the item's saved strokes; before setup the bitmap size is 0, so
 * save writes nothing. While drawing is enabled, touches are converted to bitmap pixels, smoothed
 * into a quadratic path and appended to the stroke list, which onDraw scales back onto the view.
 * stopDrawing stores that list in the item or discards it, and save redraws the item's strokes
 * over the original file on a background task, posting results on the bus.
 */
package com.cysato.android.yovo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cysato.android.yovo.images.ImageItem;
import com.cysato.android.yovo.util.ImageUtils;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.state.BoolValue;
import com.cysato.android.yovo.state.ImageHolder;
import com.cysato.android.yovo.state.ToggleState;
import com.cysato.android.yovo.util2.Logger;

import java.util.ArrayList;

public class DoodlePreview extends View
{
   public static final String TAG = DoodlePreview.class.getSimpleName();

   /**
    * Set by startDrawing and cleared by stopDrawing; while false, touches go to the default View
    * handling.
    */
   private boolean drawingEnabled;

   private ImageView imageView;
   
   private int imageWidth;
   private int imageHeight;
   /**
    * Aspect values are height divided by width; comparing image and bitmap aspect decides which
    * dimension fills the view in the coordinate mapping.
    */
   private float imageAspect;

   private Bitmap bitmap;
   private int bitmapWidth;
   private int bitmapHeight;
   private float bitmapAspect;
   /**
    * Config of the displayed bitmap, reused for the bitmap that save renders.
    */
   private Bitmap.Config bitmapConfig;

   // canvasBitmap and drawCanvas are created in onSizeChanged
   private Bitmap canvasBitmap;
   private Canvas drawCanvas;
   private Path currentPath;

   // Last touch point, in bitmap coordinates
   private float lastX = 0;
   private float lastY = 0;

   private Paint paint;
   /**
    * Item whose strokes were loaded in setup; stopDrawing(true) writes the list back to it, and a
    * cancelled session reloads strokes from it.
    */
   private ImageItem imageMetaData;

   // Active paths, for undo actions
   private ArrayList<DoodleStroke> strokes = new ArrayList<DoodleStroke>();
   /**
    * Strokes removed by undo end up here, most recent last.
    */
   private ArrayList<DoodleStroke> undoneStrokes = new ArrayList<DoodleStroke>();
   /**
    * True once the current stroke has received a move; endStroke uses it to tell a tap from a
    * drag.
    */
   private boolean moved = false;

   private boolean needsRedraw = false;   // Used for clearing the canvas on Cancel...

   /**
    * Brush size in dp; setBrushSize converts it to pixels for the paint.
    */
   private int brushSize = 0;

   public DoodlePreview(Context context)
   {
      this(context, null);
   }

   public DoodlePreview(Context context, AttributeSet attrs)
   {
      this(context, attrs, 0);
   }

   public DoodlePreview(Context context, AttributeSet attrs, int defStyle)
   {
      super(context, attrs, defStyle);
      // initPaint runs only outside the layout editor; inside it paint stays null.
      if (!isInEditMode())
      {
         initPaint();
      }
   }

   /**
    * Builds a fresh paint and an empty current path. On the first call colour and brush size come
    * from YovoFileManager; on later calls (after a cancelled session) the previous paint's colour
    * and stroke width carry over, while the fixed style settings below are reapplied.
    */
   private void initPaint()
   {
	   Paint oldPaint = null;
	   if (paint != null) 
		  oldPaint = paint;
		  
	   paint = new Paint();
	   if (oldPaint != null) {
		  paint.setColor(oldPaint.getColor());
		  paint.setStrokeWidth(oldPaint.getStrokeWidth());
	   } else {
		  int id = YovoFileManager.getInstance().getDoodleColor();
	      int color = getResources().getColor(id);
	      paint.setColor(color);
	      brushSize = YovoFileManager.getInstance().getDoodleBrushSize();
	      setBrushSize(brushSize);
	   }
	   paint.setAntiAlias(true);
	   paint.setStyle(Paint.Style.STROKE);
	   paint.setStrokeJoin(Paint.Join.ROUND);
	   paint.setStrokeCap(Paint.Cap.ROUND);

	   currentPath = new Path();
   }

   /**
    * Only the photo view is kept; setup later reads its size and drawable.
    */
   public void attach(ImageView photoImgv, ImageView mask)
   {
      Logger.wtf(TAG, "attach");
      this.imageView = photoImgv;
   }

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh)
   {
      super.onSizeChanged(w, h, oldw, oldh);

      // Off-screen bitmap matching the view size; endStroke paints each finished stroke into it
      // through drawCanvas, and the cancel branch of onDraw clears it.
      canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      drawCanvas = new Canvas(canvasBitmap);
   }

   @Override
   protected void onDraw(Canvas canvas)
   {
      // Cancel path from stopDrawing(false): clear the off-screen layer, reload the item's saved
      // strokes, rebuild the paint (keeping colour and width) with an empty current path, then
      // request another pass; this pass draws no strokes.
      if (needsRedraw)
      {
         drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
         setPaintPathsFrom(imageMetaData);
         initPaint();
         needsRedraw = false;
         this.invalidate();
      }
      else
      {
         // Strokes are in bitmap pixels; this maps them back onto the view, the inverse of
         // toBitmapX and toBitmapY.
         canvas.save();
         // Before setup the bitmap width is 0 and strokes are drawn unscaled.
         if (bitmapWidth > 0)
         {
            // Example: view 1000x1000 (aspect 1), bitmap 2000x4000 (aspect 2): scale = 1000/4000 =
            // 0.25 and x shift = (1000 - 500)/2 = 250, so bitmap x 1000 lands at view x 500,
            // matching toBitmapX.
            float scale = bitmapAspect > imageAspect ? (float) imageHeight / bitmapHeight : (float) imageWidth / bitmapWidth;
            canvas.translate((imageWidth - bitmapWidth * scale) / 2, (imageHeight - bitmapHeight * scale) / 2);
            canvas.scale(scale, scale);
         }
         for (DoodleStroke stroke : strokes)
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
         canvas.drawPath(currentPath, paint);
         canvas.restore();
      }
   }

   public void setup(ImageItem imageItem)
   {
      setPaintPathsFrom(imageItem);

      // attach must have been called first, since imageView is read here.
      imageWidth = imageView.getWidth();
      imageHeight = imageView.getHeight();
      imageAspect = (float) imageHeight / imageWidth;
      imageMetaData = imageItem;

		// The drawable must be a BitmapDrawable; any other kind fails the cast.
		BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
      bitmap = drawable.getBitmap();
      if (bitmap == null)
      {
         throw new IllegalStateException("Bitmap cannot be null for drawing.");
      }
      bitmapWidth = bitmap.getWidth();
      bitmapHeight = bitmap.getHeight();
      bitmapAspect = (float) bitmapHeight / bitmapWidth;
      bitmapConfig = bitmap.getConfig();

      // Colour and brush size are reloaded from YovoFileManager on every setup, overriding any
      // change made with setColor or setBrushSize.
      int id = YovoFileManager.getInstance().getDoodleColor();
      int color = getResources().getColor(id);
      paint.setColor(color);
      brushSize = YovoFileManager.getInstance().getDoodleBrushSize();
      setBrushSize(brushSize);

      this.invalidate();
   }

   private void setPaintPathsFrom(ImageItem imageItem)
   {
      // A new list, so adds and undos here don't change the collection the item returned; a null
      // item leaves it empty.
      strokes = new ArrayList<DoodleStroke>();
      if (imageItem != null)
      {
         for (DoodleStroke stroke : imageItem.getDoodleLayers())
            strokes.add(stroke);
      }
   }

   public void startDrawing()
   {
      drawingEnabled = true;
   }

   public void stopDrawing(boolean shouldSave)
   {
      drawingEnabled = false;
      if (shouldSave)
      {
         // Keeps the strokes drawn so far by storing the list in the item; without an item they
         // stay only in this view.
         if (imageMetaData!= null)
            imageMetaData.setDoodleLayers(strokes);
         else
            Logger.info(TAG, "stop - failed to set Doodle Paint Paths since mImageMetaData is null");
      }
      else 
      {
         // Discard unsaved strokes: reload the paths from the image data on the next draw
         needsRedraw = true;
         invalidate();
      }
   }

   public void undo()
   {
      // No-op when there is nothing to undo; the removed stroke is kept in undoneStrokes.
      if (strokes.size() > 0)
      {
         DoodleStroke undone = strokes.remove(strokes.size() - 1);
         undoneStrokes.add(undone);
         invalidate();
      }
   }

   /**
    * Renders the original image together with its doodle layers into a new bitmap
    * on a background task and writes the result to the preview file.
    */
   public void save(ImageItem imageItem, boolean isUpload)
   {
      // The size comes from setup(), so before setup it is 0 and nothing is saved; the
      // ToggleState still follows.
      if (bitmapHeight > 0 && bitmapHeight > 0)
      {
         long startTime = System.currentTimeMillis();
         final int width = bitmapWidth;
         final int height = bitmapHeight;
         // The new bitmap matches the displayed bitmap's size and config, the same pixel space the
         // strokes were recorded in, so they are drawn without scaling.
         Bitmap newBitmap = Bitmap.createBitmap(width, height, bitmapConfig);
         Logger.error(TAG, "newBitmap creation time: " + (System.currentTimeMillis() - startTime));

         AsyncTask<Object, ImageItem, Object> saveTask = new AsyncTask<Object, ImageItem, Object>()
         {
            // Set in doInBackground and read in onPostExecute, which AsyncTask runs on the main
            // thread afterwards.
            private boolean isUpload = false;

            @Override
            protected Object doInBackground(Object[] params)
            {
               Bitmap newBitmap = (Bitmap) params[0];
               ImageItem myImageItem = (ImageItem) params[1];
               isUpload = (Boolean) params[2];

               // Renders from the original file rather than from the displayed bitmap.
               Uri uri = Uri.fromFile(myImageItem.getOriginalFile());
               Bitmap sourceBitmap = ImageUtils.loadBitmap(getContext(), uri);
               Logger.error(TAG, "Original bitmap is: " + sourceBitmap.getHeight() + " x " + sourceBitmap.getWidth());
               Canvas bmpCanvas = new Canvas(newBitmap);

               // Scale the source image to cover the new bitmap, centred
               float scale = Math.max((float) width / sourceBitmap.getWidth(),
                     (float) height / sourceBitmap.getHeight());
               float scaledWidth = sourceBitmap.getWidth() * scale;
               float scaledHeight = scale * sourceBitmap.getHeight();
               // Example: a 3000x4000 source into 1500x1500 gives scale = max(0.5, 0.375) = 0.5,
               // so 1500x2000 with yOffset -250, cropping 250 px top and bottom.
               float xOffset = (width - scaledWidth) / 2.0f;
               float yOffset = (height - scaledHeight) / 2.0f;
               RectF dest = new RectF(xOffset, yOffset, scaledWidth + xOffset, scaledHeight + yOffset);
               bmpCanvas.drawBitmap(sourceBitmap, null, dest, new Paint(Paint.DITHER_FLAG));

               // Strokes come from the item passed in, not from this view's list, so only strokes
               // stored in it (see stopDrawing) appear.
               for (DoodleStroke stroke : myImageItem.getDoodleLayers())
                  bmpCanvas.drawPath(stroke.getPath(), stroke.getPaint());

               ImageUtils.writeBitmapToFile(newBitmap, myImageItem.getPreviewFile(), true);
               Logger.error(TAG, "New bitmap for upload is: " + newBitmap.getHeight() + " x " + newBitmap.getWidth());
               // For a non-upload save the item is posted on the main thread as an ImageHolder,
               // before the ToggleState.
               if (!isUpload)
               {
                  publishProgress(myImageItem);
               }
               return myImageItem;
            }

            @Override
            protected void onProgressUpdate(ImageItem[] items)
            {
               super.onProgressUpdate(items);
               if (items != null && items.length > 0)
                  BusProvider.post(new ImageHolder(items[0]));
            }

            @Override
            protected void onPostExecute(Object result)
            {
               super.onPostExecute(result);

               // Posted for upload and non-upload saves alike once the file is written, as in the
               // zero-size branch below.
               BusProvider.post(new ToggleState(isUpload));
            }
         };
         saveTask.execute(newBitmap, imageItem, isUpload);
      }
      else
      {
         Logger.debug(TAG, "save failed since bitmap size is 0");
         BusProvider.post(new ToggleState(isUpload));
      }

   }

   private float toBitmapX(float touchX)
   {
      // Example: view 1000x1000, bitmap 2000x4000: scaledWidth = 0.5*1000 = 500, margin 250, so
      // touch x 500 maps to (500-250)*2000/500 = 1000, the bitmap centre; touches in the margins
      // give values below 0 or above the bitmap width. In the other branch the image fills the
      // width, so X scales directly.
      if (bitmapAspect > imageAspect)
      {
         // Image fills the view height; remove the horizontal margin before scaling
         float scaledWidth = (imageAspect/bitmapAspect) * imageWidth;
         float cropWidth = (imageWidth - scaledWidth) / 2;
         touchX = (touchX - cropWidth) * bitmapWidth / scaledWidth;
      }
      else
         touchX = bitmapWidth * touchX / imageWidth;
      return touchX;
   }

   private float toBitmapY(float touchY)
   {
      if (bitmapAspect > imageAspect)
      {
         // Image fills the view height, so Y scales directly
         touchY = bitmapHeight * touchY / imageHeight;
      }
      else
      {
         // Image fills the view width; remove the vertical margin before scaling
         float scaledHeight = (bitmapAspect/imageAspect) * imageHeight;
         float cropHeight = (imageHeight - scaledHeight) / 2;
         // Example: view 1000x1000, bitmap 4000x2000: scaledHeight = 500, margin 250, so touch y
         // 250 maps to 0, the bitmap's top edge.
         touchY = (touchY - cropHeight) * bitmapHeight / scaledHeight;
      }
      return touchY;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      // With drawing off, touches fall through to the normal View handling.
      if (!drawingEnabled)
         return super.onTouchEvent(event);

      // Converted once here so every stroke is stored in bitmap pixels, independent of the view
      // size.
      float x = toBitmapX(event.getX());
      float y = toBitmapY(event.getY());

      switch (event.getAction())
      {
         case MotionEvent.ACTION_DOWN:
            startStroke(x, y);
            BusProvider.post(new BoolValue(true));  // Action DOWN...tell listeners a stroke started
            this.invalidate();
            break;
         case MotionEvent.ACTION_UP:
            endStroke(x, y);
            BusProvider.post(new BoolValue(false));   // Action UP...tell listeners that we're done
            this.invalidate();
            break;
         case MotionEvent.ACTION_MOVE:
            continueStroke(x, y);
            this.invalidate();
            break;
         // Other actions, including cancel, leave the current path as it is; the next DOWN resets
         // it.
         default:
            break;
      }
      // Every event is consumed while drawing, so this view receives the rest of the gesture.
      return true;
   }

   private void startStroke(float x, float y)
   {
      currentPath.reset();
      currentPath.moveTo(x, y);
      lastX = x;
      lastY = y;
   }

   private void continueStroke(float x, float y)
   {
      moved = true;
      // QuadTo() adds a quadratic bezier from the last point,
      // approaching control point (x1,y1), and ending at (x2,y2).
      // lastX holds the last registered X and Y values
      // x, y are the new values after moving the finger
      final float controlX = (lastX + x) / 2;
      final float controlY = (lastY + y) / 2;
      // Example: last point (0,0), new point (10,0): the curve uses (0,0) as control and ends at
      // (5,0), so the path runs through midpoints and the raw touch points act as control points,
      // rounding off corners.
      currentPath.quadTo(lastX, lastY, controlX, controlY);
      lastX = x;
      lastY = y;
   }

   private void endStroke(float x, float y)
   {
      // A tap with no MOVE: four short segments around a 1-pixel square give the round-capped path
      // some length, so a dot is drawn.
      if (!moved)
         // force a response if no movement occurred
      {
         continueStroke(x + 1, y);
         continueStroke(x + 1, y + 1);
         continueStroke(x, y + 1);
         continueStroke(x, y);
      }

      // Closes the gap between the curve, which ends at a midpoint, and the last actual touch
      // point.
      currentPath.lineTo(lastX, lastY);
      // Render draw
      drawCanvas.drawPath(currentPath, paint);

      // currentPath is then replaced rather than reset, so the Path handed to this stroke is not
      // reused for the next one.
      DoodleStroke newStroke = new DoodleStroke(currentPath, paint);
      strokes.add(newStroke);

      // Reset to initiate a new path
      currentPath = new Path();
      moved = false;
   }

   /**
    * Takes a colour resource id, not a colour value, and resolves it before setting the paint.
    */
   public void setColor(int colorId)
   {
      int color = getResources().getColor(colorId);
	  paint.setColor(color);
   }

   public int getBrushSize() { return brushSize; }
   
   /**
    * Stores the size in dp and sets the stroke width in pixels; at density 2.0 a size of 10 gives
    * a 20-pixel stroke.
    */
   public void setBrushSize(int size) {
      brushSize = size;
      float pixelSize =
         TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
      paint.setStrokeWidth(pixelSize);
   }
}
