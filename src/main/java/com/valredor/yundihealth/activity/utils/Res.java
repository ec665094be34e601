/*
 * A no-op init hook that takes a context and does nothing with it.
 */
package com.valredor.yundihealth.activity.utils;

import android.content.Context;

/** Called by the image-picking screens; nothing here needs their context. */
public class Res {

    public static void init(Context context) {
    }
}
