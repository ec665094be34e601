/*
 * Maps SCMedicalRecordModel onto a SQLite table with a single _id key column through greenDAO's
 * AbstractDao. An insert goes from bindValues to the database and back through
 * updateKeyAfterInsert, which stores the assigned row id on the entity. A read goes through
 * readKey at the cursor offset and then through one of the readEntity overloads.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCMEDICAL_RECORD_MODEL". */
public class SCMedicalRecordModelDao extends AbstractDao<SCMedicalRecordModel, Long> {

    public static final String TABLENAME = "SCMEDICAL_RECORD_MODEL";

    public static class Properties {
        /**
         * Ordinal 0 matches the offset + 0 read in readKey; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public SCMedicalRecordModelDao(DaoConfig config) {
        super(config);
    }

    public SCMedicalRecordModelDao(DaoConfig config, DaoSession daoSession) {
        // This form also hands a DaoSession to the AbstractDao base.
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists true turns the statement into CREATE TABLE IF NOT EXISTS, so it can run on
        // every open.
        db.execSQL("CREATE TABLE " + constraint + "\"SCMEDICAL_RECORD_MODEL\" (\"_id\" INTEGER PRIMARY KEY );");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCMEDICAL_RECORD_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCMedicalRecordModel entity) {
        // Clearing prevents a previous entity's key from being reused when this entity's id is
        // null.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // A set id such as 8 is written as row 8. A null id stays NULL, so SQLite chooses the
            // row id.
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // For a NULL column this returns null rather than reading a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCMedicalRecordModel readEntity(Cursor cursor, int offset) {
        return new SCMedicalRecordModel(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, SCMedicalRecordModel entity, int offset) {
        entity.setId(readKey(cursor, offset));
    }

    @Override
    protected Long updateKeyAfterInsert(SCMedicalRecordModel entity, long rowId) {
        // Puts the assigned row id on the entity; because _id is an INTEGER PRIMARY KEY, that
        // value is also the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCMedicalRecordModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
