/*
 * Holds one task about a user in memory: row key, task identifier, name, the user's id, name and
 * account, a description, a finish code and operator fields. Each accessor reads or writes its
 * field with no checks or conversion.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCTaskModel, a task about a user; isFinish 1 open, 2 completed, 3 follow-up.
 */
public class SCTaskModel extends SCBaseModel {

	/**
	 * Row key. SCTaskModelDao stores and loads only this field, so the others are not kept in the
	 * table.
	 */
	private Long id;
	private String taskId;
	private String name;
	private String userId;
	private String userName;
	private String account;
	private String taskDescription;
	/**
	 * This is a primitive int, so a new task reads 0, none of the codes 1, 2 or 3, until
	 * setIsFinish runs.
	 */
	private int isFinish;
	private String operatorId;
	private String operatorMemo;

	public SCTaskModel() {
		super();
	}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getTaskDescription() {
		return taskDescription;
	}
	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}
	public int getIsFinish() {
		return isFinish;
	}
	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}
	public String getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}
	public String getOperatorMemo() {
		return operatorMemo;
	}
	public void setOperatorMemo(String operatorMemo) {
		this.operatorMemo = operatorMemo;
	}
}
