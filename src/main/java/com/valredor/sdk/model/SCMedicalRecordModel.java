/*
 * Holds one nullable Long key; SCMedicalRecordModelDao builds instances from the _id column
 * through the one-argument constructor.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCMEDICAL_RECORD_MODEL"; the schema keeps only its key. */
public class SCMedicalRecordModel extends SCBaseModel {

	private Long id;

	public SCMedicalRecordModel() {
	}

	public SCMedicalRecordModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
