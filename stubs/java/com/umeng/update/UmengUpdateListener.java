package com.umeng.update;

/** Replacement for Umeng's UmengUpdateListener. Status 0: newer version, 1: none, 3: no answer. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
