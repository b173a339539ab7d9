/*
 * Pairs one scope entity with the list of task entities grouped under it.
 */
package com.talletia.rs.entity.site;

import com.talletia.rs.entity.task.TaskInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class SiteScopeListEntity {
	private SiteScopeEntity entity;
	/**
	 * Starts empty, so getTaskInfoEntities is non-null unless it is set to null; the getter
	 * returns this same list, so adding to it changes this object.
	 */
	private List<TaskInfoEntity> taskInfoEntities = new ArrayList<TaskInfoEntity>();

	public SiteScopeEntity getEntity() {
		return entity;
	}

	public List<TaskInfoEntity> getTaskInfoEntities() {
		return taskInfoEntities;
	}

	public void setEntity(SiteScopeEntity entity) {
		this.entity = entity;
	}

	public void setTaskInfoEntities(List<TaskInfoEntity> taskInfoEntities) {
		this.taskInfoEntities = taskInfoEntities;
	}
}
