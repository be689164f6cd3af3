package com.cysato.android.yovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysato.android.yovo.activities.HomeActivity;
import com.cysato.android.yovo.fragments.SlideshowFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SlideshowTest extends AppTestBase {

    private HomeActivity activity;
    private View root;

    /** Starts the home screen, waits for its one story and taps it. */
    private void openStory() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        waitUntil(() -> slideshow() != null && slideshow().getView() != null);
        root = slideshow().getView();
    }

    private Fragment slideshow() {
        return activity.getSupportFragmentManager().findFragmentByTag(SlideshowFragment.TAG);
    }

    /** The carousel position shown as selected (0 cover, 1..n photos, n+1 end), or -1. */
    private int selected() {
        RecyclerView carousel = (RecyclerView) root.findViewById(R.id.carousel_recycler_view);
        for (int i = 0; carousel.getAdapter() != null && i < carousel.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = carousel.findViewHolderForAdapterPosition(i);
            if (h != null && h.itemView.findViewById(R.id.carousel_item_selected_background).getBackground() != null
                    && ((android.graphics.drawable.ColorDrawable) h.itemView.findViewById(R.id.carousel_item_selected_background).getBackground()).getColor() != 0) {
                return i;
            }
        }
        return -1;
    }

    private String texts() {
        ViewGroup g = (ViewGroup) root.findViewById(R.id.content_text_layout);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) sb.append(((TextView) g.getChildAt(i)).getText());
        return sb.toString();
    }

    private String state() {
        return "sel=" + selected() + " prog=" + root.findViewById(R.id.photo_progress_bar).getVisibility()
            + " fail=" + root.findViewById(R.id.failed_to_load_image).getVisibility()
            + " paused=" + root.findViewById(R.id.paused_overlay_1).getVisibility() + " texts=" + texts()
            + " t=" + SystemClock.uptimeMillis();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void watchStory() throws Exception {
        seedStory("other", "beach", 2);
        openStory();
        for (int i = 0; i < 60; i++) {
            System.out.println(state());
            idle(200);
            Thread.sleep(100);
        }
        System.out.println(server.requests());
    }
}
