/*
 * Holder filled with code 3000 and its SCSuccessCode message when the server status is "000".
 */
package com.valredor.sdk.constants;

import java.io.Serializable;

/** The success of an SDK call: code 3000 and its message. */
public class SCSuccess implements Serializable
{
  /**
   * Stays 0 until setSuccessCode runs, so an untouched object reads 0 and a null message.
   */
  private int successCode;

  private String successMessage;

  public int getSuccessCode()
  {
    return successCode;
  }

  public void setSuccessCode(int successCode)
  {
    this.successCode = successCode;
  }

  public String getSuccessMessage()
  {
    return successMessage;
  }

  public void setSuccessMessage(String successMessage)
  {
    this.successMessage = successMessage;
  }

  @Override
  public String toString()
  {
    return "SCSuccess [successCode=" + successCode + ", successMessage=" + successMessage + "]";
  }
}
