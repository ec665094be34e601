/*
 * Persists SCBasicSymptomsModel in table SCBASIC_SYMPTOMS_MODEL through greenDAO's AbstractDao: an
 * _id key plus five TEXT columns for the record identifier, user identifier, record date, stamp
 * time and description. Dates and times are kept as strings, so SQLite does no date handling and
 * sorting on them is plain text order. AbstractDao calls bindValues for writes, the readEntity
 * pair for reads and updateKeyAfterInsert once SQLite has given a new row its id.
 */
package com.valredor.sdk.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table "SCBASIC_SYMPTOMS_MODEL". */
public class SCBasicSymptomsModelDao extends AbstractDao<SCBasicSymptomsModel, Long> {

    public static final String TABLENAME = "SCBASIC_SYMPTOMS_MODEL";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BasicSymptomsId = new Property(1, String.class, "basicSymptomsId", false, "BASIC_SYMPTOMS_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property RecordDate = new Property(3, String.class, "recordDate", false, "RECORD_DATE");
        public final static Property StampTime = new Property(4, String.class, "stampTime", false, "STAMP_TIME");
        /**
         * Query conditions can use these constants, as in Properties.UserId.eq(id), so column
         * names stay in one place; ordinals 0 to 5 follow the column order.
         */
        public final static Property SymptomsDescription = new Property(5, String.class, "symptomsDescription", false, "SYMPTOMS_DESCRIPTION");
    }

    public SCBasicSymptomsModelDao(DaoConfig config) {
        super(config);
    }

    public SCBasicSymptomsModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // This column order sets the positions that bindValues (index = ordinal + 1) and
        // readEntity (offset + ordinal) depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"SCBASIC_SYMPTOMS_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASIC_SYMPTOMS_ID\" TEXT," + // 1: basicSymptomsId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"RECORD_DATE\" TEXT," + // 3: recordDate
                "\"STAMP_TIME\" TEXT," + // 4: stampTime
                "\"SYMPTOMS_DESCRIPTION\" TEXT);"); // 5: symptomsDescription
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCBASIC_SYMPTOMS_MODEL\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SCBasicSymptomsModel entity) {
        // Clearing first stops the reused statement from carrying a previous entity's values into
        // fields that are null this time.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Index 2 holds basicSymptomsId because SQLite parameters start at 1 and index 1 is _id.
        bindString(stmt, 2, entity.getBasicSymptomsId());
        bindString(stmt, 3, entity.getUserId());
        bindString(stmt, 4, entity.getRecordDate());
        bindString(stmt, 5, entity.getStampTime());
        bindString(stmt, 6, entity.getSymptomsDescription());
    }

    /**
     * Skips null values, which SQLiteStatement.bindString would refuse; the cleared parameter then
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
    public SCBasicSymptomsModel readEntity(Cursor cursor, int offset) {
        // Reads all six columns in column order straight into the six-argument constructor; a NULL
        // column becomes a null argument.
        return new SCBasicSymptomsModel( //
            readKey(cursor, offset), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // basicSymptomsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recordDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stampTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // symptomsDescription
        );
    }

    @Override
    public void readEntity(Cursor cursor, SCBasicSymptomsModel entity, int offset) {
        // Refills an existing instance with the same mapping as the constructor path, so the two
        // must change together.
        entity.setId(readKey(cursor, offset));
        entity.setBasicSymptomsId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStampTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSymptomsDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(SCBasicSymptomsModel entity, long rowId) {
        // An entity inserted with a null id that gets rowId 12 from SQLite has id 12 stored and 12
        // returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SCBasicSymptomsModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
