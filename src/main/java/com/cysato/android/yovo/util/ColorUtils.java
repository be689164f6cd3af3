package com.cysato.android.yovo.util;

import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Utility class for processing image color data on the Android platform
 */
public final class ColorUtils {

    public static final String TAG = ColorUtils.class.getSimpleName();

    // -- statics --

    private ColorUtils() { }

    public static int parseColorOrDefault(String hexColorCode) {
        return parseColorWithFallback(hexColorCode, Color.BLACK);
    }

    /**
     * Tries the string as given and then with a leading '#', so "FF0000" and "#FF0000" both parse.
     * Anything still unparseable yields defaultColor.
     */
    public static int parseColorWithFallback(String hexColorCode, int defaultColor) {

        int color = defaultColor;

        try {
            color = Color.parseColor(hexColorCode);
        } catch (Exception e) {
            // do nothing //
            try {
                color = Color.parseColor("#"+hexColorCode);
            } catch (Exception e2) {
                // do nothing //
            }
        }
        return color;
    }

    /**
     * The matrix rows are R, G, B, A. Each output colour is 0.3*(R+G+B) plus an offset of 0, 42 or
     * 78.
     */
    public static void applyGrayscaleFilter(ImageView imageView) {
        float gray = .3f;
        float tint = 120f;
        // average the channels to gray and add a fixed tint offset per channel
        float[] mat = new float[]{gray, gray, gray, 0, 0f * tint,
                gray, gray, gray, 0, .35f * tint,
                gray, gray, gray, 0, .65f * tint,
                0, 0, 0, 1, 0};
        imageView.setColorFilter(new ColorMatrixColorFilter(mat));
    }
}
