/*
 * Holds only a nullable Long key; SCMedicalSchemeModelDao builds it with the one-argument
 * constructor and sets the key after an insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCMEDICAL_SCHEME_MODEL"; the schema keeps only its key. */
public class SCMedicalSchemeModel extends SCBaseModel {

	private Long id;

	public SCMedicalSchemeModel() {
	}

	public SCMedicalSchemeModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
