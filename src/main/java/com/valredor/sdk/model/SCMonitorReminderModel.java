/*
 * Holds only a nullable Long key; SCMonitorReminderModelDao builds it with the one-argument
 * constructor and sets the key after an insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/** Entity of table "SCMONITOR_REMINDER_MODEL"; the schema keeps only its key. */
public class SCMonitorReminderModel extends SCBaseModel {

	private Long id;

	public SCMonitorReminderModel() {
	}

	public SCMonitorReminderModel(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
