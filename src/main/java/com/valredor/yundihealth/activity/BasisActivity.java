/*
 * Gives every screen a progress dialog with a fixed loading message.
 */
package com.valredor.yundihealth.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Base of every screen: one progress dialog that callbacks may dismiss whether or not it shows.
 */
public class BasisActivity extends Activity {

    private ProgressDialog mProgressDialog;

    public void showProgressDialog() {
        // Created on the first show and reused for every later one.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden, so success and
        // failure paths can both call it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
