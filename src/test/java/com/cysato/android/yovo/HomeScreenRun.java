/*
 * Starts the home screen with two seeded stories and produces output for inspection instead of
 * asserting anything: the action bar title and each row's title and sender handle are printed, and
 * the whole window is drawn into a 480 by 800 ARGB_8888 bitmap that is written as a PNG. NATIVE
 * graphics mode makes draw() render real pixels into the bitmap.
 */
package com.cysato.android.yovo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cysato.android.yovo.activities.HomeActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the server replacement holds two stories, HomeActivity starts against
 * it, and what the home screen shows is printed and saved as target/home-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        seedStory("neighbour", "streetfestival", 2);
        seedStory("neighbour", "sunset", 1);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // waitUntil serves as a plain delay here: its condition turns true only after three
        // seconds of wall-clock time have passed.
        long end = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > end);

        View screen = activity.getWindow().getDecorView();
        // The decor view is measured and laid out at the bitmap's exact size, so the drawing fills
        // the image.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        System.out.println("Home screen: " + activity.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  #" + ((TextView) row.findViewById(R.id.title_text)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.sender_handle)).getText());
        }
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home-screen.png");
    }
}
