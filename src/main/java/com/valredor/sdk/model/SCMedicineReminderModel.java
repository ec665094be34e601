/*
 * Holds only a nullable Long key, read and assigned by SCMedicineReminderModelDao; it has only the
 * no-argument constructor.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCMedicineReminderModel, a medicine reminder of a user.
 */
public class SCMedicineReminderModel extends SCBaseModel {

	private Long id;

	public SCMedicineReminderModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
