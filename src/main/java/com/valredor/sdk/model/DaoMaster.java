/*
 * Builds the local SQLite schema for 42 greenDAO entity DAOs at schema version 13, and hands out
 * sessions over it. createAllTables and dropAllTables run the same DAO list in the same order. The
 * constructor registers that same list, so each DAO gets a config in daoConfigMap, and every new
 * DaoSession receives that map. OpenHelper creates the tables when SQLiteOpenHelper first creates
 * the database file. DevOpenHelper answers any version upgrade by dropping every table and
 * recreating it, so stored rows are lost. An entity added to the schema needs a line in all three
 * lists.
 */
package com.valredor.sdk.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 13): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
	/**
	 * Passed to both SQLiteOpenHelper and AbstractDaoMaster. Raising it makes Android call
	 * onUpgrade on a device whose stored database has a lower version, for example 12 to 13, and
	 * with DevOpenHelper that wipes all local data.
	 */
	public static final int SCHEMA_VERSION = 13;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists false, each DAO issues a plain CREATE TABLE, which throws if the table
		// is already there. With true, existing tables are tolerated but left unchanged, so
		// columns later added to an entity do not appear in an old table.
		SCStaffModelDao.createTable(db, ifNotExists);
		SCUserModelDao.createTable(db, ifNotExists);
		SCBasicSymptomsModelDao.createTable(db, ifNotExists);
		SCBasicSymptomsAttachModelDao.createTable(db, ifNotExists);
		SCMedicalRecordModelDao.createTable(db, ifNotExists);
		SCGlucoseModelDao.createTable(db, ifNotExists);
		SCMeasurementModelDao.createTable(db, ifNotExists);
		SCMedicalEffectModelDao.createTable(db, ifNotExists);
		SCMedicalSchemeModelDao.createTable(db, ifNotExists);
		SCMedicalSchemeDetailModelDao.createTable(db, ifNotExists);
		SCPressureModelDao.createTable(db, ifNotExists);
		SCUserDoseModelDao.createTable(db, ifNotExists);
		SCUserDoseDetailModelDao.createTable(db, ifNotExists);
		SCBMIModelDao.createTable(db, ifNotExists);
		SCTargetModelDao.createTable(db, ifNotExists);
		SCTargetValueModelDao.createTable(db, ifNotExists);
		SCUnitModelDao.createTable(db, ifNotExists);
		SCEaseModelDao.createTable(db, ifNotExists);
		SCDrugModelDao.createTable(db, ifNotExists);
		SCHeaderModelDao.createTable(db, ifNotExists);
		SCMedicineReminderModelDao.createTable(db, ifNotExists);
		SCStudyRecordModelDao.createTable(db, ifNotExists);
		SCStudyRecordAttachModelDao.createTable(db, ifNotExists);
		SCMonitorReminderModelDao.createTable(db, ifNotExists);
		SCArticleCateModelDao.createTable(db, ifNotExists);
		SCArticleModelDao.createTable(db, ifNotExists);
		SCExamModelDao.createTable(db, ifNotExists);
		SCGeneralSymptomsModelDao.createTable(db, ifNotExists);
		SCAppointmentModelDao.createTable(db, ifNotExists);
		SCMessageModelDao.createTable(db, ifNotExists);
		SCFeedBackModelDao.createTable(db, ifNotExists);
		SCMonitorSchemeModelDao.createTable(db, ifNotExists);
		SCGlucoseControlModelDao.createTable(db, ifNotExists);
		SCUserPurchaseModelDao.createTable(db, ifNotExists);
		SCUserPurchaseDetailModelDao.createTable(db, ifNotExists);
		SCTaskModelDao.createTable(db, ifNotExists);
		SCFilterModelDao.createTable(db, ifNotExists);
		SCTaskCountModelDao.createTable(db, ifNotExists);
		SCUserInfoListModelDao.createTable(db, ifNotExists);
		SCCollectUserModelDao.createTable(db, ifNotExists);
		SCStaffInfoModelDao.createTable(db, ifNotExists);
		SCPurchseServiceModelDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
		// ifExists true adds IF EXISTS, so a table missing from an older schema is skipped instead
		// of throwing. With false, the first missing table throws, and the tables after it in the
		// list are not dropped.
		SCStaffModelDao.dropTable(db, ifExists);
		SCUserModelDao.dropTable(db, ifExists);
		SCBasicSymptomsModelDao.dropTable(db, ifExists);
		SCBasicSymptomsAttachModelDao.dropTable(db, ifExists);
		SCMedicalRecordModelDao.dropTable(db, ifExists);
		SCGlucoseModelDao.dropTable(db, ifExists);
		SCMeasurementModelDao.dropTable(db, ifExists);
		SCMedicalEffectModelDao.dropTable(db, ifExists);
		SCMedicalSchemeModelDao.dropTable(db, ifExists);
		SCMedicalSchemeDetailModelDao.dropTable(db, ifExists);
		SCPressureModelDao.dropTable(db, ifExists);
		SCUserDoseModelDao.dropTable(db, ifExists);
		SCUserDoseDetailModelDao.dropTable(db, ifExists);
		SCBMIModelDao.dropTable(db, ifExists);
		SCTargetModelDao.dropTable(db, ifExists);
		SCTargetValueModelDao.dropTable(db, ifExists);
		SCUnitModelDao.dropTable(db, ifExists);
		SCEaseModelDao.dropTable(db, ifExists);
		SCDrugModelDao.dropTable(db, ifExists);
		SCHeaderModelDao.dropTable(db, ifExists);
		SCMedicineReminderModelDao.dropTable(db, ifExists);
		SCStudyRecordModelDao.dropTable(db, ifExists);
		SCStudyRecordAttachModelDao.dropTable(db, ifExists);
		SCMonitorReminderModelDao.dropTable(db, ifExists);
		SCArticleCateModelDao.dropTable(db, ifExists);
		SCArticleModelDao.dropTable(db, ifExists);
		SCExamModelDao.dropTable(db, ifExists);
		SCGeneralSymptomsModelDao.dropTable(db, ifExists);
		SCAppointmentModelDao.dropTable(db, ifExists);
		SCMessageModelDao.dropTable(db, ifExists);
		SCFeedBackModelDao.dropTable(db, ifExists);
		SCMonitorSchemeModelDao.dropTable(db, ifExists);
		SCGlucoseControlModelDao.dropTable(db, ifExists);
		SCUserPurchaseModelDao.dropTable(db, ifExists);
		SCUserPurchaseDetailModelDao.dropTable(db, ifExists);
		SCTaskModelDao.dropTable(db, ifExists);
		SCFilterModelDao.dropTable(db, ifExists);
		SCTaskCountModelDao.dropTable(db, ifExists);
		SCUserInfoListModelDao.dropTable(db, ifExists);
		SCCollectUserModelDao.dropTable(db, ifExists);
		SCStaffInfoModelDao.dropTable(db, ifExists);
		SCPurchseServiceModelDao.dropTable(db, ifExists);
	}

	/**
	 * Abstract because it supplies no onUpgrade, so a subclass must decide how to move data from
	 * older schema versions.
	 */
	public static abstract class OpenHelper extends SQLiteOpenHelper {

		/**
		 * Always opens with SCHEMA_VERSION, so the caller cannot choose a version; name is the
		 * database name handed to SQLiteOpenHelper.
		 */
		public OpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when SQLiteOpenHelper finds no existing database, so ifNotExists can be
			// false here, and a stray existing table makes creation throw instead of keeping an
			// old layout.
			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all tables on upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name, CursorFactory factory) {
			super(context, name, factory);
		}

		/**
		 * Uses oldVersion and newVersion only for logging: any upgrade, one step or many, goes
		 * through the same drop and recreate.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// The drop must come before onCreate, because onCreate passes ifNotExists false and
			// would throw on any table left in place.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	/**
	 * registerDaoClass builds a DaoConfig for each DAO on this db handle and stores it in
	 * daoConfigMap. A DAO left out here gets no config, so sessions cannot serve it even if its
	 * table exists.
	 */
	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(SCStaffModelDao.class);
		registerDaoClass(SCUserModelDao.class);
		registerDaoClass(SCBasicSymptomsModelDao.class);
		registerDaoClass(SCBasicSymptomsAttachModelDao.class);
		registerDaoClass(SCMedicalRecordModelDao.class);
		registerDaoClass(SCGlucoseModelDao.class);
		registerDaoClass(SCMeasurementModelDao.class);
		registerDaoClass(SCMedicalEffectModelDao.class);
		registerDaoClass(SCMedicalSchemeModelDao.class);
		registerDaoClass(SCMedicalSchemeDetailModelDao.class);
		registerDaoClass(SCPressureModelDao.class);
		registerDaoClass(SCUserDoseModelDao.class);
		registerDaoClass(SCUserDoseDetailModelDao.class);
		registerDaoClass(SCBMIModelDao.class);
		registerDaoClass(SCTargetModelDao.class);
		registerDaoClass(SCTargetValueModelDao.class);
		registerDaoClass(SCUnitModelDao.class);
		registerDaoClass(SCEaseModelDao.class);
		registerDaoClass(SCDrugModelDao.class);
		registerDaoClass(SCHeaderModelDao.class);
		registerDaoClass(SCMedicineReminderModelDao.class);
		registerDaoClass(SCStudyRecordModelDao.class);
		registerDaoClass(SCStudyRecordAttachModelDao.class);
		registerDaoClass(SCMonitorReminderModelDao.class);
		registerDaoClass(SCArticleCateModelDao.class);
		registerDaoClass(SCArticleModelDao.class);
		registerDaoClass(SCExamModelDao.class);
		registerDaoClass(SCGeneralSymptomsModelDao.class);
		registerDaoClass(SCAppointmentModelDao.class);
		registerDaoClass(SCMessageModelDao.class);
		registerDaoClass(SCFeedBackModelDao.class);
		registerDaoClass(SCMonitorSchemeModelDao.class);
		registerDaoClass(SCGlucoseControlModelDao.class);
		registerDaoClass(SCUserPurchaseModelDao.class);
		registerDaoClass(SCUserPurchaseDetailModelDao.class);
		registerDaoClass(SCTaskModelDao.class);
		registerDaoClass(SCFilterModelDao.class);
		registerDaoClass(SCTaskCountModelDao.class);
		registerDaoClass(SCUserInfoListModelDao.class);
		registerDaoClass(SCCollectUserModelDao.class);
		registerDaoClass(SCStaffInfoModelDao.class);
		registerDaoClass(SCPurchseServiceModelDao.class);
	}

	@Override
	public DaoSession newSession() {
		// Session scope caches loaded entities per session, so loading the same key twice in one
		// session returns the same object. Each call makes a fresh session with its own empty
		// cache.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		// Lets the caller pick the identity scope, for example IdentityScopeType.None to skip the
		// entity cache and build a new object on every load.
		return new DaoSession(db, type, daoConfigMap);
	}

}
