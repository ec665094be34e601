/*
 * Adapts SCUnitModel to greenDAO's AbstractDao for table SCUNIT_MODEL, whose one INTEGER PRIMARY
 * KEY column is named _id. createTable and dropTable manage the table. bindValues and
 * updateKeyAfterInsert carry the key in and out of inserts, and readKey supplies the key to both
 * readEntity methods.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCUNIT_MODEL". */
public class SCUnitModelDao extends AbstractDao<SCUnitModel, Long> {

    public static final String TABLENAME = "SCUNIT_MODEL";

    public static class Properties {
        /**
         * Marks id as the primary key, held in column _id at position 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCUnitModelDao(DaoConfig config) {
        super(config);
    }

    public SCUnitModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCUNIT_MODEL\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCUNIT_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCUnitModel entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns a row id, which comes back through
        // updateKeyAfterInsert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCUnitModel readEntity(Cursor cursor, int offset) {
        return new SCUnitModel(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, SCUnitModel entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(SCUnitModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCUnitModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true declares that greenDAO may write into entity instances, such as setting
        // the key after an insert.
        return true;
    }
}
