package com.cysato.android.yovo.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.a.a.c_2;
import com.cysato.android.yovo.s3.S3UploadManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.squareup.b.o;
import com.squareup.b.p;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Loads an image through a presigned URL for a uri whose host is the bucket and whose last path
 * segment is the file name. With useCache, images are kept encrypted in the disk cache under the
 * full uri string.
 */
public class EncryptedImageDownloader implements o {

    public static final String TAG = EncryptedImageDownloader.class.getSimpleName();

    private static final c.b.a.h cipher = new c.b.a.b_2(1);

    private boolean useCache;

    public EncryptedImageDownloader(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public p a(Uri uri, int networkPolicy) throws IOException {

        String bucket = uri.getHost();
        String fileName = uri.getLastPathSegment();

        if (useCache) {
            c_2 cachedFile = ImageLoader.getDiskCache().a(uri.toString());
            if (cachedFile != null) {
                Bitmap bitmap = decrypt(cachedFile);
                // A cache entry that fails to decrypt or decode falls through to the network.
                if (bitmap != null) {
                    return new CachedBitmapResult(bitmap, true);
                }
            }
        }

        String presignedUrl = S3UploadManager.getInstance().getPresignedUrl(bucket, fileName);
        Bitmap bitmap = ImageLoader.getPicasso().a(presignedUrl).d();
        CachedBitmapResult bitmapResult = null;
        if (bitmap != null) {
            if (useCache) {
                c_2 encryptedCache = encrypt(bitmap);
                ImageLoader.getDiskCache().a(uri.toString(), encryptedCache);
            }
           bitmapResult = new CachedBitmapResult(bitmap, false);
        }

        // Null when the download gives no bitmap.
        return bitmapResult;
    }

    /**
     * Returns null when decryption throws or when the bytes do not decode as a bitmap.
     */
    public static Bitmap decrypt(c_2 cache) {
            Bitmap bitmap = null;
        try {
            byte[] decryptedBytes = cipher.a(cache.a, "CACHE_ENCRYPTION_KEY_PLACEHOLDER".toCharArray());
            bitmap = BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length);
        } catch (c.b.a.e e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null when encryption throws.
     */
    private c_2 encrypt(Bitmap bitmap){
        c_2 cache = null;
        try {
            cache = new c_2();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(YovoHelper.imageFormat, 100, out);
            byte[] bytes = out.toByteArray();
            cache.a = cipher.b(bytes, "CACHE_ENCRYPTION_KEY_PLACEHOLDER".toCharArray());
        } catch (c.b.a.e e) {
            e.printStackTrace();
            cache = null;
        }
        return cache;
    }
}
