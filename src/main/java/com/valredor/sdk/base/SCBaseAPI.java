/*
 * Holds what every API subclass shares: the caller's context and result interface, success and
 * error objects that calls fill in, one database executor for all instances, and error delivery on
 * the main thread. checkContextAndCallBack guards a call's preconditions, and errorHappen routes
 * an exception to the result interface.
 */
package com.valredor.sdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.exception.SCException;
import com.valredor.sdk.openapi.SCResultInterface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Base of the SDK's API classes: the caller's context and result interface, and error reporting. */
public class SCBaseAPI
{
  protected Context mContext;

  protected SCResultInterface mInterface;

  protected SCError mScError = new SCError();

  protected SCSuccess mScSuccess = new SCSuccess();

  // Local database writes of every API object run on this one thread, one at a time.
  private static final ExecutorService SQL_EXECUTOR = Executors.newSingleThreadExecutor();

  protected ExecutorService mSQLExecutorService = SQL_EXECUTOR;

  protected Future<String> mFuture;

  /**
   * Bound to the main looper explicitly, so an API object can be built on any thread and still
   * deliver results on the main thread.
   */
  private final Handler mMainHandler = new Handler(Looper.getMainLooper());

  public SCBaseAPI(Context context)
  {
    mContext = context;
  }

  protected void checkContextAndCallBack() throws SCException
  {
    if (mContext == null || mInterface == null)
    {
      throw new SCException("context or result interface is null");
    }
  }

  /** Reports the error to the interface set at the time of the call, later, on the main thread. */
  protected void errorHappen(final Exception exception)
  {
    // With no interface set, the error is dropped without any report.
    final SCResultInterface resultInterface = mInterface;
    if (resultInterface == null)
    {
      return;
    }
    mMainHandler.post(new Runnable()
    {
      @Override
      public void run()
      {
        // mScSuccess and mScError are read when the runnable runs, so it carries whatever codes
        // the object holds by then.
        resultInterface.onFailure(mScSuccess, mScError, exception);
      }
    });
  }
}
