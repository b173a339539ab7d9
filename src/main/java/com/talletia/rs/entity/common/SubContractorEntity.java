/*
 * Links an organisation id and an organisation name to a project code, all held as Strings.
 */
package com.talletia.rs.entity.common;

import java.io.Serializable;

/**
 * 对象实体类，用于在客户端传对象
 * 
 */
public class SubContractorEntity implements Serializable {

	/**
	 * 机构ID
	 */
	private String billId;
	/**
	 * 机构名称
	 */
	private String enterpriseName;
	/**
	 * 项目编码
	 */
	private String projId;

	/**
	 * Leaves all three fields null.
	 */
	public SubContractorEntity() {
	}

	/**
	 * Sets only billId, leaving the name and project code null.
	 */
	public SubContractorEntity(String billId) {
		this.billId = billId;
	}

	/**
	 * The arguments go in the order billId, enterpriseName, projId; all are Strings, so a swap
	 * still compiles.
	 */
	public SubContractorEntity(String billId, String enterpriseName,
			String projId) {
		this.billId = billId;
		this.enterpriseName = enterpriseName;
		this.projId = projId;
	}

	public String getBillId() {
		return billId;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public String getProjId() {
		return projId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

}
