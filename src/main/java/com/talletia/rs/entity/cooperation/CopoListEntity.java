/*
 * Pairs a poNo with a list of CoPoEntity children; setter and getter share the caller's list
 * reference, which is null until set.
 */
package com.talletia.rs.entity.cooperation;

import java.util.List;

public class CopoListEntity {
	private List<CoPoEntity> childList;
	private String poNo;

	public List<CoPoEntity> getChildList() {
		return childList;
	}

	public String getPoNo() {
		return poNo;
	}

	public void setChildList(List<CoPoEntity> childList) {
		this.childList = childList;
	}

	public void setPoNo(String poNo) {
		this.poNo = poNo;
	}
}
