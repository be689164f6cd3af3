package com.cysato.android.yovo.images;

import android.text.TextUtils;

import com.android.volley.toolbox.DiskBasedCache;
import com.cysato.android.yovo.model.ContentLocation;
import com.cysato.android.yovo.model.YovoPhoto;
import com.cysato.android.yovo.model.YovoTemplatePage;
import com.cysato.android.yovo.singletons.AppController;
import com.cysato.android.yovo.singletons.YovoFileManager;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.LruCache;

import uk.co.senab.bitmapcache.BitmapLruCache;

import java.io.File;

/**
 * Static holder for the shared loading objects. Each getter creates its object on first use and
 * returns the same one afterwards.
 */
public final class ImageLoader {

    public static final String TAG = ImageLoader.class.getSimpleName();

    private static Picasso picasso;
    private static LruCache memoryCache;
    private static DiskBasedCache diskCache;
    private static BitmapLruCache imageCache = null;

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
    public static RequestCreator loadTemplateThumbnail(YovoTemplatePage template) {
        // The foreground request is used only when the thumbnail location is null. A location with
        // an empty bucket or file name still takes the thumbnail path and yields a null URL.
        RequestCreator requestCreator;

        if (template == null) {
            requestCreator = getPicasso().load(EMPTY_URL);
        }
        else {
            final ContentLocation thumbnailLocation = template.getContentLocationThumbnail();
            if (thumbnailLocation != null) {
                final String thumbnailAwsUrl = buildAwsUrl(thumbnailLocation);
                requestCreator = getPicasso().load(thumbnailAwsUrl);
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
    public static RequestCreator loadPhotoThumbnail(YovoPhoto photo) {
        RequestCreator requestCreator;
        if (photo == null) {
            requestCreator = getPicasso().load(EMPTY_URL);
        }
        else {
            final ContentLocation thumbnailLocation = photo.getContentLocationThumbnail();
            if (thumbnailLocation != null) {
                final String thumbnailAwsUrl = buildAwsUrl(thumbnailLocation);
                requestCreator = getPicasso().load(thumbnailAwsUrl);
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
    public static RequestCreator loadTemplateForeground(YovoTemplatePage template) {
        RequestCreator requestCreator;
        if (template == null) {
            requestCreator = getPicasso().load(EMPTY_URL);
        }
        else {
            //loading the foreground image
            final ContentLocation foregroundLocation = template.getContentLocationFG();
            if (foregroundLocation != null) {
                final String foregroundAwsUrl = buildAwsUrl(foregroundLocation);
                requestCreator = getPicasso().load(foregroundAwsUrl);
            }
            else {
                requestCreator = getPicasso().load(EMPTY_URL);
            }
        }

        return requestCreator;
    }

    public static RequestCreator loadPhotoForeground(YovoPhoto photo) {
        RequestCreator requestCreator;
        if (photo == null) {
            requestCreator = getPicasso().load(EMPTY_URL);
        }
        else {
            //loading the foreground image
            final ContentLocation foregroundLocation = photo.getContentLocationFG();
            if (foregroundLocation != null) {
                final String foregroundAwsUrl = buildAwsUrl(foregroundLocation);
                requestCreator = getPicasso().load(foregroundAwsUrl);
            }
            else {
                requestCreator = getPicasso().load(EMPTY_URL);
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
    public static synchronized Picasso getPicasso() {
        if (picasso == null) {
            final Picasso.Builder picassoBuilder = new Picasso.Builder(AppController.getAppContext());
            picassoBuilder.memoryCache(getMemoryCache());
            picassoBuilder.downloader(new OkHttpDownloader(AppController.getAppContext(), 1L));
            picassoBuilder.addRequestHandler(new AwsRequestHandler(new EncryptedImageDownloader(true))); // handles aws:// URIs
            picasso = picassoBuilder.build();
            // Created here so the disk cache exists whenever this instance has been handed out.
            getDiskCache(); // initialize it
        }
        return picasso;
    }

    public static synchronized LruCache getMemoryCache() {
        if (memoryCache == null) {
            memoryCache = new LruCache(AppController.getAppContext());
        }
        return memoryCache;
    }

    /** The 100 MB disk cache in the media directory */
    public static synchronized DiskBasedCache getDiskCache() {
        if (diskCache == null) {
            // The size is in bytes: 100 * 1024 * 1024 = 104,857,600.
            diskCache = new DiskBasedCache(YovoFileManager.getInstance().getMediaDir(), 100 * 1024 * 1024);
            diskCache.initialize();
        }
        return diskCache;
    }

    /**
     * This cache is separate from the disk cache and lives in the cache directory, not the media
     * directory.
     */
    public static synchronized BitmapLruCache getImageCache() {
        if (imageCache == null) {
            File cacheDir = YovoFileManager.getInstance().getCacheDir();

            BitmapLruCache.Builder imageCacheParams = new BitmapLruCache.Builder();
            imageCacheParams.setMemoryCacheEnabled(true).setMemoryCacheMaxSizeUsingHeapSize(0.0625f);
            imageCacheParams.setDiskCacheEnabled(true).setDiskCacheLocation(cacheDir);
            imageCache = imageCacheParams.build();
        }
        return imageCache;
    }

    public static boolean hasCachedPhoto(YovoPhoto photo) {
        // The key is the foreground aws URL, the same string PhotoTransformTask uses to read
        // cached bitmaps. photo and its foreground location must not be null.
        return getDiskCache().get(ImageLoader.buildAwsUrl(photo.getContentLocationFG())) != null;
    }
}
