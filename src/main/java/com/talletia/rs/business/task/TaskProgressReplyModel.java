/*
 * Static helpers for saving and completing tasks and for closing out their logistics scan lines.
 * Online saving writes the task locally, logs it and hands it to SubmintTaskModel. Offline saving
 * writes the task locally, queues an upload row and starts the upload service. The
 * unfinished-material flow walks a list of LgtDnScanEntity one dialog at a time: each confirm
 * saves that entry's reason and status, then either opens the next dialog or starts
 * TaskProgressReplyActivity. The static reason field is the only state the dialogs share, carrying
 * the spinner choice to the confirm handler.
 */
package com.talletia.rs.business.task;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.logistics.LgtSelMatModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.UploadInfoEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskDelayEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.logistics.TaskProgressReplyActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.LineTextView;

import java.util.ArrayList;
import java.util.List;

public class TaskProgressReplyModel {

    /**
     * Broadcast action strings; sendBroadcastToActivity sends them as plain Intents with no
     * extras, so receivers can only react to the action itself.
     */
    public static String TASK_SAVE_ERROR = "com.talletia.rs.business.task.save.error";
    public static String TASK_SAVE_SUEEESS = "com.talletia.rs.business.task.save.success";
    public static String TASK_COMPLETE_ERROR = "com.talletia.rs.business.task.complete.error";
    public static String TASK_COMPLETE_SUCCESS = "com.talletia.rs.business.task.complete.success";
    public static String TASK_OFFLINE_TOAST = "com.talletia.rs.business.task.offline.submit";
    public static String TASK_SCAN_OCCUPY = "com.talletia.rs.business.task.complete.dialog";
    /**
     * Last text picked in the reason spinner of the open unfinished-material dialog; it stays null
     * until the first selection and is static, so it keeps the previous dialog's choice until a
     * new selection overwrites it.
     */
    private static String reason = null;
    /**
     * Description：发送广播消息至Activity
     * @param context
     * @param action 广播的action
     * void
     */
    public static void sendBroadcastToActivity(Context context, String action){

        context.sendBroadcast(new Intent(action));
    }
    
    /** 向taskList发送刷新消息
     * Description：
     * @param context
     * void
     */
    public static void sendMessageToRefreshTaskList(Context context){

        context.sendBroadcast(new Intent("com.talletia.rs.TaskDetailActivity.ACTION_COMPLETE_TASK"));
    }
    
    
    /** 完成任务
     * Description：
     * @param context
     * @param taskInfoEntity 
     * @param type 
     * void
     */
    public static void completeTask(Context context, TaskInfoEntity taskInfoEntity,
            int type) {
    }

    /** 保存任务
     * Description：
     * @param context
     * @param taskInfoEntity 
     * void
     */
	public static void saveTask(Context context, TaskInfoEntity taskInfoEntity,
			int type) {
	}
    
    /** 在线保存或完成任务
     * Description：
     * @param saveOrComplete 1：保存任务，其他：完成任务
     * void
     */
    public static void saveOrCompleteTaskOnLine(Context context, TaskInfoEntity taskInfoEntity, int saveOrComplete, int type,int subType ){
    	// Both branches set the task to EXECUTING and persist it before logging, so the completion
    	// branch does not yet mark the task finished; a subType of 3 logs LOG_PROGRESS in either
    	// branch instead of the save or complete log type.
    	if(saveOrComplete==1){//保存任务
    		taskInfoEntity.setStatus(TaskInfoEntity.TaskStatusCode.EXECUTING);
        	DaoProvider.getTaskInfoRepo().saveOrUpdate(taskInfoEntity);
    		if(subType==3){
    			TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_PROGRESS, "");
        	}else{
        		TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_SAVE_TASK, "");
        	}
    		SubmintTaskModel.saveTask(context, type, taskInfoEntity);
    	}else{//完成任务
    		taskInfoEntity.setStatus(TaskInfoEntity.TaskStatusCode.EXECUTING);
        	DaoProvider.getTaskInfoRepo().saveOrUpdate(taskInfoEntity);
    		if(subType==3){
    			TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_PROGRESS, "");
        	}else{
        		TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_COMPLETE_TASK, "");
        	}
    		// Completion goes through verifySubmitDatas rather than saveTask, so the task's data
    		// is checked before it is submitted.
    		SubmintTaskModel.verifySubmitDatas(context, type, taskInfoEntity);
    	}
    }

    /**
     * 离线保存或完成任务
     *
     * @param saveOrComplete 1：保存任务，其他：完成任务
     */
    public static void saveOrCompleteTaskOffLine(Context context, TaskInfoEntity taskInfoEntity, int saveOrComplete, int type, int subType) {
        // Same split as the online path: 1 saves, and any other value completes; only the invoke
        // method written to the upload table differs.
        if (saveOrComplete == 1) {
            taskInfoEntity.setStatus(TaskInfoEntity.TaskStatusCode.EXECUTING);
            DaoProvider.getTaskInfoRepo().saveOrUpdate(taskInfoEntity);
            saveTaskToUploadDB(context, taskInfoEntity, type, subType);
        } else {
            taskInfoEntity.setStatus(TaskInfoEntity.TaskStatusCode.EXECUTING);
            DaoProvider.getTaskInfoRepo().saveOrUpdate(taskInfoEntity);
            saveCompleteTaskToUploadDB(context, taskInfoEntity, type, subType);
        }
    }
    
    
    /**
     * Marks every entry that is not cancelled as finished, then writes back the whole list,
     * cancelled entries included, in one batch; each status must be non-null because it is unboxed
     * for the comparison.
     */
    public static void refreshLgtState(List<LgtDnScanEntity> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        for (LgtDnScanEntity lgtDnScanEntity : list) {
            
            if(lgtDnScanEntity.getStatus().intValue() != LgtDnScanEntity.ScanStatus.cancel){
                lgtDnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.finish);//状态改变
            }
        }
        DaoProvider.getLgtDnScanRepo2().saveOrUpdateList(list);
    }

    /**
     * 判断物料状态 Description：
     *
     * @param context
     * @param taskInfoEntity
     * @return int 0:没有数据，1：查询到待提交物料，-1：未查询到待提交物料
     */

    public static int isExistUnStartState(Context context, TaskInfoEntity taskInfoEntity, boolean isStation) {

        // Picks the scan state code that the query helpers accept: 20 for station work and 21
        // otherwise; no other value reaches them from here.
        int LgtScanState=0;
        if(isStation){
        	LgtScanState=20;
        }else{
        	LgtScanState=21;
        }
        // First query goes through LgtSelMatModel with showFlag -2; an empty result means there is
        // no material at all, and the method returns 0 without running the second query.
        List<LgtDnScanEntity> lgtDnScanList = querySubmitLgtDnScanList(taskInfoEntity,LgtScanState,-2);

        if (ListUtils.isEmpty(lgtDnScanList)) {
            return 0;
        }
        // Second query uses the repository lookup for the same state code; a non-empty result
        // returns 1, and an empty one returns -1.
        lgtDnScanList = querySubmitLgtDnScanList(taskInfoEntity,LgtScanState);

        if (!ListUtils.isEmpty(lgtDnScanList)) {
            return 1;
        }
        return -1;
    }

    /**
     * 保存完成任务到UploadDB Description：
     */
    public static void saveCompleteTaskToUploadDB(Context context, TaskInfoEntity taskInfoEntity,
                                                  int type, int subType) {
        // Queues the task under the invoke method "completeTask", starts the upload service to
        // drain the queue, then tells the activity the work was queued offline.
        TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, type,"completeTask");
        Intent mintent = IntentFactory.uploadIntent(context);
        context.startService(mintent);
        sendBroadcastToActivity(context, TASK_OFFLINE_TOAST);
    }

    /**
     * 保存任务到UploadDB Description：
     */
    public static void saveTaskToUploadDB(Context context, TaskInfoEntity taskInfoEntity,
                                          int type, int subType) {
        TaskInfoModel.saveLgtTaskInfoToUploadTable(taskInfoEntity, type,"saveTask");
        Intent mintent = IntentFactory.uploadIntent(context);
        context.startService(mintent);
        sendBroadcastToActivity(context, TASK_OFFLINE_TOAST);
    }

    public static void saveTaskDelayDate(Context context, TaskDelayEntity taskDelayEntity, String type) {
        // Builds an upload row that points at the delay record through its GUID and stores type as
        // the invoke method.
        UploadInfoEntity uploadInfoEntity = UploadInfoEntity.defaultValue();
        uploadInfoEntity.setTableIDTag(taskDelayEntity.getGuid());
        uploadInfoEntity.setInvokeMethod(type);
        uploadInfoEntity.setTableName("TASK_DELAY_ENTITY");
        // A type of "0" gets the postpone title, and any other value gets the hang title; type
        // must be non-null because equals is called on it.
        if (type.equals(String.valueOf(0))) {
            uploadInfoEntity.setTitle(context.getResources().getString(R.string.task_postpone_reason));
        } else {
            uploadInfoEntity.setTitle(context.getResources().getString(R.string.task_progress_hang));
        }
        DaoProvider.getUploadInfoRepo().saveOrUpdate(uploadInfoEntity);
        Intent mintent = IntentFactory.uploadIntent(context);
        context.startService(mintent);
    }

    /**
     * 保存任务到UploadInfo Description：
     * @param taskInfoEntity
     */

    public static void saveTaskOffLine(Context context, TaskInfoEntity taskInfoEntity,
            int type, int subType) {

    	// Persists the task as given, without changing its status, before queuing it with the
    	// "saveTask" invoke method.
    	DaoProvider.getTaskInfoRepo().saveOrUpdate(taskInfoEntity);
    	saveTaskToUploadDB(context, taskInfoEntity,
                type,subType);
    }
    
    /**线上保存任务
     * Description：
     * @param context
     * @param taskInfoEntity
     * @param type
     * void
     */
    public static void saveTaskOnline(Context context, TaskInfoEntity taskInfoEntity,
            int type) {
    	
    	// Writes the task locally before delegating to saveTask in this class.
    	DaoProvider.getTaskInfoRepo().saveOrUpdate(taskInfoEntity);
        saveTask(context, taskInfoEntity, type);
    }

    /**
     * 显示未扫描完物料提示信息 Description：
     * @param context void
     */
    public static void showUnCompleteDialog(final Context context, final TaskInfoEntity taskInfoEntity,
            final List<LgtDnScanEntity> list, final Boolean isStation) {
        // After the user acknowledges the warning, the per-material sequence starts at 1, because
        // the index used by showUncompleteDialog is 1-based.
        UiHelper.showOkDialog(context,
                R.string.lgt_dialog_uncomplete_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface v, final int which) {
                        showUncompleteDialog(context, taskInfoEntity,list,isStation, 1);
                    }
                });
    }

    /**
     * Shows one dialog per entry; current is 1-based and must lie between 1 and list.size(), since
     * the entry is read with list.get(current - 1).
     */
    public static void showUncompleteDialog(final Context context, final TaskInfoEntity taskInfoEntity,
            final List<LgtDnScanEntity> list, final Boolean isStation, final int current) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_lgt_uncomplete, null);
        final TextView title = (TextView) view.findViewById(R.id.tv_dialog_lgt_title);
        final TextView number = (TextView) view.findViewById(R.id.tv_dialog_lgt_number);
        final TextView reasonText = (TextView) view.findViewById(R.id.tv__dialog_lgt_reason);
        final TextView instalHint = (TextView) view.findViewById(R.id.tv__dialog_lgt_isinstall);
        final LineTextView ltname = (LineTextView) view.findViewById(R.id.ltv_dialg_lgt_name);
        final LineTextView ltnumber = (LineTextView) view.findViewById(R.id.ltv_dialg_lgt_num);
        final LineTextView ltAactquantity = (LineTextView) view.findViewById(R.id.ltv_dialg_lgt_actnum);
        Button discard = (Button) view.findViewById(R.id.btn_dialog_lgt_close);
        Button confirm = (Button) view.findViewById(R.id.btn_dialog_lgt_complete);
        final Spinner reasonSpinner = (Spinner) view.findViewById(R.id.sp_dialog_lgt_reason);
        Spinner instalSpinner = (Spinner) view.findViewById(R.id.sp_dialog_lgt_isinstall);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        // The dialog is shown before its listeners and texts are set; all of that happens on the
        // same call, so the values are in place before the user can act.
        dialog.show();
        // Stores each selection in the static reason field, which the confirm handler reads when
        // the user presses confirm.
        reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reason = (String) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 0 is the first string and position 1 the second; the install spinner's listener
        // branches on exactly these two positions.
        List<String> data_list = new ArrayList();
        data_list.add(context.getResources().getString(R.string.sitelogadapter_notextras));
        data_list.add(context.getResources().getString(R.string.sitelogadapter_isextras));
        ArrayAdapter arr_adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        instalSpinner.setAdapter(arr_adapter);

        // The reason spinner gets no adapter until this listener runs, so its choices always come
        // from whichever branch last ran here.
        instalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 switches to the unscanned-reason list and shows the actual-quantity
                // row; position 0 switches to the uninstall-reason list, hides that row and sets
                // the label for station or install mode.
                if (position == 1) {
                    reasonText.setText(context.getResources().getString(R.string.lgt_dialog_unscan_reason));
                    showUnScanReason(context, reasonSpinner);
                    ltAactquantity.setVisibility(View.VISIBLE);
                } else {
                    showUnInstallReason(context, reasonSpinner);
                    ltAactquantity.setVisibility(View.GONE);
                    if (isStation) {
                    reasonText.setText(context.getResources().getString(R.string.lgt_dialog_station_reason));
                    } else {
                    reasonText.setText(context.getResources().getString(R.string.lgt_dialog_install_reason));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
         final LgtDnScanEntity entity = list.get(current - 1);
         ltname.setRightText(entity.getMatName());
         // Shows progress as the position out of the total, for example "2 / 5" for the second of
         // five entries.
         number.setText(current + " / " + list.size());
         if (isStation) {
         title.setText(context.getResources().getString(R.string.lgt_dialog_station_title));
         reasonText.setText(context.getResources().getString(R.string.lgt_dialog_station_reason));
         ltnumber.setLeftText(context.getResources().getString(R.string.logistic_quantity));
         ltAactquantity.setLeftText(context.getResources().getString(R.string.lgt_dialog_station_actqua));
         instalHint.setText(context.getResources().getString(R.string.lgt_dialog_isstation));
         } else {
         reasonText.setText(context.getResources().getString(R.string.lgt_dialog_install_reason));
         title.setText(context.getResources().getString(R.string.lgt_dialog_install_title));
         ltnumber.setLeftText(context.getResources().getString(R.string.logistic_station_quantity));
         ltAactquantity.setLeftText(context.getResources().getString(R.string.lgt_dialog_install_actqua));
         instalHint.setText(context.getResources().getString(R.string.lgt_dialog_isinstall));
         }
         // When the entry has a detail id and the lookup finds a record, the name row shows "dnNo
         // / matName" instead of the bare material name.
         if (!StringUtils.isEmpty(entity.getDnDetailId())) {
         LgtDnDetailEntity lEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(entity.getDnDetailId());
         if (null != lEntity) {
         ltname.setRightText(lEntity.getDnNo() + " / " + lEntity.getMatName());
         }
         }
         // Both quantity rows start from the planned quantity; it must be non-null because
         // toString is called on it.
         ltnumber.setRightText(entity.getQuantity().toString());
         ltAactquantity.setRightText(entity.getQuantity().toString());
         // The last entry's button reads complete, and every earlier one reads next; this matches
         // the branch the confirm handler takes.
         if (list.size() == current) {
         confirm.setText(context.getResources().getString(R.string.addAttachstositelogactivity_complete));
         } else {
         confirm.setText(context.getResources().getString(R.string.next));
         }

        // Discarding closes only this dialog: entries already confirmed keep their saved status,
        // and no further dialog or activity is opened.
        discard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the current spinner choice into the entry's device description; if no
                // selection has been made in any dialog, this is null.
                entity.setDeviceDescription(reason);
                // An entry counts as scanned only when it has a non-zero actual quantity and a
                // non-empty barcode, for example 3.0 with a barcode gives alreadyScan; a quantity
                // of 0.0 or an empty barcode gives cancel.
                if(entity.getActQuantity().doubleValue() != 0.0 && !StringUtils.isEmpty(entity.getMatBarcode())){
                    entity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
                }else{
                    entity.setStatus(LgtDnScanEntity.ScanStatus.cancel);
                }
                // The save happens before dismissing and moving on, so each entry is stored even
                // if the user discards a later dialog.
                DaoProvider.getLgtDnScanRepo2().saveOrUpdate(entity);//保存状态及设备描述
                dialog.dismiss();
                // Opens a fresh dialog for the next entry, or after the last one opens
                // TaskProgressReplyActivity with the task, a completion flag and the station flag.
                if (current != list.size()) {
                    showUncompleteDialog(context, taskInfoEntity,list,isStation, current + 1);
                } else {
                    Intent nextIntent = new Intent(context,
                            TaskProgressReplyActivity.class);
                    nextIntent.putExtra("TASK_INFO", taskInfoEntity);
                    nextIntent.putExtra("isCompleteTask", true);
                    nextIntent.putExtra("isStation", isStation);
                    context.startActivity(nextIntent);
                }
            }
        });
    }

    /**
     * Fills the given spinner with four reasons, replacing any earlier adapter, so its selected
     * text is what the confirm handler stores.
     */
    public static void showUnInstallReason(Context context, Spinner reason) {
        List<String> data_list = new ArrayList();
        data_list.add(context.getResources().getString(R.string.lgt_damage_reason));
        data_list.add(context.getResources().getString(R.string.lgt_loss_reason));
        data_list.add(context.getResources().getString(R.string.lgt_dr_or_dm_reason));
        data_list.add(context.getResources().getString(R.string.lgt_other_reason));
        ArrayAdapter arr_adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reason.setAdapter(arr_adapter);
    }

    /**
     * Same as showUnInstallReason but with the four reasons for material that was not scanned.
     */
    public static void showUnScanReason(Context context, Spinner reason) {
        List<String> data_list = new ArrayList();
        data_list.add(context.getResources().getString(R.string.no_scan_spin_nobarcode));
        data_list.add(context.getResources().getString(R.string.no_scan_spin_damagebarcode));
        data_list.add(context.getResources().getString(R.string.no_scan_spin_damagelgt));
        data_list.add(context.getResources().getString(R.string.no_scan_spin_other));
        ArrayAdapter arr_adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, data_list);
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reason.setAdapter(arr_adapter);
    }

    /**
     * 显示条码被占用提示，确认后关闭当前页面 Description：
     *
     * @param ctx
     * @param barcodeList 被占用的条码 void
     */
    public static void showScanOccupyDialog(final Context ctx,
                                            List<String> barcodeList) {
        // Builds the message from a header followed by each barcode and a newline; for ["A1",
        // "B2"] it is the header, then "A1\nB2\n", and an empty list leaves only the header.
        StringBuffer strBuf = new StringBuffer();

        strBuf.append(ctx.getResources().getString(
                R.string.lgt_barcode_occupy_toast));

        for (String barcod : barcodeList) {
            strBuf.append(barcod + "\n");
        }
        UiHelper.showOkDialog(ctx, strBuf.toString(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a BaseActivity is finished, so any other context just closes the
                        // dialog.
                        if (null != ctx && ctx instanceof BaseActivity) {
                            ((BaseActivity) ctx).finish();
                        }
                    }
                });
    }

    public static List<LgtDnScanEntity> queryAllSubmitLgtDnScanList(
            TaskInfoEntity taskInfoEntity,int action,int showFlag) {

    	 List<LgtDnScanEntity> lgtDnScanList = null;
    	 // Maps 20 to the station query and 21 to the non-station query; any other action returns
    	 // null.
    	 if(action==20){
    		 lgtDnScanList = LgtSelMatModel.queryAllListDate(taskInfoEntity,true,showFlag);
    	 }else if(action==21){
    		 lgtDnScanList = LgtSelMatModel.queryAllListDate(taskInfoEntity,false,showFlag);
    	 }
        return lgtDnScanList;

    }
    /**查询某个（包含工单）物流状态的物流集合
     * Description：
     * @param taskInfoEntity
     * @param action
     * @return List<LgtDnScanEntity>
     */
    public static List<LgtDnScanEntity> querySubmitLgtDnScanList(
            TaskInfoEntity taskInfoEntity,int action) {

    	 List<LgtDnScanEntity> lgtDnScanList = null;
    	 // Uses the repository directly: queryByTask for 20 and queryScopeTask for 21; any other
    	 // action returns null.
    	 if(action==20){
    		 lgtDnScanList = DaoProvider.getLgtDnScanRepo2().queryByTask(taskInfoEntity);
    	 }else if(action==21){
    		 lgtDnScanList = DaoProvider.getLgtDnScanRepo2().queryScopeTask(taskInfoEntity);
    	 }
        return lgtDnScanList;

    }
    /**查询某个（包含工单）物流状态的物流集合
     * Description：
     * @param taskInfoEntity
     * @param action
     * @param showFlag
     * @return List<LgtDnScanEntity>
     */
    public static List<LgtDnScanEntity> querySubmitLgtDnScanList(
            TaskInfoEntity taskInfoEntity,int action,int showFlag) {

    	 List<LgtDnScanEntity> lgtDnScanList = null;
    	 // Like the overload above but goes through LgtSelMatModel.allListDate with the given
    	 // showFlag; any action other than 20 or 21 returns null.
    	 if(action==20){
    		 lgtDnScanList = LgtSelMatModel.allListDate(taskInfoEntity,true,showFlag);
    	 }else if(action==21){
    		 lgtDnScanList = LgtSelMatModel.allListDate(taskInfoEntity,false,showFlag);
    	 }
        return lgtDnScanList;

    }



}
