/*
 * Queues an upload record for an OBS group's user list. The record is tagged with the OBS id and
 * the current project id joined by a semicolon. Its title is the group's name when a matching
 * project OBS row exists, and the OBS id otherwise.
 */
package com.talletia.rs.business.group;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.UploadInfoEntity;

public class ObsAddUsersModel {
	
	public static UploadInfoEntity customEntityToUploadEntity(String obsId){
		UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
		// For example, obsId "A" in project "P" gives the tag "A;P".
		uploadInfoEntity.setTableIDTag(obsId + ";" + DaoProvider.getAppSettingRepo().getProjId());
		uploadInfoEntity.setTableName("OBS_USERS_ENTITY");
		uploadInfoEntity.setTitle(obsId);
		return uploadInfoEntity;
	}
	
	public static void saveObsUsersToUploadTable(String obsId) {
		UploadInfoEntity uploadInfoEntity = ObsAddUsersModel
				.customEntityToUploadEntity(obsId);
		// update title of upload Info table
		ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(
				obsId);
		if (projectObsEntity != null) {
			uploadInfoEntity.setTitle(projectObsEntity.getObsName());
		}
		DaoProvider.getUploadInfoRepo().save(uploadInfoEntity);
	}
	
}
