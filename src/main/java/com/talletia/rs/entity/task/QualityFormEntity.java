/*
 * Carries one quality form value, with IDs linking it to a feature code, form, task and user, plus
 * a review remark and an int review result. The constructors fill nothing, only the id, or the six
 * identity and value fields.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

public class QualityFormEntity implements Serializable {

	private String id;
	private String value;
	private String featureCode;
	private String formId;
	private String taskId;
	private String userId;
	/**
	 * No constructor sets the review fields; review_remark starts null and review_result starts at
	 * 0 until their setters are called.
	 */
	private String review_remark;
	private int review_result;



	public QualityFormEntity() {
	}

	public QualityFormEntity(String id) {
		this.id = id;
	}

	/**
	 * Takes six strings in field declaration order; adjacent String parameters mean a swapped pair
	 * compiles silently.
	 */
	public QualityFormEntity(String id, String value, String featureCode, String formId, String taskId, String userId) {
		this.id = id;
		this.value = value;
		this.featureCode = featureCode;
		this.formId = formId;
		this.taskId = taskId;
		this.userId = userId;
	}
	
	public String getFeatureCode() {
		return featureCode;
	}

	public String getFormId() {
		return formId;
	}
	public String getId() {
		return id;
	}

	public String getReview_remark() {
		return review_remark;
	}

	public int getReview_result() {
		return review_result;
	}

	public String getTaskId() {
		return taskId;
	}

	public String getUserId() {
		return userId;
	}

	public String getValue() {
		return value;
	}

	public void setFeatureCode(String featureCode) {
		this.featureCode = featureCode;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setReview_remark(String review_remark) {
		this.review_remark = review_remark;
	}

	public void setReview_result(int review_result) {
		this.review_result = review_result;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

}
