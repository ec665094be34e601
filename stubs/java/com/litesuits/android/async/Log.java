package com.litesuits.android.async;

/** Replacement for LiteSuits lite-async's Log: writes through android.util.Log. */
public class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
