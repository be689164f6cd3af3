package com.cysato.android.yovo.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cysato.android.yovo.util2.UriUtils;

import java.io.IOException;

/**
 * Loads a square thumbnail off the main thread and hands it to the callback from onPostExecute.
 */
public class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
	
	private Context context;
	private final Uri uri;
	private final BitmapCallback callback;
	
	public ThumbnailTask(Context context, Uri uri, BitmapCallback callback) {
		// Keeps the application context so the task holds no activity.
		this.context = context.getApplicationContext();
		this.uri = uri;
		this.callback = callback;
	}
	
	protected Bitmap loadThumbnail(Integer... params) {
		Bitmap bitmap = null;
		
		// size of image
		int size = 100;
		// A first execute argument overrides the default size of 100.
		if (params != null && params.length > 0) {
			// if params specify a different size, then use this
			size = params[0];
		}
		
		try {
			// only load the image when the Uri resolves to a path
			String permissablePath = UriUtils.getPath(context, uri);
			// A uri with no path yields null and so onError, as do IOException and
			// OutOfMemoryError. extractThumbnail crops to size x size and recycles the full
			// bitmap.
			if (TextUtils.isEmpty(permissablePath) == false) {
				// load the full bitmap from the media store
				Bitmap newBitmap = MediaStore.Images.Media
						.getBitmap(context.getContentResolver(), uri);
				// scale the new bitmap to the given size for a thumbnail
				bitmap = ThumbnailUtils
						.extractThumbnail(newBitmap, size, size, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			}	
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	
		return bitmap;
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return loadThumbnail(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		deliverResult(result);
	}

	/**
	 * Exactly one callback method runs, on the main thread.
	 */
	protected void deliverResult(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			callback.onSuccess(result);
		} else {
			callback.onError();
		}
	}
}
