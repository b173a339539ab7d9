/*
 * Serializable pair of one TemplateEntity and its list of WorkItemEntity objects. The setter
 * stores the list reference as given and the getter returns that same reference, so a change made
 * through one holder is seen by all.
 */
package com.talletia.rs.entity.task;

import java.io.Serializable;
import java.util.List;

public class TemplAndWorkItemEntity implements Serializable {
	/**
	 * A fixed version id lets previously serialized forms still be read after recompiling. Change
	 * it only when old stored forms must be rejected.
	 */
	private static final long serialVersionUID = -6403237404879904544L;
	private TemplateEntity templateEntity;
	private List<WorkItemEntity> workItemEntities;

	
	public TemplateEntity getTemplateEntity() {
		return templateEntity;
	}
	public List<WorkItemEntity> getWorkItemEntities() {
		return workItemEntities;
	}
	public void setTemplateEntity(TemplateEntity templateEntity) {
		this.templateEntity = templateEntity;
	}
	public void setWorkItemEntities(List<WorkItemEntity> workItemEntities) {
		this.workItemEntities = workItemEntities;
	}
	
}
