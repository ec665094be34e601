package cn.jpush.android.api;

/** Stand-in for JPush's TagAliasCallback (the push service is not available). */
public interface TagAliasCallback {
}
