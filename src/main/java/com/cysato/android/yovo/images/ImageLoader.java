package com.cysato.android.yovo.images;

import android.text.TextUtils;

import com.a.a.a.c_2;
import com.cysato.android.yovo.model.ContentLocation;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTemplatePage;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.squareup.b.ad;
import com.squareup.b.ae;
import com.squareup.b.af;
import com.squareup.b.aq;
import com.squareup.b.v;

import d.a.a.a.a_2;
import d.a.a.a.b_2;

import java.io.File;

/**
 * Static holder for the shared loading objects. Each getter creates its object on first use and
 * returns the same one afterwards.
 */
public final class ImageLoader {

    public static final String TAG = ImageLoader.class.getSimpleName();

    private static ae picasso;
    private static v downloader;
    private static c_2 diskCache;
    private static a_2 imageCache = null;

    /**
     * Null on purpose. Every missing-content path below builds its request from this value.
     */
    public static final String EMPTY_URL = null;

    private ImageLoader() {
        // no instances
    }

    // -------------------------------------------------------------------------
    //
    // Picasso helpers
    //
    // -------------------------------------------------------------------------
    /**
     * Returns a request to load the Template thumbnail.
     * @param template The Yovo Template with the thumbnail content
     * @return The request for the thumbnail, or for the foreground image if there is no thumbnail
     */
    public static aq loadTemplateThumbnail(YovoTemplatePage template) {
        // The foreground request is used only when the thumbnail location is null. A location with
        // an empty bucket or file name still takes the thumbnail path and yields a null URL.
        aq requestCreator;

        if (template == null) {
            requestCreator = getPicasso().a(EMPTY_URL);
        }
        else {
            final ContentLocation thumbnailLocation = template.getContentLocationThumbnail();
            if (thumbnailLocation != null) {
                final String thumbnailAwsUrl = buildAwsUrl(thumbnailLocation);
                requestCreator = getPicasso().a(thumbnailAwsUrl);
            }
            else {
                // if no thumbnail is defined, use the foreground image
                requestCreator = loadTemplateForeground(template);
            }
        }
        return requestCreator;
    }

    /**
     * Returns a request to load the Photo thumbnail.
     * @param photo The Yovo Photo with the thumbnail content
     * @return The request for the thumbnail, or for the foreground image if there is no thumbnail
     */
    public static aq loadPhotoThumbnail(YovoPhoto photo) {
        aq requestCreator;
        if (photo == null) {
            requestCreator = getPicasso().a(EMPTY_URL);
        }
        else {
            final ContentLocation thumbnailLocation = photo.getContentLocationThumbnail();
            if (thumbnailLocation != null) {
                final String thumbnailAwsUrl = buildAwsUrl(thumbnailLocation);
                requestCreator = getPicasso().a(thumbnailAwsUrl);
            }
            else {
                // if no thumbnail is defined, use the foreground image
                requestCreator = loadPhotoForeground(photo);
            }
        }
        return requestCreator;
    }

    /**
     * A null page or a null foreground location yields the EMPTY_URL request.
     */
    public static aq loadTemplateForeground(YovoTemplatePage template) {
        aq requestCreator;
        if (template == null) {
            requestCreator = getPicasso().a(EMPTY_URL);
        }
        else {
            //loading the foreground image
            final ContentLocation foregroundLocation = template.getContentLocationFG();
            if (foregroundLocation != null) {
                final String foregroundAwsUrl = buildAwsUrl(foregroundLocation);
                requestCreator = getPicasso().a(foregroundAwsUrl);
            }
            else {
                requestCreator = getPicasso().a(EMPTY_URL);
            }
        }

        return requestCreator;
    }

    public static aq loadPhotoForeground(YovoPhoto photo) {
        aq requestCreator;
        if (photo == null) {
            requestCreator = getPicasso().a(EMPTY_URL);
        }
        else {
            //loading the foreground image
            final ContentLocation foregroundLocation = photo.getContentLocationFG();
            if (foregroundLocation != null) {
                final String foregroundAwsUrl = buildAwsUrl(foregroundLocation);
                requestCreator = getPicasso().a(foregroundAwsUrl);
            }
            else {
                requestCreator = getPicasso().a(EMPTY_URL);
            }
        }
        return requestCreator;
    }

    /**
     * Build a URI String using the pattern for the AwsRequestHandler
     * @param location The ContentLocation with the AWS S3 bucketName and fileName
     * @return a String in the format: aws://{bucketName}/{fileName}; otherwise null
     */
    public static String buildAwsUrl(ContentLocation location) {
        String awsUrl = null;

        final String awsBucket = location.getBucketName();
        final String awsFilename = location.getFileName();

        if (!TextUtils.isEmpty(awsBucket) && !TextUtils.isEmpty(awsFilename)) {
            final StringBuilder sb = new StringBuilder("aws://");
            sb.append(awsBucket).append('/').append(awsFilename);
            awsUrl = sb.toString();
        }
        return awsUrl;
    }

    /**
     * Synchronized so that concurrent first callers build only one instance.
     */
    public static synchronized ae getPicasso() {
        if (picasso == null) {
            final af picassoBuilder = new af(AppController.getAppContext());
            picassoBuilder.a(getDownloader());
            picassoBuilder.a(new ad(AppController.getAppContext(), 1L));
            picassoBuilder.a(new AwsRequestHandler(new EncryptedImageDownloader(true))); // handles aws:// URIs
            picasso = picassoBuilder.a();
            // Created here so the disk cache exists whenever this instance has been handed out.
            getDiskCache(); // initialize it
        }
        return picasso;
    }

    public static synchronized v getDownloader() {
        if (downloader == null) {
            downloader = new v(AppController.getAppContext());
        }
        return downloader;
    }

    /** The 100 MB disk cache in the media directory */
    public static synchronized c_2 getDiskCache() {
        if (diskCache == null) {
            // The size is in bytes: 100 * 1024 * 1024 = 104,857,600.
            diskCache = new c_2(YovoFileManager.getInstance().getMediaDir(), 100 * 1024 * 1024);
            diskCache.a();
        }
        return diskCache;
    }

    /**
     * This cache is separate from the disk cache and lives in the cache directory, not the media
     * directory.
     */
    public static synchronized a_2 getImageCache() {
        if (imageCache == null) {
            File cacheDir = YovoFileManager.getInstance().getCacheDir();

            b_2 imageCacheParams = new b_2();
            imageCacheParams.b(true).a(0.0625f);
            imageCacheParams.a(true).a(cacheDir);
            imageCache = imageCacheParams.a();
        }
        return imageCache;
    }

    public static boolean hasCachedPhoto(YovoPhoto photo) {
        // The key is the foreground aws URL, the same string PhotoTransformTask uses to read
        // cached bitmaps. photo and its foreground location must not be null.
        return getDiskCache().a(ImageLoader.buildAwsUrl(photo.getContentLocationFG())) != null;
    }
}
