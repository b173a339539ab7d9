/*
 * Lets the user create a new feedback issue or edit a stored one, and save it locally or send it
 * to the server. initToolBarDatas reads the intent extras. initView binds the form rows. initData
 * fills the rows from the stored issue, or builds a new IssueInfoEntity with defaults.
 * registerEvent opens pickers, and onActivityResult writes each choice into both the shared
 * issueInfo and the row text. submitIssue runs vertify, copies the form into issueInfo and saves
 * the attachments, then posts to the server when workModel is true; otherwise it saves the issue
 * to the local repository and the upload table.
 */
package com.talletia.rs.ui.project.issues;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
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
import com.talletia.rs.entity.service.webapi.upload.AppReplyIssueRespone;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.issue.RegisterIssueRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.JsonUtils;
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
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 功能描述： 反馈问题之日志登记
 */
public class NewIssuesRegistActivity extends BaseActivity {
    //问题来源
    private RadioGroup rgCategory;
    /**
     * Issue level choice; its listener turns the three buttons into "10", "20" and "30" in
     * defaultIssueLevel, which submitIssue stores on the issue.
     */
    private RadioGroup rgLevel;

    private LineEditTextView           mLine1; // 标题
    private LineTextView               mLine6; // 识别日期
    private LineTextView               mLine4; // 期望解决日期
    private LineTextChooseView         mLine5; // 识别人
    private LineTextChooseView         mLine8; // 问题类型
    private EditText                   mLine9; // 问题描述
    private LineTextChooseView         mLine2; // 责任团队
    private LineTextChooseView         mLine3; // 责任人
    private LineTextChooseView         ltcv_site_name; // 站点名称
    private View                       ll_site_name; // 站点Layout
    private View                       rlView; // 整个布局
    private AttachMentView             listview; // 附件列表
    private LinearLayout siteIssueDescLl;//问题描述
    private TextView siteIssueDescTv;//问题描述

    private String sourceActivity;//来源界面
    private IssueInfoEntity siteIssueInfoEntity;//站点问题

    /**
     * Task id from the launching intent; a new issue takes it as its task id, and it is sent in
     * the register request apart from the issue.
     */
    private String taskId = null;
    /**
     * Id of a stored issue to edit; null means a new issue, and submitIssue uses that null to
     * decide whether to reset the issue state to "0".
     */
    private String issueId = null;
    /**
     * Id of the chosen site; submitIssue writes it into the issue's task id, so it replaces any
     * task id set during initData.
     */
    private String siteId = "";

    /**
     * 0 for a general issue and 1 for a site issue, kept in step with rgCategory by its listener;
     * vertify asks for a site name only when it is 1.
     */
    private int selectedProblemCategore = 0;
    /**
     * Level code saved with the issue; it starts at "10", which matches the level button that
     * initView checks first.
     */
    private String defaultIssueLevel = "10";



    /**
     * The entity the form edits; initData loads or creates it, the pickers write ids into it, and
     * submitIssue fills in the rest before saving.
     */
    private IssueInfoEntity issueInfo;

    @Override
    public int getContentView() {
        return R.layout.activity_issues_regist_new;
    }

    /**
     * Fills the form from the intent extras read in initToolBarDatas and from the views bound in
     * initView, so both must run before it.
     */
    @Override
    public void initData() {
        // When opened from the site detail screen, the form is fixed to a site issue: the category
        // layout is hidden and the site row is shown.
        if (!StringUtils.isBlank(sourceActivity) && sourceActivity.equals("NewSiteInfoActivity")) { // 从站点详情list中发起的
            rgCategory.check(R.id.rb_new_issue_regist_1);
            rlView.setVisibility(View.GONE);
            ll_site_name.setVisibility(View.VISIBLE);
        }
        // Both dates default to today; when editing, they are overwritten below by the stored
        // plan-solve and identify dates.
        String today = DateUtils.getTodayDate();
        mLine4.setRightText(today);
        mLine6.setRightText(today);

        // The site row is pre-filled from siteId only when the category is already 1, showing code
        // and name as "code/name".
        if(!StringUtils.isBlank(siteId) && selectedProblemCategore == 1){
            SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(siteId);
            if(siteInfoEntity != null){
                ltcv_site_name.setRightText(siteInfoEntity.getCode() + "/" + siteInfoEntity.getName());
            }
        }

        // A site issue being raised to a full issue shows its origin in the description box; any
        // other case hides the box.
        if(siteIssueInfoEntity != null){ // 新增站点问题
            siteIssueDescLl.setVisibility(View.VISIBLE);
            // Only a site issue with relation type 1 and a task id has its site looked up, by task
            // id; the text is the label, the site code and the original description, one per line.
            if(1 == siteIssueInfoEntity.getIssueRelationType()){
                if(!TextUtils.isEmpty(siteIssueInfoEntity.getTaskId())){
                    SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findByTaskId(siteIssueInfoEntity.getTaskId());
                    if(siteInfoEntity != null){
                        siteIssueDescTv.setText(ctx.getResources().getString(R.string.issue_siteissue_desc)
                                + "\n" + siteInfoEntity.getCode() + "\n" + siteIssueInfoEntity.getIssueDesc());
                    }
                }
            }
        }else{
            siteIssueDescLl.setVisibility(View.GONE);
        }

        // With an issue id, the stored issue is loaded and each row is filled from it; a missing
        // record leaves issueInfo null and the rows at their defaults.
        if(!StringUtils.isBlank(issueId)){
            // 初始化数据：查看详情进行编辑功能的实现
            issueInfo = DaoProvider.getIssueInfoRepo().findById(issueId);
            if (issueInfo != null) {
                // Relation type 0 picks the general button and 1 picks the site button; null or
                // any other value keeps the button checked in initView.
                if (issueInfo.getIssueRelationType() != null) {
                    if (issueInfo.getIssueRelationType() == 0) {
                        rgCategory.check(R.id.rb_new_issue_regist_0);
                    } else if (1 == issueInfo.getIssueRelationType()){
                        rgCategory.check(R.id.rb_new_issue_regist_1);
                    }
                    }

                mLine1.setRightText(issueInfo.getIssueTitle());
                // The issue's task id is looked up as a site id, which matches submitIssue storing
                // siteId as the task id; a match also restores siteId for the next save.
                if(!StringUtils.isBlank(issueInfo.getTaskId())){
                    SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(issueInfo.getTaskId());
                    if(siteInfoEntity != null){
                        siteId = siteInfoEntity.getId();
                        ltcv_site_name.setRightText(siteInfoEntity.getCode() + "/" + siteInfoEntity.getName());
                    }
                }

                // Team and owner rows show names only; the ids stay in issueInfo, so saving
                // without new choices keeps the stored team and owner.
                ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfo.getObsID());
                if (projectObsEntity != null)
                    mLine2.setRightText(projectObsEntity.getObsName());

                // The owner is shown first as "name(userID)", but the same owner is loaded again
                // just below and its text replaces this one, so the row ends up showing the name
                // alone.
                ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(issueInfo.getOwner());
                if (projectUserEntity != null) {
                    mLine3.setRightText(LocaleUtils.getLocalizedUserName(ctx, projectUserEntity) + "(" + projectUserEntity.getUserID() +
                            ")");
                }

                ProjectUserEntity owenerEntity = DaoProvider.getProjectUserRepo().load(issueInfo.getOwner());
                if (owenerEntity != null) {
                    mLine3.setRightText(LocaleUtils.getLocalizedUserName(ctx, owenerEntity));
                }

                // Dates are cut to the date part for display; submitIssue saves the shown text
                // back, so an edited issue keeps dates only.
                mLine4.setRightText(DateUtils.toDateOnly(issueInfo.getPlanSolveDate()));

                ProjectUserEntity identify = DaoProvider.getProjectUserRepo().load(issueInfo.getIdentifyMan());
                if (identify != null)
                    mLine5.setRightText(LocaleUtils.getLocalizedUserName(ctx, identify) + "(" + identify.getUserID() + ")");
                mLine6.setRightText(DateUtils.toDateOnly(issueInfo.getIdentifyDate()));

                // The stored level checks the matching radio button, and the rgLevel listener then
                // updates defaultIssueLevel; an unknown level leaves the first button checked.
                if(!StringUtils.isBlank(issueInfo.getIssueLevel())){
                    if(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_NOTMAL.equals(issueInfo.getIssueLevel())){
                        rgLevel.check(R.id.rb_new_issue_regist_level_0);
                    }else if(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_SEVERITY.equals(issueInfo.getIssueLevel())){
                        rgLevel.check(R.id.rb_new_issue_regist_level_1);
                    }else if(IssueInfoEntity.IssueLevel.ISSUE_LEVEL_HINGE.equals(issueInfo.getIssueLevel())){
                        rgLevel.check(R.id.rb_new_issue_regist_level_2);
                    }
                }


                // Issue types are stored as codes and looked up in upper case, which is the same
                // lookup the type picker uses to mark the current choice.
                if (!StringUtils.isBlank(issueInfo.getIssueType())) {
                    SystemEnumEntity systemEnumEntity = DaoProvider.getSystemEnumRepo().findByCode(issueInfo.getIssueType()
                            .toUpperCase());
                    if (systemEnumEntity != null)
                        mLine8.setRightText(LocaleUtils.getLocalizedEnumName(this, systemEnumEntity));
                }
                mLine9.setText(issueInfo.getIssueDesc());

                // Stored attachments are loaded into the attachment list, so submitIssue saves
                // them again with the rest of the list.
                if (!TextUtils.isEmpty(issueInfo.getIssueID())) {
                    List<DocumentInfoEntity> arrAttachList = DocumentModel.queryIssueDocument(issueInfo.getIssueID());
                    listview.addDocuments(arrAttachList);
                }

            }

        }else{
            // A new issue gets a random UUID as its id, the current project id and a creation
            // time; its state is set only on submit.
            issueInfo = new IssueInfoEntity();
            issueInfo.setIssueID(UUID.randomUUID().toString());
            issueInfo.setProjID(DaoProvider.getAppSettingRepo().getProjId());
            issueInfo.setCreateDate(DateUtils.getCurrentDateTime());
            // The intent task id wins; without it, a site issue being raised gives its own issue
            // id as the task id, though submitIssue later overwrites it with siteId.
            if(!StringUtils.isEmpty(taskId)){
                issueInfo.setTaskId(taskId);
            }else{
                if(siteIssueInfoEntity != null){
                    issueInfo.setTaskId(siteIssueInfoEntity.getIssueID());
                }
            }
            // The current user is both the default identifier, shown as "name(userID)", and the
            // creator; both store the user's GUID, not the login id.
            ProjectUserEntity identify = DaoProvider.getProjectUserRepo().load(mCurrentDomainInfo.getUserId());
            if (identify != null) {
                issueInfo.setIdentifyMan(identify.getUserGUID());
                mLine5.setRightText(LocaleUtils.getLocalizedUserName(ctx, identify) + "(" + identify.getUserID() + ")");
            }
            ProjectUserEntity createManEntity = DaoProvider.getProjectUserRepo().load(mCurrentDomainInfo.getUserId());
            if(createManEntity != null){
                issueInfo.setCreateMan(createManEntity.getUserGUID());
            }
        }



    }

    /**
     * Sets up the title bar with cancel and submit actions, then reads the intent extras that
     * initData depends on.
     */
    @Override
    public void initToolBarDatas() {
        setTitle(getResources().getString(R.string.newissuemainactivity_feedback_problem));
        setLeftText(R.string.common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setRightText(R.string.submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitIssue();
            }
        });

        taskId = getIntent().getStringExtra("taskId");
        issueId = getIntent().getStringExtra("issueId");
        siteId = getIntent().getStringExtra("siteId");
        sourceActivity = getIntent().getStringExtra("sourceActivity"); // 从哪个界面进入
        // The site issue arrives as a serialized copy; its state changes in submitIssue are saved
        // through the repository, not back to the caller.
        siteIssueInfoEntity = (IssueInfoEntity) getIntent().getSerializableExtra("siteIssueInfo");
    }

    /**
     * Binds every form view and marks title, team, owner, expected date and type as required; the
     * attachment list saves new files under today's folder inside the other-picture directory.
     */
    @Override
    public void initView() {
        rlView = findViewById(R.id.rl_new_issue_regist);
        rgCategory = (RadioGroup) findViewById(R.id.rg_new_issue_regist);
        // Both radio groups start on their first button, so a new issue defaults to a general
        // issue at level "10".
        rgCategory.check(R.id.rb_new_issue_regist_0);

        rgLevel = (RadioGroup) findViewById(R.id.rg_new_issue_regist_level);
        rgLevel.check(R.id.rb_new_issue_regist_level_0);

        // 标题
        mLine1 = (LineEditTextView) findViewById(R.id.line1);
        mLine1.markRequired();
        ll_site_name = findViewById(R.id.ll_site_name);
        // 站点名称
        ltcv_site_name = (LineTextChooseView) findViewById(R.id.ltcv_site_name);
        // 责任团队
        mLine2 = (LineTextChooseView) findViewById(R.id.line2);
        mLine2.markRequired();
        // 责任人
        mLine3 = (LineTextChooseView) findViewById(R.id.line3);
        mLine3.markRequired();
        // 期望解决日期
        mLine4 = (LineTextView) findViewById(R.id.line4);
        mLine4.markRequired();
        // 识别人
        mLine5 = (LineTextChooseView) findViewById(R.id.line5);
        // 识别日期
        mLine6 = (LineTextView) findViewById(R.id.line6);
        // 问题类型： 根据语言：显示名称不同
        mLine8 = (LineTextChooseView) findViewById(R.id.line8);
        mLine8.markRequired();
        // 描述文字
        mLine9 = (EditText) findViewById(R.id.line9);
        // 附件的lv
        listview = (AttachMentView) findViewById(R.id.lv_issues_list);
        String issuePath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(ctx));
        listview.setDocumentPath(issuePath);
        listview.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_ISSUES_MANAGE_DOCUMENT);
        siteIssueDescLl = (LinearLayout)findViewById(R.id.ll_siteissue_register_siteinfo);
        siteIssueDescTv = (TextView)findViewById(R.id.tv_siteissue_register_siteinfo);
    }

    /**
     * Applies a picker result only when it returns RESULT_OK; the request code names the picker:
     * 100 site, 1 team, 2 owner, 3 identifier, 5 issue type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // The site picker returns the whole SiteInfoEntity; siteId changes only when a
                    // site comes back, so cancelling keeps the previous site.
                    case 100:
                        // 选择所属站点
                        if (intent.getSerializableExtra("siteInfo") != null) {
                            SiteInfoEntity siteInfoEntity = (SiteInfoEntity) intent.getSerializableExtra("siteInfo");
                            if(siteInfoEntity != null){
                                siteId = siteInfoEntity.getId();
                                ltcv_site_name.setRightText(siteInfoEntity.getCode() + "/" + siteInfoEntity.getName());
                            }

                        }
                        break;
                    case 1:
                        // 选择责任团队
                        if (intent.getSerializableExtra("SELECTED_ITEM") != null) {
                            Node node = (Node) intent.getSerializableExtra("SELECTED_ITEM");
                            // The team node id is the OBS id, matching how the team picker builds
                            // its nodes from getObsID.
                            issueInfo.setObsID(node.getId());
                            mLine2.setRightText(node.getName());
                        }
                        break;

                    case 2:
                        // 选择责任人
                        if (intent.getSerializableExtra("SELECTED_ITEM") != null) {
                            KeyValueEntity kv = (KeyValueEntity) intent.getSerializableExtra("SELECTED_ITEM");
                            // The key is the id stored as owner and the value is the display text,
                            // so the row and the entity stay in step.
                            issueInfo.setOwner(kv.key);
                            mLine3.setRightText(kv.value);
                        }
                        break;
                    case 3:
                        // 选择识别人
                        if (intent.getSerializableExtra("SELECTED_ITEM") != null) {
                            KeyValueEntity kv = (KeyValueEntity) intent.getSerializableExtra("SELECTED_ITEM");
                            // As with the owner, the key goes into the identifier field and the
                            // value is shown.
                            issueInfo.setIdentifyMan(kv.key);
                            mLine5.setRightText(kv.value);
                        }
                        break;
                    case 5:
                        // 选择问题类型
                        if (intent.getSerializableExtra("SELECTED_ITEM") != null) {
                            Node selectedNode = (Node) intent.getSerializableExtra("SELECTED_ITEM");
                            // The node carries the enum's record id; the type is kept as its code,
                            // which the form and the detail screens look up.
                            issueInfo.setIssueType(DaoProvider.getSystemEnumRepo().load(selectedNode.getId()).getCode());
                            mLine8.setRightText(selectedNode.getName());
                        }
                        break;

                    default:
                        break;
                }

            default:
                break;
        }
        // Every result, handled or not, is still passed to the base class.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Wires the radio groups and the picker rows; each picker is started with a request code that
     * onActivityResult switches on.
     */
    @Override
    protected void registerEvent() {
        rgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching category keeps selectedProblemCategore in step with the buttons and
                // shows the site row only for site issues; the chosen site is kept when the row is
                // hidden.
                switch (checkedId) {
                    case R.id.rb_new_issue_regist_0:
                        selectedProblemCategore = 0;
                        ll_site_name.setVisibility(View.GONE);
                        break;
                    case R.id.rb_new_issue_regist_1:
                        selectedProblemCategore = 1;
                        ll_site_name.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        rgLevel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking the third level button sets "30", and submitIssue saves that
                // string as the issue level.
                switch (checkedId) {
                    case R.id.rb_new_issue_regist_level_0:
                        defaultIssueLevel = "10";
                        break;
                    case R.id.rb_new_issue_regist_level_1:
                        defaultIssueLevel = "20";
                        break;
                    case R.id.rb_new_issue_regist_level_2:
                        defaultIssueLevel = "30";
                        break;
                }
            }
        });

        ltcv_site_name.setOnClickListener(new View.OnClickListener() { // 站点名称
            @Override
            public void onClick(View v) {
                // The extra tells the site list which screen asked, and request code 100 routes
                // its result back to the site row.
                Intent intent = new Intent(ctx, SiteListActivity.class);
                intent.putExtra("ActivityName", "NewIssuesRegistActivity");
                startActivityForResult(intent,100);
            }
        });

        // 责任团队
        mLine2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every OBS entry of the current project becomes an expanded tree node keyed by
                // OBS id with its parent id, so the tree opens fully.
                ArrayList<Node> dataSource = new ArrayList<Node>();

                List<ProjectObsEntity> obs = DaoProvider.getProjectObsRepo().findByProjectId(mCurrentProjectID);

                for (ProjectObsEntity e : obs) {
                    Node n = new Node(e.getObsID(), e.getParentId(), e.getObsName());
                    n.setExpand(true);
                    dataSource.add(n);
                }
                Intent intent = TreeListActivity.intent(ctx, R.string.responsibility_team, dataSource);
                // The current team is passed as SELECTED_ITEM so the tree can mark it; with no
                // team yet, none is passed.
                if (issueInfo.getObsID() != null) {
                    ProjectObsEntity entity = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfo.getObsID());
                    if (entity != null) {
                        Node node = new Node(entity.getObsID(), entity.getParentId(), entity.getObsName());
                        node.setExpand(true);
                        intent.putExtra("SELECTED_ITEM", node);
                    }

                }

                startActivityForResult(intent, 1);
            }
        });

        // 责任人
        mLine3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same list screen serves both person pickers; DATA_TYPE 2 here and 3 for the
                // identifier match their request codes, and the current id is passed for marking.
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 2);
                if (issueInfo.getOwner() != null) {
                    intent.putExtra("SELECTED_ITEM", issueInfo.getOwner());
                }
                startActivityForResult(intent, 2);
            }
        });

        // 期望解决日期
        mLine4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The calendar always opens on today, not on the date already shown; picking a day
                // closes it and writes the formatted date into the row.
                calendarPopupWindow.setDate(new Date());
                calendarPopupWindow.showPopup(v,ctx.getResources()
                        .getString(R.string.newissuemainactivity_expected_solution_day), new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay calendarDay, boolean
                            isSelected) {
                        calendarPopupWindow.hidePopup();
                        mLine4.setRightText(DateUtils.formatDate(calendarDay.getDate()));
                    }
                }, new OnMonthChangedListener() {
                    // Month changes need no handling here.
                    @Override
                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                    }
                });

            }
        });

        // 识别人
        mLine5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 3);
                if (issueInfo.getIdentifyMan() != null) {
                    intent.putExtra("SELECTED_ITEM", issueInfo.getIdentifyMan());
                }
                startActivityForResult(intent, 3);
            }
        });

        //识别日期
        mLine6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The identify date uses the shared date picker, which returns the date as text
                // ready to show.
                DateUtils.bindRightDatePicker(ctx, mLine6, new DateUtils.DateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        mLine6.setRightText(date);
                    }
                });
            }
        });

        //问题类型
        mLine8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Issue types come from the system enum table; nodes are keyed by the enum record
                // id, and null entries are skipped.
                List<SystemEnumEntity> issueTypes = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.ISSUES_TYPE);
                ArrayList<Node> dataSource = new ArrayList<Node>();
                for (SystemEnumEntity e : issueTypes) {
                    if (e != null) {
                        Node n = new Node(e.getId(), e.getParentId(), LocaleUtils.getLocalizedEnumName(NewIssuesRegistActivity
                                .this, e));
                        n.setExpand(true);
                        dataSource.add(n);
                    }
                }
                Intent intent = TreeListActivity.intent(ctx, R.string.issues_type, dataSource);

                // The stored type code is turned back into its enum record so the matching node
                // can be passed as the current choice.
                if (issueInfo.getIssueType() != null) {
                    SystemEnumEntity issueType = DaoProvider.getSystemEnumRepo().findByCode(issueInfo.getIssueType()
                            .toUpperCase());
                    if (issueType != null) {
                        Node node = new Node(issueType.getId(), issueType.getParentId(), LocaleUtils.getLocalizedEnumName
                                (NewIssuesRegistActivity.this, issueType));
                        node.setExpand(true);
                        intent.putExtra("SELECTED_ITEM", node);
                    }

                }

                startActivityForResult(intent, 5);
            }
        });
    }

    /**
     * 1:校验问题，2：保存问题，3：如果上传业务则直接上传
     */
    private void submitIssue() {
        final boolean isValidIssue = vertify();
        if (isValidIssue) {
            // Form text is copied into the entity only after every check passes, so a rejected
            // submit leaves issueInfo unchanged.
            issueInfo.setIssueTitle(mLine1.getRightText().toString().trim());
            issueInfo.setPlanSolveDate(mLine4.getRightText().toString().trim());
            issueInfo.setIdentifyDate(mLine6.getRightText().toString().trim());
            issueInfo.setIssueDesc(mLine9.getText().toString().trim());
            issueInfo.setIssueRelationType(selectedProblemCategore);
            issueInfo.setIssueLevel(defaultIssueLevel);
            // The task id is always replaced by siteId, even for a general issue, where siteId may
            // be empty or null.
            issueInfo.setTaskId(siteId);
            issueInfo.setUpdateDate(DateUtils.getCurrentDateTime());

            // Each attachment is linked to the issue id and saved locally before either save path
            // runs, so attachments are stored even if the upload fails.
            final List<DocumentInfoEntity> documentInfoEntities = listview.getAllDocument();
            for (DocumentInfoEntity entity : documentInfoEntities) {
                entity.setRelationTableIdByType(issueInfo.getIssueID());
                DaoProvider.getDocumentInfoRepo().save(entity);
            }

            // When workModel is true the issue is posted to the server at once; otherwise it is
            // only saved locally and queued for upload.
            if (workModel) {
                AppRegisteIssueRequest registeIssueRequest = new AppRegisteIssueRequest();
                registeIssueRequest.setArrAttachment(documentInfoEntities);
                registeIssueRequest.setIssue(issueInfo);
                registeIssueRequest.setTaskId(taskId);
                // The request carries the attachments, the filled issue and the intent task id;
                // the callback saves locally in every outcome that closes the screen.
                RegisterIssueRequest request = new RegisterIssueRequest(registeIssueRequest, new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed post falls back to the offline path: a new issue gets state
                        // "0", is saved and queued, and a site issue being raised is marked in
                        // process.
                        if (issueId == null) {
                            issueInfo.setIssueState("0");
                        }
                        DaoProvider.getIssueInfoRepo().save(issueInfo);
                        closeProgressDialog();
                        prompt(getResources().getString(R.string.issue_server_error));
                        addUploadTable(issueInfo, documentInfoEntities);
                        if(siteIssueInfoEntity != null){// 由站点问题转化而来
                            siteIssueInfoEntity.setIssueState(IssueInfoEntity.SiteIssueState.INPROCESS);
                            DaoProvider.getIssueInfoRepo().save(siteIssueInfoEntity);
                        }
                        sendBroadcast(new Intent().setAction(NewIssueMainActivity.DATAUPDATEACTION_ADD));
                        finish();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        closeProgressDialog();
                        // The screen closes only when the parsed reply reports success; any other
                        // reply only closes the progress dialog and leaves the form open.
                        if (o instanceof AppReplyIssueRespone) {
                            AppReplyIssueRespone issueRespone = (AppReplyIssueRespone) o;
                            // On success the issue gets state "10", its related user data is set,
                            // and a site issue being raised is marked as upgraded.
                            if (issueRespone.getResult()) {
                                issueInfo.setIssueState("10");
                                DaoProvider.getIssueInfoRepo().save(issueInfo);
                                IssueModel.setIssueRelationUserDatas(issueInfo);
                                if(siteIssueInfoEntity != null){// 由站点问题转化而来
                                    siteIssueInfoEntity.setIssueState(IssueInfoEntity.SiteIssueState.UPGRADE);
                                    DaoProvider.getIssueInfoRepo().save(siteIssueInfoEntity);
                                }
                                sendBroadcast(new Intent().setAction(NewIssueMainActivity.DATAUPDATEACTION_ADD));
                                prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                                finish();

                            }
                        }
                    }

                    @Override
                    public Object parseResponse(String response) {
                        // Attachments are added to the upload table as soon as any response
                        // arrives, before the reply is parsed or its result is checked.
                        addDocToUplaodTable(documentInfoEntities);

                        return JsonUtils.parseObject(response, AppReplyIssueRespone.class);
                    }
                });
                request.postJson();
            } else {
                // Offline, the issue is saved and queued, and a site issue being raised is marked
                // as upgraded at once, unlike the in-process state used after a failed post.
                if (issueId == null) {
                    issueInfo.setIssueState("0");
                }
                DaoProvider.getIssueInfoRepo().save(issueInfo);
                // 添加到upload表
                addUploadTable(issueInfo, documentInfoEntities);
                if(siteIssueInfoEntity != null){// 由站点问题转化而来
                    siteIssueInfoEntity.setIssueState(IssueInfoEntity.SiteIssueState.UPGRADE);
                    DaoProvider.getIssueInfoRepo().save(siteIssueInfoEntity);
                }
                sendBroadcast(new Intent().setAction(NewIssueMainActivity.DATAUPDATEACTION_ADD));
                finish();
            }

        }
    }

    /**
     * Records the issue in the upload table, starts the upload service and tells the user it is
     * queued; the attachments were already saved by submitIssue.
     */
    private void addUploadTable(IssueInfoEntity issueInfo, List<DocumentInfoEntity> documentInfoEntities) {
        IssueModel.saveIssueInfoToUploadTable(issueInfo);
        startService(IntentFactory.uploadIntent(ctx));
        prompt(ctx.getResources().getString(R.string.save_task_add_in_upload_queue));
    }


    /**
     * Adds each attachment to the upload table; an empty or null list does nothing.
     */
    private void addDocToUplaodTable(List<DocumentInfoEntity> documentInfoEntities) {
        if (!ListUtils.isEmpty(documentInfoEntities)) {
            //add Document data to Upload table
            for (DocumentInfoEntity documentInfoEntity : documentInfoEntities) {
                DocumentModel.saveDocumentToUploadTable(documentInfoEntity);
            }
        }
    }

    /**
     * 问题校验
     *
     * @return
     */
    private boolean vertify() {

        // The checks run in a fixed order and stop at the first empty field with its prompt; for
        // example, with a title and the site category but no site, only the site-name prompt
        // shows. The identifier and identify date are not checked.
        if (TextUtils.isEmpty(mLine1.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_title_toast));
            return false;

        } else if(selectedProblemCategore == 1 && TextUtils.isEmpty(ltcv_site_name.getRightText())){
            prompt(getResources().getString(R.string.newissuemainactivity_sitedetailsactivity_site_name_prompt));
            return false;
        } else if (TextUtils.isEmpty(mLine8.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_type_toast));
            return false;
        } else if (TextUtils.isEmpty(mLine9.getText())) {
            prompt(getResources().getString(R.string.issue_detail_desc_toast));
            return false;
        } else if (TextUtils.isEmpty(mLine2.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_belam_toast));
            return false;
        } else if (TextUtils.isEmpty(mLine3.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_belam_people_toast));
            return false;
        } else if (TextUtils.isEmpty(mLine4.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_recognize_toast));
            return false;
        }
        return true;
    }
}
