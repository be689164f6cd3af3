/*
 * Sits in GPUImage's own package so it can call a package-private method; outside code uses this
 * static bridge.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Reaches GPUImage's package-private runOnGLThread, which queues a task to run on the GL thread
 * after the next draw (GPUImageRenderer.runOnDrawEnd).
 */
public final class GPUImageAccess {

    /**
     * Static helper only; the private constructor prevents instances.
     */
    private GPUImageAccess() {
    }

    public static void runOnGLThread(GPUImage gpuImage, Runnable runnable) {
        gpuImage.runOnGLThread(runnable);
    }
}
