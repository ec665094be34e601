/*
 * Holds only a nullable Long key, which stays null until its DAO writes back the row id of an
 * insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCUSER_PURCHASE_MODEL"; the schema keeps only its key. */
public class SCUserPurchaseModel extends SCBaseModel {

	private Long id;

	public SCUserPurchaseModel() {
	}

	public SCUserPurchaseModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
