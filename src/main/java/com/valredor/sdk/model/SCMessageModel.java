/*
 * Carries a message's local Long key plus its String messageId, title, content and createTime;
 * SCMessageModelDao reads and writes only id.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCMessageModel, a message to a staff member.
 */
public class SCMessageModel extends SCBaseModel {

	/**
	 * Nullable, so an unsaved instance has no key until the DAO sets it from the rowid after an
	 * insert.
	 */
	private Long id;
	private String messageId;
	private String title;
	private String content;
	/**
	 * Kept as a String; this class does no parsing or format checking.
	 */
	private String createTime;

	public SCMessageModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getMessageId() {
		return messageId;
	}
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
