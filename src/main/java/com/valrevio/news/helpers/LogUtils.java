/*
 * Provides one shared Logger. Only info produces output: it writes to Android's log under the tag
 * "info".
 */
package com.valrevio.news.helpers;

import android.util.Log;

public final class LogUtils {
    public static final Logger INSTANCE;
    private static final int LOG_LEVEL = 5;
    public static final class Logger {

        public final void info(String message) {
            try {
                // Any exception from the log call is swallowed, so logging never fails the caller.
                Log.i("info", message);

            } catch (Exception e) {
            }

        }

        // Does nothing; error output is not written.
        public final void logError(String tag, String message) {
        }

        // Does nothing; debug output is not written.
        public final void logDebug(String tag, String message) {
        }

        private Logger() {
        }

    }

    static {
        LogUtils.Logger logger = new LogUtils.Logger();
        INSTANCE = logger;
    }
}
