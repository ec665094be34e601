/*
 * Holds one study report in memory: a row key, its own record identifier, the person it belongs
 * to, its text, date and status as plain strings, and a list of attached files. Every accessor
 * reads or writes a field directly with no checks, so each value stays null until it is set.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

import java.util.List;

/**
 * SCStudyRecordModel, a study report of a staff member.
 */
public class SCStudyRecordModel extends SCBaseModel {

	/**
	 * Row key, and the only field that SCStudyRecordModelDao writes to or reads from the database.
	 */
	private Long id;
	private String studyRecordId;
	private String personId;
	private String content;
	private String recordDate;
	private String status;
	private List<SCStudyRecordAttachModel> studyRecordAttachFiles;

	public SCStudyRecordModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getStudyRecordId() {
		return studyRecordId;
	}
	public void setStudyRecordId(String studyRecordId) {
		this.studyRecordId = studyRecordId;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRecordDate() {
		return recordDate;
	}
	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this model.
	 */
	public List<SCStudyRecordAttachModel> getStudyRecordAttachFiles() {
		return studyRecordAttachFiles;
	}
	public void setStudyRecordAttachFiles(List<SCStudyRecordAttachModel> studyRecordAttachFiles) {
		this.studyRecordAttachFiles = studyRecordAttachFiles;
	}
}
