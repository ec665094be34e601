package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push service's JPushInterface (the service itself is not available): it keeps the
 * alias it is given and answers the callback with success.
 */
public class JPushInterface {

    private static String sAlias;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        sAlias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
