package com.cysato.android.yovo.images;

/**
 * Called once on the main thread. false means a failing item stopped the batch before the
 * remaining items were processed.
 */
public interface BatchTransformCallback {

    /**
     * Called when all items have been processed
     * @param success false if an item could not be transformed
     */
    void onComplete(boolean success);
}
