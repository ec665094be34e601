package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCAdvertisementModel, an advertisement.
 */
public class SCAdvertisementModel extends SCBaseModel {

	private String advertId;
	private String comcode;
	private String title;
	private String imageUrl;

	public SCAdvertisementModel() {
		super();
	}

	public String getAdvertId() {
		return advertId;
	}
	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}
	public String getComcode() {
		return comcode;
	}
	public void setComcode(String comcode) {
		this.comcode = comcode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
