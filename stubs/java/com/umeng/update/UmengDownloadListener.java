package com.umeng.update;

/** Replacement for Umeng's UmengDownloadListener. OnDownloadEnd result 1: done, 0: failed. */
public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String filePath);
}
