/*
 * Fetches images named by bucket and file URIs and keeps an encrypted copy on disk. A hit in
 * ImageLoader's disk cache is decrypted and returned as cached. Otherwise a presigned S3 URL is
 * loaded through Picasso, and the bitmap is compressed, encrypted and stored under the same URI
 * string before it is returned as fresh.
 */
package com.cysato.android.yovo.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.volley.Cache;
import com.cysato.android.yovo.s3.S3UploadManager;
import com.cysato.android.yovo.singletons.YovoHelper;
import com.squareup.picasso.Downloader;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class EncryptedImageDownloader implements Downloader {

    public static final String TAG = EncryptedImageDownloader.class.getSimpleName();

    /**
     * Shared by encrypt and decrypt, so data written to the cache is read back with the same
     * cipher settings and password.
     */
    private static final JNCryptor cipher = new AES256JNCryptor(1);

    private boolean useCache;

    public EncryptedImageDownloader(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {

        String bucket = uri.getHost();
        String fileName = uri.getLastPathSegment();

        if (useCache) {
            Cache.Entry cachedFile = ImageLoader.getDiskCache().get(uri.toString());
            if (cachedFile != null) {
                // A decrypt failure yields null, so a corrupt entry falls through to a fresh
                // download, which then overwrites it.
                Bitmap bitmap = decrypt(cachedFile);
                if (bitmap != null) {
                    return new CachedBitmapResult(bitmap, true);
                }
            }
        }

        String presignedUrl = S3UploadManager.getInstance().getPresignedUrl(bucket, fileName);
        // get() blocks until Picasso has fetched the presigned URL, so load must run off the main
        // thread.
        Bitmap bitmap = ImageLoader.getPicasso().load(presignedUrl).get();
        CachedBitmapResult bitmapResult = null;
        if (bitmap != null) {
            if (useCache) {
                Cache.Entry encryptedCache = encrypt(bitmap);
                ImageLoader.getDiskCache().put(uri.toString(), encryptedCache);
            }
           bitmapResult = new CachedBitmapResult(bitmap, false);
        }

        // Stays null when Picasso produced no bitmap.
        return bitmapResult;
    }

    @Override
    public void shutdown() {
    }

    public static Bitmap decrypt(Cache.Entry cache) {
            Bitmap bitmap = null;
        try {
            byte[] decryptedBytes = cipher.decryptData(cache.data, "CACHE_ENCRYPTION_KEY_PLACEHOLDER".toCharArray());
            // BitmapFactory returns null for bytes it cannot decode, and a CryptorException also
            // leaves the result null.
            bitmap = BitmapFactory.decodeByteArray(decryptedBytes, 0, decryptedBytes.length);
        } catch (CryptorException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Cache.Entry encrypt(Bitmap bitmap){
        Cache.Entry cache = null;
        try {
            cache = new Cache.Entry();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bitmap is compressed at quality 100 in YovoHelper.imageFormat, and the whole
            // byte array is then encrypted into the entry's data.
            bitmap.compress(YovoHelper.imageFormat, 100, out);
            byte[] bytes = out.toByteArray();
            cache.data = cipher.encryptData(bytes, "CACHE_ENCRYPTION_KEY_PLACEHOLDER".toCharArray());
        } catch (CryptorException e) {
            e.printStackTrace();
            cache = null;
        }
        return cache;
    }
}
