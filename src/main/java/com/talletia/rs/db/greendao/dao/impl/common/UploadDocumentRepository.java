/*
 * Tracks queued document uploads by status. It picks the newest ready document whose upload count
 * is at most 5 and counts the documents in progress.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.UploadDocumentEntityDao;
import com.talletia.rs.entity.common.UploadDocumentEntity;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class UploadDocumentRepository extends BaseDao<UploadDocumentEntity,Long> {
	public UploadDocumentRepository(UploadDocumentEntityDao dao){
		super(dao);
	}
	
	public List<UploadDocumentEntity> findByStatus(String status) {
		// Rows with uploadedNum above 5 are left out, and the newest upload date comes first. An
		// empty result is returned as null.
		List<UploadDocumentEntity> pHOInfos = queryBuilder().where(
				UploadDocumentEntityDao.Properties.status.eq(status),
				UploadDocumentEntityDao.Properties.uploadedNum.le(5))
				.orderDesc(UploadDocumentEntityDao.Properties.uploadDate)
				.build().list();
		return (ListUtils.isEmpty(pHOInfos) ? null : pHOInfos);
	}
	
	public void updateAllStatus(String newStatus) {
		// Sets the new status on every row in the table, whatever its current status, then writes
		// them all back in one list update.
		List<UploadDocumentEntity> pHOInfos = queryBuilder().build().list();
		for (UploadDocumentEntity pHOInfo : pHOInfos) {
			pHOInfo.setStatus(newStatus);
		}
		super.update(pHOInfos);
	}
	
	public UploadDocumentEntity findNextReady() {
		List<UploadDocumentEntity> pHOInfos = findByStatus(UploadDocumentEntity.STATUS.READY);
		return ListUtils.isEmpty(pHOInfos) ? null : pHOInfos.get(0);
	}
	
	public long countUploading() {
		return queryBuilder().where(UploadDocumentEntityDao.Properties.status.eq(UploadDocumentEntity.STATUS.UPLOADING)).count();
	}
}
