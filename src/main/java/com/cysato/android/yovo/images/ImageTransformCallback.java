package com.cysato.android.yovo.images;

import java.io.File;

/**
 * ImageTransformTask.saveBitmap calls one of these on the main thread for each completed run.
 */
public interface ImageTransformCallback {

    /**
     * The ImageTransformTask succeeded based on the guard criteria
     * @param file is the File produced from the transformation
     */
    void onSuccess(File file);

    /**
     * The ImageTransformTask failed based on the guard criteria
     */
    void onFailure();
}
