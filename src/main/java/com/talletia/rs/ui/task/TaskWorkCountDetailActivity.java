/*
 * Edits the applied quantity of one workload entry of a task. initData reads the entry and the
 * task from the intent and loads the task's workload list. initViewDate then fills the PO line
 * fields from the active CoPo record whose key is the entry's poLineId. Tapping the item row opens
 * SelectPOLineActivity with request code 102, and the first workload entry built from the returned
 * poList replaces the current one. Save checks the typed number against the PO line quantity
 * through initSaveDate, then updates the entry in the database and closes.
 */
package com.talletia.rs.ui.task;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.business.task.TaskWorkLoadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.cooperation.SelectPOLineActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;

import java.io.Serializable;
import java.util.List;

/**
 * 工作量统计页面
 */
public class TaskWorkCountDetailActivity extends BaseActivity {
    
    private LineTextChooseView itemInfoChooseTv;

    private LineTextView poNoTv;

    private LineTextView qualityTv;

    private LineTextView confirmQuqalityTv;

    private EditText applyQualityEdit;

    private Button saveButton;

    private Button cancleButton;

    /**
     * May be null when the intent has no entry; then no fields are filled and save does nothing.
     */
    private TaskWorkLoadEntity taskWorkLoadEntity;

    // 记录实体
    private CoPoEntity entity;

    // 记录数据里的工作量
    private List<TaskWorkLoadEntity> workLoadList;
    
    private TaskInfoEntity taskInfoEntity;
    
    @Override
    public int getContentView() {
        return R.layout.activity_task_workcount_detail;
    }
    
    @Override
    public void initData() {
        setTitle(R.string.task_work_count_detail);
        taskWorkLoadEntity = (TaskWorkLoadEntity) getIntent().getSerializableExtra("taskWorkLoadEntity");
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("taskInfo");
        workLoadList = DaoProvider.getTaskWorkLoadRepo().listByTaskInfo(taskInfoEntity);
        initViewDate();
    }
    
    @Override
    public void initView() {
        itemInfoChooseTv = (LineTextChooseView) findViewById(R.id.ltv_taskworkcount_detail_item);
        poNoTv = (LineTextView) findViewById(R.id.ltv_taskworkcount_detail_num);
        qualityTv = (LineTextView) findViewById(R.id.ltv_taskworkcount_detail_quality);
        confirmQuqalityTv = (LineTextView) findViewById(R.id.ltv_taskworkcount_detail_confirmquantity);
        applyQualityEdit = (EditText) findViewById(R.id.edt_taskworkcount_detail_applyquantity);
        saveButton = (Button) findViewById(R.id.btn_task_workload_save);
        cancleButton = (Button) findViewById(R.id.btn_task_workload_cancle);
    }

    private void initViewDate() {
        if (taskWorkLoadEntity != null) {
            // entity is reassigned on every call, so a lookup that finds nothing clears any
            // earlier PO line while the text fields keep their old values.
            entity = DaoProvider.getCoPoRepo().findActiveByKey(taskWorkLoadEntity.getPoLineId());

            if (entity != null) {
                itemInfoChooseTv.setRightText(entity.getItemNo() + "/" + entity.getItemName());
                poNoTv.setRightText(entity.getPoNo());
                // Quantities are appended to an empty string to turn the numbers into text for the
                // row.
                qualityTv.setRightText(entity.getQuantity() + "");
                confirmQuqalityTv.setRightText(entity.getActQuantity() + "");
            }
            // The applied number is shown even when no PO line was found.
            applyQualityEdit.setText(taskWorkLoadEntity.getApplyNum() + "");
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 102 is the request code used when the item row opens SelectPOLineActivity.
                case 102:
                    if (data != null) {
                        List poList = (List) data.getSerializableExtra("poList");
                        if (!ListUtils.isEmpty(poList) && taskInfoEntity != null) {
                            List<TaskWorkLoadEntity> taskWorkLoadEntityList = TaskWorkLoadModel.initWorkLoadEntity(poList, taskInfoEntity);
                            // Only the first built entry is used and the rest are ignored.
                            if (!ListUtils.isEmpty(taskWorkLoadEntityList) && taskWorkLoadEntityList.size() > 0) {
                                taskWorkLoadEntity = taskWorkLoadEntityList.get(0);
                                // Rerunning initViewDate refreshes entity as well, so the next
                                // save checks against the newly chosen PO line.
                                initViewDate();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The superclass is called for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // 物料选择页面进入
        itemInfoChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskWorkCountDetailActivity.this, SelectPOLineActivity.class);
                // The selection screen gets the current entry and the task, the item number when a
                // PO line is known, and the task's workload list.
                intent.putExtra("CoPoRecordItemEntity",TaskWorkLoadModel.initCoPoRecordItemEntity(taskWorkLoadEntity, taskInfoEntity));
                if (entity != null) {
                    intent.putExtra("itemNo", entity.getItemNo());
                }
                // The cast is needed because putExtra has no List overload; the list must also be
                // Serializable at run time.
                intent.putExtra("workCountList", (Serializable)TaskWorkLoadModel.initCoPoRecordItemEntityList(workLoadList, taskInfoEntity));
                intent.putExtra("sourceActivity", "taskWorkCountDetail");
                intent.putExtra("taskInfo", taskInfoEntity);
                startActivityForResult(intent, 102);
            }
        });
        
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save is ignored without an entry. When initSaveDate returns false the screen
                // stays open with the typed text.
                if (taskWorkLoadEntity != null) {
                    if (initSaveDate()) {
                        initSaveDate();
                        // Writes the entry with the applied number set by initSaveDate.
                        DaoProvider.getTaskWorkLoadRepo().update(taskWorkLoadEntity);
                        finish();
                    }
                }
            }
        });
        
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Parses the applied number and stores it only when it is no larger than the PO line quantity;
     * without a PO line it shows a toast and returns false. With a quantity of 10, "8.5" is stored
     * and true is returned. "12" shows a toast and returns false, and blank input returns false
     * silently. Non-numeric text shows a toast and returns false.
     */
    private boolean initSaveDate() {
        String str = applyQualityEdit.getText().toString();
        if (!StringUtils.isBlank(str)) {
            float quality;
            try {
                quality = Float.valueOf(str);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(this, R.string.tips_applay_number_error);
                return false;
            }
            if (entity == null || quality > entity.getQuantity()) {
                ToastUtil.showToast(this, R.string.tips_applay_number_error);
            } else {
                taskWorkLoadEntity.setApplyNum(quality);
                return true;
            }
        }
        return false;
    }
}
