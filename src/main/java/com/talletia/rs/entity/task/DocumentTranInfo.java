/*
 * Holds a document ID, an mD5 string and a nullable needTran flag; the fields are public, and mD5
 * is read and written through getD5 and setD5.
 */
package com.talletia.rs.entity.task;

public class DocumentTranInfo {

	public String ID;
	public String mD5;
	public Boolean needTran;
	public String getD5() {
		return mD5;
	}
	public String getID() {
		return ID;
	}
	public Boolean getNeedTran() {
		return needTran;
	}
	public void setD5(String md5) {
		mD5 = md5;
	}
	public void setID(String id) {
		ID = id;
	}
	public void setNeedTran(Boolean needTran) {
		this.needTran = needTran;
	}
	
	
}
