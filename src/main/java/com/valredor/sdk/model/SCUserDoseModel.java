/*
 * Carries just a nullable Long row key, from the constructor or setId, which SCUserDoseModelDao
 * stores and reads back.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCUSER_DOSE_MODEL"; the schema keeps only its key. */
public class SCUserDoseModel extends SCBaseModel {

	private Long id;

	public SCUserDoseModel() {
	}

	public SCUserDoseModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
