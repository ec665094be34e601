/*
 * Holds one row of a user list in memory: row key, the user's id, name, phone, avatar and a
 * service person id. All of these are plain fields read and written by accessors with no checks.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCUserInfoListModel, a row of the staff member's user list (served or collected users).
 */
public class SCUserInfoListModel extends SCBaseModel {

	/**
	 * Row key. SCUserInfoListModelDao keeps only this field, so the rest is lost when a row is
	 * loaded back.
	 */
	private Long id;
	private String userId;
	private String name;
	private String phone;
	private String avatar;
	private String servicePersonId;

	public SCUserInfoListModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getServicePersonId() {
		return servicePersonId;
	}
	public void setServicePersonId(String servicePersonId) {
		this.servicePersonId = servicePersonId;
	}
}
