/*
 * Writes bitmaps as JPEG files into app-owned storage and hands back their paths.
 */
package com.valredor.yundihealth.activity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.valredor.yundihealth.BanTingApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /** Saves the bitmap as fileName.jpg in the app's external pictures folder (else its cache) and returns the path. */
    public static String saveBitmap(Bitmap bm, String fileName) {
        Context context = BanTingApplication.getInstance();
        // Null when external storage is unavailable; the internal cache directory is then used
        // instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Creates the folder if it is missing; the result is ignored because the folder may
        // already exist.
        dir.mkdirs();
        // A repeated fileName overwrites the earlier file.
        File file = new File(dir, fileName + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90 on the 0-100 JPEG scale.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // On an IOException the stack trace is printed and the path below is still returned.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
