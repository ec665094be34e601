/*
 * Holds one nullable Long key, read and set by SCGeneralSymptomsModelDao, which builds instances
 * through the one-argument constructor.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCGENERAL_SYMPTOMS_MODEL"; the schema keeps only its key. */
public class SCGeneralSymptomsModel extends SCBaseModel {

	private Long id;

	public SCGeneralSymptomsModel() {
	}

	public SCGeneralSymptomsModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
