/*
 * Holds one nullable Long key, which SCExamModelDao fills from the _id column and sets again after
 * an insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCEXAM_MODEL"; the schema keeps only its key. */
public class SCExamModel extends SCBaseModel {

	private Long id;

	public SCExamModel() {
	}

	public SCExamModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
