/*
 * Tracks downloadable documents and their download state for the current user and project, and
 * pages through them for display. The status values used here are WAIT, DOWNLOADING, ERROR and
 * FINISHED, and the queries that pick the next download take WAIT rows whose retry count Num is at
 * most 5, oldest first. insertOrUpdate is overridden to keep a stored row's status, retries,
 * owner, project, progress and path, and to stamp new rows with WAIT, zero counts and the current
 * user and project. Status changes therefore go through super.insertOrUpdate. User-scoped queries
 * read the current domain and the project ID from the app settings; when either is missing they
 * return null or an empty list, or change nothing.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.DocumentInfoEntityDao;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DocumentInfoManager extends BaseDao<DocumentInfoEntity, String> {

	public DocumentInfoManager(DocumentInfoEntityDao dao) {
		super(dao);
	}
	/**
	 * Returns the oldest row by Created that is in WAIT, has the given type and relation ID,
	 * belongs to the current user and project and has been retried at most 5 times. It returns
	 * null when none matches or when no user or project is set.
	 */
	public DocumentInfoEntity findFirstWaiting(int documentType, String relationID){
		DomainEntity domainEntity = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();

		List<DocumentInfoEntity> list = null;
		if (domainEntity != null && !StringUtils.isEmpty(projId)) {
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(domainEntity.getUserId()),
					DocumentInfoEntityDao.Properties.Num.le(5),
					DocumentInfoEntityDao.Properties.DocumentType.eq(documentType),
					eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,relationID),
					DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT)).orderAsc(DocumentInfoEntityDao.Properties.Created).build().list();
		}
		if(!ListUtils.isEmpty(list)) {
			return list.get(0);
		}
		return  null;
	}

	/**
	 * 根据文档类型查询文档的更新日期
	 *
	 * @param documentType 文档类型
	 */
	public String getLastUpdatedByType(Integer documentType){
		// No ordering is applied, so the date comes from whichever matching row the database
		// returns first. When there are no rows of the type, the base class's EARLIEST_DATE is
		// returned.
		List<DocumentInfoEntity> documentInfoEntities = queryBuilder().where(DocumentInfoEntityDao.Properties.DocumentType.eq(documentType)).build().list();
		if(ListUtils.isEmpty(documentInfoEntities)){
			return EARLIEST_DATE;
		}else{
			return documentInfoEntities.get(0).getLastUpdated();
		}
	}

	/**
	 *
	 * @param pageSize   每页显示的数量
	 * @param pageIndex  当前的页码
	 * @param classifications 文档的标签
	 * @param definitions 文档的定义
	 */
	public List<DocumentInfoEntity> queryPage(Integer pageSize, Integer pageIndex, String classifications, String definitions,String counts, String misTypes,String partCode, Integer documentType) {
		// Passes a null relation ID, which queryPageFiltered treats as no relation filter.
		return queryPageFiltered(pageSize,pageIndex,classifications,definitions,counts,misTypes,partCode,documentType,null);
	}
	/**
	 * @param relationID 关系表的ID
	 */
	public List<DocumentInfoEntity> queryPageFiltered(Integer pageSize,Integer pageIndex,String classifications,
													  String definitions,String fileTypes,String misTypes,String partCode,
													  Integer documentType,String relationID) {
		QueryBuilder<DocumentInfoEntity> qb = queryBuilder();
		qb.where(DocumentInfoEntityDao.Properties.DocumentType.eq(documentType));
		// partCode goes to like() unchanged, so the caller must add any % wildcards; without them
		// only whole names match.
		if (partCode != null && !"".equals(partCode))
			qb.where(DocumentInfoEntityDao.Properties.Name.like(partCode));
		List<DocumentInfoEntity> objects = new ArrayList<>();
		if (classifications != null && !"".equals(classifications))
			qb.where(eqCondition(DocumentInfoEntityDao.Properties.DocumentClassification,classifications));
		if (definitions != null && !"".equals(definitions))
			qb.where(eqCondition(DocumentInfoEntityDao.Properties.DocumentDefinition,definitions));
		// Unlike classifications and definitions, an empty relation ID still adds a filter; only
		// null skips it.
		if(relationID != null)
			qb.where(eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,relationID));

		//分页显示
		qb.limit(pageSize).offset(pageSize * pageIndex);
		qb.orderDesc(DocumentInfoEntityDao.Properties.Created);
		objects = qb.build().list();
		return objects;
	}

	/**
	 * 根据key和文档类型查询
	 */
	public List<DocumentInfoEntity> queryByKeyAndType(Integer documentType, String key) {
		return queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key),DocumentInfoEntityDao.Properties.DocumentType.eq(documentType)).build().list();

	}

	/**
	 * 文档类型为5查询
	 */
	@Deprecated
	public List<DocumentInfoEntity> queryType5ByKey(String key) {
		return queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key), DocumentInfoEntityDao.Properties.DocumentType.eq(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_VISIT_DOCUMENT)).build().list();

	}

	/**
	 * key和enclosureCode查询
	 */
	public List<DocumentInfoEntity> queryByKeyAndCode(String key, String enclosureCode) {
		return queryBuilder().where(DocumentInfoEntityDao.Properties.RelationTableIdByType.eq(key),DocumentInfoEntityDao.Properties.DocumentType.eq(enclosureCode)).build().list();
	}


	/**
	 * 查询当前用户当前项目下指定状态、类型和key的文件
	 */
	public List<DocumentInfoEntity> queryByStatusTypeKey(String status, int documentType, String key) {
		DomainEntity mineDomain = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();
		List<DocumentInfoEntity> list = null;
		if (mineDomain != null && !StringUtils.isEmpty(projId)) {
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.Status.eq(status),
					DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.DocumentType.eq(documentType),
					eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key),
					DocumentInfoEntityDao.Properties.UserId.eq(mineDomain.getUserId()))
					.build().list();
		}
		return list;
	}

	/**
	 * 保存
	 */
	@Override
	public void save(DocumentInfoEntity documentInfoEntity) {
		// save and saveAll both go through the merging insertOrUpdate, so saving through them also
		// keeps the stored download state.
		insertOrUpdate(documentInfoEntity);
	}
	/**
	 * 保存
	 */
	@Override
	public void saveAll(List<DocumentInfoEntity> documentInfoEntityList) {
		insertOrUpdateAll(documentInfoEntityList);
	}

	/**
	 * 文档类型为4查询
	 */
	@Deprecated
	public List<DocumentInfoEntity> queryType4ByKey(String key) {
		return queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key),  DocumentInfoEntityDao.Properties.DocumentType.eq(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT)).build().list();

	}

	/**
	 * 指定类型和key下载中/失败的文件状态都变更为等待状态
	 */
	public void resetToWaiting(int documentType, String key){
		// Each row is saved through the base insertOrUpdate, so the stored status is not merged
		// back over the new one.
		List<DocumentInfoEntity> list = queryActiveByTypeKey(documentType, key);
		if (!ListUtils.isEmpty(list)) {
			for (DocumentInfoEntity info : list) {
				info.setStatus(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT);
				super.insertOrUpdate(info);
			}
		}
	}



	/**
	 * 更新
	 */
	@Override
	public void insertOrUpdate(DocumentInfoEntity documentInfoEntity) {
		// Looks up the stored row by DocumentId. A match counts as existing only when its status
		// is non-empty; otherwise the incoming entity is treated as new.
		DocumentInfoEntity infoEntity = findByDocumentId(documentInfoEntity);

		// Copies the stored download state and ownership onto the incoming entity, so saving fresh
		// metadata for a known document keeps its progress, project and user. Any status change
		// made on the incoming entity is lost here, which is why the reset methods call
		// super.insertOrUpdate instead.
		if(infoEntity != null && !StringUtils.isEmpty(infoEntity.getStatus())){
			documentInfoEntity.setStatus(infoEntity.getStatus());//更新下载状态
			documentInfoEntity.setNum(infoEntity.getNum());//更新重试次数
			documentInfoEntity.setProjectedID(infoEntity.getProjectedID());//更新所属项目
			documentInfoEntity.setUserID(infoEntity.getUserID());//更新所属用户

			documentInfoEntity.setDownloadedSize(infoEntity.getDownloadedSize());
			documentInfoEntity.setPath(infoEntity.getPath());
			// When the stored row has no autoDownload value, one is derived. For example, ".jpg"
			// of a non-site-log type gives true, while ".jpg" of the site-log type or ".pdf" gives
			// false. The comparison is case-sensitive, so ".JPG" also gives false.
			if(infoEntity.getAutoDownload() == null){
				if(".jpg".equals(documentInfoEntity.getExtension()) && documentInfoEntity.getDocumentType() != DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT){//图片默认后台下载
					documentInfoEntity.setAutoDownload(true);
				}else{
					documentInfoEntity.setAutoDownload(false);
				}
			}else{
				documentInfoEntity.setAutoDownload(infoEntity.getAutoDownload());
			}
		}else{
			//默认状态为下载等待
			documentInfoEntity.setStatus(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT);
			documentInfoEntity.setNum(0);
			DomainEntity currentDomain = DaoProvider.getDomainRepo().findCurrent();
			documentInfoEntity.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
			if(currentDomain == null || currentDomain.getUserId() == null){
				documentInfoEntity.setUserID(CurrentUser.getInstance().getUserAccount() == null ? "" : CurrentUser.getInstance().getUserAccount());
			}else{
				documentInfoEntity.setUserID(currentDomain.getUserId());
			}
			documentInfoEntity.setDownloadedSize(0l);
			// An empty extension turns autoDownload on. Otherwise only ".jpg" outside the site-log
			// type does, the same rule as for stored rows without a value.
			if(StringUtils.isEmpty(documentInfoEntity.getExtension())){
				documentInfoEntity.setAutoDownload(true);
			}else{
				if(!".jpg".equals(documentInfoEntity.getExtension()) || documentInfoEntity.getDocumentType() == DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_LOG_DOCUMENT){
					documentInfoEntity.setAutoDownload(false);
				}else{
					documentInfoEntity.setAutoDownload(true);
				}
			}
		}

		super.insertOrUpdate(documentInfoEntity);
	}

	/**
	 * 保存，更新
	 *
	 */
	@Override
	public void insertOrUpdateAll(List<DocumentInfoEntity> documentInfoEntity) {
		// Each element goes through the merging insertOrUpdate, so each one costs a lookup by
		// DocumentId before the write.
		for (DocumentInfoEntity info : documentInfoEntity) {
			insertOrUpdate(info);
		}
	}
	/**
	 * 根据documentID查询
	 */
	public DocumentInfoEntity findByDocumentId(DocumentInfoEntity documentInfoEntity) {
		// greenDAO's unique() throws when more than one row has this DocumentId;
		// findFirstByDocumentId takes the first row of a list instead.
		return queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.DocumentId,documentInfoEntity.getDocumentId()))
				.build().unique();
	}

	/**
	 * 查询下载中
	 */
	public List<DocumentInfoEntity> queryDownloading(int documentType, String key) {
		return queryByStatusTypeKey(DocumentInfoEntity.DOWNLOAD_STATUS.DOWNLOADING, documentType, key);
	}

	/**
	 * 文档类型为5查询
	 */
	@Deprecated
	public List<DocumentInfoEntity> queryType5ByKeyLegacy(String key) {
		return queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key), DocumentInfoEntityDao.Properties.DocumentType.eq(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_VISIT_DOCUMENT)).build().list();

	}

	/**
	 * 根据documentID查询第一条
	 */
	public DocumentInfoEntity findFirstByDocumentId(String docId) {
		List<DocumentInfoEntity> entityList = queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.DocumentId,docId)).build().list();
		if(!ListUtils.isEmpty(entityList)){
			return entityList.get(0);
		}
		return null;
	}

	/**
	 * 查询下载中/失败的文件列表
	 */
	public List<DocumentInfoEntity> queryActiveByTypeKey(int documentType, String key) {
		// The where calls and the whereOr are ANDed together. A row must match the user, project,
		// type and relation ID, and have status DOWNLOADING or ERROR.
		DomainEntity mineDomain = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();
		List<DocumentInfoEntity> list = null;
		if (mineDomain != null && !StringUtils.isEmpty(projId)) {
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(mineDomain.getUserId()))
					.where(DocumentInfoEntityDao.Properties.DocumentType.eq(documentType),
							eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key))
					.whereOr(DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.DOWNLOADING),
							DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.ERROR))
					.build().list();
		}
		return list;
	}

	/**
	 * 根据文档ID删除
	 */
	public void deleteByDocumentId(String docId) {
		// Only the first row with this document ID is deleted; any further rows with the same ID
		// stay.
		DocumentInfoEntity infoEntity = findFirstByDocumentId(docId);
		if (infoEntity != null) {
			super.delete(infoEntity);
		}
	}

	/**
	 * 标记未上传
	 */
	public void markNotUploaded(List<String> documentIds) {
		// Rows are saved through the merging insertOrUpdate, which keeps the stored status and
		// ownership but does not copy uploadFlag, so the false flag is written.
		List<DocumentInfoEntity> documentInfoEntities = queryBuilder().where(DocumentInfoEntityDao.Properties.DocumentId.in(documentIds)).build().list();
		if(!ListUtils.isEmpty(documentInfoEntities)){
			for(DocumentInfoEntity entity : documentInfoEntities){
				entity.setUploadFlag(false);
				insertOrUpdate(entity);
			}
		}
	}

	/**
	 * 文档类型为3查询
	 */
	public List<DocumentInfoEntity> queryType3ByKey(String key) {
		return queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key), DocumentInfoEntityDao.Properties.DocumentType.eq(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)).build().list();

	}

	/**
	 * 文档类型为6查询
	 */
	public List<DocumentInfoEntity> queryType6ByKey(String key) {
		return queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.RelationTableIdByType,key),  DocumentInfoEntityDao.Properties.DocumentType.eq(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_LOG_DOCUMENT)).build().list();

	}

	/**
	 * 根据key查询
	 */
	public List<DocumentInfoEntity> queryByKey(String relationID) {
		return queryBuilder().where(DocumentInfoEntityDao.Properties.RelationTableIdByType.eq(relationID)).build().list();
	}

	/**
	 * 查询当前用户当前项目下指定状态的数据
	 */
	public List<DocumentInfoEntity> queryByStatusForUser(String status) {
		//登录人
		DomainEntity mineDomain = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();
		List<DocumentInfoEntity> list = null;
		// Unlike queryByStatusTypeKey, this does not filter by type or relation ID. The result is
		// null rather than empty when no user or project is set.
		if (mineDomain != null && !StringUtils.isEmpty(projId)) {
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.Status.eq(status),
					DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(mineDomain.getUserId()))
					.build().list();
		}

		return list;
	}



	@Override
	public Property getPkProperty() {
		return DocumentInfoEntityDao.Properties.LastUpdated;
	}
	/**
	 * Works like findFirstWaiting but across all types and relation IDs. It also requires
	 * autoDownload to be null or true, so rows switched off for automatic download are skipped.
	 */
	public DocumentInfoEntity findFirstPending() {
		DomainEntity domainEntity = DaoProvider.getDomainRepo().findCurrent();;
		String projId = DaoProvider.getAppSettingRepo().getProjId();

		List<DocumentInfoEntity> list = null;
		if (domainEntity != null && !StringUtils.isEmpty(projId)) {
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(domainEntity.getUserId()),
					DocumentInfoEntityDao.Properties.Num.le(5),
					DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT))
					.whereOr(DocumentInfoEntityDao.Properties.AutoDownload.isNull(),DocumentInfoEntityDao.Properties.AutoDownload.eq(true))
					.orderAsc(DocumentInfoEntityDao.Properties.Created).build().list();
		}
		if(!ListUtils.isEmpty(list)) {
			return list.get(0);
		}
		return  null;
	}
	/**
	 * 当前项目下下载中/失败的文件状态都变更为等待状态
	 */
	public void resetAllToWait() {
		// super is used because the override would copy the stored DOWNLOADING or ERROR status
		// back over WAIT. Num is left as it is, unlike in resetErrorToWait.
		List<DocumentInfoEntity> list = queryDownloadingOrError();
		if(!ListUtils.isEmpty(list)){
			for(DocumentInfoEntity info: list){
				info.setStatus(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT);
				super.insertOrUpdate(info);
			}
		}
	}
	/**
	 * 查询下载中的数据
	 */
	public List<DocumentInfoEntity> queryDownloadingList() {
		return queryByStatusForUser(DocumentInfoEntity.DOWNLOAD_STATUS.DOWNLOADING);
	}

	/**
	 * 查询下载错误重置为下载等待
	 *
	 */
	public void resetErrorToWait(){
		DomainEntity domainEntity = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();
		List<DocumentInfoEntity> list = null;
		if (domainEntity != null && !StringUtils.isEmpty(projId)) {
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.ERROR),
					DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(domainEntity.getUserId()))
					.build().list();
		}
		if(!ListUtils.isEmpty(list)){
			for(DocumentInfoEntity info: list){
				info.setStatus(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT);
				// Clearing Num lets the row pass the Num ≤ 5 filter of the pending queries again.
				// super.insertOrUpdate keeps the override from restoring the stored ERROR status
				// and count.
				info.setNum(0);
				super.insertOrUpdate(info);
			}
		}
	}

	public List<DocumentInfoEntity> queryAutoDownloadPending() {
		DomainEntity domainEntity = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();

		List<DocumentInfoEntity> list = new ArrayList<DocumentInfoEntity>();
		if (domainEntity != null && !StringUtils.isEmpty(projId)) {
			// Returns WAIT and DOWNLOADING rows with autoDownload true and at most 5 retries,
			// earliest DownloadTime first. It returns an empty list, not null, when no user or
			// project is set.
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(domainEntity.getUserId()),
					DocumentInfoEntityDao.Properties.AutoDownload.eq(true),
					DocumentInfoEntityDao.Properties.Num.le(5))
					.whereOr(DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.WAIT),
							DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.DOWNLOADING))
					.orderAsc(DocumentInfoEntityDao.Properties.DownloadTime).build().list();
		}
		return list;
	}

	public List<DocumentInfoEntity> queryUnfinishedAuto() {
		DomainEntity domainEntity = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();

		List<DocumentInfoEntity> list = new ArrayList<DocumentInfoEntity>();
		if (domainEntity != null && !StringUtils.isEmpty(projId)) {
			// Every status other than FINISHED counts, including rows retried more than 5 times.
			// Ties in DownloadTime are ordered by the status string.
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(domainEntity.getUserId()),
					DocumentInfoEntityDao.Properties.Status.notEq(DocumentInfoEntity.DOWNLOAD_STATUS.FINISHED),
					DocumentInfoEntityDao.Properties.AutoDownload.eq(true))
					.orderAsc(DocumentInfoEntityDao.Properties.DownloadTime).orderAsc(DocumentInfoEntityDao.Properties.Status).build().list();
		}
		return list;
	}

	public List<DocumentInfoEntity> queryDownloadingOrError() {
		DomainEntity mineDomain = DaoProvider.getDomainRepo().findCurrent();
		String projId = DaoProvider.getAppSettingRepo().getProjId();
		List<DocumentInfoEntity> list = null;
		if (mineDomain != null && !StringUtils.isEmpty(projId)) {
			// Uses the same filter as queryActiveByTypeKey without the type and relation ID
			// conditions, so it covers every document of the user in the project.
			list = queryBuilder().where(DocumentInfoEntityDao.Properties.ProjectedId.eq(projId),
					DocumentInfoEntityDao.Properties.UserId.eq(mineDomain.getUserId()))
					.whereOr(DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.DOWNLOADING),
							DocumentInfoEntityDao.Properties.Status.eq(DocumentInfoEntity.DOWNLOAD_STATUS.ERROR))
					.build().list();
		}
		return list;
	}

	/** The document with the file name, or null. */
	public DocumentInfoEntity queryByName(String name) {
		// With several matching names only one row comes back, and no ordering is set, so the
		// database decides which one.
		List<DocumentInfoEntity> list = queryBuilder().where(eqCondition(DocumentInfoEntityDao.Properties.Name, name)).limit(1).list();
		return list.isEmpty() ? null : list.get(0);
	}

	public List<DocumentInfoEntity> queryByTypeAndRelationId(int documentType, String relationId) {
		return queryByKeyAndType(documentType, relationId);
	}

	// Pages of the document library.

	public List<DocumentInfoEntity> queryDocuments(Integer pageSize, Integer pageIndex, String classifications, String definitions,
												   String fileTypes, String misTypes, String partCode, Integer documentType) {
		// Delegates unchanged; because this overload has no relation ID, the page is not filtered
		// by relation.
		return queryPage(pageSize, pageIndex, classifications, definitions, fileTypes, misTypes, partCode, documentType);
	}

	public List<DocumentInfoEntity> queryDocuments(Integer pageSize, Integer pageIndex, String classifications, String definitions,
												   String fileTypes, String misTypes, String partCode, Integer documentType, String relationId) {
		return queryPageFiltered(pageSize, pageIndex, classifications, definitions, fileTypes, misTypes, partCode, documentType, relationId);
	}

	public void saveDocument(DocumentInfoEntity document) {
		save(document);
	}

	public void updateDocument(DocumentInfoEntity document) {
		insertOrUpdate(document);
	}

	public void updateEntity(DocumentInfoEntity document) {
		insertOrUpdate(document);
	}

	public String getLastUpdateDate(Integer documentType) {
		return getLastUpdatedByType(documentType);
	}

	public List<DocumentInfoEntity> queryPage(Integer pageSize, Integer pageIndex, String classifications, String definitions,
											  String fileTypes, String misTypes, String partCode, Integer documentType, String relationId) {
		return queryPageFiltered(pageSize, pageIndex, classifications, definitions, fileTypes, misTypes, partCode, documentType, relationId);
	}
}
