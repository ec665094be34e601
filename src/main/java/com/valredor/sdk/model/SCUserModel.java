/*
 * Holds one user in memory as the signed-in staff member sees them: row key, identity and contact
 * fields, a service person id, and two flag strings. Accessors read and write each field directly,
 * with no checks.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCUserModel, a user (patient) as the signed-in staff member sees them: isMyself "1" when that
 * staff member serves the user; collection "0" collected by them, "1" not.
 */
public class SCUserModel extends SCBaseModel {

	/**
	 * Row key, and the only field SCUserModelDao stores; the others are kept only in memory.
	 */
	private Long id;
	private String userId;
	private String name;
	private String phone;
	private String avatar;
	private String servicePersonId;
	/**
	 * Flags are text, so compare them with equals against "1" or "0". An unset flag is null, which
	 * matches neither.
	 */
	private String isMyself;
	private String collection;

	public SCUserModel() {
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
	public String getIsMyself() {
		return isMyself;
	}
	public void setIsMyself(String isMyself) {
		this.isMyself = isMyself;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
}
