/*
 * Connects SCTargetValueModel to greenDAO's AbstractDao for table SCTARGET_VALUE_MODEL, which has
 * just the _id key column. On insert, bindValues binds that key and updateKeyAfterInsert returns
 * SQLite's row id to the model. On load, readKey turns column offset + 0 into a Long that both
 * readEntity forms use.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCTARGET_VALUE_MODEL". */
public class SCTargetValueModelDao extends AbstractDao<SCTargetValueModel, Long> {

    /**
     * Must match the table name written literally in createTable and dropTable.
     */
    public static final String TABLENAME = "SCTARGET_VALUE_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCTargetValueModelDao(DaoConfig config) {
        super(config);
    }

    public SCTargetValueModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run again on a database that already has the table without an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCTARGET_VALUE_MODEL\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCTARGET_VALUE_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCTargetValueModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Without the isNull check, a NULL key would come back as 0L.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCTargetValueModel readEntity(Cursor cursor, int offset) {
        return new SCTargetValueModel(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, SCTargetValueModel entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(SCTargetValueModel entity, long rowId) {
        // For example, an insert given SQLite row id 7 sets the model's id to 7 and returns 7 as
        // its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCTargetValueModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
