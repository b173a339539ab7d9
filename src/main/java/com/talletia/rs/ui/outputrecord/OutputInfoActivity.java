/*
 * Collects the picker and site for a delivery submission passed as the "deliverySubmitEntity"
 * extra, then makes the first submission. Submit requires a non-blank picker, copies both fields
 * into the entity, and in online mode sends it with the boxes of its scan batch through
 * AppSubmitDelivery. Both success and error save the entity and open OutputDetailActivity with
 * source "ScanInfoActivity", closing this screen and the scan screen. Toolbar back, or the back
 * key when either field has text, goes through saveData's dialog, which closes the screen with or
 * without saving the fields.
 */
package com.talletia.rs.ui.outputrecord;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitOutput;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.outputrecords.AppSubmitDelivery;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;

import java.util.List;

/**
 * 描述：出货基本信息输入界面
 **/
public class OutputInfoActivity extends BaseActivity {

    private TextView tvLocation;  //地域
    private EditText etPicker,etSite;  //取货人,所属地域

    /**
     * Taken from the intent in initData; a null extra leaves the inputs at their layout defaults.
     */
    private DeliverySubmitEntity deliverySubmitEntity;

    @Override
    public int getContentView() {
        return R.layout.activity_output_info;
    }

    /**
     * 设置标题
     */
    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.outputinfoactivity_title);
        // The right toolbar text acts as the submit button.
        setRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDate();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        View toolbarBack = toolbar.findViewById(R.id.toolbar_back);
        // Toolbar back always shows the confirm dialog, even when both fields are empty, unlike
        // the back key.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {

        deliverySubmitEntity = (DeliverySubmitEntity)getIntent().getSerializableExtra("deliverySubmitEntity");
        if( deliverySubmitEntity != null) {

            tvLocation.setText(deliverySubmitEntity.getCityName());

            DomainEntity domain = DaoProvider.getDomainRepo().getCurrentDomain();
            // A blank receiver defaults to the current domain user's name followed directly by the
            // account, with no separator; userName "ab" and account "12" give "ab12".
            etPicker.setText(StringUtils.isBlank(deliverySubmitEntity.getReceiverBy())?domain.getUserName()+domain.getUserAccount():deliverySubmitEntity.getReceiverBy());
            etSite.setText(deliverySubmitEntity.getBelongSite());
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        etPicker = (EditText) findViewById(R.id.et_output_info_picker);
        etSite = (EditText) findViewById(R.id.et_output_info_site);
        tvLocation = (TextView) findViewById(R.id.tv_output_info_location);
    }

    /**
     * 控制键按下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean retflag;
        // The back key prompts only if either field has text. With both fields blank it falls
        // through to BaseActivity, which does not save.
        if( keyCode == KeyEvent.KEYCODE_BACK && ( !StringUtils.isBlank(etPicker.getText().toString()) || !StringUtils.isBlank(etSite.getText().toString()) )){
            saveData();
            retflag = true;
        }else{
            retflag = super.onKeyDown(keyCode, event);
        }
        return retflag;
    }

    /**
     * 保存当前界面输入信息
     */
    public void saveData(){

        // Confirm copies both fields into the entity, saves it through getNoticeRepo and closes
        // the screen. Cancel closes the screen without saving.
        ConfirmDialog.showWithActions(ctx, R.string.alert_title, R.string.outputinfoactivity_dialog_detail, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {

                deliverySubmitEntity.setReceiverBy(etPicker.getText().toString());
                deliverySubmitEntity.setBelongSite(etSite.getText().toString());

                DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
                finish();
            }
        }, new ConfirmDialog.CancelListener() {
            @Override
            public void doCancel() {
                finish();
            }
        });
    }

    /**
     * 开始出货详情界面
     */
    public void startOutputDetailActivity(DeliverySubmitEntity deliverySubmitEntity){

        // This screen and the scan screen close before the detail opens, so back from the detail
        // does not return to them. The scan screen clears OutputScanActivity.instance when destroyed.
        finish();
        // A static reference to the open scan screen, if there is one.
        if (OutputScanActivity.instance != null) {
            OutputScanActivity.instance.finish();
        }

        Intent intent = new Intent(ctx, OutputDetailActivity.class);
        // Source "ScanInfoActivity" makes the detail screen broadcast a refresh when it is left.
        // The entity goes under the "ScannerSubmitEntity" key that the detail screen reads, and
        // "UNSUBMIT" is passed on unchanged.
        intent.putExtra("sourceActivity", "ScanInfoActivity");
        intent.putExtra("ScannerSubmitEntity",deliverySubmitEntity);
        intent.putExtra("UNSUBMIT",getIntent().getStringExtra("UNSUBMIT"));
        startActivity(intent);
    }

    /**
     * 首次提交处理
     */
    public void submitDate() {

        String picker = etPicker.getText().toString();
        // Only the picker is required; the site may be blank.
        if( StringUtils.isBlank(picker) ){
            ToastUtil.showToast(ctx,ctx.getResources().getString(R.string.outputinfoactivity_picker_prompt));
        }else {

            // The fields are set before the request is built, so they go out with it. They are
            // saved only in the callbacks, so offline mode keeps them in memory only.
            deliverySubmitEntity.setReceiverBy(etPicker.getText().toString());
            deliverySubmitEntity.setBelongSite(etSite.getText().toString());

            AppSubmitDelivery.DeliverySubmitRequestData deliverySubmitRequestData = new AppSubmitDelivery.DeliverySubmitRequestData();

            deliverySubmitRequestData.setLang(deliverySubmitEntity.getLang());
            deliverySubmitRequestData.setDeliverySubmit(deliverySubmitEntity);
            List<DeliverySubmitBoxEntity> boxBatchEntities = DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(deliverySubmitEntity.getScanBatch());
            deliverySubmitRequestData.setDeliverySubmitBox(boxBatchEntities);

            if (workModel) {   //在线工作模式
                AppSubmitDelivery appSubmitDelivery = new AppSubmitDelivery(deliverySubmitRequestData, new ApiCallback<Object>() {

                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                    }

                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();
                        // Saving UPLOAD_FAILED before opening the detail screen lets that screen
                        // show its re-upload button.
                        deliverySubmitEntity.setStatus(DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED);
                        DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
                        ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.outputrecordsactivity_status_0));
                        startOutputDetailActivity(deliverySubmitEntity);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        closeProgressDialog();
                        prompt(R.string.taskdetailsactivity_task_complete_success);

                        DeliverySubmitOutput deliverySubmitOutput = (DeliverySubmitOutput) result;
                        // The server's status is saved, and the returned boxes are tagged with the
                        // scan batch and saved, so the detail screen loads them with their check
                        // results.
                        deliverySubmitEntity.setStatus(deliverySubmitOutput.getStatus());
                        DaoProvider.getNoticeRepo().save(deliverySubmitEntity);

                        List<DeliverySubmitBoxEntity> boxEntityList = deliverySubmitOutput.getSubmitInfo();
                        if (!ListUtils.isEmpty(boxEntityList)) {
                            for (DeliverySubmitBoxEntity entity : boxEntityList) {
                                entity.setScanBatch(deliverySubmitOutput.getScanBatch());
                            }
                            DaoProvider.getDeliverySubmitBoxRepo().save(deliverySubmitOutput.getSubmitInfo());
                        }
                        startOutputDetailActivity(deliverySubmitEntity);
                    }

                    @Override
                    public Object parseResponse(String json) {
                        return JsonUtils.parseObject(json, DeliverySubmitOutput.class);
                    }
                });
                appSubmitDelivery.execute();
            } else {
                // Offline, only a toast is shown, and the screen stays open with its input.
                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.offline_toast));
            }
        }
    }
}
