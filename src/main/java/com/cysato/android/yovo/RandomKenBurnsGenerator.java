package com.cysato.android.yovo;

import android.graphics.RectF;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.flaviofaria.kenburnsview.Transition;
import com.flaviofaria.kenburnsview.TransitionGenerator;

import java.util.Random;

/**
 * KenBurnsGenerator that zooms out from a horizontally centered part of the image to the whole
 * image fitted in the view
 */
public class RandomKenBurnsGenerator implements TransitionGenerator {

    public static final String TAG = RandomKenBurnsGenerator.class.getSimpleName();
    private final Random random = new Random(System.currentTimeMillis());
    // View rectangle the last transition was generated for
    private RectF currentRect;
    // Object which performs KenBurns effect
    private Transition transition;
    // How long it takes for the Ken Burns effect to pan and zoom
    private long duration;
    private boolean enabled;
    private float zoomFactor;

    private Interpolator interpolator;

    /**
     * zoomPercent is divided by 100, so 40 becomes 0.4. The start rectangle is then 40% of the
     * fitted image's width and height.
     */
    public RandomKenBurnsGenerator(long duration, Interpolator interpolator, int zoomPercent) {
        setDuration(duration);
        setInterpolator(interpolator);
        // Float division keeps fractions. For example, 25 gives 0.25 rather than 0.
        zoomFactor = (float) zoomPercent / 100;
        enabled = false;
    }

    /**
     * Defaults are a duration of 3000, accelerate-decelerate easing and a 40% start zoom.
     */
    public RandomKenBurnsGenerator() {
        this(3000L, new AccelerateDecelerateInterpolator(), 40);
    }

    /**
     * Same 40% start zoom as the default, but with linear easing.
     */
    public RandomKenBurnsGenerator(long duration) {
        this(duration, new LinearInterpolator(), 40);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Each call builds a fresh transition from the zoomed start rectangle to the full fitted
     * image.
     */
    @Override
    public Transition generateNextTransition(RectF viewRect, RectF drawableRect) {

        RectF startRect = computeZoomedRect(viewRect, drawableRect);
        RectF finalRect = computeFullRect(viewRect, drawableRect);
        transition = new Transition(startRect, finalRect, duration, interpolator);
        currentRect = viewRect;

        return transition;
    }

    /**
     * Create the small start rectangle of the transition
     *
     * @param viewRect     the ImageView which the image is zoomed in to
     * @param drawableRect Bitmap rect, can be scaled down or up, dependent on
     *                     the ImageView
     * @return rectangle which defines a small start point of the image
     */
    private RectF computeZoomedRect(RectF viewRect, RectF drawableRect) {

        // Example: view 1000x500 and drawable 2000x2000 fit to 500x500. At 0.4 that gives 200x200,
        // x = 800/2 = 400 and y = 300/4 = 75, so the rectangle is (400, 75, 600, 275).
        RectF drawableInView = computeFitRect(viewRect, drawableRect);

        float w = drawableInView.width() * zoomFactor;
        float h = drawableInView.height() * zoomFactor;

        // The int casts truncate the offsets to whole pixels, while width and height keep their
        // fractions.
        int x = (int) (viewRect.width() - w);
        // whole length of view
        int y = (int) (viewRect.height() - h);

        // When the rectangle is as wide as the view or wider, x is pinned to 0 instead of going
        // negative.
        x = x <= 0 ? 0 : x / 2; // horizontally centered
        // A quarter of the spare height goes above and three quarters below, so the start frame
        // sits high.
        y = y <= 0 ? 0 : y / 4; // vertically see more top
        return new RectF(x, y, x + w, y + h);
    }


    /**
     * Generate the final rect
     *
     * @param viewRect     the ImageView which the image is zoomed in to
     * @param drawableRect Bitmap rect, can be scaled down or up, dependent on
     *                     the ImageView
     * @return rectangle which covers the whole fitted image
     */
    private RectF computeFullRect(RectF viewRect, RectF drawableRect) {

        RectF drawableInView = computeFitRect(viewRect, drawableRect);

        // This is the same layout as the zoomed rectangle at scale 1. With the example above,
        // 500x500 gives (250, 0, 750, 500).
        float w = drawableInView.width() * 1;
        float h = drawableInView.height() * 1;

        int x = (int) (viewRect.width() - w);

        int y = (int) (viewRect.height() - h);

        x = x <= 0 ? 0 : x / 2; // horizontally centered
        y = y <= 0 ? 0 : y / 2; // vertically centered
        return new RectF(x, y, x + w, y + h);
    }

    /**
     * @return an area on a Bitmap, the same aspect ratio as the original bitmap
     */
    private RectF computeFitRect(RectF rect, RectF drawableRect) {

        // Equal aspect ratios take the width branch, which gives the same size. Example: view
        // 400x800 (0.5) and drawable 1000x1000 (1) use factor 0.4, giving 400x400.
        float viewAR = aspectRatio(rect);

        float drawableAR = aspectRatio(drawableRect);

        float finalW;
        float finalH;
        // The Bitmap is drawn to fit in the ImageView, so fit it either to the
        // height or to the width of the view depending on the aspect ratios
        if (viewAR > drawableAR) {
            // The view is wider than the bitmap: fit to the height
            float factor = rect.height() / drawableRect.height();
            finalW = drawableRect.width() * factor;
            finalH = rect.height();
        } else {
            // Otherwise fit to the width
            float factor = rect.width() / drawableRect.width();
            finalW = rect.width();
            finalH = drawableRect.height() * factor;
        }

        // The result is always anchored at the origin; callers compute the offsets.
        return new RectF(0, 0, finalW, finalH);
    }

    /**
     * The transition is an object which sets properties on the view which utilises the Android
     * animation framework. This method allows the animation duration to be set.
     *
     * @param duration length of the animation
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Android method to interpolate any given value (in our case the x, y, w, h
     * values of the ImageView) from value a to value b.
     *
     * @param interpolator interpolation method
     */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Float division never throws here. A zero height yields Infinity or NaN, which then flows
     * into the comparisons above.
     */
    protected static float aspectRatio(RectF r) {
        return r.width() / r.height();
    }
}
