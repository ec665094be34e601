/*
 * Bean holding only a nullable Long key; SCBMIModelDao builds it through the one-argument
 * constructor when a row is loaded.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCBMIMODEL"; the schema keeps only its key. */
public class SCBMIModel extends SCBaseModel {

	private Long id;

	public SCBMIModel() {
	}

	public SCBMIModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
