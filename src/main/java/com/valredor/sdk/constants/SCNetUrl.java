/*
 * Supplies the base URL by reading the system property on every call, so a change applies to the
 * next request.
 */
package com.valredor.sdk.constants;

/** The server's base URL: the one place it is set (system property "sc.server.url"). */
public class SCNetUrl
{
  private static final SCNetUrl mInstance = new SCNetUrl();

  public static SCNetUrl getInstance()
  {
    return mInstance;
  }

  public String getSCBASISURL()
  {
    return System.getProperty("sc.server.url", "http://127.0.0.1:8765/");
  }
}
