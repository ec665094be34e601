/*
 * Carries operatorId, an int isFinish and operatorMemo for a task change; unlike the stored models
 * it has no id field.
 */
package com.valredor.sdk.model;

import com.valredor.sdk.base.SCBaseModel;

/**
 * SCModifyTaskModel, the change sent when a task is assigned.
 */
public class SCModifyTaskModel extends SCBaseModel {

	private String operatorId;
	/**
	 * A primitive int, so it reads 0 until setIsFinish is called.
	 */
	private int isFinish;
	private String operatorMemo;

	public SCModifyTaskModel() {
		super();
	}

	public String getOperatorId() {
		return operatorId;
	}
	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}
	public int getIsFinish() {
		return isFinish;
	}
	public void setIsFinish(int isFinish) {
		this.isFinish = isFinish;
	}
	public String getOperatorMemo() {
		return operatorMemo;
	}
	public void setOperatorMemo(String operatorMemo) {
		this.operatorMemo = operatorMemo;
	}
}
