/*
 * Response wrapper that extends ResponseData with a SavePoToPgwEntity held in code and a list of
 * PoToPgwEntity records held in bo. Both stay null until their setters are called.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.cooperation.PoToPgwEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;

import java.util.List;

public class TaskWorkloadDetailFromPgwRes extends ResponseData{
	
	private  SavePoToPgwEntity code;
	private  List<PoToPgwEntity> bo;
	 

	public List<PoToPgwEntity> getBo() {
		return bo;
	}
	public SavePoToPgwEntity getCode() {
		return code;
	}
	public void setBo(List<PoToPgwEntity> bo) {
		this.bo = bo;
	}
	public void setCode(SavePoToPgwEntity code) {
		this.code = code;
	}
	 
	

}
