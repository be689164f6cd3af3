/*
 * Wraps one lazily created Otto bus so that every post is delivered on the main thread. Posts made
 * from other threads are re-queued to the main looper through a shared Handler. Register and
 * unregister go straight to the bus.
 */
package com.cysato.android.yovo.singletons;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

public final class BusProvider {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Bus bus;

    private static Bus getBus() {
        if (bus == null) {
            bus = new Bus();
        }
        return bus;
    }

    public static void post(final Object o) {
        // Already on the main thread; otherwise hand off to the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            getBus().post(o);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main thread, so the recursive call takes the direct branch.
                    post(o);
                }
            });
        }
    }

    public static void register(Object o) {
        getBus().register(o);
    }

    public static void unregister(Object o) {
        // Otto throws when unregistering an object that is not registered; the exception is
        // printed and swallowed so callers can unregister unconditionally.
        try {
            getBus().unregister(o);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
