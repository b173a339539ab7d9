/*
 * Request that submits a task in one call. It bundles the task record, form field values, template
 * ids, operation logs, attachments, scan records, workload details, deliverables, cancelled delay
 * applications and quality forms. bSubmitType selects the mode of the submit, and the comment on
 * arrTaskWorkDetail ties which lists carry data to that mode. Every field is private and passes
 * through getters and setters by reference, so unset lists stay null. Callers must therefore
 * populate the lists their mode needs, because nothing here checks them against bSubmitType.
 */
package com.talletia.rs.entity.service.webapi.upload;

import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.QualityFormEntityChangeTemp;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskWorkLoadDocEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;

import java.util.List;

public class TaskSubmitRequest extends RequestData {
    /**
     * Primitive int, so an unset request carries 0, the first code in the list beside it. No value
     * is range-checked.
     */
    private int bSubmitType;//0:拍照，1:任务单提交2:任务交接 ，3：拍照交接，4质检，5 拍照，6，单站提交 7 批量提交
    private TaskInfoEntity task;  //站点信息bo_cell_task(原始数据标准格式)
    /**
     * Template ids are sent as bare strings, separate from the form values that belong to them.
     */
    private List<String> arrTemplateID;    //需要存储到服务器的TEMPLATE_ID
    private List<WorkItemFormFieldValueEntity> values;  //数据表单字段关联的值bo_cell_values(原始数据标准格式)
    private List<TaskLogEntity> arrTaskLog;  //操作日志bo_cell_task_log (原始数据标准格式)
    private List<DocumentInfoEntity> arrAttachment;   //附件部分(原始数据标准格式)
    private List<LgtDnScanEntity> arrlgtDnScan;//如果dn扫描有修改的话，把修改的整个DN表现为新的LgtDnScan
    /**
     * Defaults to false. Its getter is named getbFinish, not isbFinish, so use that name when
     * reading it.
     */
    private boolean bFinish;//1.是否完成，false 否，true 是
    private List<TaskWorkLoadEntity> arrTaskWorkDetail;  //当bSubmitType==3提交是有值，其他为null
    //    须传当前提交人的task_id、user_guid、workloadtype、complete_number，以及页面上进行了编辑修改了数据，才需要传入task_work_detail表数据，做为新增或修改处理
    //    2.批量提交只需要传入work_type = 4的workload信息到task_work_detail表，不新增
    private List<TaskWorkLoadDocEntity> arrTaskDeliverable; // 验收签字信息，新增的任务交付项集合，末传则为null
    private List<TaskReasonRequest> arrtaskInfo;//已经取消的延期申请集合
    /**
     * Because the field name itself starts with "is", its accessors are isPgwAddPrpowork and
     * setPgwAddPrpowork, which gives the JavaBeans property name pgwAddPrpowork.
     */
    private boolean isPgwAddPrpowork;//提交增加项验收单参数 true 增加项验收 false质检项列表
    /**
     * A list of QualityFormEntityChangeTemp records. Like the other lists, it is null until set.
     */
    private List<QualityFormEntityChangeTemp> qualityForm; // 费控提交质检信息，

    /**
     * The getters return the stored references, so changing a returned list changes this request
     * before it is sent.
     */
    public List<DocumentInfoEntity> getArrAttachment() {
        return arrAttachment;
    }

    public List<TaskWorkLoadDocEntity> getArrTaskDeliverable() {
        return arrTaskDeliverable;
    }

    public List<TaskLogEntity> getArrTaskLog() {
        return arrTaskLog;
    }

    public List<TaskWorkLoadEntity> getArrTaskWorkDetail() {
        return arrTaskWorkDetail;
    }

    public List<String> getArrTemplateID() {
        return arrTemplateID;
    }

    public List<LgtDnScanEntity> getArrlgtDnScan() {
        return arrlgtDnScan;
    }

    public List<TaskReasonRequest> getArrtaskInfo() {
        return arrtaskInfo;
    }

    public List<QualityFormEntityChangeTemp> getQualityForm() {
        return qualityForm;
    }

    public TaskInfoEntity getTask() {
        return task;
    }

    public List<WorkItemFormFieldValueEntity> getValues() {
        return values;
    }

    public boolean getbFinish() {
        return bFinish;
    }

    /**
     * Returns the raw code. Callers compare it against the numbered modes themselves, because no
     * enum or constant set is defined here.
     */
    public int getbSubmitType() {
        return bSubmitType;
    }

    public boolean isPgwAddPrpowork() {
        return isPgwAddPrpowork;
    }

    /**
     * The setters assign the argument without copying. Later changes to the caller's list remain
     * visible through this request.
     */
    public void setArrAttachment(List<DocumentInfoEntity> arrAttachment) {
        this.arrAttachment = arrAttachment;
    }

    public void setArrTaskDeliverable(List<TaskWorkLoadDocEntity> arrTaskDeliverable) {
        this.arrTaskDeliverable = arrTaskDeliverable;
    }

    public void setArrTaskLog(List<TaskLogEntity> arrTaskLog) {
        this.arrTaskLog = arrTaskLog;
    }

    public void setArrTaskWorkDetail(List<TaskWorkLoadEntity> arrTaskWorkDetail) {
        this.arrTaskWorkDetail = arrTaskWorkDetail;
    }

    public void setArrTemplateID(List<String> arrTemplateID) {
        this.arrTemplateID = arrTemplateID;
    }

    public void setArrlgtDnScan(List<LgtDnScanEntity> arrlgtDnScan) {
        this.arrlgtDnScan = arrlgtDnScan;
    }

    public void setArrtaskInfo(List<TaskReasonRequest> arrtaskInfo) {
        this.arrtaskInfo = arrtaskInfo;
    }

    public void setPgwAddPrpowork(boolean isPgwAddPrpowork) {
        this.isPgwAddPrpowork = isPgwAddPrpowork;
    }

    public void setQualityForm(List<QualityFormEntityChangeTemp> qualityForm) {
        this.qualityForm = qualityForm;
    }

    public void setTask(TaskInfoEntity task) {
        this.task = task;
    }

    public void setValues(List<WorkItemFormFieldValueEntity> values) {
        this.values = values;
    }

    public void setbFinish(boolean bFinish) {
        this.bFinish = bFinish;
    }

    public void setbSubmitType(int bSubmitType) {
        this.bSubmitType = bSubmitType;
    }
}
