/*
 * Bean holding only a nullable Long key; SCArticleCateModelDao uses the one-argument constructor
 * to build it from a row.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCARTICLE_CATE_MODEL"; the schema keeps only its key. */
public class SCArticleCateModel extends SCBaseModel {

	private Long id;

	public SCArticleCateModel() {
	}

	public SCArticleCateModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
