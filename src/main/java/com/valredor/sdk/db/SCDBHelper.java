/*
 * Lazily creates one shared helper on the first getmInstance call, which opens the database file
 * and builds the DaoSession all DAOs come from. Later calls ignore their context argument.
 */
package com.valredor.sdk.db;

import android.content.Context;

import com.valredor.sdk.model.DaoMaster;
import com.valredor.sdk.model.DaoSession;

/** Opens the SDK's one local database and keeps one DaoSession over it. */
public class SCDBHelper
{
  private static SCDBHelper mInstance;

  private DaoSession mDaoSession;

  private SCDBHelper(Context context)
  {
    // The application context is kept rather than the caller's, so the singleton does not hold on
    // to an Activity.
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(),
        "yundihealth.db", null);
    mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
  }

  public static synchronized SCDBHelper getmInstance(Context context)
  {
    if (mInstance == null)
    {
      mInstance = new SCDBHelper(context);
    }
    return mInstance;
  }

  public DaoSession getmDaoSession()
  {
    return mDaoSession;
  }
}
