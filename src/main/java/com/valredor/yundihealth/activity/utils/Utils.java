/*
 * Static helpers used across screens. They read the signed-in staff from the SDK singleton, check
 * mobile numbers, format and re-format dates, strip emoji, map task status codes to display text
 * and post toasts. None of them keeps state between calls. Each date helper builds its own
 * SimpleDateFormat per call, so no formatter is shared between threads.
 */
package com.valredor.yundihealth.activity.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.valredor.sdk.model.SCStaffModel;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.yundihealth.BanTingApplication;
import com.valredor.yundihealth.activity.common.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * The signed-in staff, or null. Read through the application, so the context may be null or not yet
     * attached (callers use it in field initializers).
     */
    public static SCStaffModel getStaffInfo(Context context) {
        // The context argument is not used; the SDK is always reached through the application
        // instance.
        return SCSDKOpenAPI.getInstance(BanTingApplication.getInstance()).getStaffModel();
    }

    /** A Chinese mobile number: 11 digits starting with 1. */
    public static boolean isMobilePhoneNumberLoose(String phone) {
        // matches requires the whole string to fit the pattern, so a leading + or a twelfth digit
        // fails; null returns false.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static String getCurrentTime(String pattern) {
        // Uses the default locale and time zone; an invalid pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String StringPattern(long millis, String pattern) {
        // The epoch milliseconds are rendered in the default time zone.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Re-formats a date text from one pattern to another; "" when it cannot be parsed. */
    public static String StringPattern(String text, String inPattern, String outPattern) {
        if (text == null) {
            return "";
        }
        try {
            // Parsing is lenient by default, so an out-of-range month rolls over instead of
            // failing, and trailing text after a match is ignored. Going from yyyy-MM-dd to MM-dd,
            // for example, drops the year.
            return new SimpleDateFormat(outPattern).format(new SimpleDateFormat(inPattern).parse(text));
        } catch (ParseException e) {
            return "";
        }
    }

    /** Removes emoji: characters outside the basic plane, U+2600-27BF, U+FE0F and U+200D. */
    public static String deleteEmoji(String text) {
        // The \x{...} escapes match whole code points, so a surrogate pair is removed as one
        // character; text must be non-null.
        return text.replaceAll("[\\x{10000}-\\x{10FFFF}\\x{2600}-\\x{27BF}\\x{FE0F}\\x{200D}]", "");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Text of a task status: 1 unfinished, 2 finished, 3 follow-up. */
    public static String praserTaskStatusType(String isFinish) {
        // The constant comes first in each equals, so a null status falls through to the empty
        // text.
        if (Constants.TASK_STATUS_UNFINISH.equals(isFinish)) {
            return "未完成";
        } else if (Constants.TASK_STATUS_FINISH.equals(isFinish)) {
            return "已完成";
        } else if ("3".equals(isFinish)) {
            return "需跟进";
        }
        // Any other value, including null, gives an empty string.
        return "";
    }

    /** Shows a toast on the main thread; callable from any thread. */
    public static void toastPrint(final Context context, final String text, final int duration) {
        // Posting to the main looper runs the toast there even when the caller is a worker thread;
        // from the main thread it runs after the current message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }
}
