/*
 * Holds only a nullable Long key; SCMonitorSchemeModelDao builds it with the one-argument
 * constructor and sets the key after an insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCMONITOR_SCHEME_MODEL"; the schema keeps only its key. */
public class SCMonitorSchemeModel extends SCBaseModel {

	private Long id;

	public SCMonitorSchemeModel() {
	}

	public SCMonitorSchemeModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
