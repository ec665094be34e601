/*
 * Holds a staff member's profile (personID, mobile, personName, avatar, roleName), a totalCount
 * and the session fields password and token, plus a Long id used by SCStaffModelDao.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCStaffModel, a staff member; the signed-in one also carries token and password.
 */
public class SCStaffModel extends SCBaseModel {

	/**
	 * Nullable local key, set by the DAO from SQLite's rowid after an insert.
	 */
	private Long id;
	private String personID;
	private String mobile;
	private String password;
	private String personName;
	private String avatar;
	private String roleName;
	/**
	 * A primitive int, so it stays 0 when never set; nothing here keeps it in step with a list
	 * size.
	 */
	private int totalCount;
	/**
	 * SCStaffModelDao's table has only _id, so token and password are not written to SQLite by
	 * that DAO.
	 */
	private String token;

	public SCStaffModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPersonID() {
		return personID;
	}
	public void setPersonID(String personID) {
		this.personID = personID;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
