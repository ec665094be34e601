/*
 * Holds one nullable Long key; SCMedicalSchemeDetailModelDao creates instances through the
 * one-argument constructor and sets the key after insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCMEDICAL_SCHEME_DETAIL_MODEL"; the schema keeps only its key. */
public class SCMedicalSchemeDetailModel extends SCBaseModel {

	private Long id;

	public SCMedicalSchemeDetailModel() {
	}

	public SCMedicalSchemeDetailModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
