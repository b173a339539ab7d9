/*
 * Serializable pair of a scope ID and a scope name, both plain strings stored without checks.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;

/**
 * 调度计算返回的范围名称和范围ID的对应关系
 *
 */
public class ScopeEntity implements Serializable {

	/**
	 * The fixed version ID keeps serialized copies readable for as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -4150244372044994849L;
	
	private String scopId;
	private String scopName;
	
	public String getScopId() {
		return scopId;
	}
	public String getScopName() {
		return scopName;
	}
	public void setScopId(String scopId) {
		this.scopId = scopId;
	}
	public void setScopName(String scopName) {
		this.scopName = scopName;
	}

}
