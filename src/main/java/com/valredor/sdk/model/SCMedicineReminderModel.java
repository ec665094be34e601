package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCMedicineReminderModel, a medicine reminder of a user.
 */
public class SCMedicineReminderModel extends SCBaseModel {

	private Long id;
	private String remindId;
	private String userId;
	private String drugName;
	private String remindTime;
	private int remindFlag;

	public SCMedicineReminderModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getRemindId() {
		return remindId;
	}
	public void setRemindId(String remindId) {
		this.remindId = remindId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDrugName() {
		return drugName;
	}
	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}
	public String getRemindTime() {
		return remindTime;
	}
	public void setRemindTime(String remindTime) {
		this.remindTime = remindTime;
	}
	public int getRemindFlag() {
		return remindFlag;
	}
	public void setRemindFlag(int remindFlag) {
		this.remindFlag = remindFlag;
	}
}
