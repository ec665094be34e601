/*
 * Keeps only a nullable Long row key, set by the constructor or setId, which SCUnitModelDao saves
 * and loads.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCUNIT_MODEL"; the schema keeps only its key. */
public class SCUnitModel extends SCBaseModel {

	private Long id;

	public SCUnitModel() {
	}

	public SCUnitModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
