/*
 * Holds one project notice with its ID, title, content, publisher, status, pin flag, sequence
 * number, project ID and enable flag. Its publish, expiry, pin and display dates are all kept as
 * strings. It is Serializable and has three constructors: empty, ID only, and one that fills all
 * thirteen fields in declaration order. Getters and setters store and return values unchanged. No
 * date is parsed, and no order between the publish and expiry dates is enforced.
 */
package com.talletia.rs.entity.notice;

import java.io.Serializable;

public class NoticeEntity implements Serializable {
	private String projNoticeId;//公告Id
	private String title;//title
	private String expiredDate;;//过期日期
	private String noticeContent;//内容
	private String publishDate;//发布日期
	private String publishBy;//user ID
	/**
	 * Boxed, so null means unset, and unboxing it to int throws NullPointerException.
	 */
	private Integer status;
	/**
	 * Boxed pin flag; topDate is a separate string, and no setter keeps the two in step.
	 */
	private Boolean isTop;
	private String topDate;
	/**
	 * Boxed sequence number; code that sorts by it must handle null, since nothing here gives it a
	 * default.
	 */
	private Integer seqNum;
	private String projId;
	/**
	 * Boxed like isTop, so a null enableFlag is distinct from false.
	 */
	private Boolean enableFlag;
	private String showDate;//显示时间
	public NoticeEntity() {
	}
	public NoticeEntity(String projNoticeId) {
		this.projNoticeId = projNoticeId;
	}	
	public NoticeEntity(String projNoticeId, String title, String expiredDate, String noticeContent, String publishDate, String publishBy, Integer status, Boolean isTop, String topDate, Integer seqNum, String projId, Boolean enableFlag, String showDate) {
		this.projNoticeId = projNoticeId;
		this.title = title;
		this.expiredDate = expiredDate;
		this.noticeContent = noticeContent;
		this.publishDate = publishDate;
		this.publishBy = publishBy;
		this.status = status;
		this.isTop = isTop;
		this.topDate = topDate;
		this.seqNum = seqNum;
		this.projId = projId;
		this.enableFlag = enableFlag;
		this.showDate = showDate;
	}	
	public Boolean getEnableFlag() {
		return enableFlag;
	}
	public String getExpiredDate() {
		return expiredDate;
	}
	public Boolean getIsTop() {
		return isTop;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public String getProjId() {
		return projId;
	}
	public String getProjNoticeId() {
		return projNoticeId;
	}
	public String getPublishBy() {
		return publishBy;
	}
	public String getPublishDate() {
		return publishDate;
	}
	public Integer getSeqNum() {
		return seqNum;
	}
	public String getShowDate() {
		return showDate;
	}
	public Integer getStatus() {
		return status;
	}
	public String getTitle() {
		return title;
	}
	public String getTopDate() {
		return topDate;
	}
	public void setEnableFlag(Boolean enableFlag) {
		this.enableFlag = enableFlag;
	}

	public void setExpiredDate(String expiredDate) {
		this.expiredDate = expiredDate;
	}
	public void setIsTop(Boolean isTop) {
		this.isTop = isTop;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public void setProjId(String projId) {
		this.projId = projId;
	}
	public void setProjNoticeId(String projNoticeId) {
		this.projNoticeId = projNoticeId;
	}
	public void setPublishBy(String publishBy) {
		this.publishBy = publishBy;
	}
	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public void setSeqNum(Integer seqNum) {
		this.seqNum = seqNum;
	}
	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTopDate(String topDate) {
		this.topDate = topDate;
	}

	
}
