/*
 * Gson fills the three private fields by their SerializedName keys; there are no setters or
 * constructor arguments, so values arrive only by deserialization.
 */
package com.valredor.sdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * SCResponseModel, the server's answer envelope: syb_status ("000" on success), syb_message and
 * the data syb_data.
 */
public class SCResponseModel<T> {

	@SerializedName("syb_status")
	private String sybStatus;
	@SerializedName("syb_message")
	private String sybMessage;
	/**
	 * T is erased at runtime, so deserialize with the full parameterized type, or sybData arrives
	 * as Gson's generic maps and lists.
	 */
	@SerializedName("syb_data")
	private T sybData;

	public String getSybStatus() {
		return sybStatus;
	}
	public String getSybMessage() {
		return sybMessage;
	}
	public T getSybData() {
		return sybData;
	}
}
