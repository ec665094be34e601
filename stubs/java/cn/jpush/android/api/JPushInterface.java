package cn.jpush.android.api;

import android.content.Context;

/** Stand-in for the JPush push service's JPushInterface (the service is not available): the alias goes nowhere. */
public class JPushInterface {

    /**
     * The callback is never called, unlike in JPush.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
