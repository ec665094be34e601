/*
 * Persists SCBasicSymptomsAttachModel in table SCBASIC_SYMPTOMS_ATTACH_MODEL through greenDAO's
 * AbstractDao, with the key in _id and three TEXT columns for the string fields. AbstractDao calls
 * bindValues to fill insert and update statements and the readEntity pair to turn cursor rows into
 * entities. Statement parameters are numbered from 1 while cursor columns start at offset + 0, so
 * each field's bind index is its Property ordinal plus one.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCBASIC_SYMPTOMS_ATTACH_MODEL". */
public class SCBasicSymptomsAttachModelDao extends AbstractDao<SCBasicSymptomsAttachModel, Long> {

    public static final String TABLENAME = "SCBASIC_SYMPTOMS_ATTACH_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RecordAttachId = new Property(1, String.class, "recordAttachId", false, "RECORD_ATTACH_ID");
        public final static Property BasicSymptomsId = new Property(2, String.class, "basicSymptomsId", false, "BASIC_SYMPTOMS_ID");
        /**
         * Ordinals 0 to 3 must stay in step with the CREATE TABLE column order, the bind indexes
         * and the cursor offsets below.
         */
        public final static Property SymptomsAttachUrl = new Property(3, String.class, "symptomsAttachUrl", false, "SYMPTOMS_ATTACH_URL");
    }

    public SCBasicSymptomsAttachModelDao(DaoConfig config) {
        super(config);
    }

    public SCBasicSymptomsAttachModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns are created in ordinal order, so a new field must be added here, in Properties,
        // in bindValues and in readEntity together.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBASIC_SYMPTOMS_ATTACH_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RECORD_ATTACH_ID\" TEXT," + // 1: recordAttachId
                "\"BASIC_SYMPTOMS_ID\" TEXT," + // 2: basicSymptomsId
                "\"SYMPTOMS_ATTACH_URL\" TEXT);"); // 3: symptomsAttachUrl
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBASIC_SYMPTOMS_ATTACH_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBasicSymptomsAttachModel entity) {
        // Clearing is needed because the statement is reused; any null field below is skipped and
        // so stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getRecordAttachId());
        bindString(stmt, 3, entity.getBasicSymptomsId());
        bindString(stmt, 4, entity.getSymptomsAttachUrl());
    }

    /**
     * Binds only non-null values, since SQLiteStatement.bindString rejects null; a skipped index
     * writes NULL.
     */
    private static void bindString(SQLiteStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SCBasicSymptomsAttachModel readEntity(Cursor cursor, int offset) {
        SCBasicSymptomsAttachModel entity = new SCBasicSymptomsAttachModel();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SCBasicSymptomsAttachModel entity, int offset) {
        entity.setId(readKey(cursor, offset));
        // Each string column maps SQL NULL to null; with offset 0, a row (4, NULL, 'r1', 'u')
        // gives recordAttachId null and basicSymptomsId r1.
        entity.setRecordAttachId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBasicSymptomsId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSymptomsAttachUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(SCBasicSymptomsAttachModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBasicSymptomsAttachModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
