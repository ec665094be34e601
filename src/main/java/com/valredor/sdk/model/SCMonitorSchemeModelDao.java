/*
 * Persists SCMonitorSchemeModel with greenDAO in a table that has only the _id INTEGER PRIMARY KEY
 * column. createTable must run before any insert or query. bindValues, readKey and readEntity then
 * move the single key between entity and row, and updateKeyAfterInsert writes the rowid SQLite
 * assigned back into the entity so later updates address the same row.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMONITOR_SCHEME_MODEL". */
public class SCMonitorSchemeModelDao extends AbstractDao<SCMonitorSchemeModel, Long> {

    public static final String TABLENAME = "SCMONITOR_SCHEME_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMonitorSchemeModelDao(DaoConfig config) {
        super(config);
    }

    public SCMonitorSchemeModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table name is quoted, so SQLite takes it exactly as written; the single column's
        // type makes _id an alias of the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMONITOR_SCHEME_MODEL\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMONITOR_SCHEME_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMonitorSchemeModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column offset + 0, the _id column of this entity's slice of the row; a NULL cell
        // gives null, which marks an unsaved key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMonitorSchemeModel readEntity(Cursor cursor, int offset) {
        return new SCMonitorSchemeModel(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, SCMonitorSchemeModel entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(SCMonitorSchemeModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMonitorSchemeModel entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
