/*
 * Holds one nullable Long key that SCMeasurementModelDao reads from _id and sets from the row id
 * after insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCMEASUREMENT_MODEL"; the schema keeps only its key. */
public class SCMeasurementModel extends SCBaseModel {

	private Long id;

	public SCMeasurementModel() {
	}

	public SCMeasurementModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
