/*
 * Serializable bean for one workload detail line of a task. It records the detail id, task id,
 * poLineId and poNo, an applied quantity, and the creator and dates. It can also carry a
 * CoPoEntity reference that only its setter fills, because neither constructor touches it.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.cooperation.CoPoEntity;

import java.io.Serializable;

public class TaskWorkLoadEntity implements Serializable{

	/**
	 * Set only through setCoPoEntity, and null on any object built by a constructor. Because this
	 * field is not transient, serializing the entity also writes this object, which must therefore
	 * be Serializable.
	 */
	private CoPoEntity coPoEntity;
	
	private String detailId;    
	private String taskId;    
	private String poLineId;           
	/**
	 * Boxed Float that may be null. As a float it keeps only about seven significant digits, so
	 * large or finely divided quantities get rounded.
	 */
	private Float applyNum;          
	private String poNo;          
	private String createUser;          
	private String createDate;          
	private String updateDate;     
	
	
	
	
	public TaskWorkLoadEntity() {
		super();
	}
	
	

	
	
	/**
	 * Key-only instance in which detailId is set and everything else is null.
	 */
	public TaskWorkLoadEntity(String detailId) {
		super();
		this.detailId = detailId;
	}





	/**
	 * Fills every field except coPoEntity and stores the arguments unchanged.
	 */
	public TaskWorkLoadEntity(String detailId, String taskId, String poLineId, Float applyNum, String poNo,
			String createUser, String createDate, String updateDate) {
		super();
		this.detailId = detailId;
		this.taskId = taskId;
		this.poLineId = poLineId;
		this.applyNum = applyNum;
		this.poNo = poNo;
		this.createUser = createUser;
		this.createDate = createDate;
		this.updateDate = updateDate;
	}




	public Float getApplyNum() {
		return applyNum;
	}




	public CoPoEntity getCoPoEntity() {
		return coPoEntity;
	}




	public String getCreateDate() {
		return createDate;
	}




	public String getCreateUser() {
		return createUser;
	}




	public String getDetailId() {
		return detailId;
	}




	public String getPoLineId() {
		return poLineId;
	}




	public String getPoNo() {
		return poNo;
	}




	public String getTaskId() {
		return taskId;
	}




	public String getUpdateDate() {
		return updateDate;
	}




	public void setApplyNum(Float applyNum) {
		this.applyNum = applyNum;
	}




	public void setCoPoEntity(CoPoEntity coPoEntity) {
		this.coPoEntity = coPoEntity;
	}




	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}




	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}




	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}




	public void setPoLineId(String poLineId) {
		this.poLineId = poLineId;
	}




	public void setPoNo(String poNo) {
		this.poNo = poNo;
	}




	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}




	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	

}
