/*
 * Holds one task record with its schedule dates, progress, delay reason, classification, review,
 * site, location, quantity and ownership data as private fields with getter and setter pairs.
 * Nested TaskType and TaskStatusCode give int codes with gaps between values, such as status 41
 * for delayed sitting between 40 and 50. There are three constructors: empty, id only, and one
 * positional constructor for most fields. Review result and notes, the selection flag and the six
 * fields declared after toString are filled only by setters. toString joins whichever of the site
 * code, site name and task name are present.
 */
package com.talletia.rs.entity.task;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so every field, the UI selection flag
 * included, takes part in serialization. Any field change alters the JVM-derived version id.
 */
public class TaskInfoEntity implements Serializable {

    /**
     * 作业类型 作业类型 0服务能力,1电话,4其他,10集团任务,20物流行云的基站类型 21物流安装 30 研德的工程量作业，31 EHS自查 32
     * EHS抽查 100 EHS作业<br/>
     */
    public static final class TaskType {

        /**
         * 服务能力
         */
        public static final int TASK_SERVICE = 0;
        /**
         * 电话
         */
        public static final int TASK_PHONE = 1;
        /**
         * 其他
         */
        public static final int TASK_OTHER = 4;
        /**
         * 集团任务
         */
        public static final int TASK_BASE = 10;
        /**
         * 自查自纠
         */
        public static final int TASK_SELF_CHECK = 11;
        /**
         * 抽检抽改
         */
        public static final int TASK_SPOT_CHECK = 12;
        /**
         * 物流行云的基站安装
         */
        public static final int TASK_LOGISTICS_STATION = 20;
        /**
         * 物流到货安装
         */
        public static final int TASK_LOGISTICS_INSTALL = 21;
        /**
         * 工程量作业
         */
        public static final int TASK_QUANTITY = 30;
        /**
         * EHS自查
         */
        public static final int TASK_EHS_SELF_CHECK = 31;
        /**
         * EHS抽查
         */
        public static final int TASK_EHS_SPOT_CHECK = 32;
        /**
         * EHS作业
         */
        public static final int TASK_EHS = 100;
    }

    /**
     * 作业状态 TaskStatusCode
     */
    public static final class TaskStatusCode {
        // 新任务 --- 待开始
        public static final int UNSTART = 0;
        // 新任务中心展示
        public static final int READY = 10;
        // 催办任务 --- 待开始
        public static final int PLAN = 20;
        // 已开始
        public static final int EXECUTING = 40;
        // 已延迟
        public static final int DELAY = 41;
        // 已挂起
        public static final int HANG_UP = 50;
        // 已审批
        public static final int APPROVAL = 60;
        // 已完成
        public static final int COMPLETE = 70;
    }

    // 审核意见
    private String reviewNotes;
    // 审核结果
    private Integer reviewResult;
    // 任务ID
    private String taskId;
    // 任务编号
    private String code;
    // 任务名称
    private String name;
    // 任务状态，见 TaskStatusCode
    private Integer status;
    // 任务描述
    private String notes;
    // 约束最早开始时间
    private String planStartDate;
    // 约束最晚完工时间
    private String planEndDate;
    // 实际开始时间
    private String actualStartDate;
    // 实际结束时间
    private String actualEndDate;
    // 提交审核时间
    private String commitEndDate;
    // 任务进度
    private String processPercent;
    // 作业进度汇报
    private String processReport;
    // 延迟原因ID
    private String delayReasonID;
    // 延迟原因
    private String delayReason;
    // 作业分类ID
    private String taskClassifyId;
    // 作业分类名称
    private String taskClassifyName;
    // 用户ID
    private String userId;
    // 资源编号
    private String rsrcId;
    // 范围外任务标识:0-范围内;非0-范围外
    private String scopetaskId;
    // 项目ID
    private String projectId;
    // OBS ID
    private String obsId;
    private String responUserId;
    // 作业类型，见 TaskType
    private Integer isExtraTask;
    // 审核OBS
    private String reviewOBS;
    // 审核类型 否0 是1
    private Integer reviewType;
    // 审核状态
    private Integer reviewStatus;
    // 站点ID
    private String siteId;
    // 站点代码
    private String siteCode;
    // 站点名称
    private String siteName;
    // 站点地址
    private String address;
    // 经度
    private String longitude;
    // 纬度
    private String latitude;
    // 是否是分配任务
    private Boolean isAssign;
    // 是否是追加任务
    private Boolean isAddPrpowork;
    // 是否是lgt任务（物流）
    private Boolean isLgtTask;
    // 更新时间
    private String updateDate;
    // 任务是否启用
    private Boolean enabled;
    private String billId;
    // 工程量总数
    private Double outlineAllNumber;
    // 工程量完成数
    private Double completeNumber;
    // 工程量单位
    private String unit;
    // 归属人
    private String createUser;
    // 是否锁定
    private Boolean isAddPgwPrpowork;

    // 模板审核状态
    private Integer templatesReviewStatus;

    // 任务是否临时开始 1 临时开始 0 后台开始
    private Integer taskAlreadyStart;

    /**
     * 界面时候选中
     */
    private boolean ischeck;

    /**
     * Reads the selection flag, a primitive that starts false; this accessor is named ischeck
     * rather than following the isX or getX pattern of bean accessors.
     */
    public boolean ischeck() {
        return ischeck;
    }

    /**
     * Writes the selection flag; being a primitive it can never be null, unlike the Boolean flags
     * elsewhere in the class.
     */
    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    /**
     * Leaves every object field null and ischeck false; the record is filled through setters.
     */
    public TaskInfoEntity() {
        super();
    }

    /**
     * Sets only taskId; every other field stays null and ischeck false.
     */
    public TaskInfoEntity(String taskId) {
        super();
        this.taskId = taskId;
    }

    /**
     * Takes 45 positional arguments and copies each into the field of the same name with no
     * checks. Many neighbouring parameters share a type, such as planStartDate, planEndDate,
     * actualStartDate and actualEndDate, so a swapped argument still compiles, and adding a
     * parameter changes every call site. reviewNotes, reviewResult, ischeck, taskType, category,
     * isSpecialTask, processState, subStatus and omtsCode are not parameters.
     */
    public TaskInfoEntity(String taskId, String code, String name, Integer status, String notes, String planStartDate,
            String planEndDate, String actualStartDate, String actualEndDate, String commitEndDate,
            String processPercent, String processReport, String delayReasonID, String delayReason,
            String taskClassifyId, String taskClassifyName, String userId, String rsrcId, String scopetaskId,
            String projectId, String obsId, String responUserId, Integer isExtraTask, String reviewOBS,
            Integer reviewType, Integer reviewStatus, String siteId, String siteCode, String siteName, String address,
            String longitude, String latitude, Boolean isAssign, Boolean isAddPrpowork, Boolean isLgtTask,
            String updateDate, Boolean enabled, String billId, Double outlineAllNumber, Double completeNumber,
            String unit, String createUser, Boolean isAddPgwPrpowork, Integer templatesReviewStatus,
            Integer taskAlreadyStart) {
        super();
        this.taskId = taskId;
        this.code = code;
        this.name = name;
        // status is stored as given; its field note ties it to TaskStatusCode values, but nothing
        // here rejects other numbers or null.
        this.status = status;
        this.notes = notes;
        this.planStartDate = planStartDate;
        this.planEndDate = planEndDate;
        this.actualStartDate = actualStartDate;
        this.actualEndDate = actualEndDate;
        this.commitEndDate = commitEndDate;
        this.processPercent = processPercent;
        this.processReport = processReport;
        this.delayReasonID = delayReasonID;
        this.delayReason = delayReason;
        this.taskClassifyId = taskClassifyId;
        this.taskClassifyName = taskClassifyName;
        this.userId = userId;
        this.rsrcId = rsrcId;
        // scopetaskId is text; per its field note, "0" marks an in-scope task and any other value
        // an out-of-scope one.
        this.scopetaskId = scopetaskId;
        this.projectId = projectId;
        this.obsId = obsId;
        this.responUserId = responUserId;
        // isExtraTask, despite its name, is the field whose note points to TaskType codes. It is
        // separate from the taskType field declared after toString.
        this.isExtraTask = isExtraTask;
        this.reviewOBS = reviewOBS;
        this.reviewType = reviewType;
        this.reviewStatus = reviewStatus;
        this.siteId = siteId;
        this.siteCode = siteCode;
        this.siteName = siteName;
        this.address = address;
        // Coordinates arrive and are kept as text; callers have to parse them and handle null or
        // empty values.
        this.longitude = longitude;
        this.latitude = latitude;
        this.isAssign = isAssign;
        this.isAddPrpowork = isAddPrpowork;
        this.isLgtTask = isLgtTask;
        this.updateDate = updateDate;
        this.enabled = enabled;
        this.billId = billId;
        // outlineAllNumber is the total quantity and completeNumber the done quantity, both
        // nullable Doubles. The class never relates them, so a ratio taken by a caller with a
        // total of 0.0 gives Infinity or NaN rather than an exception.
        this.outlineAllNumber = outlineAllNumber;
        this.completeNumber = completeNumber;
        this.unit = unit;
        this.createUser = createUser;
        this.isAddPgwPrpowork = isAddPgwPrpowork;
        this.templatesReviewStatus = templatesReviewStatus;
        // The last argument fills taskAlreadyStart; the same field exists in TaskInfoExtraEntity,
        // and nothing here keeps the two in step.
        this.taskAlreadyStart = taskAlreadyStart;
    }

    /**
     * All dates in this class are plain strings with no format enforced here, so ordering or
     * comparing them depends on the format callers store.
     */
    public String getActualEndDate() {
        return actualEndDate;
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    public String getAddress() {
        return address;
    }

    public String getBillId() {
        return billId;
    }

    public String getCode() {
        return code;
    }

    public String getCommitEndDate() {
        return commitEndDate;
    }

    public Double getCompleteNumber() {
        return completeNumber;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDelayReason() {
        return delayReason;
    }

    public String getDelayReasonID() {
        return delayReasonID;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Boolean getIsAddPgwPrpowork() {
        return isAddPgwPrpowork;
    }

    public Boolean getIsAddPrpowork() {
        return isAddPrpowork;
    }

    /**
     * Boolean wrappers such as isAssign may be null; testing the result directly in an if unboxes
     * it and throws NullPointerException.
     */
    public Boolean getIsAssign() {
        return isAssign;
    }

    public Integer getIsExtraTask() {
        return isExtraTask;
    }

    public Boolean getIsLgtTask() {
        return isLgtTask;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getObsId() {
        return obsId;
    }

    public Double getOutlineAllNumber() {
        return outlineAllNumber;
    }

    public String getPlanEndDate() {
        return planEndDate;
    }

    public String getPlanStartDate() {
        return planStartDate;
    }

    public String getProcessPercent() {
        return processPercent;
    }

    public String getProcessReport() {
        return processReport;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getResponUserId() {
        return responUserId;
    }

    public String getReviewNotes() {
        return reviewNotes;
    }

    public String getReviewOBS() {
        return reviewOBS;
    }

    /**
     * reviewResult, like reviewNotes, is not a constructor parameter, so it stays null unless
     * setReviewResult is called.
     */
    public Integer getReviewResult() {
        return reviewResult;
    }

    public Integer getReviewStatus() {
        return reviewStatus;
    }

    public Integer getReviewType() {
        return reviewType;
    }

    public String getRsrcId() {
        return rsrcId;
    }

    public String getScopetaskId() {
        return scopetaskId;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    /**
     * Returns the raw code; a comparison such as getStatus() == TaskStatusCode.COMPLETE unboxes it
     * and throws NullPointerException when status is null.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Per the field note, 1 means started temporarily and 0 started from the backend; it is null
     * when never set.
     */
    public Integer getTaskAlreadyStart() {
        return taskAlreadyStart;
    }

    public String getTaskClassifyId() {
        return taskClassifyId;
    }

    public String getTaskClassifyName() {
        return taskClassifyName;
    }

    public String getTaskId() {
        return taskId;
    }

    public Integer getTemplatesReviewStatus() {
        return templatesReviewStatus;
    }

    public String getUnit() {
        return unit;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setActualEndDate(String actualEndDate) {
        this.actualEndDate = actualEndDate;
    }

    public void setActualStartDate(String actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCommitEndDate(String commitEndDate) {
        this.commitEndDate = commitEndDate;
    }

    /**
     * Setters store values without validation; for example, a completeNumber above
     * outlineAllNumber is accepted.
     */
    public void setCompleteNumber(Double completeNumber) {
        this.completeNumber = completeNumber;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDelayReason(String delayReason) {
        this.delayReason = delayReason;
    }

    public void setDelayReasonID(String delayReasonID) {
        this.delayReasonID = delayReasonID;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setIsAddPgwPrpowork(Boolean isAddPgwPrpowork) {
        this.isAddPgwPrpowork = isAddPgwPrpowork;
    }

    public void setIsAddPrpowork(Boolean isAddPrpowork) {
        this.isAddPrpowork = isAddPrpowork;
    }

    public void setIsAssign(Boolean isAssign) {
        this.isAssign = isAssign;
    }

    public void setIsExtraTask(Integer isExtraTask) {
        this.isExtraTask = isExtraTask;
    }

    public void setIsLgtTask(Boolean isLgtTask) {
        this.isLgtTask = isLgtTask;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setObsId(String obsId) {
        this.obsId = obsId;
    }

    public void setOutlineAllNumber(Double outlineAllNumber) {
        this.outlineAllNumber = outlineAllNumber;
    }

    public void setPlanEndDate(String planEndDate) {
        this.planEndDate = planEndDate;
    }

    public void setPlanStartDate(String planStartDate) {
        this.planStartDate = planStartDate;
    }

    public void setProcessPercent(String processPercent) {
        this.processPercent = processPercent;
    }

    public void setProcessReport(String processReport) {
        this.processReport = processReport;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setResponUserId(String responUserId) {
        this.responUserId = responUserId;
    }

    public void setReviewNotes(String reviewNotes) {
        this.reviewNotes = reviewNotes;
    }

    public void setReviewOBS(String reviewOBS) {
        this.reviewOBS = reviewOBS;
    }

    public void setReviewResult(Integer reviewResult) {
        this.reviewResult = reviewResult;
    }

    public void setReviewStatus(Integer reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public void setReviewType(Integer reviewType) {
        this.reviewType = reviewType;
    }

    public void setRsrcId(String rsrcId) {
        this.rsrcId = rsrcId;
    }

    public void setScopetaskId(String scopetaskId) {
        this.scopetaskId = scopetaskId;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTaskAlreadyStart(Integer taskAlreadyStart) {
        this.taskAlreadyStart = taskAlreadyStart;
    }

    public void setTaskClassifyId(String taskClassifyId) {
        this.taskClassifyId = taskClassifyId;
    }

    public void setTaskClassifyName(String taskClassifyName) {
        this.taskClassifyName = taskClassifyName;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTemplatesReviewStatus(Integer templatesReviewStatus) {
        this.templatesReviewStatus = templatesReviewStatus;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Starts empty and appends each of siteCode, siteName and name only when TextUtils.isEmpty
        // is false, that is, when the value is neither null nor empty.
        String result = "";
        if (!TextUtils.isEmpty(siteCode)) {
            result += "siteCode:" + siteCode;
        }
        if (!TextUtils.isEmpty(siteName)) {
            // The slash is added before siteName and name whether or not a part came before. So
            // siteCode "A1", siteName null and name "Pole" give "siteCode:A1/name:Pole", while
            // only siteName "S" gives "/siteName:S", and all three missing gives an empty result.
            result = result + "/siteName:" + siteName;
        }
        if (!TextUtils.isEmpty(name)) {
            result = result + "/name:" + name;
        }
        return result;
    }

    /**
     * Declared after toString and left out of the full constructor, as are the five fields below
     * it; set it through setTaskType.
     */
    private Integer taskType;

    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    /**
     * Integer category, not covered by any constant class here; null until setCategory is called.
     */
    private Integer category;

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * Wrapper Boolean, so getIsSpecialTask may return null and needs a null check before use in a
     * condition.
     */
    private Boolean isSpecialTask;

    public Boolean getIsSpecialTask() {
        return isSpecialTask;
    }

    public void setIsSpecialTask(Boolean isSpecialTask) {
        this.isSpecialTask = isSpecialTask;
    }

    /**
     * processState and subStatus are Integer codes with no constants defined in this class; both
     * stay null until their setters run.
     */
    private Integer processState;

    public Integer getProcessState() {
        return processState;
    }

    public void setProcessState(Integer processState) {
        this.processState = processState;
    }

    private Integer subStatus;

    public Integer getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(Integer subStatus) {
        this.subStatus = subStatus;
    }

    /**
     * Text code held as given; like the other late fields it takes part in serialization.
     */
    private String omtsCode;

    public String getOmtsCode() {
        return omtsCode;
    }

    public void setOmtsCode(String omtsCode) {
        this.omtsCode = omtsCode;
    }
}
