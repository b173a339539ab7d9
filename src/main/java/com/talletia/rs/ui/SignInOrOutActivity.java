/*
 * Screen for recording a sign-in or sign-out: it hosts one of three content modes (site sign,
 * plain sign, abnormal attendance), chosen from a drop-down on the title, and on submit builds a
 * TaskSignEntity from the visible fragment, checks it and stores it. The chosen mode is saved in
 * shared preferences under SIGN_TYPE, and setDefaultFragment restores it on the next launch.
 * Submission first saves the record and any photo document locally. It then either sends them
 * through SubmitSignTask when workModel is true, or queues the record for later upload; isSigning
 * blocks a second submission while one is running. siteInfo is shared state filled from the
 * intent, from preferences or from a returned site choice, and it both stamps the record and feeds
 * the GPS distance check. Page-view timing is bracketed by initData, onResume, onPause and
 * onDestroy through record_id.
 */
package com.talletia.rs.ui;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.KeyValueAdapter;
import com.talletia.rs.business.SignModel;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.TaskSignEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.task.site.SubmitSignTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.picture.PictureDetailActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.ListPopupMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SignInOrOutActivity extends BaseActivity implements View.OnClickListener {
    public static final String SITE_ID = "SITE_ID";
    public static final String SIGN_TYPE = "SIGN_IN_OUT";
    private String TAG = SignInOrOutActivity.class.getSimpleName();
    private TextView confirm;
    private ListView list_pop;
    private PopupWindow popup;
    private ImageView cancel_img;
    private TextView toolbar_title;
    private View view;
    private LinearLayout linear_content;
    /**
     * Id of the page-view event started in initData and reused by onResume, onPause and onDestroy.
     */
    private String record_id;
    private TaskInfoEntity taskInfoEntity;
    /**
     * Shared by all three modes; in abnormal mode it is kept from an earlier mode, or created
     * without being attached, only to build the entity handed to the dialog fragment.
     */
    private SignInorOutFragment signInorOutFragment;
    private SignInorOutFragmentDialog signInorOutDialogFragment;
    private KeyValueAdapter popupAdapter;
    private SiteInfoEntity siteInfo;

    private Context mcontext;
    /**
     * Mode keys, stored in preferences under SIGN_TYPE and matched in startFragment and onClick; a
     * stored value matching none of them reaches the default branch, which only logs.
     */
    private final String TYPE_SITE_SIGN = "site_sign_in_out";
    private final String TYPE_ABNORMAL = "Abnormal attendance";
    private final String TYPE_SIGN = "sign_in_out";
    /**
     * Intent extra whose mere presence suppresses the bottom-out exit animation on every close
     * path.
     */
    private String ISGOTOTYPE = "isgototype";
    /**
     * Current mode, which onClick uses to pick the entity source and checks; it starts as site
     * sign until startFragment sets it.
     */
    private String typetemp = TYPE_SITE_SIGN;
    private DocumentInfoEntity signDocumentInfoEntity;
    private String gpsTime;
    /**
     * Project system parameter code whose name field holds the maximum sign distance, compared
     * against metres from getGPSDistance.
     */
    private final String TYPE_SIGN_DISTANCE_CODE = "15";
    /**
     * Set when SingInOrOut starts and cleared on every completion path, so repeated taps while a
     * submit runs are only logged.
     */
    private boolean isSigning = false;

    /**
     * Only a sign type of 0, the value whose offline prompt says sign-in, moves a task still below
     * EXECUTING into EXECUTING and stamps its actual start time; a task already executing or later
     * keeps its start date.
     */
    private void changeTaskState(final TaskSignEntity signEntity) {
        if((signEntity.getSignType())==0 && taskInfoEntity!=null && taskInfoEntity.getStatus()<TaskInfoEntity.TaskStatusCode.EXECUTING){
            taskInfoEntity.setActualStartDate(DateUtils.getCurrentDateTime());
            taskInfoEntity.setStatus(TaskInfoEntity.TaskStatusCode.EXECUTING);
            DaoProvider.getTaskInfoRepo().save(taskInfoEntity);
        }
    }

    /**
     * Builds a two-entry menu list: other attendance, then sign history.
     */
    private List<ListPopupMenu.MenuItem2> initMenuDatas() {
        List<ListPopupMenu.MenuItem2> menuItemDatas = new ArrayList<ListPopupMenu.MenuItem2>();


        menuItemDatas.add(new ListPopupMenu.MenuItem2(R.string.other_attendance));

        menuItemDatas.add(new ListPopupMenu.MenuItem2(R.string.sign_history_menu));

        return menuItemDatas;
    }

    /**
     * Restores the last mode, defaulting to site sign; a stored plain sign mode falls back to site
     * sign when the user lacks the SIGN_IN permission.
     */
    private void setDefaultFragment(){
        String SIGN_TYPE_TEMP = SharedPrefsUtil.getString2(this, SIGN_TYPE, TYPE_SITE_SIGN);
        if (SIGN_TYPE_TEMP.equals("sign_in_out") && (!UserPermissionUtil.getPermit(UserPermissionUtil.SIGN_IN))) {
            SIGN_TYPE_TEMP = TYPE_SITE_SIGN;
        }
        startFragment(SIGN_TYPE_TEMP);
    }

    /**
     * Persists the mode before the switch, so even an unrecognised type is stored; each branch
     * sets typetemp and replaces the fragment in linear_content.
     */
    private void startFragment(final String type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SharedPrefsUtil.putString(this, SIGN_TYPE, type);

        switch (type) {
            case TYPE_SIGN:
                typetemp = TYPE_SIGN;
                signInorOutFragment = new SignInorOutFragment();
                Bundle arguments = new Bundle();
                arguments.putString(SIGN_TYPE, getString(R.string.signinoroutactivity_sign_in));
                // The site id comes from the intent extra, otherwise from the site last saved in
                // preferences by onClick; an empty id leaves siteInfo as it was.
                String signSiteId = getIntent().getStringExtra(SITE_ID);
                if (signSiteId == null) {
                    signSiteId = SharedPrefsUtil.getString2(this, SITE_ID, "");
                }
                if (!StringUtils.isEmpty(signSiteId)) {
                    siteInfo = DaoProvider.getSiteInfoRepo().findById(signSiteId);
                }
                arguments.putString(SITE_ID, signSiteId);
                signInorOutFragment.setArguments(arguments);
                transaction.replace(R.id.linear_content, signInorOutFragment).commit();
                toolbar_title.setText(getString(R.string.signinoroutactivity_sign_in));
                break;
            case TYPE_SITE_SIGN:
                typetemp = TYPE_SITE_SIGN;
                signInorOutFragment = new SignInorOutFragment();
                transaction.replace(R.id.linear_content, signInorOutFragment).commit();
                toolbar_title.setText(getString(R.string.task_details_workspace_sign_in));
                break;
            case TYPE_ABNORMAL:
                typetemp = TYPE_ABNORMAL;
                // Abnormal mode only needs a fragment to build an entity, so it reuses the current
                // one or creates one without adding it to the layout.
                if(signInorOutFragment == null){
                    signInorOutFragment = new SignInorOutFragment();
                    String siteId = getIntent().getStringExtra(SITE_ID);
                    if (siteId == null) {
                        siteId = SharedPrefsUtil.getString2(this, SITE_ID, "");
                    }
                    if (!StringUtils.isEmpty(siteId)) {
                        siteInfo = DaoProvider.getSiteInfoRepo().findById(siteId);
                    }
                }
                // creatEntity is called once as a check and again for the dialog; when it returns
                // null, no transaction is committed and the title stays unchanged.
                if (signInorOutFragment.creatEntity(this) != null) {
                    toolbar_title.setText(getString(R.string.other_attendance));
                    signInorOutDialogFragment = new SignInorOutFragmentDialog();
                    signInorOutDialogFragment.setEntity(signInorOutFragment.creatEntity(this));
                    transaction.replace(R.id.linear_content, signInorOutDialogFragment).commit();
                }
                break;
            default:
                Log.d(TAG, "Wrong type!");
        }
    }

    /**
     * Saves the record with the current site id, plus any photo document held in the fragment's
     * static field, then submits online or queues it depending on workModel.
     */
    public void SingInOrOut(final TaskSignEntity taskSignEntity) {
        if (taskSignEntity != null && !isSigning) {
            isSigning = true;
            if(siteInfo!=null){
                taskSignEntity.setSiteId(siteInfo.getId());
            }

            // Saved before any network call, so the record exists locally whether the submit later
            // succeeds or fails.
            DaoProvider.getTaskSignRepo().save(taskSignEntity);

            // When the fragment's static field is null, signDocumentInfoEntity keeps its previous
            // value, and that value is what SubmitSignTask receives.
            if(SignInorOutFragment.signDocumentInfoEntity!=null){
                signDocumentInfoEntity = SignInorOutFragment.signDocumentInfoEntity;
                DaoProvider.getDocumentInfoRepo().save(signDocumentInfoEntity);
            }
            BugLogger.logWithTag(TAG, "workModel="+workModel);
            if (workModel) {
                new SubmitSignTask(ctx, taskSignEntity, signDocumentInfoEntity, new ResultListener() {
                    @Override
                    public void onBefore() {
                        super.onBefore();
                        showProgressDialog(getString(R.string.on_loading));
                    }

                    @Override
                    public Object parseResponse(String response) {
                        // The task status changes inside parseResponse, so it is tied to the
                        // submit task handling a response rather than to the button press.
                        changeTaskState(taskSignEntity);
                        return response;
                    }

                    @Override
                    public void onSuccess(Object submitResult) {
                        // upload the sign document
                        SignModel.uploadSignDocument(ctx, taskSignEntity);
                        closeProgressDialog();
                        prompt(R.string.addsitelogactivity_submitted_successfully);
                        isSigning = false;
                        // finish comes first, and overridePendingTransition then replaces the
                        // default close animation unless the ISGOTOTYPE extra is present.
                        finish();
                        if (!getIntent().hasExtra(ISGOTOTYPE)) {
                            overridePendingTransition(0, R.anim.buttom_out_top);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        BugLogger.logWarning(TAG, "onError for SubmitSign");
                        // On failure the record goes to the same upload queue as the offline path,
                        // and the activity stays open with isSigning cleared so the user can
                        // retry.
                        SignModel.saveSignToUploadTable(taskSignEntity);
                        closeProgressDialog();
                        prompt(R.string.addsitelogactivity_submitted_false);
                        isSigning = false;
                    }

                }).execute();
            } else {
                // Offline path: the status change and queueing happen at once; the prompt names
                // sign-in for type 0, sign-out for type 1 and a generic queue message otherwise.
                changeTaskState(taskSignEntity);
                SignModel.saveSignToUploadTable(taskSignEntity);
                if((taskSignEntity.getSignType())==0){
                    prompt(R.string.add_sign_in_task_to_upload_queue);
                }
                else if ((taskSignEntity.getSignType())==1){
                    prompt(R.string.add_sign_out_task_to_upload_queue);
                }
                else {
                    prompt(R.string.add_to_upload_queue);
                }
                isSigning = false;
                finish();
                if (!getIntent().hasExtra(ISGOTOTYPE)) {
                    overridePendingTransition(0, R.anim.buttom_out_top);
                }
            }
        } else {
            BugLogger.logWarning(TAG, "isSigning="+isSigning);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_sign_in_out;
    }

    /**
     * Location.distanceBetween writes the distance in metres into result[0], so a one-element
     * array is enough.
     */
    public double getGPSDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    /**
     * Returns an empty string when location allows signing, otherwise tip text; checks run in
     * order: device position missing, site position missing, then distance above the configured
     * limit.
     */
    public String getLocationExceptionTip() {
        if (signInorOutFragment != null) {
            //the current device cannot get the current location
            if (signInorOutFragment.getCurrentSignLongitude() == null || signInorOutFragment.getCurrentSignLongitude().isEmpty()) {
                return getResources().getString(R.string.signinorout_current_position_exception_tip);
            }
            //the selected site does not have location data
            if (siteInfo == null || siteInfo.getLongitude() == null || siteInfo.getLongitude().isEmpty()) {
                return getResources().getString(R.string.signinorout_site_position_exception_tip);
            }

            double distanceBetweenTwoPlace = getGPSDistance(Double.parseDouble(signInorOutFragment.getCurrentSignLatitude()),
                    Double.parseDouble(signInorOutFragment.getCurrentSignLongitude()),
                    Double.parseDouble(siteInfo.getLatitude()),
                    Double.parseDouble(siteInfo.getLongitude()));

            SystemParamEntity signDistanceParam = DaoProvider.getSystemParamRepo().findParamForProject(TYPE_SIGN_DISTANCE_CODE);
            // A missing parameter or name leaves the limit at "0", and a limit of 0 turns the
            // distance check off.
            String distance = "0";
            if (signDistanceParam != null && signDistanceParam.getName() != null) {
                distance = signDistanceParam.getName();
            }

            // the distance between the current location and the selected site exceeds the configured sign distance
            double signDistance = Integer.parseInt(distance);
            // Example: a limit of "200" and a measured 356.7 m give the three tip parts joined
            // around 357 (rounded) and 200.
            if (signDistance > 0 && distanceBetweenTwoPlace > signDistance) {
                return getResources().getString(R.string.signinorout_position_distance_exception_tip_one) +
                        Math.round(distanceBetweenTwoPlace)  + getResources().getString(R.string.signinorout_position_distance_exception_tip_two)
                        + distance + getResources().getString(R.string.signinorout_position_distance_exception_tip_three);
            }
        }

        return "";
    }

    @Override
    public void initData() {
        // Starts the page-view record whose id the lifecycle methods below reuse.
        record_id = DaoProvider.getPVInfoRepo().startEvent(this, getClass().getSimpleName());
    }

    @Override
    public void initView() {
        // Registered on the shared activity stack here and removed in onDestroy.
        ActivityStack.getInstance().push(this);
        mcontext = this;
        confirm = (TextView) findViewById(R.id.confirm);
        view = findViewById(R.id.view);
        confirm.setOnClickListener(this);
        confirm.setText(getString(R.string.submit));

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        // setCompoundDrawables needs explicit bounds, so the arrow shown right of the title is
        // sized to its minimum width and height first.
        Drawable drawable = getResources().getDrawable(R.drawable.buttom);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        toolbar_title.setCompoundDrawables(null, null, drawable, null);
        toolbar_title.setOnClickListener(this);
        cancel_img = (ImageView) findViewById(R.id.cancel_img);
        cancel_img.setOnClickListener(this);
        linear_content = (LinearLayout) findViewById(R.id.linear_content);
        // Must run after toolbar_title is found, because startFragment writes the title.
        setDefaultFragment();
    }


    /**
     * Opens the sign photo read-only; a document with no local file does nothing, and only a
     * missing document shows the not-exists prompt.
     */
    public void lookPicIntent() {
        if (signDocumentInfoEntity != null) {
            File localFile = ImageUtils.getLocalFile(mcontext, signDocumentInfoEntity);
            if (localFile != null) {
                Intent intent = new Intent(mcontext, PictureDetailActivity.class);
                intent.putExtra("FILE_PATH", localFile.getAbsolutePath());
                intent.putExtra("READONLY", true);
                mcontext.startActivity(intent);
            }
        } else {
            prompt(R.string.dataasylistadapter_file_does_not_exist);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                if (null != data) {
                    SiteInfoEntity siteInfoEntity = null;
                    try {
                        // A failed cast is caught and printed, leaving siteInfoEntity null so the
                        // current site is kept.
                        siteInfoEntity = (SiteInfoEntity) data.getSerializableExtra("siteInfo");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != siteInfoEntity) {
                        if (null == siteInfo) {
                            siteInfo = siteInfoEntity;
                        } else if (!siteInfo.getId().equalsIgnoreCase(siteInfoEntity.getId())) {
                            // selected site is not current site
                            siteInfo = siteInfoEntity;
                        }
                    }

                    // Runs even when no site came back, refreshing the fragment's second line as
                    // name/code from the existing site.
                    if (null != siteInfo) {
                        signInorOutFragment.setLine2(siteInfo.getName() + "/" + siteInfo.getCode());
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!getIntent().hasExtra(ISGOTOTYPE)) {
            overridePendingTransition(0, R.anim.buttom_out_top);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_title:
                BugLogger.logTrace(TAG, "switch type");
                popup(toolbar_title.getText().toString());
                popup.showAsDropDown(this.view);
                break;
            case R.id.confirm:
                if (typetemp.equals(TYPE_SITE_SIGN)) { // sign in sign out
                    BugLogger.logTrace(TAG, "commit site sign");
                    final TaskSignEntity taskSignEntity = signInorOutFragment.creatEntity(this);
                    if(taskSignEntity!=null){

                        BugLogger.logWithTag(TAG, "creatEntity OK");
                        // This break sits inside the case, so it leaves the switch and skips the
                        // submit after the toast.
                        if(StringUtils.isBlank(signInorOutFragment.getLine2())){
                            BugLogger.logWarning(TAG, "site info is empty");
                            ToastUtil.showToast(ctx,ctx.getResources().getString(R.string.signinoroutactivity_siteinfo_label));
                            break;
                        }
                        //sign without taking picture
                        if (StringUtils.isBlank(SignInorOutFragment.photopath)) {
                            BugLogger.logWarning(TAG, "photopath is empty");
                            ToastUtil.showToast(ctx,ctx.getResources().getString(R.string.signinoroutactivity_photo_label));
                            break;
                        }
                        SingInOrOut(taskSignEntity);
                    }
                    break;
                } else if (typetemp.equals(TYPE_ABNORMAL)) { // abnormal attendance
                    BugLogger.logTrace(TAG, "commit abnormal");
                    // The dialog fragment is absent when abnormal mode could not build an entity,
                    // so nothing is submitted then.
                    TaskSignEntity taskSignEntity= signInorOutDialogFragment != null ? signInorOutDialogFragment.creatEntity() : null;
                    if(taskSignEntity!=null){
                        SingInOrOut(taskSignEntity);
                    }
                    break;
                }else if (typetemp.equals(TYPE_SIGN)) { // new sign in sign out
                    BugLogger.logTrace(TAG, "commit sign");
                    final TaskSignEntity taskSignEntity = signInorOutFragment.creatEntity(this);
                    if(taskSignEntity!=null){

                        BugLogger.logWithTag(TAG, "creatEntity OK");
                        if(StringUtils.isBlank(signInorOutFragment.getLine2())){
                            BugLogger.logWarning(TAG, "site info is empty");
                            ToastUtil.showToast(ctx,ctx.getResources().getString(R.string.signinoroutactivity_siteinfo_label));
                            break;
                        }

                        // A non-empty tip means a location problem; confirming remembers the site
                        // id and signs anyway, while cancelling does nothing.
                        String exception = getLocationExceptionTip();
                        if (!exception.isEmpty()) { // location exception pops up
                            BugLogger.logWarning(TAG, "location exception");
                            ConfirmDialog.showWithText(ctx, ctx.getResources().getString(R.string.signinoroutactivity_sign_in_exception_tip), exception, new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void doConfirm() { //confirm to continue the sign in operation
                                    if (siteInfo != null) {
                                        SharedPrefsUtil.putString(SignInOrOutActivity.this, SITE_ID, siteInfo.getId());
                                    }
                                    SingInOrOut(taskSignEntity);
                                }
                            }, new ConfirmDialog.CancelListener() {
                                @Override
                                public void doCancel() {
                                }
                            });
                        } else { // the current location is close enough to the selected site
                            // Saving the site id here makes it the default site for the next plain
                            // sign in startFragment.
                            SharedPrefsUtil.putString(SignInOrOutActivity.this, SITE_ID, siteInfo.getId());
                            SingInOrOut(taskSignEntity);
                        }
                    }
                }
                break;
            case R.id.cancel_img:
                BugLogger.logTrace(TAG, "cancel");
                finish();
                if (!getIntent().hasExtra(ISGOTOTYPE)) {
                    overridePendingTransition(0, R.anim.buttom_out_top);
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Leaves the activity stack, and the page-view repository may drop the record through
        // discardIfShort.
        ActivityStack.getInstance().remove(this);
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // finishEvent on pause and updateStartTime on resume bracket each visible period of the
        // same record.
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
    }

    /**
     * Builds a new full-screen popup on each call; the adapter lists the mode filter with the
     * current title preselected.
     */
    public void popup(String type){
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.popup_task_list_new_sign, null);
        popupAdapter = new KeyValueAdapter(SignInOrOutActivity.this, TaskModel.getSignorOutStatusFilter(this));
        list_pop = (ListView) contentView.findViewById(R.id.lv_task_list_popup_new);
        list_pop.setAdapter(popupAdapter);
        popup = new PopupWindow(contentView,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, true);
        popup.setOutsideTouchable(true);
        // A transparent background is set together with outside-touchable and focusable so that
        // touches outside dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0);
        popup.setBackgroundDrawable(dw);
        popup.setFocusable(true);
        popupAdapter.setSelectedValue(type);
        contentView.setFocusable(true); // 设置PopupWindow可获得焦点
        contentView.setFocusableInTouchMode(true); // 设置PopupWindow可触摸

        // Touches reaching the content view itself dismiss the popup and are consumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return true;
            }
        });
        list_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // Matching is by display text, so a filter item changes mode only when its value
                // equals one of these three title strings.
                if (popupAdapter.getItems().get(position).value.equals(getString(R.string.task_details_workspace_sign_in))) {
                    startFragment(TYPE_SITE_SIGN);
                }else if(popupAdapter.getItems().get(position).value.equals(getString(R.string.other_attendance))){
                    startFragment(TYPE_ABNORMAL);
                }else if(popupAdapter.getItems().get(position).value.equals(getString(R.string.signinoroutactivity_sign_in))){
                    startFragment(TYPE_SIGN);
                }
            }
        });

    }
}
