/*
 * Plain holder that the SDK fills on failure and passes to onFailure and onFinish; errorCode stays
 * 0 and the reason stays null until they are set.
 */
package com.valredor.sdk.constants;

import java.io.Serializable;

/** The error of an SDK call: the server's status code or one of SCConstants.SCErrorCode. */
public class SCError implements Serializable
{
  private int errorCode;

  private String strErrorReason;

  public int getErrorCode()
  {
    return errorCode;
  }

  public void setErrorCode(int errorCode)
  {
    this.errorCode = errorCode;
  }

  public String getStrErrorReason()
  {
    return strErrorReason;
  }

  public void setStrErrorReason(String strErrorReason)
  {
    this.strErrorReason = strErrorReason;
  }

  @Override
  public String toString()
  {
    // Prints both fields, e.g. SCError [errorCode=102, strErrorReason=null] when no reason was
    // set.
    return "SCError [errorCode=" + errorCode + ", strErrorReason=" + strErrorReason + "]";
  }
}
