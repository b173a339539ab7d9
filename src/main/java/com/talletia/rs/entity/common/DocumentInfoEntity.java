/*
 * Describes one document known to the app: identity, name, extension and path, size and transfer
 * progress, collection coordinates and timestamp, the owning user and project, flags for upload,
 * auto-download and enabled, and a numeric type. Several fields start with defaults: type 0, sizes
 * and num 0, upload off, and auto-download and enabled on. A bare object therefore reads non-null
 * for those. Because it implements Serializable, every instance field goes into the serialized
 * form, including the one declared after the methods. Nested holders group the string error codes,
 * the string download states and the integer document types.
 */
package com.talletia.rs.entity.common;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 存储文档信息
 */
public class DocumentInfoEntity implements Serializable {

	// 创建时间
	private String created;

	private String documentClassification;

	private String documentDefinition;
	// 文档ID
	private String documentId;

	private String documentListId;
	// 文档类型，取值见 DOCUMENT_TYPE
	private Integer documentType = 0;
	// 类型描述
	private String typeDesc;
	// 经度
	private String longitudeCollection;
	// 纬度
	private String latitudeCollection;
	// 名称
	private String name;
	// 扩展名
	private String extension;
	// 路径
	private String path;
	// 基站
	private String siteId;

	private String userID;

	private String relationTableIdByType;
	// 状态
	private String status;
	// 最后修改时间
	private String lastUpdated;
	// 文档大小
	private Long size = 0L;

	private String memo;
	// 下载时间
	private String downloadTime;
	// 上传文件大小
	private Long uploadSize = 0L;

	/**
	 * Starts at 0 like the size counters, so the getter returns non-null right after the
	 * no-argument constructor. The full constructor can still replace it with null.
	 */
	private Integer num = 0;
	// 当前下载文件大小
	private Long downloadedSize = 0L;
	// imsi
	private String imsi;
	// 项目ID
	private String projectedID;

	/**
	 * Upload starts off; the full constructor overwrites it with whatever is passed, null
	 * included.
	 */
	private Boolean uploadFlag = false;

	private Boolean autoDownload = true;
	
	/**
	 * Enabled starts true and is not a constructor parameter, so only setEnabled changes it.
	 * Likewise imsi has no constructor parameter and stays null until setImsi is called.
	 */
	private Boolean enabled = true;

	/**
	 * Leaves all defaults in place: documentType 0 (TYPE_LOCAL_DOCUMENT), size, uploadSize and
	 * downloadedSize 0, num 0, uploadFlag false, and autoDownload and enabled true.
	 */
	public DocumentInfoEntity() {
	}

	public DocumentInfoEntity(String documentId) {
		this.documentId = documentId;
	}

	/**
	 * Assigns every parameter as given, overwriting the field defaults, so passing null for size
	 * or documentType leaves that field null rather than 0. Parameter order differs from field
	 * order: size comes third and documentType ninth, so callers must match positions carefully.
	 */
	public DocumentInfoEntity(String documentId, String name, Long size, String extension, String longitudeCollection,
			String latitudeCollection, String timestampCollection, String path, Integer documentType,
			String typeDesc, String relationTableIdByType, String siteId, String documentDefinition,
			String documentClassification, String documentListId, String created, Long downloadedSize, String status,
			String downloadTime, String userID, Integer num, String memo, String projectedID, Long uploadSize,
			Boolean uploadFlag, Boolean autoDownload, String lastUpdated) {
		this.documentId = documentId;
		this.name = name;
		this.size = size;
		this.extension = extension;
		this.longitudeCollection = longitudeCollection;
		this.latitudeCollection = latitudeCollection;
		this.timestampCollection = timestampCollection;
		this.path = path;
		this.documentType = documentType;
		this.typeDesc = typeDesc;
		this.relationTableIdByType = relationTableIdByType;
		this.siteId = siteId;
		this.documentDefinition = documentDefinition;
		this.documentClassification = documentClassification;
		this.documentListId = documentListId;
		this.created = created;
		this.downloadedSize = downloadedSize;
		this.status = status;
		this.downloadTime = downloadTime;
		this.userID = userID;
		this.num = num;
		this.memo = memo;
		this.projectedID = projectedID;
		this.uploadSize = uploadSize;
		this.uploadFlag = uploadFlag;
		this.autoDownload = autoDownload;
		this.lastUpdated = lastUpdated;
	}

	public Boolean getAutoDownload() {
		return autoDownload;
	}

	public String getCreated() {
		return created;
	}

	public String getDocumentClassification() {
		return documentClassification;
	}

	public String getDocumentDefinition() {
		return documentDefinition;
	}

	public String getDocumentId() {
		return documentId;
	}

	public String getDocumentListId() {
		return documentListId;
	}

	public Integer getDocumentType() {
		return documentType;
	}

	public String getDownloadTime() {
		return downloadTime;
	}

	public Long getDownloadedSize() {
		return downloadedSize;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getExtension() {
		return extension;
	}

	public String getImsi() {
		return imsi;
	}

	public String getLastUpdated() {
		return lastUpdated;
	}

	public String getLatitudeCollection() {
		return latitudeCollection;
	}

	public String getLongitudeCollection() {
		return longitudeCollection;
	}

	public String getMemo() {
		return memo;
	}

	public String getName() {
		return name;
	}

	public Integer getNum() {
		return num;
	}

	public String getPath() {
		return path;
	}

	public String getProjectedID() {
		return projectedID;
	}

	public String getRelationTableIdByType() {
		return relationTableIdByType;
	}

	public String getSiteId() {
		return siteId;
	}

	public Long getSize() {
		return size;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The field behind this getter is declared after toString, next to the nested constant
	 * holders.
	 */
	public String getTimestampCollection() {
		return timestampCollection;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public Boolean getUploadFlag() {
		return uploadFlag;
	}

	public Long getUploadSize() {
		return uploadSize;
	}

	public String getUserID() {
		return userID;
	}

	public void setAutoDownload(Boolean autoDownload) {
		this.autoDownload = autoDownload;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	public void setDocumentClassification(String documentClassification) {
		this.documentClassification = documentClassification;
	}

	public void setDocumentDefinition(String documentDefinition) {
		this.documentDefinition = documentDefinition;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public void setDocumentListId(String documentListId) {
		this.documentListId = documentListId;
	}

	public void setDocumentType(Integer documentType) {
		this.documentType = documentType;
	}

	public void setDownloadTime(String downloadTime) {
		this.downloadTime = downloadTime;
	}

	public void setDownloadedSize(Long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public void setLatitudeCollection(String latitudeCollection) {
		this.latitudeCollection = latitudeCollection;
	}

	public void setLongitudeCollection(String longitudeCollection) {
		this.longitudeCollection = longitudeCollection;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setProjectedID(String projectedID) {
		this.projectedID = projectedID;
	}

	public void setRelationTableIdByType(String relationTableIdByType) {
		this.relationTableIdByType = relationTableIdByType;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimestampCollection(String timestampCollection) {
		this.timestampCollection = timestampCollection;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public void setUploadFlag(Boolean uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public void setUploadSize(Long uploadSize) {
		this.uploadSize = uploadSize;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Builds a short log line from only the fields that are set: document ID, name, type,
	 * auto-download and status, each with a label. Empty or null strings are skipped via
	 * TextUtils.isEmpty, and null boxed values via a null check. For example, documentId "d1", a
	 * null name, type 3, autoDownload true and an empty status give
	 * "documentId:d1/documentType:3/autoDownload:true".
	 */
	@Override
	public String toString() {
		String showLog = "";
		if (!TextUtils.isEmpty(documentId)) {
			showLog += "documentId:";
			showLog += documentId;
		}

		// Every label after the first starts with a slash, so when documentId is empty the result
		// begins with "/name:" or a later label instead.
		if (!TextUtils.isEmpty(name)) {
			showLog += "/name:";
			showLog += name;
		}

		if (documentType != null) {
			showLog += "/documentType:";
			showLog += documentType;
		}

		if (autoDownload != null) {
			showLog += "/autoDownload:";
			showLog += autoDownload;
		}

		if (!TextUtils.isEmpty(status)) {
			showLog += "/status:";
			showLog += status;
		}
		return showLog;
	}

	// 时间戳
	private String timestampCollection;

	/**
	 * 错误码
	 */
	public static class ERROR_CODE {
		/**
		 * These codes are Strings, so compare them with equals. NOT_FOUND and SERVER_ERROR carry
		 * the HTTP status numbers as text.
		 */
		public final static String TIME_OUT = "10000"; // 网络超时
		public final static String NOT_FOUND = "404";// 资源不存在
		public final static String SERVER_ERROR = "500";// 服务器内部错误
	}

	/**
	 * 下载状态
	 */
	public static class DOWNLOAD_STATUS {
		/**
		 * The download states are lower-case String constants, so compare them with equals, not
		 * ==. Being Strings, they fit the String status field.
		 */
		public final static String WAIT = "wait";
		public final static String DOWNLOADING = "downloading";
		public final static String FINISHED = "finished";
		public final static String PAUSE = "pause";
		public final static String ERROR = "error";
	}

	/**
	 * 文件类型
	 */
	public interface DOCUMENT_TYPE {
		/**
		 * Interface fields are implicitly public static final ints. Value 0 matches the
		 * documentType default, so a new entity's type reads as TYPE_LOCAL_DOCUMENT.
		 */
		int TYPE_LOCAL_DOCUMENT = 0;// 本地文件类型
		int TYPE_SITE_DOCUMENT = 1;// 站点文件类型
		int TYPE_COMMON_DOCUMENT = 2;// 公共文件类型
		int TYPE_TASK_DOCUMENT = 3;// 任务文件类型
		int TYPE_SITE_LOG_DOCUMENT = 4;// 站点扩展日志文件类型
		int TYPE_SITE_VISIT_DOCUMENT = 5;// 站点巡检文件类型
		int TYPE_TASK_LOG_DOCUMENT = 6;// 工单日志文件/计划变更记录提交文件
		int TYPE_SIGN_DOCUMENT = 7;// 签到签离文件
		int TYPE_TAST_RELATE_DOCUMENT = 8;// 工单关联文件
		int TYPE_ISSUES_MANAGE_DOCUMENT = 9;// 问题管理文件
		int TYPE_PO_RECORD_DOCUMENT = 10;//终端巡检录音文件
		int TYPE_LGT_DOCUMENT = 11;//LGT签收文件
		int TYPE_SITE_ISSUE_DOCUMENT = 12;// 基站问题提交图片
	}
}
