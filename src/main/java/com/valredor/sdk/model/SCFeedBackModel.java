/*
 * A bean of four fields; SCFeedBackModelDao binds and reads only id and sets it from the row id
 * after an insert.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCFeedBackModel, feedback sent by a staff member (userType 2) or a user.
 */
public class SCFeedBackModel extends SCBaseModel {

	/**
	 * Null until the entity is inserted or read back by the DAO.
	 */
	private Long id;
	/**
	 * An int, so it reads 0 when it was never set.
	 */
	private int userType;
	private String userId;
	private String message;

	public SCFeedBackModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
