/*
 * Bean holding only a nullable Long key, which SCEaseModelDao fills through the one-argument
 * constructor or setId.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCEASE_MODEL"; the schema keeps only its key. */
public class SCEaseModel extends SCBaseModel {

	private Long id;

	public SCEaseModel() {
	}

	public SCEaseModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
