/*
 * Wraps a single nullable Long row key, set through the constructor or setId, which is all
 * SCTaskCountModelDao saves and reloads.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCTASK_COUNT_MODEL"; the schema keeps only its key. */
public class SCTaskCountModel extends SCBaseModel {

	private Long id;

	public SCTaskCountModel() {
	}

	public SCTaskCountModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
