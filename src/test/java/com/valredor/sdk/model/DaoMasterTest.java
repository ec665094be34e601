/*
 * Checks the DaoMaster schema helpers on real SQLite databases by counting the tables whose names
 * start with SC. One test creates and drops all 42 tables twice on an in-memory database, using
 * the tolerant form of each call the second time. The other stores a row, lowers the stored
 * version and reopens through DevOpenHelper, which has to rebuild the schema and lose the data.
 */
package com.valredor.sdk.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoMasterTest
{
  private static long count(SQLiteDatabase db, String sql)
  {
    Cursor cursor = db.rawQuery(sql, null);
    try
    {
      // The query returns one row with one column, so the value is read from the first row.
      cursor.moveToFirst();
      return cursor.getLong(0);
    }
    finally
    {
      cursor.close();
    }
  }

  private static long tables(SQLiteDatabase db)
  {
    // SQLite's LIKE ignores ASCII case, so this counts every table whose name starts with SC or
    // sc.
    return count(db, "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name LIKE 'SC%'");
  }

  @Test
  public void createsAndDropsAllTables()
  {
    // A null path gives an in-memory database that is thrown away on close.
    SQLiteDatabase db = SQLiteDatabase.create(null);
    DaoMaster.createAllTables(db, false);
    assertEquals(42, tables(db));
    // Calling create again with true and drop again with true must not throw, even though the
    // tables already exist or are already gone.
    DaoMaster.createAllTables(db, true);
    DaoMaster.dropAllTables(db, false);
    assertEquals(0, tables(db));
    DaoMaster.dropAllTables(db, true);
    DaoMaster.createAllTables(db, false);
    assertEquals(42, tables(db));
    db.close();
  }

  @Test
  public void devOpenHelperUpgradeDropsDataAndRecreatesTables()
  {
    DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
        RuntimeEnvironment.getApplication(), "upgrade.db", null);
    SQLiteDatabase db = helper.getWritableDatabase();
    new DaoMaster(db).newSession().getSCBasicSymptomsModelDao()
        .insert(new SCBasicSymptomsModel(null, "b1", "u1", "2016-01-01", null, "cough"));
    // Setting the stored version one below SCHEMA_VERSION makes the next open treat the database
    // as out of date.
    db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
    helper.close();

    // Reopening runs the upgrade: the version must be back at SCHEMA_VERSION, all 42 tables must
    // exist and the row stored before must be gone.
    db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "upgrade.db", null)
        .getWritableDatabase();
    assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
    assertEquals(42, tables(db));
    assertEquals(0, count(db, "SELECT count(*) FROM " + SCBasicSymptomsModelDao.TABLENAME));
    db.close();
  }
}
