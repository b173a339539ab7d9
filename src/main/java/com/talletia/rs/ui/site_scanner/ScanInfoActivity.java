/*
 * Edits the receiver and site of a delivery record, then either saves it locally or submits it
 * with its boxes. initData fills the form from the "deliverySubmitEntity" extra and defaults the
 * picker to the current user's name followed by the account. Going back from the toolbar, or with
 * the hardware key once either field has text, asks in a dialog whether to save the edits; both
 * choices close the screen. Submitting requires a picker, copies both fields into the entity,
 * attaches the locally stored boxes of its scan batch and posts them. Success and failure both
 * save the entity's status, close this screen and ScanActivity, and open OutputDetailActivity.
 */
package com.talletia.rs.ui.site_scanner;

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
import com.talletia.rs.ui.outputrecord.OutputDetailActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;

import java.util.List;

public class ScanInfoActivity extends BaseActivity {
    private EditText etPicker;
    private EditText etSite;
    private TextView tvLocation;

    private DeliverySubmitEntity deliverySubmitEntity;

    @Override
    public int getContentView() {
        return R.layout.activity_output_info;
    }

    @Override
    public void initData() {
        deliverySubmitEntity = (DeliverySubmitEntity) getIntent().getSerializableExtra("deliverySubmitEntity");
        if (deliverySubmitEntity != null) {
            tvLocation.setText(deliverySubmitEntity.getCityName());
            DomainEntity userInfo = DaoProvider.getDomainRepo().getCurrentDomain();
            // With no stored receiver, the default joins user name and account with no separator,
            // so name "user" and account "u01" give "useru01".
            etPicker.setText(StringUtils.isBlank(deliverySubmitEntity.getReceiverBy()) ?
                    userInfo.getUserName() + userInfo.getUserAccount() : deliverySubmitEntity.getReceiverBy());
            etSite.setText(deliverySubmitEntity.getBelongSite());
        }

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.outputinfoactivity_title);
        setRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitDate();
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        View toolBack = toolbar.findViewById(R.id.toolbar_back);

        toolBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar back arrow always goes through the save dialog, even when both
                // fields are blank, unlike the hardware key below.
                saveData();
            }
        });

    }

    @Override
    public void initView() {
        etPicker = (EditText) findViewById(R.id.et_output_info_picker);
        etSite = (EditText) findViewById(R.id.et_output_info_site);
        tvLocation = (TextView) findViewById(R.id.tv_output_info_location);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key asks to save only when picker or site has non-blank text;
        // returning true consumes the key, otherwise default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!StringUtils.isBlank(etPicker.getText().toString())
                    || !StringUtils.isBlank(etSite.getText().toString())) {
                saveData();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void saveData() {
        ConfirmDialog.showWithActions(ctx, R.string.alert_title,
                R.string.outputinfoactivity_dialog_detail,
                new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        // Confirm copies both fields into the entity and stores it through
                        // getNoticeRepo. Cancel closes without saving, so the edits are dropped.
                        deliverySubmitEntity.setReceiverBy(etPicker.getText().toString());
                        deliverySubmitEntity.setBelongSite(etSite.getText().toString());
                        DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
                        ScanInfoActivity.this.finish();
                    }
                }, new ConfirmDialog.CancelListener() {
                    @Override
                    public void doCancel() {
                        ScanInfoActivity.this.finish();
                    }
                });
    }

    public void startOutputDetailActivity(DeliverySubmitEntity deliverySubmitEntity) {
        // Closes this screen and the ScanActivity reached through its static instance field before
        // opening the detail screen, so backing out of the detail does not return to either.
        finish();
        ScanActivity.instance.finish();

        Intent intent = new Intent(ctx, OutputDetailActivity.class);
        intent.putExtra("sourceActivity", "ScanInfoActivity");
        // The key name matches what OutputDetailActivity reads.
        intent.putExtra("ScannerSubmitEntity", deliverySubmitEntity);
        // Forwards whatever "UNSUBMIT" value this screen received, or null if it got none.
        intent.putExtra("UNSUBMIT", getIntent().getStringExtra("UNSUBMIT"));
        startActivity(intent);

    }

    public void submitDate() {
        // Only the picker is required; a blank site is still sent.
        if (StringUtils.isBlank(etPicker.getText().toString())) {
            ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.outputinfoactivity_picker_prompt));
        } else {
            // The entity is updated in memory before the network check, so these values stay on it
            // even when offline.
            deliverySubmitEntity.setReceiverBy(etPicker.getText().toString());
            deliverySubmitEntity.setBelongSite(etSite.getText().toString());
            AppSubmitDelivery.DeliverySubmitRequestData requestData = new AppSubmitDelivery.DeliverySubmitRequestData();
            requestData.setLang(deliverySubmitEntity.getLang());
            requestData.setDeliverySubmit(deliverySubmitEntity);
            // Boxes are looked up by the entity's scan batch, so they must already be stored
            // locally under that batch to be sent.
            requestData.setDeliverySubmitBox(DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(deliverySubmitEntity.getScanBatch()));
            if (workModel) {
                new AppSubmitDelivery(requestData, new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        closeProgressDialog();
                        prompt(R.string.taskdetailsactivity_task_complete_success);
                        // data is the DeliverySubmitOutput built by parseResponse; its status
                        // replaces the local entity's status.
                        DeliverySubmitOutput deliverySubmitOutput = (DeliverySubmitOutput) data;
                        deliverySubmitEntity.setStatus(deliverySubmitOutput.getStatus());
                        DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
                        List<DeliverySubmitBoxEntity> deliverySubmitBoxEntitys = deliverySubmitOutput.getSubmitInfo();
                        if (!ListUtils.isEmpty(deliverySubmitBoxEntitys)) {
                            for (DeliverySubmitBoxEntity deliverySubmitBoxEntity : deliverySubmitBoxEntitys) {
                                // Each returned box is stamped with the output's scan batch before
                                // saving, so later lookups by that batch find them.
                                deliverySubmitBoxEntity.setScanBatch(deliverySubmitOutput.getScanBatch());
                            }
                            DaoProvider.getDeliverySubmitBoxRepo().save(deliverySubmitOutput.getSubmitInfo());
                        }
                        startOutputDetailActivity(deliverySubmitEntity);
                    }

                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();
                        // A failed upload is recorded as UPLOAD_FAILED and saved, and the detail
                        // screen still opens with the entity.
                        deliverySubmitEntity.setStatus(DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED);
                        DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
                        ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.outputrecordsactivity_status_0));
                        startOutputDetailActivity(deliverySubmitEntity);
                    }

                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                    }

                    @Override
                    public Object parseResponse(String resp) {
                        return JsonUtils.parseObject(resp, DeliverySubmitOutput.class);
                    }
                }).postJson();
            } else {
                // Offline, nothing is posted or saved; only a toast appears and the screen stays
                // open.
                ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.offline_toast));
            }
        }
    }
}
