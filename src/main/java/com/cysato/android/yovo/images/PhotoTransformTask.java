/*
 * Runs a batch of image items through a background scale-and-rotate pass and writes each result to
 * the item's original and preview files. Items are handled in list order: an aws URI is decrypted
 * from ImageLoader's disk cache, and any other URI is loaded with its EXIF rotation. Each bitmap
 * goes through createTransformMatrix and is written twice. Its id is then published so
 * onProgressUpdate posts a bus event on the UI thread, and onPostExecute hands the overall result
 * to the BatchTransformCallback.
 */
package com.cysato.android.yovo.images;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.BusProvider;
import com.cysato.android.yovo.state.FailedToParseUriEvent;
import com.cysato.android.yovo.state.StringHolder;
import com.cysato.android.yovo.state.StringValue;
import com.cysato.android.yovo.util.ImageUtils;

import java.util.List;

public class PhotoTransformTask extends AsyncTask<Void, Object, Boolean> {
    public static final String TAG = PhotoTransformTask.class.getSimpleName();

    private final List<ImageItem> items;
    private final BatchTransformCallback callback;

    public PhotoTransformTask(List<ImageItem> items, BatchTransformCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // returns a bool to indicate success or failure
        return transformPhotos(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        notifyCompletion(success);
    }

    protected Boolean transformPhotos(Void... params) {
        // Stays false until the loop ends, so any early return inside the loop reports the whole
        // batch as failed and leaves later items untouched.
        boolean success = false;
        final int landscapeWidth = 800;
        final int landscapeHeight = 450;

        for (ImageItem item : items) {
            if (item != null && !TextUtils.isEmpty(item.getUri())) {
                final String uriString = item.getUri();
                final Uri uri = Uri.parse(uriString);

                Bitmap bitmap = null;
                int exifRotation = 0; // zero, 90, 180, 270
                Matrix matrix;
                // Cached aws entries are used as already transformed, so exifRotation stays 0 for
                // them and createTransformMatrix picks the rotation from the bitmap's shape alone.
                if (uri.getScheme().equals("aws")) {
                    try {
                        // transformed bitmap is already cached
                        bitmap = EncryptedImageDownloader.decrypt(ImageLoader.getDiskCache().get(uriString));
                        Logger.error(TAG, "using already transformed bitmap");
                    }
                    catch (NullPointerException e) {
                        // A NullPointerException while reading or decrypting the cached entry
                        // stops the batch here with false.
                        e.printStackTrace();
                        return success;
                    }
                }
                else {
                    // transform the bitmap and store in cache
                    exifRotation = ImageUtils.getExifRotation(AppController.getAppContext(), uri);
                    bitmap = ImageUtils.loadBitmap(AppController.getAppContext(), uri);
                    // A -1 rotation or a null bitmap counts as an unreadable source and aborts the
                    // batch rather than skipping the item.
                    if (-1 == exifRotation || bitmap == null) {
                        return success;
                    }
                }

                matrix = createTransformMatrix(exifRotation, bitmap, landscapeWidth, landscapeHeight);
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                ImageUtils.writeBitmapToFile(transformed, item.getOriginalFile(), true);
                ImageUtils.writeBitmapToFile(transformed, item.getPreviewFile(), false);

                Logger.error(TAG, "Transformed bitmap is: " + transformed.getHeight() + " x " + transformed.getWidth());

                // false makes onProgressUpdate post a StringValue, not a StringHolder, and the id
                // arrives only after both files are written.
                publishProgress(item.getId(), false);

            }
            else {
                // no valid source
                BusProvider.post(new FailedToParseUriEvent());
                // A null or empty URI does not fail the batch: it posts FailedToParseUriEvent from
                // the background thread and the loop moves on.
                Logger.info(TAG, "doInBackground - no valid source Uri");
            }
        }
        // Reached only when every item was transformed or skipped; an empty list also ends here
        // and reports true.
        success = true;
        return success;
    }

    /**
     * Chooses an 800x450 or 450x800 target from the bitmap's own shape and uses one scale for both
     * axes. For example, a 4000x3000 bitmap with EXIF 0 gets rotation 90, scaleX 800/4000 = 0.2
     * and scaleY 450/3000 = 0.15. The target is wider than tall, so scaleY becomes 0.2, which
     * gives 800x600 before the turn to 600x800.
     */
    private Matrix createTransformMatrix(int exifRotation, Bitmap bitmap,
                                         int landscapeWidth, int landscapeHeight) {
        final int originalWidth = bitmap.getWidth();
        final int originalHeight = bitmap.getHeight();
        final boolean isLandscape = (originalWidth > originalHeight);
        final Matrix matrix = new Matrix();

        // calculate the rotation
        final int rotationDegree;
        final int targetWidth;
        final int targetHeight;

        if (isLandscape) {
            targetWidth = landscapeWidth;
            targetHeight = landscapeHeight;
            // if bitmap is landscape but exifRotation is 0 or 180 then set rotation as 90 degrees for final rotation
            if (exifRotation == 0 || exifRotation == 180) {
                // A landscape bitmap with EXIF 0 or 180 gets a quarter turn, and one with 90 or
                // 270 keeps its EXIF value, so both come out portrait.
                rotationDegree = 90;
            }
            else {
                rotationDegree = exifRotation;
            }
        }
        else {
            // A portrait or square bitmap keeps its EXIF rotation; for 3000x4000 both scales
            // become 800/4000 = 0.2, giving 600x800.
            targetWidth = landscapeHeight;
            targetHeight = landscapeWidth;
            rotationDegree = exifRotation;
        }

        float scaleX = targetWidth / (float)originalWidth;
        float scaleY = targetHeight / (float) originalHeight;
        if (targetHeight > targetWidth) {
            scaleX = scaleY;
        }
        else {
            scaleY = scaleX;
        }
        matrix.setScale(scaleX, scaleY);
        matrix.postRotate(rotationDegree);
        return matrix;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        super.onProgressUpdate(values);
        if (values != null && values.length > 0) {
            // values[0] must be a String and values[1] a Boolean or these casts throw; this task
            // only ever publishes that pair.
            String placeholderId = (String)values[0];
            boolean async = (Boolean)values[1];
            if (async) {
                BusProvider.post(new StringHolder(placeholderId));
            }
            else {
                BusProvider.post(new StringValue(placeholderId));
            }
        }
    }

    protected void notifyCompletion(Boolean result) {
        // Called on the UI thread without a null check, so callback must be non-null.
        callback.onComplete(result);
    }
}
