/*
 * Shows and edits one workload settlement record and lets the user save, submit, return to edit or
 * delete it. initView reads applyId and calls setViewShowOrHide, which picks one of three modes:
 * new application, record, or rectification. initData loads or creates the record for that mode,
 * and onResume fills the item list with counts from addCountNumber. saveOrSubmit writes the record
 * locally, checks required fields on submit, and then either sends it through
 * SubmitPropoRecordRequest or queues it for later upload. The record is saved locally on every
 * pause, and screens started for a result return a site or workload items through
 * onActivityResult.
 */
package com.talletia.rs.ui.cooperation;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.CoPoRecordItemAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.cooperation.CoPoRecordEntityModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordReviewEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.entity.cooperation.SubmitPropoRecordResult;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.task.cooperation.DeletePropoRecordRequest;
import com.talletia.rs.task.cooperation.SubmitPropoRecordRequest;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.NoScollbarListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 项目工作量结算进度填报页
 */
public class PoRecordCheckActivity extends BaseActivity {

    /**
     * Header rows of the first section; toggelFirst shows or hides them together.
     */
    private LineTextView mRecordName, mRecordDate, mProjectState,
            mQualityState;
    private LineTextChooseView mChooseSite;
    private EditText mEtApplayInformation;
    private NoScollbarListView workCountListView;
    private TextView addWorkCountTv;
    private ListView mLvRecord;
    private Button saveBtn;
    private Button submitBtn;
    private LinearLayout saveLinearLayout;
    private ScrollView scrollView;
    private RelativeLayout workcountRl;
    private ImageView workCountImg;
    private ImageView toggleFirst;
    private ImageView toggleThird;
    private View firstLayout;
    private View mReviewLayout;
    /**
     * Holds the workload items in memory; saveLocalDB, saveOrSubmit and onActivityResult all read
     * and change its item list.
     */
    private CoPoRecordItemAdapter workCountAdapter;
    /**
     * Set only through setSiteInfo and mirrored into the record's site id; the attendance menu
     * entry checks it.
     */
    public String siteId;
    /**
     * The record being edited; it is loaded from the local store or created by initCopordEntity,
     * and every save, submit and delete path acts on it.
     */
    private CoPoRecordEntity coPoRecordEntity;
    /**
     * Overwritten in initView by the intent extra, which may be null; initCopordEntity replaces it
     * with a new UUID for a new record.
     */
    public String applyId = " ";
    /**
     * The three mode flags are set only in setViewShowOrHide and at most one is true; they decide
     * menus, buttons, visibility and what initData loads.
     */
    private boolean fromWorkShenQing = false;
    private boolean fromWorkJiLu = false;
    private boolean fromWorkZhenGai = false;
    /**
     * Set true once items come back from the add screen, so onResumeLoad stops reloading the list
     * from the store and the in-memory additions are kept.
     */
    private boolean isLoad = false;

    /**
     * Handles result 101: appends the returned items and marks the list as loaded.
     */
    private void chooseLoad(List<CoPoRecordItemEntity> coPoRecordItemEntityList) {
        isLoad = true;
        refrshAddWorkCountDatas(coPoRecordItemEntityList);
    }

    /**
     * If no local copy of the record exists, the page only closes. Otherwise, when workModel is
     * true, a delete request is sent and the local rows are removed on success. When workModel is
     * false, or the request fails, deleteAndUpload removes the record locally and queues the
     * delete.
     */
    private void deleteApply(final CoPoRecordEntity entity) {
        CoPoRecordEntity entity2 = DaoProvider.getCoPoRecordRepo()
                .load(entity.getApplyID());
        if (entity2 == null) {
            finish();
            return;
        }
        if (workModel) {
            DeletePropoRecordRequest deleteRequest = new DeletePropoRecordRequest(
                    this, entity.getApplyID(), new ResultListener() {

                // Any response counts as success; the text is ignored and "ok" is passed on.
                public String parseResult(String responseInfo) {
                    return "ok";
                }

                public void handleResult(String response) {
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.taskfragment_delete_success));
                    CoPoRecordEntityModel.deleteCopoEntity(entity.getApplyID());
                    finish();
                }

                @Override
                public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.issue_being_processed));
                }

                @Override
                public void onError(Exception e) {
                    closeProgressDialog();
                    prompt(getResources().getString(
                            R.string.issue_server_error));
                    // A failed server delete still removes the record locally and queues the
                    // delete, so the page never keeps a record the user chose to delete.
                    deleteAndUpload(entity);
                }

                @Override
                public void onSuccess(Object result) {
                    handleResult((String) result);
                }

                @Override
                public Object parseResponse(String response) {
                    return parseResult(response);
                }
            });
            deleteRequest.execute3();
        } else {
            deleteAndUpload(entity);
        }
    }

    /**
     * Builds the overflow menu for the current mode. A new application gets save and close. Record
     * and rectification modes get save and submit when isShowSave allows, then attendance and
     * possibly back-to-edit. Delete is added in any mode when isShowDelete allows.
     */
    private void moreSetting(View view) {
        ListPopupMenu listPopupMenu = new ListPopupMenu(this, view);
        List<ListPopupMenu.MenuItem2> list = new ArrayList<ListPopupMenu.MenuItem2>();

        if (fromWorkShenQing) {
            list.add(new ListPopupMenu.MenuItem2(R.string.save, 0));
            list.add(new ListPopupMenu.MenuItem2(R.string.photoandvideoactivity_close, 0));
        }

        if (fromWorkJiLu || fromWorkZhenGai) {
            if (CoPoRecordEntityModel.isShowSave(coPoRecordEntity)) {
                list.add(new ListPopupMenu.MenuItem2(R.string.save, 0));
                list.add(new ListPopupMenu.MenuItem2(R.string.submit, 0));
            }
            list.add(new ListPopupMenu.MenuItem2(R.string.attendance, 0));
            if (CoPoRecordEntityModel.showReviewReturnButton(coPoRecordEntity)) {
                list.add(new ListPopupMenu.MenuItem2(R.string.back_to_edit));
            }
        }

        if (CoPoRecordEntityModel.isShowDelete(coPoRecordEntity)) {
            list.add(new ListPopupMenu.MenuItem2(R.string.delete, 0));
        }
        listPopupMenu.setItems(list);
        listPopupMenu
                .setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {
                    @Override
                    public void onMenuItemSelected(int menuItemResId) {
                        switch (menuItemResId) {
                            case R.string.save:
                                // Menu save is type 1 and submit is type 2; showEditDialog uses
                                // type 3 for a return to editing.
                                saveOrSubmit(1);
                                break;
                            case R.string.submit:
                                saveOrSubmit(2);
                                break;
                            case R.string.back_to_edit:
                                showEditDialog();
                                break;
                            case R.string.delete:
                                deleteApply(coPoRecordEntity);
                                break;
                            case R.string.attendance:
                                // Attendance needs a chosen site, GPS switched on and a current
                                // location fix before SignInOrOutActivity is opened with the site
                                // id.
                                if (StringUtils.isEmpty(siteId)) {
                                    prompt(R.string.work_count_site_info);
                                } else {
                                    if (isGPSEnable()) {
                                        if (LocationManagerService.getInstance().getLocation() == null) {
                                            prompt(R.string.can_not_get_gps_info);
                                        } else {
                                            Intent intent = new Intent(
                                                    PoRecordCheckActivity.this,
                                                    SignInOrOutActivity.class);
                                            intent.putExtra("SITE_ID", siteId);
                                            startActivity(intent);
                                        }
                                    }
                                }
                                break;

                            case R.string.photoandvideoactivity_close:
                                // Close only persists the draft; it does not finish the page here.
                                saveLocalDB();
                                break;
                            default:
                                break;
                        }
                    }

                });
        listPopupMenu.show();
    }

    // 加载页面缓存的信息
    private void onResumeLoad() {
        // The reload from the store runs only until chooseLoad sets isLoad; after that, resumes
        // leave the adapter's list untouched.
        if (!isLoad) {
            isLoad = false;
            refrshDatas(DaoProvider.getCoPoRecordItemRepo().listEnabledByKey(applyId));
        }
    }

    /**
     * Fills in the counts on the new items, then appends them, unlike refrshDatas, which replaces
     * the whole list.
     */
    private void refrshAddWorkCountDatas(List<CoPoRecordItemEntity> entities) {

        /**
         * 将工作量的数字进行分析统计改造
         */
        addCountNumber(entities);

        // measureContentHeight follows each change because the list sits inside a ScrollView and
        // must be resized to show every row.
        workCountAdapter.getItems().addAll(entities);
        workCountAdapter.notifyDataSetChanged();
        workCountListView.measureContentHeight();
    }

    private void refrshDatas(List<CoPoRecordItemEntity> entities) {
        addCountNumber(entities);
        workCountAdapter.replaceAll(entities);
        workCountListView.measureContentHeight();
    }

    /**
     * 将工作量的数字进行分析统计改造
     */
    private void addCountNumber(List<CoPoRecordItemEntity> entities) {
        for (CoPoRecordItemEntity entity : entities) {
            int totalRequiredPassCount = 0;
            int totalRequiredCount = 0;
            int totalCount = 0;
            int passCount = 0;
            List<CoPoRecordCheckItemAndFormEntity> itemAndFormEntities = DaoProvider
                    .getCoPoRecordCheckItemAndFormRepo().listActiveByKey(
                            entity.getItemID());
            for (CoPoRecordCheckItemAndFormEntity formEntity : itemAndFormEntities) {
                String checkid = formEntity.getCheckID();
                Integer rectifyCount = formEntity.getRectifyCount();
                List<CoPoRecordCheckFieldEntity> singleCheckList = DaoProvider
                        .getCoPoRecordCheckFieldRepo().listOrderedByRank(checkid);
                if (ListUtils.isEmpty(singleCheckList)) {
                    continue;
                }
                for (CoPoRecordCheckFieldEntity checkField : singleCheckList) {
                    // Validation is refreshed and stored first so that the counting queries below
                    // see current validate values.
                    CoPoRecordCheckItemAdapter.updateValidate(checkField);
                }
                DaoProvider.getCoPoRecordCheckFieldRepo().saveAll(singleCheckList);
                passCount = passCount
                        + (int) DaoProvider.getCoPoRecordCheckFieldRepo()
                        .countRectifiedFields(checkid, rectifyCount);
                totalCount = totalCount
                        + (int) DaoProvider.getCoPoRecordCheckFieldRepo()
                        .countUncheckedFields(checkid, rectifyCount);
                totalRequiredCount = totalRequiredCount
                        + (int) DaoProvider.getCoPoRecordCheckFieldRepo()
                        .countUncheckedAtStage(checkid, rectifyCount);
                totalRequiredPassCount = totalRequiredPassCount
                        + (int) DaoProvider.getCoPoRecordCheckFieldRepo()
                        .countRectifiedAtStage(checkid, rectifyCount);
            }

            entity.passCount = passCount;
            entity.totalCount = totalCount;
            entity.totalRequiredCount = totalRequiredCount;
            entity.totalRequiredPassCount = totalRequiredPassCount;

        }
    }

    /**
     * Starts a new draft with a fresh UUID as applyId, status 0 and quality status 0, stamped with
     * the current time, project and user. It is not stored until saveLocalDB finds a site or
     * items.
     */
    private void initCopordEntity() {
        coPoRecordEntity = new CoPoRecordEntity();
        coPoRecordEntity.setEnabled(true);
        coPoRecordEntity.setCreateDate(DateUtils.getCurrentDateTime());
        coPoRecordEntity.setUpdateDate(DateUtils.getCurrentDateTime());
        applyId = UUID.randomUUID().toString();
        coPoRecordEntity.setApplyID(applyId);
        coPoRecordEntity.setProjId(mCurrentProjectID);
        coPoRecordEntity.setStatus(0);
        coPoRecordEntity.setQualityStatus(0);
        coPoRecordEntity.setRecordUser(mCurrentDomainInfo.getUserId());
    }

    /**
     * Runs the shared save (type 1) and submit (type 2) path. It requires a site, and for
     * templates it requires at least one item so the check forms can be created. It then gathers
     * forms, fields and documents, moves the status forward and saves locally before anything is
     * validated or sent.
     */
    private void saveOrSubmit(int type) {
        coPoRecordEntity.setApplyDescription(mEtApplayInformation.getText().toString());

        if (StringUtils.isEmpty(coPoRecordEntity.getSiteId())) {
            prompt(R.string.work_count_site_info);
            return;
        } else {
            List<CoPoRecordItemEntity> items = workCountAdapter.getItems();
            // When isCreateTemplate holds, check item and form rows are built from the items
            // before the forms are read back by applyId below.
            if (CoPoRecordEntityModel.isCreateTemplate(coPoRecordEntity)) {
                if (ListUtils.isEmpty(items)) {
                    prompt(R.string.toast_add_workload);
                    return;
                }
                CoPoRecordEntityModel.initDbCoPoRecordCheckItemAndFormEntity(
                        applyId, items);
            }

            List<CoPoRecordCheckItemAndFormEntity> itemAndFormList = DaoProvider.getCoPoRecordCheckItemAndFormRepo().listByCheckParent(applyId);

            List<CoPoRecordCheckFieldEntity> fieldList = CoPoRecordEntityModel
                    .queryByApplyID(applyId);
            final List<DocumentInfoEntity> documents = CoPoRecordEntityModel
                    .initDocumentInfo(fieldList);

            // The status change and local save come before validation, so a submit that fails the
            // required-field check still leaves the record saved with its new status.
            CoPoRecordEntityModel.changeStatus0T1(coPoRecordEntity);
            saveLocalDB();
            // Only submit checks required fields; a save keeps incomplete fields. The message
            // names the first field that fails, by code and name.
            if (type == 2) {
                CoPoRecordCheckFieldEntity checkFieldEntity = validateFields(applyId);
                if (checkFieldEntity != null) {
                    String msg = String.format(
                            this.getString(R.string.taskdetailsactivity_validate_isComplete),
                            checkFieldEntity.getFieldCode() + "  "
                                    + checkFieldEntity.getFieldName());
                    prompt(msg);
                    return;
                }
            }

            // When workModel is false, the record is only queued for upload with its type, and the
            // page closes at once.
            if (!workModel) {
                saveUploadServices(type);
                finish();
            } else {
                final int submitType = type;
                SubmitPropoRecordRequest request = new SubmitPropoRecordRequest(
                        this, submitType, coPoRecordEntity, items,
                        itemAndFormList, fieldList, documents, new ResultListener() {
                    public String parseResult(String responseInfo) {
                        return responseInfo;
                    }

                    public void handleResult(String response) {
                        closeProgressDialog();
                        // An empty response closes the progress dialog but leaves the page open,
                        // with nothing saved from the server.
                        if (!StringUtils.isEmpty(response)) {
                            SubmitPropoRecordResult submitPropoRecordResult = JsonUtils.parseObject(response, SubmitPropoRecordResult.class);
                            // A record status of -1 means the server refused the submit; its
                            // returned data is written to the local store instead of changing the
                            // status.
                            if (submitPropoRecordResult.getRecordStatus() == -1) {//不可提交
                                CoPoRecordEntityModel.saveLocalDb(submitPropoRecordResult, ctx);
                                prompt(getResources().getString(R.string.work_record_msg));
                            } else {
                                // On acceptance, the statuses are updated from the result and the
                                // collected documents are passed on for upload.
                                CoPoRecordEntityModel.submitSuccessChangeStatus(submitType, submitPropoRecordResult, coPoRecordEntity);
                                DocumentModel.uploadDocumentValidate(documents, ctx);
                                prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                            }
                            finish();
                        }
                    }

                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                        super.onBefore();
                    }

                    @Override
                    public void onError(Exception e) {
                        closeProgressDialog();
                        prompt(getResources().getString(R.string.issue_server_error));
                        // A failed request falls back to the upload queue with the same type, so
                        // the save or submit is not lost.
                        saveUploadServices(submitType);
                        finish();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((String) result);
                    }

                    @Override
                    public Object parseResponse(String response) {
                        return parseResult(response);
                    }
                });
                request.execute3();
            }
        }
    }

    /**
     * Saves the record and every item now in the adapter, including items only added in memory.
     */
    private void savePoRecordEntity(CoPoRecordEntity entity) {
        DaoProvider.getCoPoRecordRepo().save(entity);
        DaoProvider.getCoPoRecordItemRepo().saveAll(workCountAdapter.getItems());
    }

    private void saveUploadServices(int type) {
        CoPoRecordEntityModel.addUploadCoPoRecordEntityTable(this, type, coPoRecordEntity);
    }

    /**
     * The site chooser and the description box can be edited only while isChangeByState allows
     * changes for the record's state.
     */
    private void setIsChangeByStatue(CoPoRecordEntity coPoRecordEntity2) {
        if (CoPoRecordEntityModel.isChangeByState(coPoRecordEntity2)) {
            mChooseSite.setRightView(true);
            if (mEtApplayInformation != null)
                mEtApplayInformation.setEnabled(true);
            mChooseSite.setEnabled(true);

        } else {
            mChooseSite.setRightView(false);
            if (mEtApplayInformation != null)
                mEtApplayInformation.setEnabled(false);
            mChooseSite.setEnabled(false);
        }
    }

    // 底部按钮显示问题
    private void setIsEditData() {
        if (fromWorkShenQing) {
            saveLinearLayout.setVisibility(View.VISIBLE);
            submitBtn.setVisibility(View.VISIBLE);
            saveBtn.setVisibility(View.GONE);
        }

        if (fromWorkJiLu || fromWorkZhenGai) {
            if (CoPoRecordEntityModel.isShowSave(coPoRecordEntity)) {
                saveLinearLayout.setVisibility(View.VISIBLE);
                submitBtn.setVisibility(View.VISIBLE);
                saveBtn.setVisibility(View.VISIBLE);
                mRecordDate.setVisibility(View.GONE);
                mProjectState.setVisibility(View.GONE);
                mQualityState.setVisibility(View.GONE);
            } else {
                mRecordDate.setVisibility(View.VISIBLE);
                mProjectState.setVisibility(View.VISIBLE);
                mQualityState.setVisibility(View.VISIBLE);
            }
            setIsChangeByStatue(coPoRecordEntity);
        }
    }

    private void setRecordLv() {
        // Review history for this record, newest first according to the query name, shown in the
        // third section.
        List<CoPoRecordReviewEntity> coPoRecordReviewEntities = DaoProvider.getCoPoRecordReviewRepo().listActiveByKeyDesc(applyId);
        CoPoRecordReviewAdapter adapter = new CoPoRecordReviewAdapter(ctx, coPoRecordReviewEntities);
        mLvRecord.setAdapter(adapter);
    }

    /**
     * A null site leaves the current selection unchanged. Otherwise the site id and scope are
     * copied into the record and the site is shown as name/code.
     */
    private void setSiteInfo(SiteInfoEntity entity) {
        if (entity != null) {
            siteId = entity.getId();
            mChooseSite.setRightText(entity.getName() + "/" + entity.getCode());
            coPoRecordEntity.setSiteId(siteId);
            coPoRecordEntity.setScopeId(entity.getScopeId());
        }
    }

    // 初始化
    private void setViewShowOrHide() {
        if (StringUtils.isEmpty(applyId)) {
            fromWorkShenQing = true;
        } else {
            setRecordLv();
            CoPoRecordEntity entity = DaoProvider.getCoPoRecordRepo().load(applyId);
            if (entity != null && entity.getRectifyCount() != null && entity.getRectifyCount().intValue() > 1) {
                fromWorkZhenGai = true;
            } else if (entity != null && entity.getStatus().intValue() == 0) {
                fromWorkShenQing = true;
            } else {
                fromWorkJiLu = true;
            }
        }

        // New applications have no record name or review history to show, and only record and
        // rectification modes hide the add-workload link.
        if (fromWorkShenQing) {
            mRecordName.setVisibility(View.GONE);
            mReviewLayout.setVisibility(View.GONE);
        }

        if (fromWorkJiLu) {
            addWorkCountTv.setVisibility(View.GONE);
        }

        if (fromWorkZhenGai) {
            addWorkCountTv.setVisibility(View.GONE);
        }
    }

    // 回退
    private void showEditDialog() {
        // After confirmation, when workModel is false the return is queued as upload type 3 and
        // the page closes. Otherwise backStateToStarting sends it right away.
        UiHelper.showOkDialog(ctx, R.string.back_to_edit_message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (coPoRecordEntity != null) {
                            if (!workModel) {
                                CoPoRecordEntityModel.addUploadCoPoRecordEntityTable(ctx, 3, coPoRecordEntity);
                                finish();
                            } else {
                                backStateToStarting(ctx, coPoRecordEntity);
                            }
                        }
                    }
                });
    }

    /**
     * The visibility of the site chooser stands for the whole section. The record name row is
     * never shown for a new application, because it has no code yet.
     */
    private void toggelFirst() {
        if (mChooseSite.getVisibility() == View.VISIBLE) {
            if (!fromWorkShenQing) {
                mRecordName.setVisibility(View.GONE);
            }
            mChooseSite.setVisibility(View.GONE);
            mRecordDate.setVisibility(View.GONE);
            mProjectState.setVisibility(View.GONE);
            mQualityState.setVisibility(View.GONE);
            toggleFirst.setImageResource(R.drawable.expand_hide);
        } else {
            if (!fromWorkShenQing) {
                mRecordName.setVisibility(View.VISIBLE);
            }
            mChooseSite.setVisibility(View.VISIBLE);
            mRecordDate.setVisibility(View.VISIBLE);
            mProjectState.setVisibility(View.VISIBLE);
            mQualityState.setVisibility(View.VISIBLE);
            toggleFirst.setImageResource(R.drawable.expand_show);
        }
    }

    private void toggleSecond() {
        // Passes the opposite of the list's current shown state, so each tap flips it and updates
        // the arrow image.
        workCountListView.setExpanded(!workCountListView.isShown(),
                workCountImg);
    }

    private void toggleThird() {
        if (mLvRecord.getVisibility() == View.VISIBLE) {
            mLvRecord.setVisibility(View.GONE);
            toggleThird.setImageResource(R.drawable.expand_hide);
        } else {
            mLvRecord.setVisibility(View.VISIBLE);
            toggleThird.setImageResource(R.drawable.expand_show);
        }
    }

    /**
     * Returns the first required field whose validate value is null or -1, or null when every
     * required field passes. For example, a required field with validate -1 blocks the submit and
     * is named in the message.
     */
    private CoPoRecordCheckFieldEntity validateFields(String applyId) {
        List<CoPoRecordCheckFieldEntity> entities = CoPoRecordEntityModel
                .queryByApplyID(applyId);
        for (CoPoRecordCheckFieldEntity checkFieldEntity : entities) {
            if ((checkFieldEntity.getIsRequire())
                    && (checkFieldEntity.getValidate() == null || checkFieldEntity
                    .getValidate() == -1)) {
                return checkFieldEntity;
            }
        }
        return null;
    }

    /**
     * Sends a type 3 request with the stored items and documents, with null forms and fields. On
     * acceptance, status and quality status go to 1 unless they are 5, and the record is saved. A
     * refusal (-1) stores the server result locally.
     */
    public void backStateToStarting(final BaseActivity activity, final CoPoRecordEntity entity) {
        String applyID = entity.getApplyID();
        List<CoPoRecordItemEntity> itemList = DaoProvider.getCoPoRecordItemRepo().listEnabledByKey(applyID);
        List<CoPoRecordCheckFieldEntity> fields = CoPoRecordEntityModel.queryByApplyID(applyID);
        List<DocumentInfoEntity> documentInfoList = CoPoRecordEntityModel.initDocumentInfo(fields);
        SubmitPropoRecordRequest request = new SubmitPropoRecordRequest(activity, 3, entity, itemList, null, null, documentInfoList, new ResultListener() {

                    public SubmitPropoRecordResult parseResult(String response) {
                        SubmitPropoRecordResult submitPropoRecordResult = null;
                        if (!StringUtils.isEmpty(response)) {
                            submitPropoRecordResult = JsonUtils.parseObject(response, SubmitPropoRecordResult.class);
                        }
                        return submitPropoRecordResult;
                    }

                    public void handleResult(SubmitPropoRecordResult result) {
                        // A missing or empty response only closes the dialog; the page stays open
                        // and the record is unchanged.
                        if (result == null) {
                            activity.closeProgressDialog();
                            return;
                        }
                        if (result.getRecordStatus() == -1) {//不可提交
                            CoPoRecordEntityModel.saveLocalDb(result, activity);
                            activity.prompt(activity.getResources().getString(R.string.work_record_msg));
                        } else {
                            // A status of 5 is kept; any other value is reset to 1.
                            if (entity.getStatus() != 5) {
                                entity.setStatus(1);
                            }
                            if (entity.getQualityStatus() != 5) {
                                entity.setQualityStatus(1);
                            }
                            DaoProvider.getCoPoRecordRepo().save(entity);
                            prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                        }
                        activity.closeProgressDialog();
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        activity.closeProgressDialog();
                        activity.prompt(activity.getResources().getString(R.string.issue_server_error));
                        // On error the return is queued for upload with type 3, and the page
                        // closes.
                        CoPoRecordEntityModel.addUploadCoPoRecordEntityTable(activity, 3, entity);
                        finish();
                    }


                    @Override
                    public void onBefore() {
                        activity.showProgressDialog(activity.getResources().getString(R.string.submiting_wait));
                        super.onBefore();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult((SubmitPropoRecordResult) result);
                    }

                    @Override
                    public Object parseResponse(String response) {
                        return parseResult(response);
                    }


                }
        );
        request.execute3();
    }

    /**
     * A stored record for applyId is reused and its site restored. An empty applyId, or one with
     * no stored record, starts a fresh draft through initCopordEntity.
     */
    public void caogaoCheckDatas() {
        if (!TextUtils.isEmpty(applyId)) {
            CoPoRecordEntity coPoRecordEntity2 = DaoProvider.getCoPoRecordRepo()
                    .load(applyId);
            if (coPoRecordEntity2 == null) {
                initCopordEntity();
            } else {
                coPoRecordEntity = coPoRecordEntity2;
                setSiteInfo();
            }
        } else {
            initCopordEntity();
        }
    }

    /**
     * Removes the record locally and adds a delete entry to the upload queue, then closes the
     * page.
     */
    public void deleteAndUpload(CoPoRecordEntity entity) {
        CoPoRecordEntityModel.deleteCopoEntity(entity.getApplyID());
        CoPoRecordEntityModel.addUploadDeleCoPoRecordEntityTable(this, entity);
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_pro_record;
    }

    @Override
    public void initData() {

        // Record and rectification modes fill the header from the stored record; if it is missing,
        // coPoRecordEntity stays null and the adapter is given null.
        if (fromWorkZhenGai || fromWorkJiLu) {
            coPoRecordEntity = DaoProvider.getCoPoRecordRepo()
                    .load(applyId);
            if (coPoRecordEntity != null) {
                setSiteInfo();
                mRecordName.setRightText(coPoRecordEntity.getApplyCode());
                mRecordDate.setRightText(coPoRecordEntity.getCreateDate());
                mProjectState.setRightText(CoPoRecordEntityModel.getProjectStateText(ctx, coPoRecordEntity.getStatus()));
                mQualityState.setRightText(CoPoRecordEntityModel.getQualityStateText(ctx, coPoRecordEntity.getQualityStatus()));
                if (mEtApplayInformation != null) {
                    mEtApplayInformation.setText(coPoRecordEntity.getApplyDescription());
                }
            }
        } else if (fromWorkShenQing) {
            caogaoCheckDatas();
        }
        workCountAdapter = new CoPoRecordItemAdapter(this,
                coPoRecordEntity, fromWorkShenQing);

        workCountListView.setAdapter(workCountAdapter);
        setIsEditData();
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.work_count_apply);
        setRightMenuIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreSetting(v);
            }
        });
    }

    @Override
    public void initView() {
        applyId = getIntent().getStringExtra("applyId");
        workCountListView = (NoScollbarListView) findViewById(R.id.lv_work_count);
        addWorkCountTv = (TextView) findViewById(R.id.tv_add_workcount);
        workcountRl = (RelativeLayout) findViewById(R.id.rl_add_workcount_pro);

        workCountImg = (ImageView) findViewById(R.id.img_workcount_expand);
        toggleFirst = (ImageView) findViewById(R.id.img_first_expand);
        toggleThird = (ImageView) findViewById(R.id.img_third_expand);
        mReviewLayout = findViewById(R.id.ll_review_record);

        firstLayout = findViewById(R.id.ll_first);

        mRecordName = (LineTextView) findViewById(R.id.ltv_applay_record_name);
        mChooseSite = (LineTextChooseView) findViewById(R.id.lcv_choose_site);
        mEtApplayInformation = (EditText) findViewById(R.id.fill_applay_information);
        mLvRecord = (ListView) findViewById(R.id.lv_review_record);

        mRecordDate = (LineTextView) findViewById(R.id.ltv_applay_record_data);
        mProjectState = (LineTextView) findViewById(R.id.ltv_applay_record_project_state);
        mQualityState = (LineTextView) findViewById(R.id.ltv_applay_record_quality_state);

        saveBtn = (Button) findViewById(R.id.btn_pro_record_save);
        submitBtn = (Button) findViewById(R.id.btn_pro_record_submit);
        saveLinearLayout = (LinearLayout) findViewById(R.id.ly_pro_record_submit);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.scrollTo(0, 0);
        setViewShowOrHide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 is a site choice, 101 is added workload items, 102 is a PO line for
        // one item, and 103 is a control account for one item. Results other than OK are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        setSiteInfo((SiteInfoEntity) data.getSerializableExtra("siteInfo"));
                    }
                    break;
                case 101:
                    if (data != null) {
                        chooseLoad((List<CoPoRecordItemEntity>) data.getSerializableExtra("CoPoRecordItemList"));
                    }
                    break;
                case 102:
                    CoPoRecordItemEntity entity = (CoPoRecordItemEntity) data.getSerializableExtra("CoPoRecordItemEntity");
                    // Items are matched by itemID and only the first match is updated; an
                    // unmatched id changes nothing, but the list is still redrawn.
                    for (CoPoRecordItemEntity poRecordItemEntity : workCountAdapter.getItems()) {
                        if (poRecordItemEntity.getItemID().equals(entity.getItemID())) {
                            poRecordItemEntity.setPoLineId(entity.getPoLineId());
                            break;
                        }
                    }
                    workCountAdapter.notifyDataSetChanged();
                    break;
                case 103:
                    ControlAccountEntity controlAccountEntity = (ControlAccountEntity) data.getSerializableExtra("ControlAccountEntity");
                    String itemId = data.getStringExtra("CoPoRecordItemEntityitemID");
                    for (CoPoRecordItemEntity poRecordItemEntity : workCountAdapter.getItems()) {
                        if (poRecordItemEntity.getItemID().equals(itemId)) {
                            poRecordItemEntity.setControlAccount(controlAccountEntity.getControlId());
                            break;
                        }
                    }
                    workCountAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        // 本地数据库添加数据
        saveLocalDB();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume so the list is refreshed with the counts from the store each
        // time the page comes back.
        onResumeLoad();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        mChooseSite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, SiteListActivity.class);
                // The list screen is told which screen opened it; the chosen site comes back as
                // request 100.
                intent.putExtra("ActivityName", "AddTaskActivity");
                startActivityForResult(intent, 100);
            }
        });

        addWorkCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ProAddActivity.class);
                // The add screen gets the current applyId so that it can relate its items to this
                // record; they come back as request 101.
                intent.putExtra("applyId", applyId);
                startActivityForResult(intent, 101);
            }
        });

        workcountRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSecond();
            }
        });

        firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggelFirst();
            }
        });

        mReviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleThird();
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a new application the submit button saves (type 1); in the other modes it
                // submits (type 2).
                if (fromWorkShenQing) {
                    saveOrSubmit(1);
                } else {
                    saveOrSubmit(2);
                }
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOrSubmit(1);
            }
        });
    }

    /**
     * Writes only when a site is chosen or there is at least one item, so an untouched new draft
     * is never stored. This matters because it runs on every pause.
     */
    protected void saveLocalDB() {
        if (coPoRecordEntity != null) {
            if (!TextUtils.isEmpty(coPoRecordEntity.getSiteId())
                    || !ListUtils.isEmpty(workCountAdapter.getItems())) {
                savePoRecordEntity(coPoRecordEntity);
            }
        }
    }

    /**
     * Reloads the site by the record's stored site id and shows it through
     * setSiteInfo(SiteInfoEntity), which ignores a null result.
     */
    public void setSiteInfo() {
        if (coPoRecordEntity != null) {
            setSiteInfo(DaoProvider.getSiteInfoRepo().findById(coPoRecordEntity.getSiteId()));
        }
    }
}
