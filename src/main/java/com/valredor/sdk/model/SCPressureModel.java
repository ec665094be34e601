/*
 * Holds one blood pressure reading: a local Long key, String pressureId and userId, and systolic,
 * diastolic, pluse, measureTime and remark.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCPressureModel, a blood pressure measurement.
 */
public class SCPressureModel extends SCBaseModel {

	/**
	 * Nullable local key set by SCPressureModelDao; it is separate from pressureId.
	 */
	private Long id;
	private String pressureId;
	private String userId;
	/**
	 * The readings are Strings, so this class does no numeric parsing or range check; a caller
	 * must convert them before comparing or sorting, or "120" sorts before "90".
	 */
	private String systolic;
	private String diastolic;
	private String pluse;
	private String measureTime;
	private String remark;

	public SCPressureModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getPressureId() {
		return pressureId;
	}
	public void setPressureId(String pressureId) {
		this.pressureId = pressureId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSystolic() {
		return systolic;
	}
	public void setSystolic(String systolic) {
		this.systolic = systolic;
	}
	public String getDiastolic() {
		return diastolic;
	}
	public void setDiastolic(String diastolic) {
		this.diastolic = diastolic;
	}
	public String getPluse() {
		return pluse;
	}
	public void setPluse(String pluse) {
		this.pluse = pluse;
	}
	public String getMeasureTime() {
		return measureTime;
	}
	public void setMeasureTime(String measureTime) {
		this.measureTime = measureTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
