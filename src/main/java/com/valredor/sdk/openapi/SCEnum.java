/*
 * Holds the STYLE_GETDATA choices passed to the SDK's calls.
 */
package com.valredor.sdk.openapi;

public class SCEnum
{
  /** Where a call reads or writes its data. */
  public enum STYLE_GETDATA
  {
    LOCALONLY, SERVERONLY, LOCALANDSERVER
  }
}
