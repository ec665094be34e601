/*
 * Checked exception that carries only a message; the numeric code travels separately in SCError.
 */
package com.valredor.sdk.exception;

/** A rule or server error of an SDK call; its code is in the call's SCError. */
public class SCException extends Exception
{
  private static final long serialVersionUID = 1L;

  public SCException(String message)
  {
    super(message);
  }
}
