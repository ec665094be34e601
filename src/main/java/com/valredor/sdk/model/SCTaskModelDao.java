/*
 * Lets greenDAO's AbstractDao persist SCTaskModel in table SCTASK_MODEL, which holds only the _id
 * key. Inserts go through bindValues and then updateKeyAfterInsert; loads go through readKey and
 * readEntity. Name, description, finish code and the other task fields never reach the table, so a
 * loaded task has them as null or 0.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCTASK_MODEL". */
public class SCTaskModelDao extends AbstractDao<SCTaskModel, Long> {

    public static final String TABLENAME = "SCTASK_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCTaskModelDao(DaoConfig config) {
        super(config);
    }

    public SCTaskModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is false nothing is added before the table name, so the statement fails
        // if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCTASK_MODEL\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCTASK_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCTaskModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCTaskModel readEntity(Cursor cursor, int offset) {
        // Creates an empty task and fills it through the three-argument readEntity, so both load
        // paths set id the same way.
        SCTaskModel entity = new SCTaskModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCTaskModel entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(SCTaskModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCTaskModel entity) {
        // Returns null for a null entity as well as for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
