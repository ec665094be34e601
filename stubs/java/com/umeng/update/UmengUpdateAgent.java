package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valredor.sdk.constants.SCNetUrl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small working replacement for Umeng's UmengUpdateAgent (the Umeng update service is not available).
 * update() asks the server (GET app/version under the SCNetUrl base) for the newest version, compares it
 * with the app's versionName and reports 0 (newer), 1 (none) or 3 (no answer) on the main thread;
 * startDownload() fetches the file at the answer's path (absolute, or relative to that base) to the cache
 * folder. The set* flags change nothing here.
 */
public class UmengUpdateAgent {

    private static UmengUpdateListener sUpdateListener;
    private static UmengDownloadListener sDownloadListener;

    /**
     * Clears only the two listeners; Umeng's setDefault instead restores its update options, which
     * this stub never stores.
     */
    public static void setDefault() {
        sUpdateListener = null;
        sDownloadListener = null;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setRichNotification(boolean rich) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        sDownloadListener = listener;
    }

    /**
     * Never shows an update dialog, whatever autoPopup was set to, and never reports Umeng's
     * status 2 (no Wi-Fi); every failure here becomes 3.
     */
    public static void update(final Context context) {
        final UmengUpdateListener listener = sUpdateListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 3;
                UpdateResponse response = null;
                try {
                    String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    HttpURLConnection conn = open(new URL(SCNetUrl.getInstance().getSCBASISURL() + "app/version"));
                    JSONObject json = new JSONObject(read(conn.getInputStream()));
                    conn.disconnect();
                    if ("000".equals(json.getString("syb_status"))) {
                        JSONObject data = json.getJSONArray("syb_data").getJSONObject(0);
                        response = new UpdateResponse();
                        response.version = data.optString("version");
                        response.updateLog = data.optString("updateLog");
                        response.size = data.optString("size");
                        response.target_size = data.optString("target_size");
                        response.delta = data.optBoolean("delta");
                        response.path = data.optString("path");
                        status = compareVersion(response.version, current) > 0 ? 0 : 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int result = status;
                final UpdateResponse info = result == 0 ? response : null;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onUpdateReturned(result, info);
                        }
                    }
                });
            }
        }).start();
    }

    public static void startDownload(final Context context, final UpdateResponse response) {
        final UmengDownloadListener listener = sDownloadListener;
        final File dir = context.getCacheDir();
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(listener, -1, 0, null);
                String path = null;
                try {
                    HttpURLConnection conn = open(new URL(new URL(SCNetUrl.getInstance().getSCBASISURL()), response.path));
                    long total = conn.getContentLength();
                    String name = response.path.substring(response.path.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
                    File file = new File(dir, name.isEmpty() ? "update.apk" : name);
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int percent = 0;
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0 && done * 100 / total > percent) {
                            percent = (int) (done * 100 / total);
                            post(listener, 0, percent, null);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    path = file.getAbsolutePath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                post(listener, 1, path == null ? 0 : 1, path);
            }
        }).start();
    }

    /** Reports to the download listener on the main thread: kind -1 start, 0 progress, 1 end. */
    private static void post(final UmengDownloadListener listener, final int kind, final int value, final String path) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (kind < 0) {
                    listener.OnDownloadStart();
                } else if (kind == 0) {
                    listener.OnDownloadUpdate(value);
                } else {
                    listener.OnDownloadEnd(value, path);
                }
            }
        });
    }

    private static HttpURLConnection open(URL url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (conn.getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + conn.getResponseCode());
        }
        return conn;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /** Compares dotted numeric versions part by part ("1.10" > "1.9"); missing parts count as 0. */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
