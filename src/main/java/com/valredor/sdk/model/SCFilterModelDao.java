/*
 * Stores SCFilterModel in a one-column SQLite table through greenDAO's AbstractDao. bindValues
 * prepares the key for insert statements. readKey and the readEntity overloads turn a cursor row
 * at a given offset into an entity. updateKeyAfterInsert copies SQLite's row id back into the
 * entity, so a new object has its id once it is saved.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCFILTER_MODEL". */
public class SCFilterModelDao extends AbstractDao<SCFilterModel, Long> {

    public static final String TABLENAME = "SCFILTER_MODEL";

    public static class Properties {
        /**
         * The ordinal 0 ties this property to the first column of the entity's block, read as
         * offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCFilterModelDao(DaoConfig config) {
        super(config);
    }

    public SCFilterModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS, so repeated calls are harmless.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCFILTER_MODEL\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCFILTER_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCFilterModel entity) {
        // Cleared so that no key left from a previous entity remains bound when this id is null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. A NULL _id returns null rather
        // than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCFilterModel readEntity(Cursor cursor, int offset) {
        return new SCFilterModel(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, SCFilterModel entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(SCFilterModel entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the row id and the key are the same value. For
        // example, after an insert into row 12 the entity's id becomes 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCFilterModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
