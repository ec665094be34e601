/*
 * Holds one attachment of a basic symptoms record: a local Long key, an attachment identifier, the
 * owning record's identifier and the attachment's location string.
 */
package com.valredor.sdk.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.valredor.sdk.base.SCBaseModel;

/**
 * SCBasicSymptomsAttachModel, one attached file of a basic symptoms record.
 */
public class SCBasicSymptomsAttachModel extends SCBaseModel {

	/** The local row key, like the record's, is never written to outgoing JSON. */
	@JSONField(serialize = false)
	private Long id;
	/**
	 * Stored in column RECORD_ATTACH_ID; a null value is stored as SQL NULL.
	 */
	private String recordAttachId;
	/**
	 * Ties the attachment to its record by a string identifier rather than by the Long key;
	 * SCBasicSymptomsAttachModelDao stores it in BASIC_SYMPTOMS_ID.
	 */
	private String basicSymptomsId;
	/** A local file path until uploaded, then the server's URL of the file. */
	private String symptomsAttachUrl;

	public SCBasicSymptomsAttachModel() {
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getRecordAttachId() {
		return recordAttachId;
	}
	public void setRecordAttachId(String recordAttachId) {
		this.recordAttachId = recordAttachId;
	}
	public String getBasicSymptomsId() {
		return basicSymptomsId;
	}
	public void setBasicSymptomsId(String basicSymptomsId) {
		this.basicSymptomsId = basicSymptomsId;
	}
	public String getSymptomsAttachUrl() {
		return symptomsAttachUrl;
	}
	public void setSymptomsAttachUrl(String symptomsAttachUrl) {
		this.symptomsAttachUrl = symptomsAttachUrl;
	}
}
