package com.valredor.yundihealth.activity.utils;

import android.content.Context;

/** Keeps the application context for the image-picking screens. */
public class Res {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }
}
