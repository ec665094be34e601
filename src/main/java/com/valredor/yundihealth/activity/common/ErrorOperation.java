/*
 * Turns an SDK error into one line of text for a toast.
 */
package com.valredor.yundihealth.activity.common;

import android.content.Context;
import android.text.TextUtils;

import com.valredor.sdk.constants.SCConstants;
import com.valredor.sdk.constants.SCError;

/**
 * Text shown for a failed SDK call.
 */
public class ErrorOperation {

    /** The SCErrorCode text for the code, else the error's reason, else a generic text. */
    public static String getErrorMessage(SCError error, Context context) {
        // The table text for the code wins even when the error carries its own reason.
        String text = SCConstants.SCErrorCode.get(error.getErrorCode());
        if (text != null) {
            return text;
        }
        if (!TextUtils.isEmpty(error.getStrErrorReason())) {
            return error.getStrErrorReason();
        }
        // Fixed fallback for errors that have neither a known code nor a reason.
        return "操作失败，请稍后再试";
    }
}
