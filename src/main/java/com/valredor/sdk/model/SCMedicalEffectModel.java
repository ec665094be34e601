/*
 * Holds one nullable Long key; SCMedicalEffectModelDao builds instances through the one-argument
 * constructor when reading rows.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCMEDICAL_EFFECT_MODEL"; the schema keeps only its key. */
public class SCMedicalEffectModel extends SCBaseModel {

	private Long id;

	public SCMedicalEffectModel() {
	}

	public SCMedicalEffectModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
