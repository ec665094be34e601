/*
 * Forwards i to Android's info log and sysout to standard output.
 */
package com.valredor.sdk.utils;

import android.util.Log;

/** The SDK's logging. */
public class SCLog
{
  public static void i(String tag, String message)
  {
    Log.i(tag, message);
  }

  public static void sysout(Object object)
  {
    System.out.println(object);
  }
}
