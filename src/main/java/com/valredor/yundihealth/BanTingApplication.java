/*
 * Exposes the Application object through a static field set in onCreate. It keeps a list of the
 * screens that pushed themselves, so finishAllActivity can close them in one sweep. logout
 * forwards the caller's callback to the chat manager's logout. getVersion reads the package's
 * versionName.
 */
package com.valredor.yundihealth;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open screens so that they can be closed together, and signs out of chat.
 */
public class BanTingApplication extends Application {

    private static BanTingApplication instance;
    private final List<Activity> mActivityList = new ArrayList<Activity>();

    public static BanTingApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the system has called onCreate.
        instance = this;
    }

    public void pushActivity(Activity activity) {
        // Duplicates are not filtered; an activity pushed twice is finished once, because on the
        // second pass isFinishing is already true.
        mActivityList.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : mActivityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared so finished screens are no longer referenced; screens opened later must push
        // themselves again.
        mActivityList.clear();
    }

    public void logout(EMCallBack callBack) {
        EMChatManager.getInstance().logout(callBack);
    }

    /** The versionName of this app, "" when it cannot be read. */
    public String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
