package com.cysato.android.yovo.util;

import android.text.TextUtils;

/**
 * Utility class for validating user input strings.
 */
public final class InputValidator {

    /**
     * Returns true if the string is empty, or is between 3-20 characters long and
     * only contains letters, digits, whitespace, '_' and characters from '@' to '^'.
     */
    public static boolean isValidName(String text) {
        // Null or empty counts as valid, so a required field needs a separate check.
        return TextUtils.isEmpty(text) || text.matches("[A-Z0-9a-z_@-^\\s]{3,20}");
    }

    public static boolean isValidText(String text) {
        // Empty input is rejected, and because '.' excludes line breaks, multi-line text fails.
        return !TextUtils.isEmpty(text) && text.matches(".{3,100}");
    }
}
