package com.cysato.android.yovo.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;

import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.cysato.android.yovo.util.ImageUtils;

import java.io.File;

/**
 * Loads the bitmap at the given Uri together with its EXIF rotation, then scales and rotates
 * the bitmap into the size and orientation this app uses.
 *
 * Write the transformed bitmap into the local file system
 */
public class ImageTransformTask extends AsyncTask<Context, Integer, Bitmap> {

    public static final String TAG = ImageTransformTask.class.getSimpleName();

    /**
     * Invoked from onPostExecute on the main thread: onSuccess with the written file, or
     * onFailure.
     */
    private final ImageTransformCallback callback;
    private final Uri sourceUri;
    private boolean isLandscape;

    public ImageTransformTask(Uri sourceUri, boolean isLandscape, ImageTransformCallback callback) {
        this.sourceUri = sourceUri;
        this.isLandscape = isLandscape;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(Context... params) {
        return transform(params);
    }

    @Override
    protected void onPostExecute(Bitmap transformed) {
        saveBitmap(transformed);
    }

    protected Bitmap transform(Context... params) {
        // the landscape mode for this app is 800 (w is bigger) x 450 (h is smaller)
        int landscapeWidth = 800;
        int landscapeHeight = 450;

        int rotationDegree; // zero, 90, 180, 270

        // params[0] must be a Context. Only its application context is used, so the task does not
        // hold on to the caller's activity.
        final Context context = params[0].getApplicationContext();
        rotationDegree = ImageUtils.getExifRotation(context, sourceUri);
        final Bitmap source = ImageUtils.loadBitmap(context, sourceUri);
        Bitmap transformed = null; // return this bitmap if any of the guards fail
        // A rotation of -1 or a null bitmap skips the transform, so saveBitmap reports onFailure.
        if (-1 != rotationDegree && source != null) {
            // use the original dimensions to create the matrix transform
            int originalWidth = source.getWidth();
            int originalHeight = source.getHeight();
            // This local shadows the field. The caller's flag is read below only as
            // this.isLandscape.
            boolean isLandscape = (originalWidth > originalHeight);
            Logger.wtf(TAG, "TRANSFORM // Original Image dimensions -- width: " + originalWidth + ", height: " + originalHeight +
                            ", landscapeMode: " + isLandscape + ", rotationDegree: " + rotationDegree
            );

            int targetWidth = landscapeHeight;
            int targetHeight = landscapeWidth;

            // Example: a 1920x1080 source with EXIF 90 gets target 800x450 and scale 800/1920 ≈
            // 0.417. That gives 800x450 before the 90-degree turn and 450x800 after it.
            if (isLandscape && (90 == rotationDegree || 270 == rotationDegree)) {
                // the image is landscape mode and was rotated already (EXIF tag)
                // then keep the EXIF rotation
                Logger.wtf(TAG, "the image is in landscape mode because it is rotated, switch the target sizes.");
                targetWidth = landscapeWidth;
                targetHeight = landscapeHeight;
            }
            else if (isLandscape && this.isLandscape) {  // and the image is not already rotated (by EXIF tag data)
                Logger.wtf(TAG, "This is really a landscape photo, we need to rotate it 90 degrees");
                // if this is really a landscape photo, then rotate the photo 90 degrees
                rotationDegree = 90;
                // the scale applies before the turn, so the landscape source fits 800 x 450
                targetWidth = landscapeWidth;
                targetHeight = landscapeHeight;
            }
            else {
                // keep the EXIF rotation
                targetWidth = landscapeHeight; // target height is larger than the target width
                targetHeight = landscapeWidth;
            }

            // originalWidth * scaleX  = targetX
            // originalHeight * scaleY = targetY
            float scaleX = targetWidth / (float)originalWidth;
            float scaleY = targetHeight / (float) originalHeight;
            // One factor for both axes keeps the aspect ratio, and the longer target side picks
            // it. Example: a 1080x1920 source with target 450x800 gets scaleY = 800/1920 ≈ 0.417,
            // giving 450x800.
            if (targetHeight > targetWidth) {
                scaleX = scaleY;
            }
            else {
                scaleY = scaleX;
            }
            Logger.wtf(TAG, "TRANSFORM // scaled dimensions -- scaledWidth: " + scaleX + ", scaledHeight: " + scaleY);
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            // Rotation is applied after scaling, so the scale factors refer to the unrotated
            // source dimensions.
            matrix.postRotate(rotationDegree);
            transformed = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            Logger.wtf(TAG, "TRANSFORM // transformed dimensions -- width: " + transformed.getWidth() + ", height: " + transformed.getHeight());
        }

        return transformed;
    }

    /**
     * Runs on the main thread, so the file write and the callback happen there too.
     */
    protected void saveBitmap(Bitmap bitmap) {
        if (null != bitmap) {
            final File file = YovoFileManager.getInstance().createTempImageFile();
            ImageUtils.saveBitmapToPath(bitmap, file.getAbsolutePath(), false);
            Logger.wtf(TAG, "bitmap written to file");
            callback.onSuccess(file);
        }
        else {
            Logger.wtf(TAG, "null bitmap - error");
            callback.onFailure();
        }
    }
}
