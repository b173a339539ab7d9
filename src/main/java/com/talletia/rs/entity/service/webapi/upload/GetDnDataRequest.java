/*
 * Request holding a list of task ids and a list of barcodes, both string lists stored as given.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.service.webapi.RequestData;

import java.util.List;

/**
 * 根据taskId获取Dn数据的dto
 */
public class GetDnDataRequest extends RequestData {

    /**
     * taskId集合
     */
    private List<String> taskId;
    /**
     * Null until setBarcodeList is called.
     */
    private List<String> barcodeList;

    public List<String> getBarcodeList() {
		return barcodeList;
	}

    /**
     * Returns the whole list, even though the name is singular.
     */
    public List<String> getTaskId() {
        return taskId;
    }

	public void setBarcodeList(List<String> barcodeList) {
		this.barcodeList = barcodeList;
	}

    public void setTaskId(List<String> taskId) {
        this.taskId = taskId;
    }
}
