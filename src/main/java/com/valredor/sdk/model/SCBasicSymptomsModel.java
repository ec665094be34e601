/*
 * Holds one basic-symptoms record and maps it to and from JSON through fastjson JSONField
 * annotations, whose key names differ from the Java field names and whose ordinals set the order
 * of written keys.
 */
package com.valredor.sdk.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * SCBasicSymptomsModel, basic symptoms information entity model class.
 */
public class SCBasicSymptomsModel extends SCBaseModel {

	/**
	 * serialize false keeps id out of JSON that fastjson writes, but deserialization stays on by
	 * default, so an incoming "id" key still fills it.
	 */
	@JSONField(name = "id" , serialize = false , ordinal = 1)
	private Long id;
	/**
	 * The JSON key is basicsymptomsId with a lowercase s, so a payload that uses basicSymptomsId
	 * will not match this field.
	 */
	@JSONField(name = "basicsymptomsId" , serialize = true , ordinal = 2)
    private String basicSymptomsId;
	/**
	 * userId travels under the JSON key symptomsUserId, not userId.
	 */
	@JSONField(name = "symptomsUserId" , serialize = true , ordinal = 3)
    private String userId;
	@JSONField(name = "recordDate" , serialize = true , ordinal = 4)
    private String recordDate;
	/**
	 * stampTime is read from and written to the key updateTime.
	 */
	@JSONField(name = "updateTime" , serialize = true , ordinal = 5)
    private String stampTime;
	@JSONField(name = "symptomsDescription" , serialize = true , ordinal = 6)
    private String symptomsDescription;
	@JSONField(name = "symptomAttachFiles" , serialize = true , ordinal = 7)
	private List<SCBasicSymptomsAttachModel> symptomAttachFiles;
	
	public SCBasicSymptomsModel() {
		super();
	}
	
	public SCBasicSymptomsModel(Long id) {
		super();
		this.id = id;
	}
	
	/**
	 * Sets every field except symptomAttachFiles, which stays null until setSymptomAttachFiles is
	 * called.
	 */
	public SCBasicSymptomsModel( Long id,
            String basicSymptomsId,
            String userId,
            String recordDate,
            String stampTime,
            String symptomsDescription) {
		super();
		this.id = id;
		this.basicSymptomsId = basicSymptomsId;
		this.userId = userId;
		this.recordDate = recordDate;
		this.stampTime = stampTime;
		this.symptomsDescription = symptomsDescription;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getBasicSymptomsId() {
		return basicSymptomsId;
	}
	public void setBasicSymptomsId(String basicSymptomsId) {
		this.basicSymptomsId = basicSymptomsId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	public String getStampTime() {
		return stampTime;
	}
	public void setStampTime(String stampTime) {
		this.stampTime = stampTime;
	}
	public String getSymptomsDescription() {
		return symptomsDescription;
	}
	public void setSymptomsDescription(String symptomsDescription) {
		this.symptomsDescription = symptomsDescription;
	}
	public List<SCBasicSymptomsAttachModel> getSymptomAttachFiles() {
		return symptomAttachFiles;
	}
	public void setSymptomAttachFiles(
			List<SCBasicSymptomsAttachModel> symptomAttachFiles) {
		this.symptomAttachFiles = symptomAttachFiles;
	}

}
