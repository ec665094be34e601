package com.easemob;

/** Stand-in for Easemob's EMCallBack (the chat sign-in service is not available). */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
