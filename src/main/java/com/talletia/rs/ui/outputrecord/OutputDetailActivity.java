/*
 * Shows the outcome of one delivery submission and lets the user resubmit it. The entity comes
 * from the "ScannerSubmitEntity" extra and its boxes are loaded from the box repository by scan
 * batch. initData uses the views and adapters that initView creates. It sets the header icon,
 * title and colour from the status, then splits the boxes into a failure list and a success list,
 * each shown by its own BoxAdapter. The re-upload button sends the entity and its boxes through
 * AppSubmitDelivery, then saves the returned status and box results. Leaving the screen through
 * sendBrocastReceiver closes it and broadcasts the entity; the action depends on sourceActivity.
 */
package com.talletia.rs.ui.outputrecord;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.outputrecords.OutputModel;
import com.talletia.rs.db.greendao.DaoProvider;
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
import com.talletia.rs.view.NoScollbarListView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：出货提交详情界面
 **/
public class OutputDetailActivity extends BaseActivity {

    /**
     * Sent when a screen opened from the scan-info flow is left, whether by the back key, toolbar
     * back or a successful resubmit.
     */
    public static final String ACTION_OUTPUT_DETAIL_REFRESH = "com.talletia.rs.ui.outputrecord.action.ScanDetailActivity.refresh";  //出货详情->扫描界面刷新

    /**
     * Sent after a successful resubmit when sourceActivity is anything other than
     * "ScanInfoActivity".
     */
    public static final String ACTION_OUTPUT_DETAIL_UPLOAD_SUCCESS = "com.talletia.rs.ui.outputrecord.action.ScanDetailActivity.resubmit";  //重新提交成功后刷新数据

    private ImageView ivDetailIcon;  //顶部图标
    /**
     * The header texts are filled in initData, and the two totals are filled by setTotalNum.
     */
    private TextView tvDetailTitle,tvPicker,tvSite,tvLocation, tvFailureTotal,tvSuccessTotal;  //顶部内容
    /**
     * Shown only for UPLOAD_FAILED status; a click runs submitDate.
     */
    private Button btnUuploadAgain;  //重新提交按钮
    /**
     * Hidden for UPLOAD_FAILED and PROCESS, where every box is placed in the success list.
     */
    private LinearLayout llFailure;

    private NoScollbarListView nslvOutputFailure;
    private NoScollbarListView nslvOutputSuccess;

    private BoxAdapter outputFailureAdapter; //出货提交详情失败列表适配器
    private BoxAdapter outputSuccessAdapter; //出货提交详情成功列表适配器

    /**
     * Read from the intent in both initToolBarDatas and initData. A resubmit changes its status
     * and saves it, and it is the entity put into outgoing broadcasts.
     */
    private DeliverySubmitEntity deliverySubmitEntity;  //出货提交主表
    /**
     * Value of the "sourceActivity" extra, set in initData. When the extra is absent it is null,
     * and the isBlank checks then treat the screen as not opened from scan info.
     */
    private String sourceActivity;   //来源界面

    @Override
    public int getContentView() {
        return R.layout.activity_output_detail;
    }

    /**
     * 设置标题
     */
    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();

        // Read here as well because the toolbar title is the status text from OutputModel;
        // initData reads the same extra again.
        deliverySubmitEntity = (DeliverySubmitEntity) getIntent().getSerializableExtra("ScannerSubmitEntity");
        setTitle(OutputModel.getStatus(ctx,deliverySubmitEntity.getStatus()));

        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        View toolbarBack = toolbar.findViewById(R.id.toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a screen opened with source "ScanInfoActivity" broadcasts a refresh on
                // toolbar back. For any other source this listener just closes the screen.
                if( !StringUtils.isBlank(sourceActivity) && sourceActivity.equals("ScanInfoActivity")){
                    sendBrocastReceiver(ACTION_OUTPUT_DETAIL_REFRESH);
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void initData() {

        deliverySubmitEntity = (DeliverySubmitEntity) getIntent().getSerializableExtra("ScannerSubmitEntity");

        sourceActivity = getIntent().getStringExtra("sourceActivity");
        // Boxes belonging to this submission, matched by scan batch.
        List<DeliverySubmitBoxEntity> deliverySubmitBoxEntityList = DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(deliverySubmitEntity.getScanBatch());

        // Null header values are shown as empty text.
        tvPicker.setText(deliverySubmitEntity.getReceiverBy()!=null?deliverySubmitEntity.getReceiverBy():"");
        tvSite.setText(deliverySubmitEntity.getBelongSite()!=null?deliverySubmitEntity.getBelongSite():"");
        tvLocation.setText(deliverySubmitEntity.getCityName()!=null? deliverySubmitEntity.getCityName():"");

        // Statuses other than these five leave the icon and title at their layout defaults.
        if( deliverySubmitEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED){
            ivDetailIcon.setImageResource(R.drawable.icon_output_update_failure);
            tvDetailTitle.setText(ctx.getResources().getString(R.string.outputrecordsactivity_status_0));
            tvDetailTitle.setTextColor(getResources().getColor(R.color.common_text_777));
            btnUuploadAgain.setVisibility(View.VISIBLE);
            llFailure.setVisibility(View.GONE);
        }else if( deliverySubmitEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.PROCESS){
            ivDetailIcon.setImageResource(R.drawable.icon_output_process);
            tvDetailTitle.setText(ctx.getResources().getString(R.string.outputrecordsactivity_status_2));
            tvDetailTitle.setTextColor(getResources().getColor(R.color.common_text_333));
            llFailure.setVisibility(View.GONE);
        }else if( deliverySubmitEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.OUTPUT_SUCCESS){
            // For the three final statuses the failure section keeps its layout visibility, so
            // failed boxes can be listed.
            ivDetailIcon.setImageResource(R.drawable.icon_output_success);
            tvDetailTitle.setText(ctx.getResources().getString(R.string.outputrecordsactivity_status_3));
            tvDetailTitle.setTextColor(getResources().getColor(R.color.common_text_green));
        }else if( deliverySubmitEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.OUTPUT_PARTIAL_FAILURE){
            ivDetailIcon.setImageResource(R.drawable.icon_output_failure);
            tvDetailTitle.setText(ctx.getResources().getString(R.string.outputrecordsactivity_status_4));
            tvDetailTitle.setTextColor(getResources().getColor(R.color.common_text_red));
        }else if( deliverySubmitEntity.getStatus() == DeliverySubmitEntity.OutputStatusCode.OUTPUT_FAILURE){
            ivDetailIcon.setImageResource(R.drawable.icon_output_failure);
            tvDetailTitle.setText(ctx.getResources().getString(R.string.outputrecordsactivity_status_5));
            tvDetailTitle.setTextColor(getResources().getColor(R.color.common_text_red));
        }

        List<DeliverySubmitBoxEntity> boxEntityListFailure = new ArrayList<DeliverySubmitBoxEntity>();
        List<DeliverySubmitBoxEntity> boxEntityListSuccess = new ArrayList<DeliverySubmitBoxEntity>();

        // With no boxes the adapters are not touched and keep the empty lists they were created
        // with, so both totals show 0.
        if( !ListUtils.isEmpty(deliverySubmitBoxEntityList) ){

            // Only final statuses sort boxes by check result. For UPLOAD_FAILED and PROCESS every
            // box goes to the success list, which matches the hidden failure section and the
            // scan-count label in setTotalNum.
            if (deliverySubmitEntity.getStatus() != DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED && deliverySubmitEntity.getStatus() != DeliverySubmitEntity.OutputStatusCode.PROCESS) {
                for( DeliverySubmitBoxEntity entity:deliverySubmitBoxEntityList){

                    String checkResult = entity.getCheckResult();
                    if(!StringUtils.isBlank(checkResult)){

                        // STATE_NO_LIBRARY or STATE_SCANNED counts as failed, STATE_SUCCESS or a
                        // blank result counts as succeeded, and any other value is in neither
                        // list. For example, results SUCCESS, SCANNED, blank and ERROR give 1
                        // failure and 2 successes, and the fourth box is not shown.
                        if( checkResult.equals(DeliverySubmitBoxEntity.CheckResult.STATE_NO_LIBRARY) || checkResult.equals(DeliverySubmitBoxEntity.CheckResult.STATE_SCANNED) ){
                            boxEntityListFailure.add(entity);
                        }else if(checkResult.equals(DeliverySubmitBoxEntity.CheckResult.STATE_SUCCESS)){
                            boxEntityListSuccess.add(entity);
                        }
                    }else if( StringUtils.isBlank(checkResult) ){
                        boxEntityListSuccess.add(entity);
                    }
                }
            }else{
                boxEntityListSuccess.addAll(deliverySubmitBoxEntityList);
            }

            // replaceAll swaps in the new lists, so a reload does not add to earlier rows.
            outputFailureAdapter.replaceAll(boxEntityListFailure);
            outputSuccessAdapter.replaceAll(boxEntityListSuccess);
        }

        // The totals are read from the adapters' items, so this call must come after replaceAll.
        setTotalNum(deliverySubmitEntity);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        ivDetailIcon = (ImageView) findViewById(R.id.iv_output_detail_icon);
        tvDetailTitle = (TextView) findViewById(R.id.tv_output_detail_title);
        btnUuploadAgain = (Button) findViewById(R.id.btn_output_detail_upload_again);

        tvPicker = (TextView) findViewById(R.id.tv_output_detail_picker);
        tvSite = (TextView) findViewById(R.id.tv_output_detail_site);
        tvLocation = (TextView) findViewById(R.id.tv_output_detail_location);

        llFailure = (LinearLayout) findViewById(R.id.ll_output_detail_failure);
        tvFailureTotal = (TextView) findViewById(R.id.tv_output_detail_failure_total);
        tvSuccessTotal = (TextView) findViewById(R.id.tv_output_detail_success_total);

        nslvOutputFailure = (NoScollbarListView) findViewById(R.id.nslv_output_failure);
        // Each list has its own adapter, starting empty and filled later by initData.
        outputFailureAdapter = new BoxAdapter(this);
        nslvOutputFailure.setAdapter(outputFailureAdapter);

        nslvOutputSuccess = (NoScollbarListView) findViewById(R.id.nslv_output_success);
        outputSuccessAdapter = new BoxAdapter(this);
        nslvOutputSuccess.setAdapter(outputSuccessAdapter);
    }

    /**
     * 控制键按下
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        boolean retflag;
        // For a screen opened from scan info, the back key broadcasts a refresh and closes the
        // screen; returning true consumes the event. Other keys and sources get BaseActivity's
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && !StringUtils.isBlank(sourceActivity) && sourceActivity.equals("ScanInfoActivity") ){

            sendBrocastReceiver(ACTION_OUTPUT_DETAIL_REFRESH);
            retflag = true;
        }else{
            retflag =  super.onKeyDown(keyCode, event);
        }
        return retflag;
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        btnUuploadAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDate();
            }
        });
    }

    /**
     * 发送广播给对应的界面
     */
    private void sendBrocastReceiver(String action) {

        // finish only marks the activity to close, so the lines below still run and the broadcast
        // is still sent.
        finish();

        Intent intent = new Intent();
        intent.setAction(action);
        // Receivers get the current entity, including any status set by a resubmit, along with the
        // "UNSUBMIT" extra copied unchanged from the launching intent.
        intent.putExtra("deliverySubmitEntity", deliverySubmitEntity);
        intent.putExtra("UNSUBMIT",getIntent().getStringExtra("UNSUBMIT"));
        sendBroadcast(intent);
    }

    /**
     * 出货提交详情失败及成功总数
     */
    public void setTotalNum(DeliverySubmitEntity entity){

        // The count is the size of the adapter's item list, turned into a string and put into the
        // format resource. For example, 3 failed boxes puts "3" into the failure label.
        tvFailureTotal.setText(String.format(ctx.getResources().getString(R.string.outputdetailactivity_output_failure_total),outputFailureAdapter.getItems().size()+""));

        // For UPLOAD_FAILED and PROCESS every box is in the success list, so the label uses the
        // scan-count text instead of the success-total text.
        if( entity.getStatus() == DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED || entity.getStatus() == DeliverySubmitEntity.OutputStatusCode.PROCESS){
            tvSuccessTotal.setText(String.format(ctx.getResources().getString(R.string.outputscanactivity_scan_num),outputSuccessAdapter.getItems().size()+""));
        }else{
            tvSuccessTotal.setText(String.format(ctx.getResources().getString(R.string.outputdetailactivity_output_success_total),outputSuccessAdapter.getItems().size()+""));
        }
    }

    /**
     * 重新提交处理
     */
    public void submitDate() {

        // The request carries the entity's language, the entity itself, and its boxes queried
        // again from the repository at click time.
        AppSubmitDelivery.DeliverySubmitRequestData deliverySubmitRequestData = new AppSubmitDelivery.DeliverySubmitRequestData();

        deliverySubmitRequestData.setLang(deliverySubmitEntity.getLang());
        deliverySubmitRequestData.setDeliverySubmit(deliverySubmitEntity);
        List<DeliverySubmitBoxEntity> boxBatchEntities = DaoProvider.getDeliverySubmitBoxRepo().queryByScanBatch(deliverySubmitEntity.getScanBatch());
        deliverySubmitRequestData.setDeliverySubmitBox(boxBatchEntities);

        // workModel comes from BaseActivity. When it is false, only a toast is shown; nothing is
        // sent, saved or closed.
        if( workModel ) {  //在线工作模式
            AppSubmitDelivery appSubmitDelivery = new AppSubmitDelivery(deliverySubmitRequestData, new ApiCallback<Object>() {

                @Override
                public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.submiting_wait));
                }

                @Override
                public void onError(Exception e) {
                    closeProgressDialog();
                    // On error the status becomes UPLOAD_FAILED and is saved. The screen stays
                    // open and its header is not redrawn.
                    deliverySubmitEntity.setStatus(DeliverySubmitEntity.OutputStatusCode.UPLOAD_FAILED);
                    DaoProvider.getNoticeRepo().save(deliverySubmitEntity);
                    ToastUtil.showToast(ctx,ctx.getResources().getString(R.string.outputrecordsactivity_status_0));
                }

                @Override
                public void onSuccess(Object result) {
                    closeProgressDialog();
                    prompt(R.string.taskdetailsactivity_task_complete_success);

                    DeliverySubmitOutput deliverySubmitOutput = (DeliverySubmitOutput)result;
                    // The entity takes the status returned by the server and is saved with it.
                    deliverySubmitEntity.setStatus(deliverySubmitOutput.getStatus());
                    DaoProvider.getNoticeRepo().save(deliverySubmitEntity);

                    List<DeliverySubmitBoxEntity> boxEntityList = deliverySubmitOutput.getSubmitInfo();

                    if( !ListUtils.isEmpty(boxEntityList) ){
                        for( DeliverySubmitBoxEntity entity: boxEntityList){
                            // Each returned box is tagged with the response's scan batch before
                            // saving, so queryByScanBatch finds it with its check result later.
                            entity.setScanBatch(deliverySubmitOutput.getScanBatch());
                        }
                        DaoProvider.getDeliverySubmitBoxRepo().save(deliverySubmitOutput.getSubmitInfo());

                    }

                    // Both branches close this screen. A screen opened from scan info sends the
                    // refresh action; any other source sends the upload-success action.
                    if ( !StringUtils.isBlank(sourceActivity) && sourceActivity.equals("ScanInfoActivity")) {
                    sendBrocastReceiver(ACTION_OUTPUT_DETAIL_REFRESH);
                    } else {
                    sendBrocastReceiver(ACTION_OUTPUT_DETAIL_UPLOAD_SUCCESS);
                    }
                }

                @Override
                public Object parseResponse(String json) {
                    // Turns the response JSON into the DeliverySubmitOutput that onSuccess casts.
                    return JsonUtils.parseObject(json, DeliverySubmitOutput.class);
                }
            });
            appSubmitDelivery.execute();
        }else{
            ToastUtil.showToast(ctx,ctx.getResources().getString(R.string.offline_toast));
        }
    }


    /**
     * 描述：盒子列表适配器
     **/
    private class BoxAdapter extends FilterableListAdapter<DeliverySubmitBoxEntity> {  //盒子列表适配器
        /**
         * Each row shows the box number and the reason text given by OutputModel.getCheckResult.
         * STATE_ERROR greys the number, any other non-blank result uses the darker colour, and a
         * blank result sets no colour.
         */
        private Context context;

        BoxAdapter(Context context1) {   //构造函数
            // Starts with an empty list; rows arrive through replaceAll.
            super(context1, R.layout.item_output_detail_list, new ArrayList<DeliverySubmitBoxEntity>());
            context = context1;
        }

        @Override
        public void convert(ViewHolder viewHolder, DeliverySubmitBoxEntity object) {

            TextView tvBoxNo = (TextView) viewHolder.findView(R.id.tv_output_detail_content);
            tvBoxNo.setText(object.getBoxNo());

            String checkResult = object.getCheckResult();
            viewHolder.setText2(R.id.tv_output_detail_reason,OutputModel.getCheckResult(context, checkResult));

            if( !StringUtils.isBlank(checkResult) ) {
                if (checkResult.equals(DeliverySubmitBoxEntity.CheckResult.STATE_ERROR)) {
                    tvBoxNo.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
                } else {
                    tvBoxNo.setTextColor(context.getResources().getColor(R.color.common_text_333));
                }
            }
        }
    }
}
