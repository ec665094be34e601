/*
 * isNetworkConnected is true only when an active network exists and reports itself connected; no
 * active network gives false.
 */
package com.valredor.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Small helpers of the SDK. */
public class SCUtil
{
  public static boolean isNetworkConnected(Context context)
  {
    ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
