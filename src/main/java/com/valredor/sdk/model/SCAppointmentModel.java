/*
 * Carries one appointment's data as a mutable bean: a Long local key plus booking identifier, user
 * name, phone, booking time and content, all kept as unformatted strings with no checks in the
 * setters.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCAppointmentModel, a booking made by a user with a staff member.
 */
public class SCAppointmentModel extends SCBaseModel {

	/**
	 * Boxed so it can be null before the row is first stored; SCAppointmentModelDao writes and
	 * reads only this field.
	 */
	private Long id;
	private String bookingId;
	private String userName;
	private String phone;
	private String bookingTime;
	private String bookingContent;

	public SCAppointmentModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getBookingId() {
		return bookingId;
	}
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getBookingTime() {
		return bookingTime;
	}
	public void setBookingTime(String bookingTime) {
		this.bookingTime = bookingTime;
	}
	public String getBookingContent() {
		return bookingContent;
	}
	public void setBookingContent(String bookingContent) {
		this.bookingContent = bookingContent;
	}
}
