/*
 * Bean holding only a nullable Long key; SCDrugModelDao builds it with the one-argument
 * constructor when loading rows.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCDRUG_MODEL"; the schema keeps only its key. */
public class SCDrugModel extends SCBaseModel {

	private Long id;

	public SCDrugModel() {
	}

	public SCDrugModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
