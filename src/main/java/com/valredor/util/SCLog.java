/*
 * Passes e and i to Android's error and info logs, and sysout to standard output.
 */
package com.valredor.util;

import android.util.Log;

/** The app's logger. */
public class SCLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void sysout(Object msg) {
        System.out.println(msg);
    }
}
