/*
 * Common serializable supertype, so any SDK model can go wherever SCBaseModel is accepted.
 */
package com.valredor.sdk.base;

import java.io.Serializable;

/** Base of the SDK's models; a screen may bundle any of them. */
public class SCBaseModel implements Serializable
{
  private static final long serialVersionUID = 1L;

  public SCBaseModel()
  {
  }
}
