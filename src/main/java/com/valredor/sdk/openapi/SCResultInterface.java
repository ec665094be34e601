/*
 * Callback contract for SDK calls. In SCSDKOpenAPI's own requests each call ends in onSuccess or
 * onFailure, always followed by onFinish, with SCSuccess and SCError carrying codes.
 */
package com.valredor.sdk.openapi;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;

/**
 * Receives the result of an SDK call, always on the main thread and never inside the call itself.
 */
public interface SCResultInterface
{
  <T> void onSuccess(T data, SCSuccess success, SCError error);

  void onFinish(SCSuccess success, SCError error);

  void onFailure(SCSuccess success, SCError error, Throwable throwable);

  void onCancle(SCSuccess success, SCError error);
}
