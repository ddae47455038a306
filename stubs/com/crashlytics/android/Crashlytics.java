package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the Crashlytics crash reporter, which no registry here serves: it writes what it
 * is given to Logcat.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logged exception", throwable);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
