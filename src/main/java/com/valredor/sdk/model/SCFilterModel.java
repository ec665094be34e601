/*
 * Holds one nullable Long key; SCFilterModelDao builds instances through the one-argument
 * constructor when it reads rows.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCFILTER_MODEL"; the schema keeps only its key. */
public class SCFilterModel extends SCBaseModel {

	private Long id;

	public SCFilterModel() {
	}

	public SCFilterModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
