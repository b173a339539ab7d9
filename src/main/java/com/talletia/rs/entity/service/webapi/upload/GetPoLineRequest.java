/*
 * Request carrying ProjectCode and PoNo strings.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

public class GetPoLineRequest extends RequestData{
	private String ProjectCode;
    private String PoNo;
	public String getPoNo() {
		return PoNo;
	}

	public String getProjectCode() {
		return ProjectCode;
	}

	/**
	 * The lower-case parameters let the capitalised fields be assigned without this.
	 */
	public void setPoNo(String poNo) {
		PoNo = poNo;
	}

	public void setProjectCode(String projectCode) {
		ProjectCode = projectCode;
	}
    
}
