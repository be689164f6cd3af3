package com.cysato.android.yovo.util;

import android.text.TextUtils;

/**
 * Utility class for processing strings that represent boolean data.
 */
public final class BooleanStringUtils {

    // -- statics --

    public static boolean isTrue(String value) {
        // Only "1", or "true" in any case, counts as true; null, empty and "yes" give false.
        return !TextUtils.isEmpty(value) && (value.equals("1") || value.equalsIgnoreCase("true"));
    }

    public static String toBoolString(boolean value) {
        return value ? "1" : "0";
    }

    public static long parseTimestampMillis(String value) {
        String[] parts = value.split("[.]");
        long millis;
        if (parts.length == 1) {
            millis = Long.parseLong(value);
        } else {
            // keep exactly three fractional digits, padding with zeros
            String fraction = parts[1] + "000";
            // "12.5" becomes "12" + "500" = 12500, and digits past the third fraction digit are
            // cut.
            millis = Long.parseLong(parts[0] + fraction.substring(0, 3));
        }

        return millis;
    }
}
