/*
 * Mutable bean linking a user identifier to a person identifier, with a nullable Long local key.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCCollectUserModel, a user collected by a staff member.
 */
public class SCCollectUserModel extends SCBaseModel {

	/**
	 * The only field SCCollectUserModelDao persists; userId and personId are not stored in its
	 * table.
	 */
	private Long id;
	private String userId;
	private String personId;

	public SCCollectUserModel() {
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
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
}
