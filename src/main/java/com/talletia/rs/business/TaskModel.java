/*
 * Supplies task helpers for the task screens: mapping localized filter labels and status or type
 * codes to each other, counting and collecting the documents referenced from a task's form field
 * values, and deleting tasks. Document lookups share one path: the task's form values are read,
 * split by TemplateModel.valueToArray, blank IDs dropped, and each ID resolved through the
 * document repository. Most methods are static and stateless. The instance methods share one
 * ProgressDialog field, so showProgressDialog and closeProgressDialog must be called on the same
 * TaskModel. Deleting a task asks for confirmation, calls the server, and only on success removes
 * local files and rows.
 */
package com.talletia.rs.business;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Window;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.R;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldValueEntity;
import com.talletia.rs.task.task.DeleteTaskRequest;
import com.talletia.rs.util.ArrayUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskModel {

    /**
     * Collects document records from every form field of the task. IDs are trimmed only for the
     * blank check; the lookup uses the raw string. IDs with no stored record are skipped, and an
     * ID listed twice yields the same record twice.
     */
    public static List<DocumentInfoEntity> getAllDocIDs(String taskID) {
        List<DocumentInfoEntity> docList = new ArrayList<>();
        List<WorkItemFormFieldValueEntity> formValueList = DaoProvider.getWorkItemFormFieldValueRepo().findByTaskId(taskID);
        for (WorkItemFormFieldValueEntity value : formValueList) {
            String[] s = TemplateModel.valueToArray(value.getValue());
            if (!ArrayUtil.isEmpty(s)) {
                for (String docID : s) {
                    if (!StringUtils.isBlank(docID.trim())) {
                        DocumentInfoEntity doc = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(docID);
                        if (doc != null)
                            docList.add(doc);
                    }
                }
            }
        }
        return docList;
    }

    /**
     * Returns the field ID once per resolved document, not once per field. A field whose value
     * lists two documents that are both found appears twice, and a field with no found document
     * does not appear.
     */
    public static List<String> getAllDocFieldIDs(String taskID) {
        List<String> docIdsList = new ArrayList<>();
        List<WorkItemFormFieldValueEntity> formValueList = DaoProvider.getWorkItemFormFieldValueRepo().findByTaskId(taskID);
        for (WorkItemFormFieldValueEntity value : formValueList) {
            String[] s = TemplateModel.valueToArray(value.getValue());
            if (!ArrayUtil.isEmpty(s)) {
                for (String docID : s) {
                    if (!StringUtils.isBlank(docID.trim()))
                        if (DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(docID) != null) {
                            docIdsList.add(value.getFieldId());
                        }
                }
            }
        }
        return docIdsList;
    }

    /**
     * Compares str with the current localized strings, so it must be the displayed label, not a
     * filter key. The codes differ from the keys in getTaskTypeFilter: sampling has key "1" there
     * but code 12 here. The "all" label and any unknown text give -1, and a null str throws.
     */
    public static int getFilterTypeCode(Context context, String str) {
        if (str.equals(context.getResources().getString(R.string.quality_of_sampling))) {
            return 12;
        } else if (str.equals(context.getResources().getString(R.string.quality_of_self_inspection))) {//质检自查和抽检
            return 11;
        } else if (str.equals(context.getResources().getString(R.string.task_type_daily_filter))) {
            return 10;
        } else if (str.equals(context.getResources().getString(R.string.task_type_logistic_filter))) {
            return 20;
        } else if (str.equals(context.getResources().getString(R.string.task_type_ehs_filter))) {
            return 100;
        } else
            return -1;
    }

    /**
     * Same label matching as getFilterTypeCode, for status. For example, the "plan" label gives
     * 20, "rejected" gives -10, and the "all" label falls through to -1.
     */
    public static int getFilterStatusCode(Context context, String str) {
        if (str.equals(context.getResources().getString(R.string.task_plan))) {
            return 20;
        } else if (str.equals(context.getResources().getString(R.string.task_delay))) {
            return 41;
        } else if (str.equals(context.getResources().getString(R.string.task_executing))) {
            return 40;
        }else if (str.equals(context.getResources().getString(R.string.task_approval))) {
            return 60;
        } else if (str.equals(context.getResources().getString(R.string.task_complete))) {
            return 70;
        } else if (str.equals(context.getResources().getString(R.string.team_task_status_suspend))) {
            return 50;
        }else if (str.equals(context.getResources().getString(R.string.rejected))) {
            return -10;
        }else if (str.equals(context.getResources().getString(R.string.task_unstart))) {
            return 0;
        } else
            return -1;
    }

    /**
     * Builds the type dropdown in display order. Keys are not sequential
     * ("-1","0","1","4","2","3") and are not the server codes from getFilterTypeCode, so the
     * label, not the key, carries the meaning.
     */
    public static List<KeyValueEntity> getTaskTypeFilter(Context context) {
        List<KeyValueEntity> typeFilterList = new ArrayList<>();
        KeyValueEntity entity0 = new KeyValueEntity();
        entity0.key = "-1";
        entity0.value = context.getString(R.string.task_type_all_filter);
        typeFilterList.add(entity0);

        KeyValueEntity entity1 = new KeyValueEntity();
        entity1.key = "0";
        entity1.value = context.getString(R.string.task_type_daily_filter);
        typeFilterList.add(entity1);

        KeyValueEntity entity5 = new KeyValueEntity();
        entity5.key = "1";
        entity5.value = context.getString(R.string.quality_of_sampling);
        typeFilterList.add(entity5);

        KeyValueEntity entity6 = new KeyValueEntity();
        entity6.key = "4";
        entity6.value = context.getString(R.string.quality_of_self_inspection);
        typeFilterList.add(entity6);

        KeyValueEntity entity2 = new KeyValueEntity();
        entity2.key = "2";
        entity2.value = context.getString(R.string.task_type_logistic_filter);
        typeFilterList.add(entity2);

        KeyValueEntity entity3 = new KeyValueEntity();
        entity3.key = "3";
        entity3.value = context.getString(R.string.task_type_ehs_filter);
        typeFilterList.add(entity3);

        return typeFilterList;
    }

    /**
     * Reduced type list for approvals. Here logistics has key "1", while in getTaskTypeFilter it
     * has key "2".
     */
    public static List<KeyValueEntity> getTaskTypeFilterByApproval(Context context) {
        List<KeyValueEntity> typeFilterList = new ArrayList<>();
        KeyValueEntity entity0 = new KeyValueEntity();
        entity0.key = "-1";
        entity0.value = context.getString(R.string.task_type_all_filter);
        typeFilterList.add(entity0);

        KeyValueEntity entity1 = new KeyValueEntity();
        entity1.key = "0";
        entity1.value = context.getString(R.string.task_type_daily_filter);
        typeFilterList.add(entity1);

        KeyValueEntity entity2 = new KeyValueEntity();
        entity2.key = "1";
        entity2.value = context.getString(R.string.task_type_logistic_filter);
        typeFilterList.add(entity2);

        return typeFilterList;
    }

    /**
     * Status dropdown in display order, keyed "-1" for all and then "0" to "7". The keys are
     * positions, not codes: "plan" is key "5" here but code 20 from getFilterStatusCode.
     */
    public static List<KeyValueEntity> getTaskStatusFilter(Context context) {
        List<KeyValueEntity> statusFilterList = new ArrayList<>();
        KeyValueEntity entity0 = new KeyValueEntity();
        entity0.key = "-1";
        entity0.value = context.getString(R.string.task_status_all_filter);
        statusFilterList.add(entity0);

        KeyValueEntity entity1 = new KeyValueEntity();
        entity1.key = "0";
        entity1.value = context.getString(R.string.task_executing);
        statusFilterList.add(entity1);

        KeyValueEntity entity2 = new KeyValueEntity();
        entity2.key = "1";
        entity2.value = context.getString(R.string.task_delay);
        statusFilterList.add(entity2);

        KeyValueEntity entity3 = new KeyValueEntity();
        entity3.key = "2";
        entity3.value = context.getString(R.string.task_approval);
        statusFilterList.add(entity3);

        KeyValueEntity entity4 = new KeyValueEntity();
        entity4.key = "3";
        entity4.value = context.getString(R.string.task_complete);
        statusFilterList.add(entity4);

        KeyValueEntity entity5 = new KeyValueEntity();
        entity5.key = "4";
        entity5.value = context.getString(R.string.team_task_status_suspend);
        statusFilterList.add(entity5);
        KeyValueEntity entity6 = new KeyValueEntity();
        entity6.key = "5";
        entity6.value = context.getString(R.string.task_plan);
        statusFilterList.add(entity6);

        KeyValueEntity entity7 = new KeyValueEntity();
        entity7.key = "6";
        entity7.value = context.getString(R.string.rejected);
        statusFilterList.add(entity7);

        KeyValueEntity entity8 = new KeyValueEntity();
        entity8.key = "7";
        entity8.value = context.getString(R.string.task_unstart);
        statusFilterList.add(entity8);
        return statusFilterList;
    }

    /**
     * Approval status choices; getFilterStatusCodeByApproval turns the chosen label into a code.
     */
    public static List<KeyValueEntity> getTaskStatusFilterByApproval(Context context) {
        List<KeyValueEntity> statusFilterList = new ArrayList<>();
        KeyValueEntity entity0 = new KeyValueEntity();
        entity0.key = "-1";
        entity0.value = context.getString(R.string.myapprovalactivity_status_all);
        statusFilterList.add(entity0);

        KeyValueEntity entity1 = new KeyValueEntity();
        entity1.key = "0";
        entity1.value = context.getString(R.string.myapprovalactivity_status_approval);
        statusFilterList.add(entity1);

        KeyValueEntity entity2 = new KeyValueEntity();
        entity2.key = "1";
        entity2.value = context.getString(R.string.myapprovalactivity_status_approved);
        statusFilterList.add(entity2);

        return statusFilterList;
    }
    /**
     * Pending approval gives 1 and approved gives 100; the "all" label and anything else give -1.
     */
    public static int getFilterStatusCodeByApproval(Context context, String str) {
        if (str.equals(context.getResources().getString(R.string.myapprovalactivity_status_approval))) {
            return 1;
        } else if (str.equals(context.getResources().getString(R.string.myapprovalactivity_status_approved))) {
            return 100;
        }else
            return -1;
    }

    /**
     * The first two entries are always present. The third is added only when the user holds the
     * SIGN_IN permission, so the list has two or three entries.
     */
    public static List<KeyValueEntity> getSignorOutStatusFilter(Context context) {
        List<KeyValueEntity> signorOutStatusFilter = new ArrayList<>();
        KeyValueEntity entity0 = new KeyValueEntity();
        entity0.key = "-1";
        entity0.value = context.getString(R.string.task_details_workspace_sign_in);
        signorOutStatusFilter.add(entity0);

        KeyValueEntity entity1 = new KeyValueEntity();
        entity1.key = "0";
        entity1.value = context.getString(R.string.other_attendance);
        signorOutStatusFilter.add(entity1);

        if (UserPermissionUtil.getPermit(UserPermissionUtil.SIGN_IN)) {
            KeyValueEntity entity2 = new KeyValueEntity();
            entity2.key = "1";
            entity2.value = context.getString(R.string.signinoroutactivity_sign_in);
            signorOutStatusFilter.add(entity2);
        }

        return signorOutStatusFilter;
    }

    /**
     * Returns {completed, total} over every document ID in the task's form values. An ID found in
     * storage adds to total, and also to completed only when its upload flag is true and its type
     * is TYPE_TASK_DOCUMENT. IDs with no record add nothing. For example, three IDs, one an
     * uploaded task document, one found but not uploaded and one missing, give {1, 2}.
     */
    public static Integer[] queryDocumentCount(String taskID) {
        Integer[] ids = new Integer[2];
        int completeTotal = 0;
        int total = 0;
        List<WorkItemFormFieldValueEntity> formValueList = DaoProvider.getWorkItemFormFieldValueRepo().findByTaskId(taskID);
        for (WorkItemFormFieldValueEntity value : formValueList) {
            // A null entry or null value is treated as blank and skipped.
            String s = "";
            if (value != null && value.getValue() != null)
                s = value.getValue().trim();

            if (StringUtils.isBlank(s))
                continue;
            else {
                String[] s2 = TemplateModel.valueToArray(s);
                if (!ArrayUtil.isEmpty(s2)) {
                    for (String docID : s2) {
                        if (!StringUtils.isBlank(docID.trim())) {
                            // The special ID counts as both present and complete without a storage
                            // lookup. The comparison uses the untrimmed ID, so surrounding spaces
                            // stop it from matching.
                            if ("00000000-0000-0000-0000-000000000000".equals(docID)) {//handle specify value
                                total++;
                                completeTotal++;
                                continue;
                            }

                            DocumentInfoEntity entity = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(docID);
                            if (entity != null) {
                                total++;
                                // The null checks come before unboxing the Boolean and the
                                // Integer, which would otherwise throw for records with unset
                                // fields.
                                if (entity.getUploadFlag() != null && entity.getDocumentType() != null && entity.getUploadFlag() && entity.getDocumentType() == DocumentInfoEntity.DOCUMENT_TYPE.TYPE_TASK_DOCUMENT)
                                    completeTotal++;
                            }
                        }
                    }
                } else {
                    continue;
                }
            }
        }

        ids[0] = completeTotal;
        ids[1] = total;
        return ids;
    }



    /**
     * Only delay, executing and approval have their own colours; every other status, unknown ones
     * included, gets the complete colour.
     */
    public static int getStatusColor(Context context, int status) {
        if (status == TaskInfoEntity.TaskStatusCode.DELAY) {
            return context.getResources().getColor(R.color.task_status_delay);
        } else if (status == TaskInfoEntity.TaskStatusCode.EXECUTING) {
            return context.getResources().getColor(R.color.task_status_executing);
        } else if (status == TaskInfoEntity.TaskStatusCode.APPROVAL) {
            return context.getResources().getColor(R.color.task_status_approval);
        } else
            return context.getResources().getColor(R.color.task_status_complete);
    }

    /**
     * An empty or null string gives "". Text that is not an integer throws NumberFormatException,
     * and a number matching none of the listed codes gives "".
     */
    public static String getStatus(Context context, String str) {
        String result = "";
        if (StringUtils.isEmpty(str))
            return result;
        int status = Integer.parseInt(str);
        if (status == TaskInfoEntity.TaskStatusCode.COMPLETE) {
            result = context.getResources().getString(R.string.task_step_state_completed);
        } else if (status == TaskInfoEntity.TaskStatusCode.UNSTART) {
            result = context.getResources().getString(R.string.task_unstart);
        }else if (status == TaskInfoEntity.TaskStatusCode.READY) {
            result = context.getResources().getString(R.string.task_ready);
        } else if (status == TaskInfoEntity.TaskStatusCode.DELAY) {
            result = context.getResources().getString(R.string.task_delay);
        } else if (status == TaskInfoEntity.TaskStatusCode.PLAN) {
            result = context.getResources().getString(R.string.task_plan);
        } else if (status == TaskInfoEntity.TaskStatusCode.HANG_UP) {
            result = context.getResources().getString(R.string.team_task_status_suspend);
        } else if (status == TaskInfoEntity.TaskStatusCode.EXECUTING) {
            result = context.getResources().getString(R.string.task_executing);
        } else if (status == TaskInfoEntity.TaskStatusCode.APPROVAL) {
            result = context.getResources().getString(R.string.task_approval);
        }

        return result;
    }

    /**
     * Maps approval codes 0 to 3 to labels; other numbers give "", and non-numeric text throws
     * NumberFormatException.
     */
    public static String getApprovalStatus(Context context, String str) {
        String result = "";
        if (StringUtils.isEmpty(str))
            return result;
        int status = Integer.parseInt(str);
        if (status == 0) {
            result = context.getResources().getString(R.string.review_not);
        } else if (status == 1) {
            result = context.getResources().getString(R.string.review_ing);
        }else if (status == 2) {
            result = context.getResources().getString(R.string.review_rejected);
        } else if (status == 3) {
            result = context.getResources().getString(R.string.review_completed);
        }

        return result;
    }

    /**
     * Both logistics types share one title. All three EHS types return the literal "EHS", which is
     * not localized, and any other type gets the normal-task title.
     */
    public static String getTaskTypeString(Context context, int taskType) {
        String title;

        if (taskType == TaskInfoEntity.TaskType.TASK_SELF_CHECK) {
            title = context.getResources().getString(R.string.quality_of_self_inspection);
        }else if (taskType == TaskInfoEntity.TaskType.TASK_SPOT_CHECK) {
            title = context.getResources().getString(R.string.quality_of_sampling);
        } else if (taskType == TaskInfoEntity.TaskType.TASK_LOGISTICS_STATION || taskType == TaskInfoEntity.TaskType.TASK_LOGISTICS_INSTALL) {
            title = context.getResources().getString(R.string.task_type_title_logistic);
        } else if (taskType == TaskInfoEntity.TaskType.TASK_EHS || taskType == TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK || taskType == TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK) {
            title = "EHS";
        } else {
            title = context.getResources().getString(R.string.task_type_title_normal);
        }

        return title;
    }

    /**
     * Complete, approval and hang-up all count as finished here; a null status counts as not
     * finished. deleteTaskDialog uses this to refuse deletion of finished tasks.
     */
    public static boolean isComplete(TaskInfoEntity taskInfoEntity) {
        boolean isComplete;
        if (taskInfoEntity.getStatus() == null)
            return false;
        switch (taskInfoEntity.getStatus()) {
            case TaskInfoEntity.TaskStatusCode.COMPLETE:
            case TaskInfoEntity.TaskStatusCode.APPROVAL:
            case TaskInfoEntity.TaskStatusCode.HANG_UP:
                isComplete = true;
                break;
            default:
                isComplete = false;
        }
        return isComplete;
    }

    /**
     * Removes local data only; the server call is made by the instance deleteTask. Files go first,
     * because getAllDocIDs reads the form field values that are deleted a few lines later.
     * Reversing the order would leave the files on disk with nothing pointing to them.
     */
    public static void deleteTask(Context context, String taskID) {
        List<DocumentInfoEntity> docIdsList = getAllDocIDs(taskID);
        for (DocumentInfoEntity entity : docIdsList) {
            File file = ImageUtils.getLocalFile(context, entity);
            if (file != null) {
                file.delete();
            }
        }

        DaoProvider.getWorkItemFormFieldValueRepo().deleteByTaskId(taskID);
        DaoProvider.getTaskTemplateLinkRepo().deleteByTask(taskID);
        DaoProvider.getTaskInfoRepo().deleteTask(taskID);
    }

    /**
     * A null status gives null, and a status outside the listed codes throws RuntimeException.
     * Only executing shows progress: completeTotal 2 and total 5 give the executing label followed
     * by "(2/5)".
     */
    public static String getTaskStateString(Context context, TaskInfoEntity taskInfoEntity, int completeTotal, int total) {
        String taskState = null;
        if (taskInfoEntity.getStatus() != null)
            switch (taskInfoEntity.getStatus()) {
                case TaskInfoEntity.TaskStatusCode.COMPLETE:
                    taskState = context.getResources().getString(R.string.task_complete);
                    break;
                case TaskInfoEntity.TaskStatusCode.READY:
                    taskState = context.getResources().getString(R.string.task_ready);
                    break;
                case TaskInfoEntity.TaskStatusCode.APPROVAL:
                    taskState = context.getResources().getString(R.string.task_approval);
                    break;
                case TaskInfoEntity.TaskStatusCode.PLAN:
                    taskState = context.getResources().getString(R.string.task_plan);
                    break;
                case TaskInfoEntity.TaskStatusCode.EXECUTING:
                    taskState = context.getResources().getString(R.string.task_executing) + "(" + completeTotal + "/" + total + ")";
                    break;
                case TaskInfoEntity.TaskStatusCode.DELAY:
                    taskState = context.getResources().getString(R.string.schedule_status_delayed);
                    break;
                case TaskInfoEntity.TaskStatusCode.HANG_UP:
                    taskState = context.getResources().getString(R.string.task_hang_up);
                    break;
                case TaskInfoEntity.TaskStatusCode.UNSTART:
                    taskState = context.getResources().getString(R.string.task_unstart);
                    break;
                default:
                    throw new RuntimeException("任务状态值不符合,请检查! 状态值:" + taskInfoEntity.getStatus());
            }
        return taskState;
    }

    /**
     * True only when isExtraTask is at least 11, a creating user is recorded, and the task's
     * userId equals the signed-in user. isExtraTask 10 gives false whoever owns the task.
     */
    public static boolean isDeleteTask(TaskInfoEntity taskInfoEntity) {
        if (taskInfoEntity.getIsExtraTask() != null && taskInfoEntity.getIsExtraTask() >= 11 &&
                !StringUtils.isEmpty(taskInfoEntity.getCreateUser()) && taskInfoEntity.getUserId().equals(CurrentUser.getInstance().getUserId()))
            return true;
        return false;
    }

    /**
     * A null task or null status counts as editable. Complete, hang-up and approval are read-only,
     * and every other status is editable.
     */
    public static boolean isEditingTask(TaskInfoEntity taskInfoEntity) {
        if (taskInfoEntity != null && taskInfoEntity.getStatus() != null)
            switch (taskInfoEntity.getStatus()) {
                case TaskInfoEntity.TaskStatusCode.COMPLETE:
                case TaskInfoEntity.TaskStatusCode.HANG_UP:
                case TaskInfoEntity.TaskStatusCode.APPROVAL:
                    return false;
                default:
                    return true;
            }
        else
            return true;
    }

    /**
     * One dialog per TaskModel instance, created lazily and cleared on close.
     */
    ProgressDialog dialog;

    /**
     * The window feature is requested only when the dialog is created, since it must be set before
     * the first show. The message is set on every call, so a second call while showing just
     * updates the text.
     */
    public void showProgressDialog(Context context, String message) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setMessage(message);
    }

    /**
     * Cancelled and then nulled, so the next showProgressDialog builds a fresh dialog for whatever
     * context it is given.
     */
    public void closeProgressDialog() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Finished tasks get no dialog and no feedback; for the others, deletion starts only after the
     * user confirms.
     */
    public void deleteTaskDialog(final Context context, final TaskInfoEntity taskInfoEntity) {
        if (!TaskModel.isComplete(taskInfoEntity)) {
            UiHelper.showOkDialog(context, R.string.static_delete_this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteTask(context, taskInfoEntity);
                }
            });
        }
    }

    /**
     * Deletes on the server first. onBefore opens the progress dialog, and both onError and
     * onSuccess close it. Local data is removed only in onSuccess, so a failed request leaves the
     * task on the device.
     */
    private void deleteTask(final Context context, final TaskInfoEntity taskInfoEntity) {
        new DeleteTaskRequest(context, taskInfoEntity.getTaskId(), new ResultListener<String>() {

            @Override
            public void onError(Exception e) {
                closeProgressDialog();
                ToastUtil.showToast(context, R.string.taskfragment_delete_failture);

            }

            @Override
            public void onBefore() {
                super.onBefore();
                showProgressDialog(context, context.getResources().getString(R.string.static_deleting));
            }

            @Override
            public void onSuccess(String arg0) {
                // Calls the static String overload, not this method, to remove the task's files
                // and rows.
                deleteTask(context, taskInfoEntity.getTaskId());
                closeProgressDialog();
                ToastUtil.showToast(context, R.string.taskfragment_delete_success);
            }

            @Override
            public String parseResponse(String response) {
                return response;
            }
        }).execute();
    }

    /**
     * Sets and saves the actual start time only the first time, while it is empty. Returns true
     * when it wrote the value and false when a start time already existed.
     */
    public static boolean setTaskActualStartTime(TaskInfoEntity taskInfoEntity) {
        if (TextUtils.isEmpty(taskInfoEntity.getActualStartDate())) {
            taskInfoEntity.setActualStartDate(DateUtils.getCurrentDateTime());
            DaoProvider.getTaskInfoRepo().save(taskInfoEntity);

            return true;
        }
        return false;
    }

}
