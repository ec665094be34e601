/*
 * Describes an assignable staff member by String personId, personName, mobile and roleName, with a
 * nullable Long id that SCStaffInfoModelDao reads and sets.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCStaffInfoModel, a staff member a task can be assigned to.
 */
public class SCStaffInfoModel extends SCBaseModel {

	/**
	 * Null until the DAO stores the rowid after an insert; personId is a separate String and is
	 * not written to the table.
	 */
	private Long id;
	private String personId;
	private String personName;
	private String mobile;
	private String roleName;

	public SCStaffInfoModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
