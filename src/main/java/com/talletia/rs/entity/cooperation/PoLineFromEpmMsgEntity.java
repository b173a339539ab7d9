/*
 * Serializable wrapper carrying a list of PoLineFromEpmEntity rows; the setter stores the caller's
 * list reference unchanged.
 */
package com.talletia.rs.entity.cooperation;

import java.io.Serializable;
import java.util.List;

public class PoLineFromEpmMsgEntity implements Serializable{
	private List<PoLineFromEpmEntity> rows;

	public List<PoLineFromEpmEntity> getRows() {
		return rows;
	}

	public void setRows(List<PoLineFromEpmEntity> rows) {
		this.rows = rows;
	}

}
