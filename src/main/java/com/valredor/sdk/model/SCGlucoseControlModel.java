/*
 * Holds one nullable Long key, which SCGlucoseControlModelDao reads from _id and assigns from the
 * row id after insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCGLUCOSE_CONTROL_MODEL"; the schema keeps only its key. */
public class SCGlucoseControlModel extends SCBaseModel {

	private Long id;

	public SCGlucoseControlModel() {
	}

	public SCGlucoseControlModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
