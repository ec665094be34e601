/*
 * A bean of four fields; SCGlucoseModelDao persists and reads back only id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCGlucoseModel, a blood glucose measurement.
 */
public class SCGlucoseModel extends SCBaseModel {

	/**
	 * Null until the entity is inserted or loaded; the DAO then sets it to the row id.
	 */
	private Long id;
	private String glucoseId;
	private String userId;
	/**
	 * Kept as a String; no parsing or range check is done here.
	 */
	private String glucoseValue;

	public SCGlucoseModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getGlucoseId() {
		return glucoseId;
	}
	public void setGlucoseId(String glucoseId) {
		this.glucoseId = glucoseId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getGlucoseValue() {
		return glucoseValue;
	}
	public void setGlucoseValue(String glucoseValue) {
		this.glucoseValue = glucoseValue;
	}
}
