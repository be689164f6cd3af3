/*
 * Collects the URIs returned with an intent and resolves a URI to a file system path. getUris
 * prefers an explicit output URI, then the intent's clip data, then its single data URI. getPath
 * reads file URIs directly and queries the MediaStore data column for content URIs.
 */
package com.cysato.android.yovo.util2;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

public final class UriUtils {

    public static final String TAG = UriUtils.class.getSimpleName();

    private UriUtils() {
    }

    public static ArrayList<Uri> getUris(Intent intent, Uri outputFileUri) {
        ArrayList<Uri> uris = new ArrayList<>();

        // An output URI wins even when the intent also carries data; when both arguments are null,
        // the list comes back empty.
        if (outputFileUri != null) {
            uris.add(outputFileUri);
        } else if (intent != null) {

            uris = getClipUris(intent);

            // Falls back to getData when clip data gave nothing; that URI is added even if it is
            // null, giving a one-element list.
            if (uris.isEmpty()) {
                Uri dataUri = intent.getData();
                uris.add(dataUri);
            }
        }
        return uris;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static ArrayList<Uri> getClipUris(Intent intent) {
        ArrayList<Uri> uris = new ArrayList<>();

        // The check is strictly greater than JELLY_BEAN, so on API 16 itself this list is always
        // empty and getUris falls back to getData.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Collect the URIs held in the intent's clip data
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                int count = clipData.getItemCount();
                for (int i = 0; i < count; i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    uris.add(uri);
                }
            }
        }
        return uris;
    }

    /**
     * The file system path of a file:// uri, or the MediaStore data column of a content:// uri;
     * null for anything else.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                // An empty cursor leaves path null; the cursor is closed after reading in either
                // case.
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        }
        return path;
    }
}
