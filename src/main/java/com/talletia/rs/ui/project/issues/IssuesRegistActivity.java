/*
 * Drives a form that registers a new project issue or edits one loaded from the local database by
 * the "issueId" extra. initData fills the rows either from the stored issue or from defaults, and
 * registerEvent wires each chooser row to a picker screen started with request codes 1 to 5.
 * onActivityResult writes each picked key into the shared issueInfo and its label into the row. On
 * save, submitIssue validates the form, copies the text rows into issueInfo and links the
 * attachments. It then either saves locally and queues an upload, or posts to the server and falls
 * back to the upload queue on error.
 */
package com.talletia.rs.ui.project.issues;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.issue.IssueModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.service.webapi.upload.AppRegisteIssueRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.issue.RegisterIssueRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.line.LineEditTextView;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Screen for registering or editing one issue; the layout, toolbar, view lookup, data loading and
 * listener wiring are supplied through the BaseActivity hooks overridden below.
 */
public class IssuesRegistActivity extends BaseActivity
{
    /**
     * Free-text title row; mLine2, 3, 5, 7 and 8 only show labels, while the matching ids and
     * codes are kept on issueInfo.
     */
    private LineEditTextView mLine1;
    private LineTextChooseView mLine2;
    private LineTextChooseView mLine3;
    /**
     * Plan-solve date row, set to today by default and changed only through the date picker.
     */
    private LineTextView mLine4;
    private LineTextChooseView mLine5;
    private LineTextView mLine6;
    private LineTextChooseView mLine7;
    private LineTextChooseView mLine8;
    /**
     * Multi-line description field, the only plain EditText in the form.
     */
    private EditText mLine9;
    /**
     * Attachment list, whose documents are relinked to the issue id on save.
     */
    private AttachMentView listview;

    /**
     * Optional task id from the intent, stored on new issues and sent with the server request.
     */
    private String taskId = null;
    /**
     * Non-blank means edit mode; submit uses its null check to decide whether to overwrite the
     * issue state.
     */
    private String issueId = null;
    /**
     * Created or loaded in initData and then mutated by every picker result and by submitIssue, so
     * initData has to run before any row is clicked.
     */
    private IssueInfoEntity issueInfo;

    /**
     * Queues each attachment for upload one by one; an empty list queues nothing.
     */
    private void addDocToUplaodTable(List<DocumentInfoEntity> allSite)
    {
        for (DocumentInfoEntity documentInfoEntity : allSite)
        {
            DocumentModel.saveDocumentToUploadTable(documentInfoEntity);
        }
    }

    /**
     * The issue row and attachment rows are written to the upload tables before the upload service
     * is started, so the service can find them when it runs.
     */
    private void addUploadTable(IssueInfoEntity issueEntity, List<DocumentInfoEntity> allSite)
    {
        //问题主表信息
        IssueModel.saveIssueInfoToUploadTable(issueEntity);
        //附件信息
        addDocToUplaodTable(allSite);

        //并启动服务上传
        startService(IntentFactory.uploadIntent(ctx));
        //提示
        prompt(ctx.getResources().getString(R.string.save_task_add_in_upload_queue));
    }

    /**
     * Reads the form into issueInfo, saves the attachments, then takes either the local-save path
     * or the server-request path depending on workModel.
     */
    private void submitIssue()
    {
        //校验是否正确
        if (vertify())
        {
            //创建人
            ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(mCurrentDomainInfo.getUserId());
            // The creator is the current user's GUID; if that user is not in the project user
            // table, any earlier createMan value is kept.
            if (projectUserEntity != null)
            {
                issueInfo.setCreateMan(projectUserEntity.getUserGUID());
            }
            //问题主题
            issueInfo.setIssueTitle(mLine1.getRightText().toString().trim());

            //计划解决时间
            issueInfo.setPlanSolveDate(mLine4.getRightText().toString().trim());

            //识别时间
            issueInfo.setIdentifyDate(mLine6.getRightText().toString().trim());

            //问题描述
            issueInfo.setIssueDesc(mLine9.getText().toString().trim());

            //创建时间
            issueInfo.setCreateDate(DateUtils.getCurrentDateTime());

            //处理附件
            List<DocumentInfoEntity> allSite = listview.getAllDocument();

            // Each attachment is tied to the issue id and saved locally before branching, so both
            // paths below have the links persisted.
            for (DocumentInfoEntity documentInfoEntity : allSite)
            {
                documentInfoEntity.setRelationTableIdByType(issueInfo.getIssueID());
                DaoProvider.getDocumentInfoRepo().save(documentInfoEntity);
            }

            // Local path: saves the issue and queues it and its attachments for later upload,
            // without contacting the server.
            if (!workModel)
            {
                // Only new issues get state "0"; in edit mode the loaded state is kept.
                if (issueId == null)
                {
                    issueInfo.setIssueState("0");
                }
                //问题信息保存
                DaoProvider.getIssueInfoRepo().save(issueInfo);

                addUploadTable(issueInfo, allSite);
                finish();
            }
            else
            {
                // Server path: a progress dialog is shown until either callback closes it.
                showProgressDialog(getResources().getString(R.string.submiting_wait));
                // The request carries the same entity and attachment list that were just saved
                // locally.
                AppRegisteIssueRequest request = new AppRegisteIssueRequest();
                request.setArrAttachment(allSite);
                request.setIssue(issueInfo);
                request.setTaskId(taskId);

                new RegisterIssueRequest(request, new ApiCallback<Object>()
                {

                    // On failure this falls back to the local path: a new issue gets state "0", is
                    // saved and queued with its attachments, and the screen closes.
                    @Override
                    public void onError(Exception e)
                    {
                        if (issueId == null)
                        {
                            issueInfo.setIssueState("0");
                        }
                        DaoProvider.getIssueInfoRepo().save(issueInfo);

                        closeProgressDialog();
                        prompt(getResources().getString(R.string.issue_server_error));
                        addUploadTable(issueInfo, allSite);
                        finish();
                    }

                    // The issue has already been saved in parseResponse, so this only closes the
                    // dialog, prompts and leaves the screen.
                    @Override
                    public void onSuccess(Object bean)
                    {
                        closeProgressDialog();
                        prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));

                        finish();
                    }

                    // When a response arrives, a new issue is marked "10", saved, and its related
                    // user data updated through IssueModel; null is returned as the parsed result.
                    @Override
                    public Object parseResponse(String resultData)
                    {
                        //跟新problem信息
                        if (issueId == null)
                        {
                            issueInfo.setIssueState("10");
                        }
                        DaoProvider.getIssueInfoRepo().save(issueInfo);
                        IssueModel.setIssueRelationUserDatas(issueInfo);
                        return null;
                    }

                    // No setup is needed before the request is sent.
                    @Override
                    public void onBefore()
                    {

                    }
                }).postJson();

            }
        }
    }

    /**
     * 校验
     */
    private boolean vertify()
    {
        // Checks title, team, owner, plan date, level, type and description in that order and
        // prompts for the first empty one; mLine5 and mLine6 are not checked.
        boolean result = false;
        if (TextUtils.isEmpty(mLine1.getRightText()))
        {
            prompt(getResources().getString(R.string.issue_detail_title_toast));
        }
        else if (TextUtils.isEmpty(mLine2.getRightText()))
        {
            prompt(getResources().getString(R.string.issue_detail_belam_toast));
        }
        else if (TextUtils.isEmpty(mLine3.getRightText()))
        {
            prompt(getResources().getString(R.string.issue_detail_belam_people_toast));
        }
        else if (TextUtils.isEmpty(mLine4.getRightText()))
        {
            prompt(getResources().getString(R.string.issue_detail_recognize_toast));
        }
        else if (TextUtils.isEmpty(mLine7.getRightText()))
        {
            prompt(getResources().getString(R.string.issue_detail_leavel_toast));
        }
        else if (TextUtils.isEmpty(mLine8.getRightText()))
        {
            prompt(getResources().getString(R.string.issue_detail_type_toast));
        }
        else if (TextUtils.isEmpty(mLine9.getText()))
        {
            prompt(getResources().getString(R.string.issue_detail_desc_toast));
        }
        else
        {
            result = true;
        }

        return result;
    }

    @Override
    public int getContentView()
    {
        return R.layout.activity_issues_regist;
    }

    @Override
    public void initData()
    {
        // Both extras may be absent; an absent or blank issueId selects the new-issue branch
        // below.
        taskId = getIntent().getStringExtra("taskId");
        issueId = getIntent().getStringExtra("issueId");
        //当前日期
        String today = DateUtils.getTodayDate();

        // Both dates default to today; in edit mode they are overwritten with the stored values.
        mLine4.setRightText(today);
        mLine6.setRightText(today);

        if (!StringUtils.isBlank(issueId))
        {
            // Edit mode: each row is filled from the stored issue, and each related lookup is
            // skipped when its record is not found.
            issueInfo = DaoProvider.getIssueInfoRepo().load(issueId);
            if (issueInfo != null)
            {
                mLine1.setRightText(issueInfo.getIssueTitle());
                ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfo.getObsID());
                if (projectObsEntity != null)
                {
                    mLine2.setRightText(projectObsEntity.getObsName());
                }
                ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(issueInfo.getOwner());
                if (projectUserEntity != null)
                {
                    // Owner label format is "localized name(userId)", e.g. "Alice(u01)".
                    mLine3.setRightText(LocaleUtils.getLocalizedUserName(this, projectUserEntity) + "("+projectUserEntity.getUserID()+")");
                }
                projectUserEntity = DaoProvider.getProjectUserRepo().load(issueInfo.getOwner());
                mLine3.setRightText(LocaleUtils.getLocalizedUserName(this, projectUserEntity));
                mLine4.setRightText(DateUtils.formatDateTime(issueInfo.getPlanSolveDate()));

                ProjectUserEntity projectUser = DaoProvider.getProjectUserRepo().load(issueInfo.getIdentifyMan());
                if (projectUser != null)
                {
                    // Identifier label uses the same "name(userId)" format.
                    mLine5.setRightText(LocaleUtils.getLocalizedUserName(this, projectUser) +"("+projectUser.getUserID()+")");
                }

                mLine6.setRightText(DateUtils.formatDateTime(issueInfo.getIdentifyDate()));

                if (!StringUtils.isBlank(issueInfo.getIssueLevel()))
                {
                    //等级
                    SystemEnumEntity systemEnum = DaoProvider.getSystemEnumRepo().queryByTypeAndCode(11, issueInfo.getIssueLevel());
                    if (systemEnum != null)
                    {
                        mLine7.setRightText(systemEnum.getName());
                    }
                }

                if (!StringUtils.isBlank(issueInfo.getIssueType()))
                {
                    //类型
                    SystemEnumEntity systemEnum = DaoProvider.getSystemEnumRepo().load(issueInfo.getIssueType());
                    if (systemEnum != null)
                    {
                        mLine8.setRightText(systemEnum.getName());
                    }
                }

                mLine9.setText(issueInfo.getIssueDesc());
                // Existing attachments are loaded by issue id into the list so they are kept and
                // relinked on the next save.
                if (!TextUtils.isEmpty(issueInfo.getIssueID()))
                {
                    List<DocumentInfoEntity> documentInfoEntities = DocumentModel.queryIssueDocument(issueInfo.getIssueID());
                    listview.addDocuments(documentInfoEntities);

                }
            }
        }
        else
        {
            //初值设置
            issueInfo = new IssueInfoEntity();
            issueInfo.setIssueID(UUID.randomUUID().toString());
            issueInfo.setProjID(DaoProvider.getAppSettingRepo().getProjId());

            if (!StringUtils.isEmpty(taskId))
            {
                issueInfo.setTaskId(taskId);
            }

            //识别人
            ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(mCurrentDomainInfo.getUserId());
            if (projectUserEntity != null)
            {
                issueInfo.setIdentifyMan(projectUserEntity.getUserGUID());
                mLine5.setRightText(LocaleUtils.getLocalizedUserName(this, projectUserEntity) +"("+projectUserEntity.getUserID()+")");
            }

            //默认等级
            List<SystemEnumEntity> levelList = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.ISSUES_LEVEL);
            // Default level: the entry whose code is "10" is chosen; if several match the last one
            // wins, and if none match the level stays empty and vertify will prompt for it.
            if (!ListUtils.isEmpty(levelList))
            {
                for (SystemEnumEntity systemEnumEntity : levelList)
                {
                    if ("10".equals(systemEnumEntity.getCode()))
                    {
                        issueInfo.setIssueLevel(systemEnumEntity.getCode());
                        mLine7.setRightText(systemEnumEntity.getName());
                    }
                }
            }

        }
    }

    @Override
    public void initToolBarDatas()
    {
        setTitle(getResources().getString(R.string.issue_register_problem));
    }

    @Override
    public void initView()
    {
        // The casts must match the view types declared in activity_issues_regist.
        mLine1 = (LineEditTextView) findViewById(R.id.line1);
        mLine2 = (LineTextChooseView) findViewById(R.id.line2);
        mLine3 = (LineTextChooseView) findViewById(R.id.line3);
        mLine4 = (LineTextView) findViewById(R.id.line4);
        mLine5 = (LineTextChooseView) findViewById(R.id.line5);
        mLine6 = (LineTextView) findViewById(R.id.line6);
        mLine7 = (LineTextChooseView) findViewById(R.id.line7);
        mLine8 = (LineTextChooseView) findViewById(R.id.line8);
        mLine9 = (EditText) findViewById(R.id.line9);
        listview = (AttachMentView) findViewById(R.id.lv_issues_list);
        // New attachments go in today's subfolder of the other-picture directory and are tagged as
        // issue-management documents.
        String path = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(ctx));
        listview.setDocumentPath(path);
        listview.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_ISSUES_MANAGE_DOCUMENT);

        // Save runs the same submitIssue flow in both modes.
        findViewById(R.id.bt_save).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitIssue();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK is handled; cancelled pickers leave issueInfo and the rows unchanged.
        switch (resultCode)
        {
            case RESULT_OK:
                // Request codes match those used in registerEvent; codes 1 and 5 return a tree
                // Node, while 2, 3 and 4 return a KeyValueEntity whose key is stored and whose
                // value is shown.
                switch (requestCode)
                {
                    case 1:
                        if (data.getSerializableExtra("SELECTED_ITEM") != null)
                        {
                            Node node = (Node) data.getSerializableExtra("SELECTED_ITEM");
                            // The team is stored by OBS id from the tree node.
                            issueInfo.setObsID(node.getId());
                            mLine2.setRightText(node.getName());
                        }
                        break;
                    case 2:
                        if (data.getSerializableExtra("SELECTED_ITEM") != null)
                        {
                            KeyValueEntity node = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                            // The owner is stored by the key the person list returns.
                            issueInfo.setOwner(node.key);
                            mLine3.setRightText(node.value);
                        }
                        break;
                    case 3:
                        if (data.getSerializableExtra("SELECTED_ITEM") != null)
                        {
                            KeyValueEntity node = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                            issueInfo.setIdentifyMan(node.key);
                            mLine5.setRightText(node.value);
                        }
                        break;
                    case 4:
                        if (data.getSerializableExtra("SELECTED_ITEM") != null)
                        {
                            KeyValueEntity node = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                            // The level key is stored as issueIssueLevel, the same field initData
                            // resolves by enum code.
                            issueInfo.setIssueLevel(node.key);
                            mLine7.setRightText(node.value);
                        }
                        break;
                    case 5:
                        if (data.getSerializableExtra("SELECTED_ITEM") != null)
                        {
                            Node node = (Node) data.getSerializableExtra("SELECTED_ITEM");
                            // The type is stored by enum id, which initData later loads by primary
                            // key.
                            issueInfo.setIssueType(node.getId());
                            mLine8.setRightText(node.getName());
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Runs after local handling so the base class also sees the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void registerEvent()
    {
        // Builds an expanded tree of all OBS entries for the current project and preselects the
        // issue's current team if it still exists.
        mLine2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                List<ProjectObsEntity> projectObsEntities = DaoProvider.getProjectObsRepo().findByProjectId(mCurrentProjectID);
                ArrayList<Node> nodeList = new ArrayList<Node>();
                for (ProjectObsEntity projectObsEntity : projectObsEntities)
                {
                    Node node = new Node(projectObsEntity.getObsID(), projectObsEntity.getParentId(), projectObsEntity.getObsName());
                    node.setExpand(true);
                    nodeList.add(node);
                }

                Intent intent = TreeListActivity.intent(ctx, R.string.responsibility_team, nodeList);
                if (issueInfo.getObsID() != null)
                {
                    ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfo.getObsID());

                    if (projectObsEntity != null)
                    {
                        Node node = new Node(projectObsEntity.getObsID(), projectObsEntity.getParentId(), projectObsEntity.getObsName());
                        node.setExpand(true);
                        intent.putExtra("SELECTED_ITEM", node);
                    }
                }
                // Request code 1 routes the chosen Node to the team case in onActivityResult.
                startActivityForResult(intent, 1);
            }
        });

        mLine3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Person picker with DATA_TYPE 2; the current owner key is passed so the list can
                // mark it.
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 2);
                if (issueInfo.getOwner() != null)
                {
                    intent.putExtra("SELECTED_ITEM", issueInfo.getOwner());
                }
                startActivityForResult(intent, 2);
            }
        });

        mLine4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picked date only updates the row; submitIssue copies it into issueInfo on
                // save.
                DateUtils.bindDatePicker(ctx, mLine4, new DateUtils.DateSelectListener()
                {
                    @Override
                    public void onDateSelected(String date)
                    {
                        mLine4.setRightText(date);
                    }
                });
            }
        });

        mLine5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same person picker with DATA_TYPE 3 for the identifier; the result returns under
                // code 3.
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 3);
                if (issueInfo.getIdentifyMan() != null)
                {
                    intent.putExtra("SELECTED_ITEM", issueInfo.getIdentifyMan());
                }
                startActivityForResult(intent, 3);
            }
        });

        mLine6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Identify date picker; like the plan date, it is read from the row only at save
                // time.
                DateUtils.bindDatePicker(ctx, mLine6, new DateUtils.DateSelectListener()
                {
                    @Override
                    public void onDateSelected(String date)
                    {
                        mLine6.setRightText(date);
                    }
                });
            }
        });

        mLine7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Level picker with DATA_TYPE 4; the current level code is passed as the
                // preselected item.
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                intent.putExtra("title", R.string.issues_level);
                intent.putExtra("DATA_TYPE", 4);
                if (issueInfo.getIssueLevel() != null)
                {
                    intent.putExtra("SELECTED_ITEM", issueInfo.getIssueLevel());
                }
                startActivityForResult(intent, 4);
            }
        });

        mLine8.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Builds an expanded tree of issue-type enums, skipping null entries, and
                // preselects the current type when its enum record is found.
                List<SystemEnumEntity> systemEnumEntities = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.ISSUES_TYPE);

                ArrayList<Node> nodeList = new ArrayList<Node>();
                for (SystemEnumEntity systemEnumEntity : systemEnumEntities)
                {
                    if (systemEnumEntity != null)
                    {
                        Node node = new Node(systemEnumEntity.getId(), systemEnumEntity.getParentId(), systemEnumEntity.getName());
                        node.setExpand(true);
                        nodeList.add(node);
                    }
                }

                Intent intent = TreeListActivity.intent(ctx, R.string.issues_type, nodeList);
                if (issueInfo.getIssueType() != null)
                {
                    SystemEnumEntity systemEnumEntity = DaoProvider.getSystemEnumRepo().load(issueInfo.getIssueType());

                    if (systemEnumEntity != null)
                    {
                        Node node = new Node(systemEnumEntity.getId(), systemEnumEntity.getParentId(), systemEnumEntity.getName());
                        node.setExpand(true);
                        intent.putExtra("SELECTED_ITEM", node);
                    }
                }
                // Request code 5 routes the chosen Node to the type case in onActivityResult.
                startActivityForResult(intent, 5);
            }
        });
    }
}
