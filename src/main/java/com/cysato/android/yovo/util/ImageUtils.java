/*
 * Reads, orients, resizes and writes Android bitmaps. loadBitmap and loadBitmapInBackground obtain
 * an image from a content Uri, getExifRotation turns that Uri's EXIF orientation into degrees,
 * scaleBitmap resizes through a scale matrix, and saveBitmapToPath or writeBitmapToFile compress a
 * bitmap to disk. The methods share no state. Several failures are logged or printed instead of
 * thrown: loadBitmap yields null, getExifRotation -1, and the write methods simply return.
 */
package com.cysato.android.yovo.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cysato.android.yovo.images.ImageTransformCallback;
import com.cysato.android.yovo.images.ImageTransformTask;
import com.cysato.android.yovo.util2.Logger;
import com.cysato.android.yovo.util2.UriUtils;
import com.cysato.android.yovo.singletons.YovoHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Utility class for processing images on the Android platform
 */
public final class ImageUtils {


    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = ImageUtils.class.getSimpleName();


    // -- statics --

    private ImageUtils() { }

    /**
     * Wraps the path in a File and delegates, so all error handling happens in writeBitmapToFile.
     */
    public static void saveBitmapToPath(Bitmap bitmap, String path, boolean encrypt) {
        File photoFile = new File(path);
        writeBitmapToFile(bitmap, photoFile, encrypt);
    }

    public static void writeBitmapToFile(Bitmap bitmap, File file, boolean encrypt) {

        // A null file is logged and ignored instead of raising an exception.
        if (file == null) {
            Logger.info(TAG, "writeBitmapToFile - failed since file is null");
            return;
        }

        FileOutputStream out = null;

        try {
            // Opening the stream creates or truncates the file before compression, so a failed
            // compress can leave an empty or partial file.
            out = new FileOutputStream(file);
            // Quality 100 is the highest setting, and lossless formats ignore it; a null bitmap
            // throws here and is caught by the generic handler below.
            bitmap.compress(YovoHelper.imageFormat, 100, out);
            out.close();
            Logger.wtf(TAG, file.length() + " bytes stored in " + file.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the stream when compress or the first close throws; closing an already
            // closed FileOutputStream has no further effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.debug(TAG, "writeBitmapToFile - IOException: " + e.getMessage());
                }
            }
        }
    }

    /**
     * The target height comes before the width in the parameter list.
     */
    public static Bitmap scaleBitmap(Bitmap orig, int newHeight, int newWidth, boolean constrainProportions) {

        boolean landscapeMode = false;

        int originalWidth = orig.getWidth();
        int originalHeight = orig.getHeight();

        // A square image counts as portrait because the test is strictly greater.
        if (originalWidth > originalHeight) {
            landscapeMode = true;
        }

        Logger.wtf(TAG, "Original Image dimensions -- width: " + originalWidth + ", height: " + originalHeight + ", landscapeMode: " + landscapeMode);

        // Portrait images swap the target dimensions //
        //
        if (!landscapeMode) {
            // Targets are given for landscape; for a portrait source, newHeight 600 and newWidth
            // 800 become a 600-wide, 800-high target.
            int polarizedNewWidth  = newHeight;
            int polarizedNewHeight = newWidth;
            newWidth  = polarizedNewWidth;
            newHeight = polarizedNewHeight;
        }

        // calculate the scale //
        //
        float scaleWidth  = ((float) newWidth  /  originalWidth);

        // Without constraint the two axes scale independently, so the output matches the target
        // even if its aspect ratio differs from the source.
        float scaleHeight = ((float) newHeight /  originalHeight);

        // Use the scale of the longer side for both
        // dimensions to keep the proportions
        //
        if (constrainProportions) {
            // Example: a 4000x2000 source with newHeight 600 and newWidth 800 gives scaleWidth 0.2
            // and scaleHeight 0.3; constraining sets both to 0.2, giving 800x400.
            if (originalWidth > originalHeight) {
                scaleHeight = scaleWidth;
            } else {
                scaleWidth = scaleHeight;
            }
        }

        // These truncated sizes feed only the log below; createBitmap derives the real output size
        // from the matrix and may round it differently.
        newWidth  = (int) (originalWidth  * scaleWidth);
        newHeight = (int) (originalHeight * scaleHeight);

        Logger.wtf(TAG, "Resized Image dimensions -- width: " + newWidth + ", height: " + newHeight + ", scaledWidth: " + scaleWidth + ", scaledHeight: " + scaleHeight);

        // create matrix for the manipulation //
        //
        Matrix matrix = new Matrix();

        // resize the bit map //
        //
        matrix.setScale(scaleWidth, scaleHeight);

        // recreate the new Bitmap //
        //
        Bitmap resizedBitmap = Bitmap.createBitmap(orig, 0, 0,
                originalWidth, originalHeight, matrix, true);

        // The whole source is drawn with filtering on and orig is not modified; at a scale of 1 on
        // both axes createBitmap may return orig itself.
        return resizedBitmap;
    }

    /**
     * Decodes the full image through the application context's ContentResolver; only IOException
     * is caught and turned into null, so other exceptions reach the caller.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            bitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Maps the EXIF orientation of the image behind uri to 0, 90, 180 or 270 degrees, and returns
     * -1 when no path resolves or reading fails.
     */
    public static int getExifRotation(Context context, Uri uri) {
        try {
            String originalImagePath = UriUtils.getPath(context, uri);
            if (!TextUtils.isEmpty(originalImagePath)) {
                ExifInterface exif = new ExifInterface(originalImagePath);
                // A missing orientation tag defaults to normal and gives 0.
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        return 0;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        Logger.wtf(TAG, "TRANSFORM // rotating image 90 degrees");
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        Logger.wtf(TAG, "TRANSFORM // rotating image 180 degrees");
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        Logger.wtf(TAG, "TRANSFORM // rotating image 270 degrees");
                        return 270;
                    // Mirrored or transposed orientations also land here and yield 0, the same as
                    // an unrecognized value.
                    default:
                        Logger.wtf(TAG, "TRANSFORM // ExifInterface value of (" + orientation + ") did not match 90, 180, or 270.");
                        return 0;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached for an empty or null path or after an IOException; a caller can tell this apart
        // from a real 0 result.
        return -1;
    }

    /**
     * Each call starts a new ImageTransformTask and passes the application context rather than the
     * caller's context.
     */
    public static void loadBitmapInBackground(Context context, Uri uri, ImageTransformCallback callback) {
        new ImageTransformTask(uri, true, callback).execute(context.getApplicationContext());
    }
}
