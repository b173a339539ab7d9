/*
 * Response that adds a code field of type SavePoToPgwEntity to what ResponseData carries.
 */
package com.talletia.rs.entity.task;

import com.talletia.rs.entity.service.webapi.ResponseData;

public class SavePoToPgwRes extends ResponseData{
	
	private SavePoToPgwEntity code;

	public SavePoToPgwEntity getCode() {
		return code;
	}

	public void setCode(SavePoToPgwEntity code) {
		this.code = code;
	}

}
