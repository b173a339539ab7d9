/*
 * Holds one task classification record: identifier, Chinese and English names, project id, review
 * type, review OBS and update time, exposed through getter and setter pairs. Four nested classes
 * hold int codes for review status, review result, template review status and review type.
 * reviewType is an Integer, so comparing it with these int codes unboxes it and throws
 * NullPointerException when it is null. toString picks the Chinese or English name from the
 * default locale at call time.
 */
package com.talletia.rs.entity.task;

import java.util.Locale;

/**
 * @description 作业分类实体类
 */
public class TaskClassifyEntity {

	/**
	 * 审核状态
	 */
	public static final class ReviewStatus {
		/**
		 * 未审核
		 */
		public static final int NOT_REVIEW = 0;
		/**
		 * 审核中
		 */
		public static final int REVIEW_ING = 1;
		/**
		 * 被驳回
		 */
		public static final int REVIEW_REJECTED = 2;
		/**
		 * 审核完成
		 */
		public static final int REVIEW_COMPLETED = 3;

	}

	/**
	 * @description 审核结果
	 *
	 */
	public static final class ReviewResult {
		/**
		 * 审核通过
		 */
		public static final int REVIEW_PASS = 0;
		/**
		 * 驳回
		 */
		public static final int REVIEW_REJECTED = 1;
		/**
		 * 终审
		 */
		public static final int REVIEW_APPROVAL = 100;
	}

	/**
	 * 上传模板审核状态 0未上传 1待审核 2审核中 3被驳回 4已通过 5暂保存待审核 6待终审
	 *
	 */
	public static final class TemplatesReviewStatusEnum {
		/**
		 * 未上传;
		 */
		public static final int REVIEW_Status0 = 0;
		/**
		 * 待审核;
		 */
		public static final int REVIEW_Status1 = 1;
		/**
		 * 审核中;
		 */
		public static final int REVIEW_Status2 = 2;
		/**
		 * 被驳回
		 */
		public static final int REVIEW_Status3 = 3;
		/**
		 * 已通过
		 */
		public static final int REVIEW_Status4 = 4;

		/**
		 * 暂保存待审核
		 */
		public static final int REVIEW_Status5 = 5;
		/**
		 * 待终审
		 */
		public static final int REVIEW_Status6 = 6;

	}

	/**
	 * @description 审核类型
	 * 
	 */
	public static final class ReviewType {
		/**
		 * 忽略
		 */
		public static final int IGNORE = 0;
		/**
		 * 需要
		 */
		public static final int NEED = 1;
	}

	/**
	 * Record identifier. It is filled only by the one- and all-argument constructors or by setId,
	 * so an instance from the empty constructor has a null id.
	 */
	private String id;
	/** 中文名称 */
	private String classifyCnName;
	/** 英文名称 */
	private String classifyEnName;
	/** 项目ID */
	private String projId;
	/** 审核类型 */
	private Integer reviewType;
	/** 审核OBS */
	private String reviewObS;
	/** 更新时间 */
	private String updateDate;

	public TaskClassifyEntity() {
		super();
	}

	public TaskClassifyEntity(String id) {
		super();
		this.id = id;
	}

	/**
	 * Copies every argument as given with no checks, so null or out-of-range review codes are
	 * stored unchanged.
	 */
	public TaskClassifyEntity(String id, String classifyCnName, String classifyEnName, String projId, Integer reviewType,
			String reviewObS, String updateDate) {
		super();
		this.id = id;
		this.classifyCnName = classifyCnName;
		this.classifyEnName = classifyEnName;
		this.projId = projId;
		this.reviewType = reviewType;
		this.reviewObS = reviewObS;
		this.updateDate = updateDate;
	}

	public String getClassifyCnName() {
		return classifyCnName;
	}

	public String getClassifyEnName() {
		return classifyEnName;
	}

	public String getId() {
		return id;
	}

	public String getProjId() {
		return projId;
	}

	public String getReviewObS() {
		return reviewObS;
	}

	public Integer getReviewType() {
		return reviewType;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setClassifyCnName(String classifyCnName) {
		this.classifyCnName = classifyCnName;
	}

	public void setClassifyEnName(String classifyEnName) {
		this.classifyEnName = classifyEnName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}

	public void setReviewObS(String reviewObS) {
		this.reviewObS = reviewObS;
	}

	public void setReviewType(Integer reviewType) {
		this.reviewType = reviewType;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * @return 根据本地语言设置展示中文/英文
	 */
	@Override
	public String toString() {
		// The locale is read on every call rather than cached, so a change of default locale shows
		// on the next call. Only the bare language code is compared: zh_CN and zh_TW both yield
		// "zh" and get classifyCnName, while en_US yields "en" and gets classifyEnName. The chosen
		// name may be null if it was never set.
		String language = Locale.getDefault().getLanguage();
		String toString = "";
		if (language.equals("zh")) {
			toString = this.classifyCnName;
		} else {
			toString = this.classifyEnName;
		}
		return toString;
	}

}
