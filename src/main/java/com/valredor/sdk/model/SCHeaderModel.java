/*
 * A bean of three fields; SCHeaderModelDao binds and reads only id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCHeaderModel, the session values the SDK sends as HTTP headers. Every field needs a public
 * getter: screens read them by reflection.
 */
public class SCHeaderModel extends SCBaseModel {

	/**
	 * Null until the DAO inserts or loads the entity.
	 */
	private Long id;
	/**
	 * Null until set; this class makes no check on it.
	 */
	private String token;
	private String personId;

	public SCHeaderModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
}
