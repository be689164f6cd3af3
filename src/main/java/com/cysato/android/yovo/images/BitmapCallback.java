/*
 * Result hook for a bitmap load: ThumbnailTask calls onSuccess with a non-null bitmap and onError
 * otherwise.
 */
package com.cysato.android.yovo.images;

import android.graphics.Bitmap;

public interface BitmapCallback {

	void onSuccess(Bitmap result);

	void onError();
}
