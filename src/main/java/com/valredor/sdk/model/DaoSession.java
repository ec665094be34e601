/*
 * Builds one greenDAO DAO per entity table over the given database at construction, and exposes
 * each through a getter. For every DAO the constructor clones that DAO's config from the master's
 * map and gives the clone an identity scope of the requested type. It then registers the DAO under
 * its entity class, which lets the session's generic methods find the right DAO from an entity
 * object or class. SCDBHelper keeps one such session, so these DAOs, and any identity caches
 * inside them, are shared across the SDK.
 */
package com.valredor.sdk.model;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/** Holds one DAO per table, each with its own copy of the master's DaoConfig. */
public class DaoSession extends AbstractDaoSession {

    /**
     * All DAOs are final and created in the constructor, so each getter returns the same instance
     * for the session's lifetime and no DAO is ever created lazily.
     */
    private final SCStaffModelDao sCStaffModelDao;
    private final SCUserModelDao sCUserModelDao;
    private final SCBasicSymptomsModelDao sCBasicSymptomsModelDao;
    private final SCBasicSymptomsAttachModelDao sCBasicSymptomsAttachModelDao;
    private final SCMedicalRecordModelDao sCMedicalRecordModelDao;
    private final SCGlucoseModelDao sCGlucoseModelDao;
    private final SCMeasurementModelDao sCMeasurementModelDao;
    private final SCMedicalEffectModelDao sCMedicalEffectModelDao;
    private final SCMedicalSchemeModelDao sCMedicalSchemeModelDao;
    private final SCMedicalSchemeDetailModelDao sCMedicalSchemeDetailModelDao;
    private final SCPressureModelDao sCPressureModelDao;
    private final SCUserDoseModelDao sCUserDoseModelDao;
    private final SCUserDoseDetailModelDao sCUserDoseDetailModelDao;
    private final SCBMIModelDao sCBMIModelDao;
    private final SCTargetModelDao sCTargetModelDao;
    private final SCTargetValueModelDao sCTargetValueModelDao;
    private final SCUnitModelDao sCUnitModelDao;
    private final SCEaseModelDao sCEaseModelDao;
    private final SCDrugModelDao sCDrugModelDao;
    private final SCHeaderModelDao sCHeaderModelDao;
    private final SCMedicineReminderModelDao sCMedicineReminderModelDao;
    private final SCStudyRecordModelDao sCStudyRecordModelDao;
    private final SCStudyRecordAttachModelDao sCStudyRecordAttachModelDao;
    private final SCMonitorReminderModelDao sCMonitorReminderModelDao;
    private final SCArticleCateModelDao sCArticleCateModelDao;
    private final SCArticleModelDao sCArticleModelDao;
    private final SCExamModelDao sCExamModelDao;
    private final SCGeneralSymptomsModelDao sCGeneralSymptomsModelDao;
    private final SCAppointmentModelDao sCAppointmentModelDao;
    private final SCMessageModelDao sCMessageModelDao;
    private final SCFeedBackModelDao sCFeedBackModelDao;
    private final SCMonitorSchemeModelDao sCMonitorSchemeModelDao;
    private final SCGlucoseControlModelDao sCGlucoseControlModelDao;
    private final SCUserPurchaseModelDao sCUserPurchaseModelDao;
    private final SCUserPurchaseDetailModelDao sCUserPurchaseDetailModelDao;
    private final SCTaskModelDao sCTaskModelDao;
    private final SCFilterModelDao sCFilterModelDao;
    private final SCTaskCountModelDao sCTaskCountModelDao;
    private final SCUserInfoListModelDao sCUserInfoListModelDao;
    private final SCCollectUserModelDao sCCollectUserModelDao;
    private final SCStaffInfoModelDao sCStaffInfoModelDao;
    private final SCPurchseServiceModelDao sCPurchseServiceModelDao;

    /**
     * SCDBHelper obtains this session through DaoMaster.newSession(); type decides whether every
     * DAO caches loaded entities by key.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        // The base class keeps the database and the registry from entity class to DAO that
        // registerDao fills below.
        super(db);

        // Each entity follows the same two steps: build the DAO from its own cloned config with
        // this session, then register it under the entity class. A new table needs both lines plus
        // a field and a getter.
        sCStaffModelDao = new SCStaffModelDao(config(daoConfigMap, SCStaffModelDao.class, type), this);
        // Registration lets insert, update, delete and load called on the session itself, with an
        // entity or its class, reach this DAO; an entity class never registered is not handled by
        // those calls.
        registerDao(SCStaffModel.class, sCStaffModelDao);
        sCUserModelDao = new SCUserModelDao(config(daoConfigMap, SCUserModelDao.class, type), this);
        registerDao(SCUserModel.class, sCUserModelDao);
        sCBasicSymptomsModelDao = new SCBasicSymptomsModelDao(config(daoConfigMap, SCBasicSymptomsModelDao.class, type), this);
        registerDao(SCBasicSymptomsModel.class, sCBasicSymptomsModelDao);
        sCBasicSymptomsAttachModelDao = new SCBasicSymptomsAttachModelDao(config(daoConfigMap, SCBasicSymptomsAttachModelDao.class, type), this);
        registerDao(SCBasicSymptomsAttachModel.class, sCBasicSymptomsAttachModelDao);
        sCMedicalRecordModelDao = new SCMedicalRecordModelDao(config(daoConfigMap, SCMedicalRecordModelDao.class, type), this);
        registerDao(SCMedicalRecordModel.class, sCMedicalRecordModelDao);
        // SCGlucoseModel is also the body ValredorAPIImpl.addGlucose posts, so a reading kept
        // locally and one sent to the server share one class.
        sCGlucoseModelDao = new SCGlucoseModelDao(config(daoConfigMap, SCGlucoseModelDao.class, type), this);
        registerDao(SCGlucoseModel.class, sCGlucoseModelDao);
        sCMeasurementModelDao = new SCMeasurementModelDao(config(daoConfigMap, SCMeasurementModelDao.class, type), this);
        registerDao(SCMeasurementModel.class, sCMeasurementModelDao);
        sCMedicalEffectModelDao = new SCMedicalEffectModelDao(config(daoConfigMap, SCMedicalEffectModelDao.class, type), this);
        registerDao(SCMedicalEffectModel.class, sCMedicalEffectModelDao);
        sCMedicalSchemeModelDao = new SCMedicalSchemeModelDao(config(daoConfigMap, SCMedicalSchemeModelDao.class, type), this);
        registerDao(SCMedicalSchemeModel.class, sCMedicalSchemeModelDao);
        sCMedicalSchemeDetailModelDao = new SCMedicalSchemeDetailModelDao(config(daoConfigMap, SCMedicalSchemeDetailModelDao.class, type), this);
        registerDao(SCMedicalSchemeDetailModel.class, sCMedicalSchemeDetailModelDao);
        sCPressureModelDao = new SCPressureModelDao(config(daoConfigMap, SCPressureModelDao.class, type), this);
        registerDao(SCPressureModel.class, sCPressureModelDao);
        sCUserDoseModelDao = new SCUserDoseModelDao(config(daoConfigMap, SCUserDoseModelDao.class, type), this);
        registerDao(SCUserDoseModel.class, sCUserDoseModelDao);
        sCUserDoseDetailModelDao = new SCUserDoseDetailModelDao(config(daoConfigMap, SCUserDoseDetailModelDao.class, type), this);
        registerDao(SCUserDoseDetailModel.class, sCUserDoseDetailModelDao);
        sCBMIModelDao = new SCBMIModelDao(config(daoConfigMap, SCBMIModelDao.class, type), this);
        registerDao(SCBMIModel.class, sCBMIModelDao);
        sCTargetModelDao = new SCTargetModelDao(config(daoConfigMap, SCTargetModelDao.class, type), this);
        registerDao(SCTargetModel.class, sCTargetModelDao);
        sCTargetValueModelDao = new SCTargetValueModelDao(config(daoConfigMap, SCTargetValueModelDao.class, type), this);
        registerDao(SCTargetValueModel.class, sCTargetValueModelDao);
        sCUnitModelDao = new SCUnitModelDao(config(daoConfigMap, SCUnitModelDao.class, type), this);
        registerDao(SCUnitModel.class, sCUnitModelDao);
        sCEaseModelDao = new SCEaseModelDao(config(daoConfigMap, SCEaseModelDao.class, type), this);
        registerDao(SCEaseModel.class, sCEaseModelDao);
        sCDrugModelDao = new SCDrugModelDao(config(daoConfigMap, SCDrugModelDao.class, type), this);
        registerDao(SCDrugModel.class, sCDrugModelDao);
        // SCHeaderModel is the type SCNetHttpAPI reads token and personId from, so the session
        // header values can be kept in this table.
        sCHeaderModelDao = new SCHeaderModelDao(config(daoConfigMap, SCHeaderModelDao.class, type), this);
        registerDao(SCHeaderModel.class, sCHeaderModelDao);
        sCMedicineReminderModelDao = new SCMedicineReminderModelDao(config(daoConfigMap, SCMedicineReminderModelDao.class, type), this);
        registerDao(SCMedicineReminderModel.class, sCMedicineReminderModelDao);
        sCStudyRecordModelDao = new SCStudyRecordModelDao(config(daoConfigMap, SCStudyRecordModelDao.class, type), this);
        registerDao(SCStudyRecordModel.class, sCStudyRecordModelDao);
        sCStudyRecordAttachModelDao = new SCStudyRecordAttachModelDao(config(daoConfigMap, SCStudyRecordAttachModelDao.class, type), this);
        registerDao(SCStudyRecordAttachModel.class, sCStudyRecordAttachModelDao);
        sCMonitorReminderModelDao = new SCMonitorReminderModelDao(config(daoConfigMap, SCMonitorReminderModelDao.class, type), this);
        registerDao(SCMonitorReminderModel.class, sCMonitorReminderModelDao);
        sCArticleCateModelDao = new SCArticleCateModelDao(config(daoConfigMap, SCArticleCateModelDao.class, type), this);
        registerDao(SCArticleCateModel.class, sCArticleCateModelDao);
        sCArticleModelDao = new SCArticleModelDao(config(daoConfigMap, SCArticleModelDao.class, type), this);
        registerDao(SCArticleModel.class, sCArticleModelDao);
        sCExamModelDao = new SCExamModelDao(config(daoConfigMap, SCExamModelDao.class, type), this);
        registerDao(SCExamModel.class, sCExamModelDao);
        sCGeneralSymptomsModelDao = new SCGeneralSymptomsModelDao(config(daoConfigMap, SCGeneralSymptomsModelDao.class, type), this);
        registerDao(SCGeneralSymptomsModel.class, sCGeneralSymptomsModelDao);
        sCAppointmentModelDao = new SCAppointmentModelDao(config(daoConfigMap, SCAppointmentModelDao.class, type), this);
        registerDao(SCAppointmentModel.class, sCAppointmentModelDao);
        sCMessageModelDao = new SCMessageModelDao(config(daoConfigMap, SCMessageModelDao.class, type), this);
        registerDao(SCMessageModel.class, sCMessageModelDao);
        sCFeedBackModelDao = new SCFeedBackModelDao(config(daoConfigMap, SCFeedBackModelDao.class, type), this);
        registerDao(SCFeedBackModel.class, sCFeedBackModelDao);
        sCMonitorSchemeModelDao = new SCMonitorSchemeModelDao(config(daoConfigMap, SCMonitorSchemeModelDao.class, type), this);
        registerDao(SCMonitorSchemeModel.class, sCMonitorSchemeModelDao);
        sCGlucoseControlModelDao = new SCGlucoseControlModelDao(config(daoConfigMap, SCGlucoseControlModelDao.class, type), this);
        registerDao(SCGlucoseControlModel.class, sCGlucoseControlModelDao);
        sCUserPurchaseModelDao = new SCUserPurchaseModelDao(config(daoConfigMap, SCUserPurchaseModelDao.class, type), this);
        registerDao(SCUserPurchaseModel.class, sCUserPurchaseModelDao);
        sCUserPurchaseDetailModelDao = new SCUserPurchaseDetailModelDao(config(daoConfigMap, SCUserPurchaseDetailModelDao.class, type), this);
        registerDao(SCUserPurchaseDetailModel.class, sCUserPurchaseDetailModelDao);
        sCTaskModelDao = new SCTaskModelDao(config(daoConfigMap, SCTaskModelDao.class, type), this);
        registerDao(SCTaskModel.class, sCTaskModelDao);
        sCFilterModelDao = new SCFilterModelDao(config(daoConfigMap, SCFilterModelDao.class, type), this);
        registerDao(SCFilterModel.class, sCFilterModelDao);
        sCTaskCountModelDao = new SCTaskCountModelDao(config(daoConfigMap, SCTaskCountModelDao.class, type), this);
        registerDao(SCTaskCountModel.class, sCTaskCountModelDao);
        sCUserInfoListModelDao = new SCUserInfoListModelDao(config(daoConfigMap, SCUserInfoListModelDao.class, type), this);
        registerDao(SCUserInfoListModel.class, sCUserInfoListModelDao);
        sCCollectUserModelDao = new SCCollectUserModelDao(config(daoConfigMap, SCCollectUserModelDao.class, type), this);
        registerDao(SCCollectUserModel.class, sCCollectUserModelDao);
        sCStaffInfoModelDao = new SCStaffInfoModelDao(config(daoConfigMap, SCStaffInfoModelDao.class, type), this);
        registerDao(SCStaffInfoModel.class, sCStaffInfoModelDao);
        sCPurchseServiceModelDao = new SCPurchseServiceModelDao(config(daoConfigMap, SCPurchseServiceModelDao.class, type), this);
        registerDao(SCPurchseServiceModel.class, sCPurchseServiceModelDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Precondition: daoConfigMap holds a config for every DAO class listed above. Cloning
        // leaves the master's config untouched, so sessions made with different identity scope
        // types do not share one cache.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // With IdentityScopeType.Session, entities loaded by key are cached and the same object
        // comes back for the same key within this session; IdentityScopeType.None keeps no such
        // cache.
        config.initIdentityScope(type);
        return config;
    }

    /**
     * Getters hand out the shared instance, so changes to a cached entity through one caller are
     * seen by every other user of the same DAO.
     */
    public SCStaffModelDao getSCStaffModelDao() {
        return sCStaffModelDao;
    }

    public SCUserModelDao getSCUserModelDao() {
        return sCUserModelDao;
    }

    public SCBasicSymptomsModelDao getSCBasicSymptomsModelDao() {
        return sCBasicSymptomsModelDao;
    }

    public SCBasicSymptomsAttachModelDao getSCBasicSymptomsAttachModelDao() {
        return sCBasicSymptomsAttachModelDao;
    }

    public SCMedicalRecordModelDao getSCMedicalRecordModelDao() {
        return sCMedicalRecordModelDao;
    }

    /**
     * The DAO for SCGlucoseModel, the same class that ValredorAPIImpl.addGlucose sends to the
     * server.
     */
    public SCGlucoseModelDao getSCGlucoseModelDao() {
        return sCGlucoseModelDao;
    }

    public SCMeasurementModelDao getSCMeasurementModelDao() {
        return sCMeasurementModelDao;
    }

    public SCMedicalEffectModelDao getSCMedicalEffectModelDao() {
        return sCMedicalEffectModelDao;
    }

    public SCMedicalSchemeModelDao getSCMedicalSchemeModelDao() {
        return sCMedicalSchemeModelDao;
    }

    public SCMedicalSchemeDetailModelDao getSCMedicalSchemeDetailModelDao() {
        return sCMedicalSchemeDetailModelDao;
    }

    public SCPressureModelDao getSCPressureModelDao() {
        return sCPressureModelDao;
    }

    public SCUserDoseModelDao getSCUserDoseModelDao() {
        return sCUserDoseModelDao;
    }

    public SCUserDoseDetailModelDao getSCUserDoseDetailModelDao() {
        return sCUserDoseDetailModelDao;
    }

    public SCBMIModelDao getSCBMIModelDao() {
        return sCBMIModelDao;
    }

    public SCTargetModelDao getSCTargetModelDao() {
        return sCTargetModelDao;
    }

    public SCTargetValueModelDao getSCTargetValueModelDao() {
        return sCTargetValueModelDao;
    }

    public SCUnitModelDao getSCUnitModelDao() {
        return sCUnitModelDao;
    }

    public SCEaseModelDao getSCEaseModelDao() {
        return sCEaseModelDao;
    }

    public SCDrugModelDao getSCDrugModelDao() {
        return sCDrugModelDao;
    }

    /**
     * The DAO for SCHeaderModel, the type that holds the token and personId sent as session
     * headers.
     */
    public SCHeaderModelDao getSCHeaderModelDao() {
        return sCHeaderModelDao;
    }

    public SCMedicineReminderModelDao getSCMedicineReminderModelDao() {
        return sCMedicineReminderModelDao;
    }

    public SCStudyRecordModelDao getSCStudyRecordModelDao() {
        return sCStudyRecordModelDao;
    }

    public SCStudyRecordAttachModelDao getSCStudyRecordAttachModelDao() {
        return sCStudyRecordAttachModelDao;
    }

    public SCMonitorReminderModelDao getSCMonitorReminderModelDao() {
        return sCMonitorReminderModelDao;
    }

    public SCArticleCateModelDao getSCArticleCateModelDao() {
        return sCArticleCateModelDao;
    }

    public SCArticleModelDao getSCArticleModelDao() {
        return sCArticleModelDao;
    }

    public SCExamModelDao getSCExamModelDao() {
        return sCExamModelDao;
    }

    public SCGeneralSymptomsModelDao getSCGeneralSymptomsModelDao() {
        return sCGeneralSymptomsModelDao;
    }

    public SCAppointmentModelDao getSCAppointmentModelDao() {
        return sCAppointmentModelDao;
    }

    public SCMessageModelDao getSCMessageModelDao() {
        return sCMessageModelDao;
    }

    public SCFeedBackModelDao getSCFeedBackModelDao() {
        return sCFeedBackModelDao;
    }

    public SCMonitorSchemeModelDao getSCMonitorSchemeModelDao() {
        return sCMonitorSchemeModelDao;
    }

    public SCGlucoseControlModelDao getSCGlucoseControlModelDao() {
        return sCGlucoseControlModelDao;
    }

    public SCUserPurchaseModelDao getSCUserPurchaseModelDao() {
        return sCUserPurchaseModelDao;
    }

    public SCUserPurchaseDetailModelDao getSCUserPurchaseDetailModelDao() {
        return sCUserPurchaseDetailModelDao;
    }

    public SCTaskModelDao getSCTaskModelDao() {
        return sCTaskModelDao;
    }

    public SCFilterModelDao getSCFilterModelDao() {
        return sCFilterModelDao;
    }

    public SCTaskCountModelDao getSCTaskCountModelDao() {
        return sCTaskCountModelDao;
    }

    public SCUserInfoListModelDao getSCUserInfoListModelDao() {
        return sCUserInfoListModelDao;
    }

    public SCCollectUserModelDao getSCCollectUserModelDao() {
        return sCCollectUserModelDao;
    }

    public SCStaffInfoModelDao getSCStaffInfoModelDao() {
        return sCStaffInfoModelDao;
    }

    /**
     * Last of the getters; an entity added in the constructor needs a matching getter like this
     * one before callers can reach its DAO by type.
     */
    public SCPurchseServiceModelDao getSCPurchseServiceModelDao() {
        return sCPurchseServiceModelDao;
    }
}
