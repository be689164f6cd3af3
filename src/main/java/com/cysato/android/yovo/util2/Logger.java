/*
 * Logging facade that takes a tag and a message at six levels; every method body is empty, so
 * calls have no effect.
 */
package com.cysato.android.yovo.util2;

public final class Logger {

    public static void verbose(String tag, String message) {

    }

    public static void debug(String tag, String message) {

    }

    public static void info(String tag, String message) {

    }

    public static void warning(String tag, String message) {

    }

    public static void error(String tag, String message) {

    }

    public static void wtf(String tag, String message) {

    }
}
