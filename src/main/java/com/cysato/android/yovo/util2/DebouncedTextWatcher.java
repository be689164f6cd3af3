/*
 * Turns edits in a text field into debounced search callbacks. afterTextChanged reports
 * onSearchStarted at once for non-empty text and passes a task to the static schedule method.
 * schedule cancels the previous pending task and runs the new one after 700 ms on the shared
 * single-thread executor, and that task posts onSearchResult to the main looper. Empty text
 * cancels the pending task and reports onSearchCleared instead. pendingTask and the executor are
 * static, so all instances share one debounce queue.
 */
package com.cysato.android.yovo.util2;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DebouncedTextWatcher extends BaseTextWatcher {

    private static final String TAG = DebouncedTextWatcher.class.getSimpleName();
    /**
     * Shared by all instances; each construction shuts the previous one down (a search already
     * scheduled on it still runs) and replaces it with a new single-thread executor, and schedule
     * uses the latest one.
     */
    private static ScheduledExecutorService executor;

    /**
     * Holds the most recently scheduled search for every instance; schedule replaces it, and the
     * main-thread callback sets it to null once that search is done.
     */
    static ScheduledFuture pendingTask;
    SearchListener listener;

    private DebouncedTextWatcher(SearchListener listener) {
        if (executor != null) {
            executor.shutdown();
        }
        executor = Executors.newSingleThreadScheduledExecutor();
        this.listener = listener;
    }

    public static DebouncedTextWatcher create(SearchListener listener) {
        return new DebouncedTextWatcher(listener);
    }

    @Override
    public void afterTextChanged(Editable editable) {

        final String text = editable.toString();
        // cancel(false) stops a task that has not started yet; a task already running still posts
        // its result.
        if (TextUtils.isEmpty(editable)) {
            if (pendingTask != null) {
                pendingTask.cancel(false);
            }
            if (listener != null) {
                listener.onSearchCleared();
            }
        } else {
            if (listener != null) {
                listener.onSearchStarted();
            }
            // Typing "a" and then "ab" within 700 ms cancels the first task, so only
            // onSearchResult("ab") arrives, about 700 ms after the second edit.
            schedule(new Callable<Void>() {
                @Override
                public Void call() {
                    return postResult();
                }

                private Void postResult() {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSearchResult(text);
                            }
                            // A newer search scheduled meanwhile stays pending, so clearing can
                            // still cancel it.
                            if (pendingTask != null && pendingTask.isDone()) {
                                pendingTask = null;
                            }
                        }
                    });
                    return null;
                }
            });
        }
    }

    public synchronized static void schedule(Callable<Void> task) {
        if (pendingTask != null) {
            pendingTask.cancel(false);
        }

        try {
            // If scheduling throws, the exception is only logged, and pendingTask still holds the
            // previous future, which was cancelled just above.
            pendingTask = executor.schedule(task, 700, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.debug(TAG, "worker.schedule failed: " + e.getMessage());
        }
    }

    public static ScheduledExecutorService getExecutor() {
        return executor;
    }
}
