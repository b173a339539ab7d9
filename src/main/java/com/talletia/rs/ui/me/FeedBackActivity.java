/*
 * Runs the screen where a user writes and submits a feedback report with an optional phone number
 * and attachments. Pressing submit validates the input, adds any local log files 0.txt to 9.txt as
 * extra attachments, stores the report locally and then branches. In "tool" mode one structured
 * request sends the report, and a failure queues it for the background upload service. Otherwise
 * the report's department is resolved, sometimes by asking the user, then the text is posted, and
 * if the reply carries a request id the attachments are zipped and uploaded. Shared fields such as
 * departmentid, domain and request carry state between these asynchronous steps.
 */
package com.talletia.rs.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.FeedBackModel;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.me.FeedBackRepository;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.common.SubmitFeedCallBackEntity;
import com.talletia.rs.entity.common.SubmitFeedEntity;
import com.talletia.rs.entity.me.FeedBackEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.service.webapi.upload.LogUploadRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.common.ErrorLogUpload;
import com.talletia.rs.task.common.FeedBackByDept;
import com.talletia.rs.task.task.PmicFeedbackRequest;
import com.talletia.rs.task.task.QueryFeedbackDepTask;
import com.talletia.rs.task.task.StrucFeedBackRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.CryptoUtil;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.ZipUtil;
import com.talletia.rs.util.VersionUtil;
import com.talletia.rs.util.down.Callback2;
import com.talletia.rs.util.down.FileUploader;
import com.talletia.rs.view.AttachNoScrollGridView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Feedback form activity. initView must run before initData, since initData reads settings and
 * mEtFeedBackContent, which initView assigns.
 */
public class FeedBackActivity extends BaseActivity {
    public static final String TAG = "FeedBackActivity";
    private EditText mEtFeedBackContent;
    private EditText et_phone;
    private Button btn_history;
    private String titleString = "";
    private String sourceActivityString = "";
    private AttachNoScrollGridView mAttachView;
    /**
     * Feedback type id written to the stored entity: "2" when opened from "tool", "1" otherwise,
     * set in initData.
     */
    private String type = "";
    private SettingsPreferences settings;
    /**
     * Built only on the non-"tool" path of submitEntity; uploadMeUserLog skips its work while this
     * is null, and uploadzipFile reads its session id and attachment from it.
     */
    private LogUploadRequest request;
    /**
     * Set in getSubmitFeedEntity and reused by uploadFile as the LA parameter, so the text post
     * and the zip upload name the same domain.
     */
    private String domain;
    /**
     * Page-view record id from startEvent in initData, used by onPause, onResume and onDestroy.
     */
    private String record_id;
    private Gson gson;
    private String appGroupName = Constants.CGNM;
    /**
     * Department id sent as LTID. "0" is the value used whenever the department query fails,
     * returns nothing or the project has no code; otherwise it is replaced by the chosen or only
     * department.
     */
    String departmentid = "0";

    /**
     * Lets the user pick one of several departments returned by the department query, then posts
     * the feedback with that choice. The dialog cannot be dismissed with back, so a department
     * must be chosen before the flow continues.
     */
    private void DialogShow(final List<FeedBackByDept.DeptKey> depts, final List<DocumentInfoEntity> docs) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_dept));// 对话框的标题
        builder.setCancelable(false);// 不可用返回取消对话框
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < depts.size(); i++) {
            list.add(depts.get(i).getNAME());
        }
        builder.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every entry whose name equals the picked one assigns the picked entry's id, and
                // the picked entry always matches itself, so departmentid ends up as the id at
                // index which.
                for (int i = 0; i < depts.size(); i++) {
                    if (depts.get(i).getNAME().equals(depts.get(which).getNAME())) {
                        departmentid = depts.get(which).getITSMDEPTID();
                    }
                }
                postsubmitText(docs);
            }
        });
        // Closes the progress dialog that the department query opened in its onBefore.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                FeedBackActivity.this.closeProgressDialog();
            }
        });
        builder.show();
    }

    /**
     * Returns the code, not the id, of the project looked up by mCurrentProjectID; a null result
     * sends submitEntity down the default-department path.
     */
    private String GetProjectId() {
        ProjectEntity mCurrentprojectInfo = DaoProvider.getProjectRepo().queryProjectById(mCurrentProjectID);
        return mCurrentprojectInfo.getCode();
    }

    /**
     * Saves each document into the upload table, then starts the upload service so it picks them
     * up.
     */
    private void addDocToUplaodTable(List<DocumentInfoEntity> docEntities) {
        for (DocumentInfoEntity docEntity : docEntities) {
            DocumentModel.saveDocumentToUploadTable(docEntity);
        }
        ctx.startService(IntentFactory.uploadIntent(ctx));
    }

    /**
     * Offline fallback for the "tool" path: queues the feedback and its documents for the upload
     * service and tells the user. The service start is requested twice, once inside
     * addDocToUplaodTable and once here.
     */
    private void addUploadTable(FeedBackEntity feedBackEntity, List<DocumentInfoEntity> docEntities) {
        FeedBackModel.saveFeedBackToUploadTable(feedBackEntity);
        addDocToUplaodTable(docEntities);
        ctx.startService(IntentFactory.uploadIntent(ctx));
        prompt(ctx.getResources().getString(R.string.save_task_add_in_upload_queue));
    }

    /**
     * Joins document ids with ";". For example, ids "a" and "b" give "a;b", and an empty list
     * gives "".
     */
    private String docEntriesToString(List<DocumentInfoEntity> documentInfoEntities) {
        StringBuilder docBuilder = new StringBuilder();
        for (DocumentInfoEntity entity : documentInfoEntities) {
            docBuilder.append(entity.getDocumentId()).append(";");
        }
        String docStr = docBuilder.toString();
        // Removes the trailing separator that the loop always appends after the last id.
        return TextUtils.isEmpty(docStr) ? "" : docStr.substring(0, docStr.length() - 1);
    }

    /**
     * Builds the "createFaultReceipt" request. The envelope carries the domain, language, user
     * type and token, and the Data payload is serialised into D as JSON. The project read here
     * comes from the app setting's project id, not from mCurrentProjectID used by the department
     * query.
     */
    private SubmitFeedEntity getSubmitFeedEntity(List<DocumentInfoEntity> mAttachDocList) {
        SubmitFeedEntity mSubmitFeedEntity;
        SubmitFeedEntity.Data mData;
        mSubmitFeedEntity = new SubmitFeedEntity();
        mSubmitFeedEntity.setC("createFaultReceipt");
        mData = new SubmitFeedEntity.Data();
        mSubmitFeedEntity.setLA(DaoProvider.getDomainRepo().getCurrentDomain().getDomain());
        // Stored for uploadFile, which must send the same domain as this request.
        domain = DaoProvider.getDomainRepo().getCurrentDomain().getDomain();
        // A language chosen in the app's preferences wins, and the device locale's language is
        // used only when none was saved.
        String language = SharedPrefsUtil.getString3(this, "selectLanguage");
        if (language != null) {
            mSubmitFeedEntity.setL(languagetoCode(language));
        } else {
            mSubmitFeedEntity.setL(languagetoCode(Locale.getDefault().getLanguage()));
        }
        mCurrentDomainInfo = DaoProvider.getDomainRepo().getCurrentDomain();
        // User type "0" authenticates with the stored MOA_TOKEN and the account name. Every other
        // type uses the session id and the user id, and uploadFile repeats the same choice.
        if ("0".equals(mCurrentDomainInfo.getUserType())) {
            mSubmitFeedEntity.setUT("01");
            mSubmitFeedEntity.setT(SharedPrefsUtil.getString3(this, "MOA_TOKEN"));
            mData.setUID(mCurrentDomainInfo.getUserAccount());
            mSubmitFeedEntity.setEU(mCurrentDomainInfo.getUserAccount());
        } else {
            mSubmitFeedEntity.setUT("02");
            mSubmitFeedEntity.setT(DaoProvider.getSessionRepo().getSessionId());
            mData.setUID(mCurrentDomainInfo.getUserId());
            mSubmitFeedEntity.setEU(mCurrentDomainInfo.getUserId());
        }
        mData.setUA(mCurrentDomainInfo.getUserAccount());
        mData.setCGNM(appGroupName);
        String projectId = DaoProvider.getAppSettingRepo().getProjId();
        ProjectEntity mCurrentprojectInfo  = DaoProvider.getProjectRepo().queryProjectById(projectId);
        mData.setTY("001");
        mData.setML(et_phone.getText().toString());
        mData.setUN(mCurrentDomainInfo.getUserName());
        // ORGN falls back first to the name of the project's department record, then to "0" when
        // that record or its name is missing.
        if (mCurrentprojectInfo.getDepartName() == null) {
            DepartmentEntity departmentEntity = DaoProvider.getDepartmentRepo().load(mCurrentprojectInfo.getDepartId());
            if (departmentEntity != null && departmentEntity.getDepartName() != null) {
                mData.setORGN(departmentEntity.getDepartName());
            } else {
                mData.setORGN("0");
            }
        } else {
            mData.setORGN(mCurrentprojectInfo.getDepartName());
        }
        // Appends a separator line and the project code, project name, app version and account to
        // the user's text, so each report identifies its source.
        String ct = mEtFeedBackContent.getText().toString() + "\n\n" + "------------------------------------------------------" + "\n" + "Project Code:" + mCurrentprojectInfo.getCode() + "\n" + "Project Name:" + mCurrentprojectInfo.getName() + "\n" + "APP Version:" + VersionUtil.getVersionName(FeedBackActivity.this) + "\n" + "Account:" + mCurrentDomainInfo.getUserAccount();
        mData.setCT(ct);
        mData.setUP(et_phone.getText().toString());
        mData.setLTID(departmentid);
        mData.setOT("02");
        // LT is the saved server URL when one exists and is non-empty, otherwise the current
        // domain.
        if (SharedPrefsUtil.getString3(this, "CURRENT_SERVER_URL") == null || SharedPrefsUtil.getString3(this, "CURRENT_SERVER_URL").equals("")) {
            mData.setLT(DaoProvider.getDomainRepo().getCurrentDomain().getDomain());
        } else {
            mData.setLT(SharedPrefsUtil.getString3(this, "CURRENT_SERVER_URL"));
        }

        // CA tells the server whether a zip upload will follow: "01" with attachments, "02"
        // without.
        if (mAttachDocList.size() > 0) {
            mData.setCA("01");
        } else {
            mData.setCA("02");
        }

        mSubmitFeedEntity.setD(gson.toJson(mData).toString());
        return mSubmitFeedEntity;
    }

    /**
     * Points the attachment grid at the attachment folder, creating it if needed, and marks new
     * entries as local documents.
     */
    private void initListviewData() {
        String path = FileUtils2.makeDir(FileUtils2.getAttachmentDir(ctx));
        mAttachView.setDocumentPath(path);
        mAttachView.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT);
    }

    /**
     * Posts the text only when a phone number is present. This check applies even in "tool" mode,
     * unlike the looser check in saveFeedBack.
     */
    private void postsubmitText(List<DocumentInfoEntity> mAttachDocList) {
        if (et_phone.getText().toString().equals("")) {
            ToastUtil.showToast(this, R.string.phone_write);
            return;
        }
        this.uploadContent(mAttachDocList);
    }

    /**
     * Entry point of the submit button: validates the text and phone, gathers attachments and log
     * files, builds and stores the FeedBackEntity, then hands off to submitEntity.
     */
    private void saveFeedBack() {
        final String content = mEtFeedBackContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(ctx, R.string.issue_detail_desc_toast);
            return;
        }
        // The phone number may be empty only when the screen was opened from "tool".
        if ("".equals(et_phone.getText().toString()) && !"tool".equals(sourceActivityString)) {
            ToastUtil.showToast(ctx, R.string.phone_write);
            return;
        }
        File sdCardDir = Environment.getExternalStorageDirectory();
        File saveFile = new File(sdCardDir, "ZTE-EPMS/log");
        List<DocumentInfoEntity> mAttachDocList = mAttachView.getAllDocument();
        // Checks the fixed log names 0.txt to 9.txt. Each one that exists is copied into the
        // document folder under its new document id and extension and added as an attachment, so
        // at most ten log files are added.
        for (int i = 0; i < 10; i++) {
            File file = new File(saveFile, i + ".txt");
            if (file.exists()) {
                DocumentInfoEntity documentInfoEntity = DocumentModel.createByFile(file);
                documentInfoEntity.setPath(FileUtils2.getDocumentDir(FeedBackActivity.this));
                File file2 = new File(FileUtils2.getDocumentDir(FeedBackActivity.this), documentInfoEntity.getDocumentId() + documentInfoEntity.getExtension());
                FileUtils2.copy(file.getAbsolutePath(), file2.getAbsolutePath());
                mAttachDocList.add(documentInfoEntity);
            }
        }

        for (int i = 0; i < mAttachDocList.size(); i++) {
            BugLogger.log(TAG, "add " + mAttachDocList.get(i).getName() + "/" + mAttachDocList.get(i).getPath());
        }
        //创建feedBackEntity
        final FeedBackEntity feedBackEntity = new FeedBackEntity();

        feedBackEntity.setId(UUID.randomUUID()
                .toString());
        feedBackEntity.setNotes(content);
        feedBackEntity.setCreatedate(DateUtils.getCurrentDate());
        feedBackEntity.setUserid(SharedPrefsUtil.getString3(this,"USER_GUID"));
        String currentProjectID = DaoProvider.getAppSettingRepo().getProjId();
        // Without a selected project, a fixed placeholder id is stored instead of an empty one.
        feedBackEntity.setProjectId(StringUtils.isEmpty(currentProjectID) ? "00000000-0000-0000-0000-000000000000" : currentProjectID);
        feedBackEntity.setTypeid(type);
        feedBackEntity.setDocumentIDs(docEntriesToString(mAttachDocList));

        // Attachment records are saved before submission, so queued uploads and the history list
        // can find them by the ids in documentIDs.
        DaoProvider.getDocumentInfoRepo().saveAll(mAttachDocList);
        submitEntity(feedBackEntity, mAttachDocList);
    }

    /**
     * Stores the feedback locally first, then submits it only when workModel is set; otherwise it
     * shows the offline message and the record stays stored locally only.
     */
    private void submitEntity(final FeedBackEntity entity,final List<DocumentInfoEntity> docEntities) {
        final String projectId = entity.getProjectId();
        final FeedBackRepository feedBackRepository = DaoProvider.getFeedBackRepo();
        feedBackRepository.insertFeedBack(entity);

        if (workModel) {
            List<FeedBackEntity> feedBacks = new ArrayList<>();
            feedBacks.add(entity);
            BugLogger.log(TAG,"sourceActivityString="+sourceActivityString);

            // "tool" reports go through one structured request that carries the entity and
            // documents together. Other reports take the department lookup and text post chain.
            if (sourceActivityString.equals("tool")) {
                new StrucFeedBackRequest(this, projectId, feedBacks, docEntities, new ResultListener<String>() {
                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.feedback_submiting));
                        super.onBefore();
                    }

                    @Override
                    public void onError(Exception e) {
                        prompt(getResources().getString(R.string.addsitelogactivity_submitted_false));
                        // A failed structured request is not lost: the entity and documents go
                        // into the upload table for the background service.
                        addUploadTable(entity, docEntities);
                        closeProgressDialog();
                    }

                    @Override
                    public String parseResponse(String jsonResponse) {
                        // Runs when the structured response arrives, before onSuccess. It marks
                        // the record submitted and queues the documents for upload.
                        feedBackRepository.markSubmitted(entity);
                        addDocToUplaodTable(docEntities);
                        return jsonResponse;
                    }

                    @Override
                    public void onSuccess(String jsonResponse) {
                        closeProgressDialog();
                        prompt(getResources().getString(R.string.feedback_submit_struc_success));
                        FeedBackActivity.this.finish();
                    }
                }).start();

            } else {
                // Only phone and description get new values here. The id fields are set from the
                // new object's own getters, so they keep their initial values.
                request = new LogUploadRequest();
                request.setUserId(request.getUserId());
                request.setUserGuid(request.getUserGuid());
                request.setProjId(request.getProjId());
                request.setTel(et_phone.getText().toString());
                request.setDescribe(entity.getNotes());
                BugLogger.log(TAG, "request=" + request.getUserId() + ", " + request.getProjId());
                // With no project code there is nothing to query, so the default department "0" is
                // used and the text is posted at once.
                if (GetProjectId() == null) {
                    departmentid = "0";
                    postsubmitText(docEntities);
                    return;
                }
                new QueryFeedbackDepTask(this, GetProjectId(), new ResultListener<String>() {
                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.feedback_submiting));
                        super.onBefore();
                    }

                    @Override
                    public void onError(Exception e) {
                        departmentid = "0";
                        postsubmitText(docEntities);
                        CrashHandler.saveErrorLog("提交故障获取项目所在部门" + e.toString());
                    }

                    @Override
                    public String parseResponse(String jsonResponse) {
                        return jsonResponse;
                    }

                    @Override
                    public void onSuccess(String jsonResponse) {
                        FeedBackByDept feedBackByDept = gson.fromJson(jsonResponse, FeedBackByDept.class);
                        // Department list sizes map to actions: more than one opens the picker,
                        // exactly one is used directly, and none or an unsuccessful result falls
                        // back to "0".
                        if (feedBackByDept.isResult() && feedBackByDept.getItsmDeptKeywork() != null) {
                            if (feedBackByDept.getItsmDeptKeywork().size() > 1) {
                                DialogShow(feedBackByDept.getItsmDeptKeywork(),docEntities);
                            } else if (feedBackByDept.getItsmDeptKeywork().size() == 1) {
                                departmentid = feedBackByDept.getItsmDeptKeywork().get(0).getITSMDEPTID();
                                postsubmitText(docEntities);
                            } else {
                                departmentid = "0";
                                postsubmitText(docEntities);
                            }
                        } else {
                            departmentid = "0";
                            postsubmitText(docEntities);
                        }
                    }
                }).start();
            }

        } else {
            prompt(R.string.offline_toast);
        }
    }

    /**
     * Writes the attachments into a fresh per-request folder tree named by reqID, zips it to <zip
     * dir>/<reqID>.zip and passes the archive to uploadFile. Each source file is read from path +
     * separator + documentId + extension; for example "/d", "abc" and ".jpg" give "/d/abc.jpg".
     */
    private void uploadAttachment(final String reqID, List<DocumentInfoEntity> mAttachDocList) {
        FileUtils2.resetFeedbackDirs(this);
        FileUtils2.getFeedbackDir(this, reqID);
        FileUtils2.createFeedbackDir(this, reqID);
        FileUtils2.getThumbnailDir(this, reqID);
        FileUtils2.getPicsDir(this, reqID);
        FileUtils2.getAudiosDir(this, reqID);
        FileUtils2.getOtherFilesDir(this, reqID);

        // Extensions are compared with their leading dot and without regard to case: .jpg, .png
        // and .jpeg are images, .amr and .mp3 are audio, and everything else goes to the
        // other-files folder.
        for (int i = 0; i < mAttachDocList.size(); i++) {
            //图片类型的附件
            if (mAttachDocList.get(i).getExtension().equalsIgnoreCase(".jpg")
                    || mAttachDocList.get(i).getExtension().equalsIgnoreCase(".png")
                    || mAttachDocList.get(i).getExtension().equalsIgnoreCase(".jpeg")) {
                //保存缩略图并原图到指定地址
                Bitmap bitmap = BitmapFactory.decodeFile(mAttachDocList.get(i).getPath() + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension());
                // extractThumbnail returns null when the file could not be decoded. No thumbnail
                // is saved then, but the original is still copied, zipped and uploaded.
                Bitmap newbitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
                if (newbitmap == null) {
                    ToastUtil.showToast(this, "fail");
                } else {
                    saveBitmapFile(newbitmap, FileUtils2.getThumbnailDir(this,reqID) + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension());
                }
                // The full-size image is copied even when no thumbnail could be made.
                copyFile(mAttachDocList.get(i).getPath() + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension(), FileUtils2.getPicsDir(this,reqID) + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension());
            } else if (mAttachDocList.get(i).getExtension().equalsIgnoreCase(".amr") || mAttachDocList.get(i).getExtension().equalsIgnoreCase(".mp3")) {
                //音频类型的附件
                copyFile(mAttachDocList.get(i).getPath() + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension(), FileUtils2.getAudiosDir(this,reqID) + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension());
            } else {
                //其他类型的附件
                copyFile(mAttachDocList.get(i).getPath() + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension(), FileUtils2.getOtherFilesDir(this,reqID) + File.separator + mAttachDocList.get(i).getDocumentId() + mAttachDocList.get(i).getExtension());
            }
        }
        try {
            // Only the pics, audios and files subfolders of the request folder are listed for the
            // archive.
            String df = FileUtils2.getFeedbackDir(this, reqID);
            String sPath = FileUtils2.getZipDir(this) + File.separator + reqID + ".zip";
            File zipFile = new File(sPath);
            ArrayList fileToZip = new ArrayList<File>();
            fileToZip.add(new File(df + "/pics"));
            fileToZip.add(new File(df + "/audios"));
            fileToZip.add(new File(df + "/files"));
            ZipUtil.zipFiles(fileToZip, zipFile);

            Map<String, Object> params = new HashMap<String, Object>();
            BugLogger.log(TAG, "before uploadFile " + reqID + ", " + sPath);
            // Any exception from zipping or starting the upload is only printed, and the upload is
            // then not started.
            uploadFile(reqID, sPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the feedback text. On a "T" status it either finishes the screen or, if attachments
     * exist, keeps the progress dialog open and continues with uploadAttachment using the returned
     * request id.
     */
    private void uploadContent(final List<DocumentInfoEntity> mAttachDocList) {
        PmicFeedbackRequest pmicFeedbackRequest = new PmicFeedbackRequest(getSubmitFeedEntity(mAttachDocList), new ApiCallback<Object>() {
            @Override
            public void onBefore() {
                showProgressDialog(getResources().getString(R.string.feedback_submiting));
            }

            @Override
            public void onError(Exception e) {
                prompt(getResources().getString(R.string.addsitelogactivity_submitted_false));
                closeProgressDialog();
            }

            @Override
            public void onSuccess(Object jsonResponse) {
                // Remembers the number for next time, and initData pre-fills it from this
                // preference.
                settings.phonePref.set(et_phone.getText().toString());
                SubmitFeedCallBackEntity mSubmitFeedCallBackEntity = gson.fromJson(jsonResponse.toString(), SubmitFeedCallBackEntity.class);
                // Any status other than "T" keeps the screen open and shows the server's message
                // in M.
                if (mSubmitFeedCallBackEntity.getS().equals("T")) {
                    if (mAttachDocList.size() > 0) {
                        BugLogger.log(TAG, "before uploadAttachment " + mAttachDocList.size());
                        uploadAttachment(mSubmitFeedCallBackEntity.getD().getRID(), mAttachDocList);
                    } else {
                        closeProgressDialog();
                        prompt(getResources().getString(R.string.feedback_submit_success));
                        FeedBackActivity.this.finish();
                    }
                } else {
                    closeProgressDialog();
                    prompt(mSubmitFeedCallBackEntity.getM());
                }
            }

            @Override
            public Object parseResponse(String jsonResponse) {
                return jsonResponse;
            }
        });
        pmicFeedbackRequest.postFeed();
    }

    /**
     * Uploads the zip to the feedback file endpoint, with the same identity and language
     * parameters as getSubmitFeedEntity and the request id as R. Any exception is shown to the
     * user. A null token or id, for example, makes URLEncoder.encode throw.
     */
    private void uploadFile(String rid, String zipPath) {
        try {
            String baseurl = Constants.PMIC_FILEFEEDBACK_API;
            String encodedRid = URLEncoder.encode(rid, "utf-8");
            String language = SharedPrefsUtil.getString3(this, "selectLanguage");
            DomainEntity mCurrentDomain = DaoProvider.getDomainRepo().getCurrentDomain();
            String ut;
            String userid;
            String accountID;
            if (language != null) {
                language = URLEncoder.encode(languagetoCode(language), "utf-8");
            } else {
                language = URLEncoder.encode(languagetoCode(Locale.getDefault().getLanguage()), "utf-8");
            }
            if ("0".equals(mCurrentDomain.getUserType())) {
                ut = URLEncoder.encode("01", "utf-8");
                userid = URLEncoder.encode(SharedPrefsUtil.getString3(this, "MOA_TOKEN"), "utf-8");
                accountID = URLEncoder.encode(mCurrentDomain.getUserAccount(), "utf-8");
            } else {
                ut = URLEncoder.encode("02", "utf-8");
                userid = URLEncoder.encode(DaoProvider.getSessionRepo().getSessionId(), "utf-8");
                accountID = URLEncoder.encode(mCurrentDomain.getUserId(), "utf-8");
            }
            String f;
            // LA prefers the domain saved by getSubmitFeedEntity and reads the current domain only
            // if that field is null. Unlike the other parameters it is not URL-encoded.
            if (domain != null) {
                f = baseurl + "?" + "T" + "=" + userid + "&" + "EU" + "="
                        + accountID + "&" + "C" + "=" + "1" + "&" + "UT" + "=" + ut + "&" + "LA" + "=" + domain + "&" + "L" + "=" + language + "&" + "R" + "=" + encodedRid;
            } else {
                f = baseurl + "?" + "T" + "=" + userid + "&" + "EU" + "="
                        + accountID + "&" + "C" + "=" + "1" + "&" + "UT" + "=" + ut + "&" + "LA" + "=" + DaoProvider.getDomainRepo().getCurrentDomain().getDomain() + "&" + "L" + "=" + language + "&" + "R" + "=" + encodedRid;
            }
            // the full url carries the token, so only the base is logged
            BugLogger.log(TAG, "in uploadFile,url: " + baseurl);
            FileUploader fileUploader2 = new FileUploader(this, new HashMap<String, String>());
            // The callbacks close the progress dialog and report the outcome. An empty response is
            // treated as a server error and leaves the screen open; any parsed response finishes
            // it.
            fileUploader2.compressAndUpload(0, f, zipPath, new Callback2() {

                @Override
                public void onSuccess(Object response) {
                    closeProgressDialog();
                    if ("".equals(response)) {
                        prompt(R.string.issue_server_error);
                    } else {
                        SubmitFeedCallBackEntity uploadCallBackEntity = gson.fromJson(response.toString(), SubmitFeedCallBackEntity.class);
                        BugLogger.log(TAG, "in uploadZip,onSuccess/SubmitFeedCallBackEntity: " + uploadCallBackEntity.toString());
                        if ("T".equals(uploadCallBackEntity.getS())) {
                            prompt(R.string.feedback_submit_success);
                        } else {
                            prompt(uploadCallBackEntity.getM());
                        }
                        FeedBackActivity.this.finish();
                    }
                }

                @Override
                public void onProgress(long progress, long total) {

                }

                @Override
                public void onError(Throwable o, int errorCode, String msg) {
                    closeProgressDialog();
                    prompt(msg);
                    o.printStackTrace();
                }
            });
            // Starts right after compressAndUpload returns rather than from its callbacks, so the
            // second copy of the archive is sent independently of the first upload's result.
            uploadMeUserLog(rid, zipPath);
        } catch (Exception e) {
            prompt(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Registers the zip as an attachment of the log upload request and, once the server accepts
     * it, sends the file itself through uploadzipFile. It does nothing when request was never
     * built.
     */
    private void uploadMeUserLog(final String rid, final String zipPath) {
        // The name is <rid>.zip, while the extension is stored as "zip" without the leading dot
        // used by the attachment extensions.
        String billNumber = rid + ".zip";
        DocumentInfoEntity documentInfoEntity = new DocumentInfoEntity(UUID.randomUUID().toString());
        documentInfoEntity.setName(billNumber);
        documentInfoEntity.setExtension("zip");
        List<DocumentInfoEntity> documentInfoEntities = new ArrayList<>();
        documentInfoEntities.add(documentInfoEntity);
        if (request != null) {
            request.setAttachments(documentInfoEntities);
            new ErrorLogUpload(request, new ApiCallback<Object>() {
                @Override
                public void onBefore() {

                }

                @Override
                public void onError(Exception e) {
                    BugLogger.log(TAG, "onError e = " + e);
                }

                @Override
                public void onSuccess(Object response) {
                    // The file is sent only after the attachment record was accepted, because
                    // uploadzipFile reads the record's id from request.
                    uploadzipFile(zipPath);
                }

                @Override
                public Object parseResponse(String jsonResponse) {
                    BugLogger.log(TAG, "UploadUserInfo parseResponse jsonResponse = " + jsonResponse);
                    return jsonResponse;
                }
            }).start();
        }
    }

    /**
     * Sends the whole zip in one ranged POST starting at offset 0 with an MD5 checksum. The result
     * is only logged, and the user sees nothing from this step.
     */
    private void uploadzipFile(String zipPath) {
        String sessionId = request.getSessionId();
        // The first attachment is always the one uploadMeUserLog put there, since that method
        // replaces the list with a single entry.
        String fileId = request.getAttachments().get(0).getDocumentId();
        Integer fileType = request.getAttachments().get(0).getDocumentType();
        File zipFile = new File(zipPath);
        String md5 = CryptoUtil.getFileMd5(zipFile.getAbsolutePath());
        // The format arguments go in this order: session id, file id, file type, start offset 0
        // and MD5.
        String url = String.format(Constants.DOCUMENT_UPLOAD_URL, sessionId, fileId, fileType, 0L, md5);
        // the session id is masked in the log
        BugLogger.log(TAG, "uploadzipFile, uploadUrl: " + (TextUtils.isEmpty(sessionId) ? url : url.replace(sessionId, "***")));
        OkHttpUtils.postRangeFile().file(zipFile)
                .range(0)
                .url(url)
                .build()
                .readTimeOut(50000L)
                .connTimeOut(50000L)
                .writeTimeOut(50000L)
                .execute(new Callback<Integer>() {
                    @Override
                    public boolean validateReponse(Response response, int id) {
                        return true;
                    }

                    @Override
                    public void inProgress(long progress, long total, int id) {
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        BugLogger.log(TAG, "onError e = " + e);
                    }

                    @Override
                    public void onResponse(Integer response, int id) {
                        logResponse(response, id);
                    }

                    @Override
                    public Integer parseNetworkResponse(Response response, int id) {
                        return parseCode(response, id);
                    }

                    // Logs a label for the statuses the upload service is known to return and
                    // passes the raw code on. Unlisted codes are returned without a label.
                    private Integer parseCode(Response response, int id) {
                        int code = response.code();
                        BugLogger.log(TAG, "uploadzipFile/parseNetworkResponse code = " + code + ", " + response.message() + ", " + response.toString());
                        switch (code) {
                            case 200:
                                BugLogger.log(TAG, "uploadzipFile/parseNetworkResponse SUCCESS.");
                                break;
                            case 201:
                                BugLogger.log(TAG, "uploadzipFile/parseNetworkResponse TASK_COMPLETE.");
                                break;
                            case 300:
                                BugLogger.log(TAG, "uploadzipFile/parseNetworkResponse SC_FILE_UPLOAD_ERROR.");
                                break;
                            case 400:
                                BugLogger.log(TAG, "uploadzipFile/parseNetworkResponse BAD_REQUEST.");
                                break;
                            case 404:
                                BugLogger.log(TAG, "uploadzipFile/parseNetworkResponse SERVER_NOTFOUND.");
                                break;
                            case 406:
                                BugLogger.log(TAG, "uploadzipFile/parseNetworkResponse SC_FILE_MD5_CHECK_ERROR.");
                                break;
                            default:
                                break;
                        }
                        return code;
                    }

                    private void logResponse(Integer response, int id) {
                        BugLogger.log(TAG, "onResponse response = " + response + ", " + id);
                    }
                });
    }

    /**
     * Copies a file in 1444-byte chunks and prints the running byte count. A missing source leaves
     * the target uncreated, and any error is printed and swallowed after both streams are closed.
     */
    public void copyFile(String oldPath, String newPath) {
        FileInputStream fs = null;
        FileOutputStream fos = null;
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                fs = new FileInputStream(oldPath);//读入原文件
                fos = new FileOutputStream(newPath);
                byte[] buffer = new byte[1444];
                while ((byteread = fs.read(buffer)) != -1) {
                    bytesum += byteread;
                    System.out.println(bytesum);
                    fos.write(buffer, 0, byteread);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Layout for this screen.
     */
    @Override
    public int getContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    public void initData() {
        record_id = DaoProvider.getPVInfoRepo().startEvent(this, getClass().getSimpleName());
        sourceActivityString = getIntent().getExtras().getString("sourceActivity");
        if (sourceActivityString.equals("tool")) {
            titleString = getResources().getString(R.string.feedBack_replly);
            mEtFeedBackContent.setHint(getResources().getString(R.string.feedback_edit_hint));
            type = "2";

        } else {
            titleString = getResources().getString(R.string.feedBack_my);
            mEtFeedBackContent.setHint(getResources().getString(R.string.feedBack_my_content));
            type = "1";
        }

        setTitle(titleString);
        FileUtils2.makeDir(FileUtils2.getTempDir(ctx));
        initListviewData();

        // Pre-fills the phone field with the number saved by a previous successful submission.
        if(!settings.phonePref.get().equals("")){
            et_phone.setText(settings.phonePref.get());
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        // Registers the activity on the shared stack; onDestroy removes it again.
        ActivityStack.getInstance().push(this);
        mEtFeedBackContent = (EditText) findViewById(R.id.feedback_content_et);
        mAttachView = (AttachNoScrollGridView) findViewById(R.id.add_photo);
        mAttachView.setShowFromPhoneButton(true);
        mAttachView.setShowFromLibButton(true);
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_history = (Button) findViewById(R.id.img_list);

        // 为文本加上下划线的代码
        btn_history.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(FeedBackActivity.this, FeedBackListActivity.class);
                startActivity(it);
            }
        });
        setRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BugLogger.logInfo(TAG, "submit");
                saveFeedBack();
            }
        });
        // gson and settings are created here, before any submit click can use them, and initData
        // relies on settings already being set.
        gson=new Gson();
        settings = new SettingsPreferences(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        // Removes the entry from the shared stack and lets the page-view repository drop the
        // record if the visit was short.
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes the current page-view interval; onResume opens a new one on the same record.
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override
    protected void onResume() {
        super.onResume();

        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
    }

    /**
     * Saves the bitmap as JPEG at quality 100 whatever extension the path has, so a .png thumbnail
     * holds JPEG data. Errors are printed and the stream is always closed.
     */
    public void saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
