/*
 * Holds one advertisement's image URL as a plain mutable bean, with a no-argument constructor and
 * a getter and setter pair.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCAdvertisementModel, an advertisement.
 */
public class SCAdvertisementModel extends SCBaseModel {

	private String imageUrl;

	public SCAdvertisementModel() {
		super();
	}

	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
