/*
 * Pairs a nullable Long key, managed by SCStudyRecordAttachModelDao, with
 * studyRecordAttachFileUrl, a String this class does not check.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCStudyRecordAttachModel, an image attached to a study report.
 */
public class SCStudyRecordAttachModel extends SCBaseModel {

	private Long id;
	/**
	 * Not a column of the table, so an entity read back through the DAO has this field null.
	 */
	private String studyRecordAttachFileUrl;

	public SCStudyRecordAttachModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getStudyRecordAttachFileUrl() {
		return studyRecordAttachFileUrl;
	}
	public void setStudyRecordAttachFileUrl(String studyRecordAttachFileUrl) {
		this.studyRecordAttachFileUrl = studyRecordAttachFileUrl;
	}
}
