/*
 * Carries nothing but a nullable Long row key, set by the constructor or setId, which
 * SCTargetModelDao stores and loads.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCTARGET_MODEL"; the schema keeps only its key. */
public class SCTargetModel extends SCBaseModel {

	private Long id;

	public SCTargetModel() {
	}

	public SCTargetModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
