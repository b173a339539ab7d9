/*
 * Runs a form screen that registers a new site issue or edits a stored one, working from the site,
 * optional issue id and source screen name passed as intent extras. initToolBarDatas reads those
 * extras and picks the toolbar actions, and initData then reads siteInfoEntity and issueId, which
 * only initToolBarDatas assigns, so it depends on running after it. initData fills the scope
 * spinner and either loads the issue record into the form or builds a fresh one in issueInfo, the
 * record that the pickers, listeners and submit all write into. Picker screens return through
 * onActivityResult under request codes 1, 2 and 5. Submit checks the form, saves the issue and its
 * attachments locally, queues them for upload and closes; delete asks for confirmation and removes
 * the issue on the server before removing the local copy.
 */
package com.talletia.rs.ui.site.issues;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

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
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.SiteIssueFeedbackResultSubmitRequest;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.SiteIssueResultSubmitTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeListActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class SiteIssueRegistActivity extends BaseActivity {
    /**
     * Issue record shared by the whole screen: loaded or created in initData, updated by picker
     * results, and saved and queued in submit.
     */
    private IssueInfoEntity issueInfo;
	private AttachMentView attachMentView;
	private EditText describeEdt;
	private RadioGroup radioGradeRadio;
	private LineTextView resolveDateTv;
	private LineTextChooseView typeChooseTv;
	private LineTextChooseView teamChooseTv;
	private LineTextChooseView responsePersonChooseTv;
    /**
     * Name of the screen that opened this one; delete compares it with "SiteIssueDetailActivity"
     * to decide whether to close screens afterwards.
     */
    private String sourceActivity;

    /**
     * Grade code chosen with the radio group ("10", "20" or "30"); the radio listener keeps it
     * current and submit copies it into the issue.
     */
    public String defaultIssueLevel = "10";

	/**
	 * Operation tag used when queuing an existing issue for upload.
	 */
	private static final String EDITTYPE = "edit";

    /**
     * Operation tag used when queuing a newly created issue for upload.
     */
    private static final String ADDTYPE = "add";
	private Spinner scopeSpinner;
    private SiteInfoEntity siteInfoEntity;
    /**
     * Id of the scope picked in the spinner; the spinner listener sets it, and an empty value
     * fails validation.
     */
    private String scopeId;
    /**
     * Issue id from the intent; blank means add mode, otherwise the screen edits and may delete
     * that issue.
     */
    private String issueId;

    /**
     * Queues each attachment for upload one by one; a null or empty list queues nothing.
     */
    private void addDocToUplaodTable (List<DocumentInfoEntity> allDocument) {
        if (!ListUtils.isEmpty(allDocument)) {
            for (DocumentInfoEntity document : allDocument) {
                DocumentModel.saveDocumentToUploadTable(document);
            }
        }
    }

    /**
     * Saves the issue locally in WAITING state before queuing it, so the upload queue refers to a
     * stored record, then queues the attachments and starts the upload service.
     */
    private void addUploadTable(IssueInfoEntity issueInfo, List<DocumentInfoEntity> allDocument) {
        issueInfo.setIssueState(IssueInfoEntity.SiteIssueState.WAITING);
        DaoProvider.getIssueInfoRepo().saveOrUpdate(issueInfo);

        // Edit mode is decided by the incoming issueId, not by whether issueInfo exists: a
        // non-blank id queues with "edit", anything else with "add".
        if (!StringUtils.isBlank(issueId)) {
            IssueModel.saveIssueInfoToUploadTableBySiteIssue(issueInfo, EDITTYPE);
        }else {
            IssueModel.saveIssueInfoToUploadTableBySiteIssue(issueInfo, ADDTYPE);
        }
        addDocToUplaodTable(allDocument);
        startService(IntentFactory.uploadIntent(ctx));
        prompt(ctx.getResources().getString(R.string.save_task_add_in_upload_queue));
    }
    /**
     * Checks the required fields in a fixed order and stops at the first empty one, so only one
     * prompt shows; for example, with a scope chosen but no type, the type prompt appears, false
     * is returned and the description is not checked. The resolve date is not part of this check.
     */
    private boolean vertify() {
        boolean vertify = true;
        if (TextUtils.isEmpty(scopeId)) {
            prompt(getResources().getString(R.string.siteissue_business_model_prompt));
            vertify = false;
        } else if (TextUtils.isEmpty(typeChooseTv.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_type_toast));
            vertify = false;
        } else if (TextUtils.isEmpty(describeEdt.getText())) {
            prompt(getResources().getString(R.string.issue_detail_desc_toast));
            vertify = false;
        }else if (TextUtils.isEmpty(teamChooseTv.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_belam_toast));
            vertify = false;
        }else if (TextUtils.isEmpty(responsePersonChooseTv.getRightText())) {
            prompt(getResources().getString(R.string.issue_detail_belam_people_toast));
            vertify = false;
        }
        return vertify;
    }

    /**
     * Asks for confirmation first; the cancel callback does nothing, so cancelling leaves the
     * issue untouched.
     */
    public void delete() {
        ConfirmDialog.showWithActions(ctx, R.string.alert_title, R.string.outputrecordsactivity_dialog_delete_message, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        // The request carries only the issue id, which is all the server task
                        // needs to identify the issue.
                        SiteIssueFeedbackResultSubmitRequest request = new SiteIssueFeedbackResultSubmitRequest();
                        request.setSiteIssueId(issueId);
                        // The server call is made only when workModel is true; otherwise the user
                        // gets the network-unavailable prompt and nothing is deleted.
                        if (workModel) {
                            SiteIssueResultSubmitTask siteIssueResultSubmitTask = new SiteIssueResultSubmitTask(3, request, new ApiCallback<Object>() {
                                @Override
                                public void onBefore() {
                                    showProgressDialog(getResources().getString(R.string.static_deleting));
                                }

                                @Override
                                public Object parseResponse(String response) {
                                    // The raw response is parsed as ResponseData so onSuccess can
                                    // read its result flag.
                                    return JsonUtils.parseObject(response, ResponseData.class);
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    closeProgressDialog();
                                    if (o instanceof ResponseData){
                                        ResponseData responseData = (ResponseData) o;
                                        // The local record is removed only after the server
                                        // reports success, so a failed server delete keeps the
                                        // local copy.
                                        if (responseData.getResult()){
                                            DaoProvider.getIssueInfoRepo().deleteByKey(issueId);
                                            prompt(getResources().getString(R.string.taskfragment_delete_success));
                                            // Only when opened from the detail screen does a
                                            // successful delete close that screen, broadcast the
                                            // removal and finish this one; from any other source
                                            // this screen stays open after the success prompt.
                                            if(sourceActivity.equals("SiteIssueDetailActivity")){
                                                if (SiteIssueDetailActivity.instance != null) {
                                                    SiteIssueDetailActivity.instance.finish();
                                                }
                                                // The broadcast carries the deleted issue so the
                                                // list screen can tell which entry to drop.
                                                sendBroadcast(new Intent().setAction(SiteIssueListActivity.DATAUPDATEACTION_DELETE).putExtra("issueInfo",issueInfo));
                                                finish();
                                            }
                                        }else {
                                            prompt(getResources().getString(R.string.issue_server_error));
                                        }
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    // Any failure in the call hides the progress dialog and shows
                                    // the same server-error prompt as a false result.
                                    closeProgressDialog();
                                    prompt(getResources().getString(R.string.issue_server_error));
                                }

                            });
                            siteIssueResultSubmitTask.execute();
                        } else {
                            prompt(R.string.net_unavilable);
                        }
                    }
                }, new ConfirmDialog.CancelListener() {
                    @Override
                    public void doCancel() {

                    }
                });

    }
	@Override
	public int getContentView() {
		return R.layout.activity_site_issue_regist;
	}

	@Override
	public void initData()
	{
        // Scopes belong to the site passed in the intent; the spinner shows each scope entity's
        // own text.
        List<SiteScopeEntity> scopes =  DaoProvider.getSiteScopeRepo().findBySiteInfo(siteInfoEntity);
        ArrayAdapter arrayAdapter = new ArrayAdapter(this,R.layout.simple_spinner_item,scopes);
        arrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        scopeSpinner.setAdapter(arrayAdapter);
        // Grade defaults to the first level and is replaced below only if a stored issue has a
        // recognised level.
        radioGradeRadio.check(R.id.rb_siteissue_register_level_0);
       if (!StringUtils.isBlank(issueId)) {
	        issueInfo = DaoProvider.getIssueInfoRepo().load(issueId);
	        if ( issueInfo !=null) {
                if ( !StringUtils.isBlank(issueInfo.getScopeId())) {
                    // Matches the stored scope id case-insensitively against the site's scopes; if
                    // none match, the spinner keeps its default position, and its listener sets
                    // scopeId from that item.
                    for (int i = 0; i < scopes.size(); i++) {
                        SiteScopeEntity scopeEntity = scopes.get(i);
                        if ( issueInfo.getScopeId().equalsIgnoreCase(scopeEntity.getId())) {
                            scopeSpinner.setSelection(i);
                        }
                    }
                }
                // Maps the stored grade codes to buttons: "10" to level_0, "20" to level_1, "30"
                // to level_2; any other code leaves level_0 checked.
                if (!StringUtils.isBlank(issueInfo.getIssueLevel())) {
                    if ("10".equals(issueInfo.getIssueLevel())) {
                        radioGradeRadio.check(R.id.rb_siteissue_register_level_0);
                    }
                    if ("20".equals(issueInfo.getIssueLevel())) {
                        radioGradeRadio.check(R.id.rb_siteissue_register_level_1);
                    }
                    if ("30".equals(issueInfo.getIssueLevel())) {
                        radioGradeRadio.check(R.id.rb_siteissue_register_level_2);
                    }
                }
                if (!StringUtils.isBlank(issueInfo.getIssueType())) {
                    // Issue types are looked up by the upper-cased stored value, so a lowercase
                    // type id still finds its enum entry; if none is found the type field stays
                    // empty and validation will stop submit.
                    SystemEnumEntity enumEntity = DaoProvider.getSystemEnumRepo().load(issueInfo.getIssueType().toUpperCase());
                    if (enumEntity != null) {
                        typeChooseTv.setRightText(LocaleUtils.getLocalizedEnumName(ctx, enumEntity));
                    }
                }
                describeEdt.setText(issueInfo.getIssueDesc());
                // Existing attachments are fetched by the issue's id so the user sees and keeps
                // the ones already linked.
                if (!TextUtils.isEmpty(issueInfo.getIssueID())) {
                    List<DocumentInfoEntity> documents = DocumentModel.querySiteIssueDocument(issueInfo.getIssueID());
                    attachMentView.addDocuments(documents);
                }
                // Team and owner names are shown only when their records are found locally; a
                // missing record leaves the field empty, which validation rejects.
                ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfo.getObsID());
                if (projectObsEntity != null) {
                    teamChooseTv.setRightText(projectObsEntity.getObsName());
                }
                ProjectUserEntity userEntity = DaoProvider.getProjectUserRepo().findById(issueInfo.getOwner());
                if (userEntity != null) {
                    responsePersonChooseTv.setRightText(LocaleUtils.getLocalizedUserName(ctx, userEntity));
                }
                resolveDateTv.setRightText(DateUtils.toDateOnly(issueInfo.getPlanSolveDate()));
	        }
	    }else {
            // Add mode builds a record with a random UUID as its id, links it to the current
            // project and to this site through the task id, and starts it in WAITING state.
            issueInfo = new IssueInfoEntity();
            issueInfo.setIssueID(UUID.randomUUID().toString());
            issueInfo.setProjID(DaoProvider.getAppSettingRepo().getProjId());
            issueInfo.setIssueRelationType(1);
            issueInfo.setTaskId(siteInfoEntity.getId());
            issueInfo.setCreateDate(DateUtils.getCurrentDateTime());
            issueInfo.setIssueState(IssueInfoEntity.SiteIssueState.WAITING);
            // The creator is set only if the current user exists in the project users; delete
            // permission later compares this value with the user id.
            ProjectUserEntity projectUserEntity = DaoProvider.getProjectUserRepo().load(mCurrentDomainInfo.getUserId());
            if (projectUserEntity != null){
                issueInfo.setCreateMan(projectUserEntity.getUserGUID());
            }
            // A new issue starts with today as its planned resolve date.
            resolveDateTv.setRightText(DateUtils.getTodayDate());
        }

	}

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.issue_site_problem);
        siteInfoEntity = (SiteInfoEntity) getIntent().getSerializableExtra("siteInfo");
        issueId = getIntent().getStringExtra("issueId");
        sourceActivity = getIntent().getStringExtra("sourceActivity");
        // Add mode offers only submit; there is nothing stored yet to delete.
        if (TextUtils.isEmpty(issueId)) {
            setRightText(R.string.submit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submit();
                }
            });
        }else {
            // The stored record is reloaded here only to decide which toolbar actions to show; if
            // it is not found, neither branch runs and no toolbar action is set.
            IssueInfoEntity issueInfoEntity = DaoProvider.getIssueInfoRepo().load(issueId);
            if (issueInfoEntity != null) {
                // Only the creator may delete an issue that is still in its initial state
                if (mCurrentDomainInfo.getUserId().equalsIgnoreCase(issueInfoEntity.getCreateMan())&& IssueInfoEntity.SiteIssueState.WAITING.equalsIgnoreCase(issueInfoEntity.getIssueState())){
                    // This branch shows both a delete icon and the submit text.
                    setRightSearchAndSubmit(R.drawable.delete_pressed, R.string.submit,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delete();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    submit();
                                }
                            });
                }else {
                    setRightText(R.string.submit, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submit();
                        }
                    });
                }
            }

        }
    }

    @Override
	public void initView() {
        scopeSpinner = (Spinner) findViewById(R.id.sp_siteissue_register_scope);
        radioGradeRadio = (RadioGroup) findViewById(R.id.rg_siteissue_register_level);
        typeChooseTv = (LineTextChooseView) findViewById(R.id.siteissue_register_line8);
        describeEdt = (EditText) findViewById(R.id.siteissue_register_line9);
		attachMentView = (AttachMentView)findViewById(R.id.lv_siteissue_register_list);
        teamChooseTv = (LineTextChooseView) findViewById(R.id.siteissue_register_line2);
        responsePersonChooseTv = (LineTextChooseView) findViewById(R.id.siteissue_register_line3);
        resolveDateTv = (LineTextView) findViewById(R.id.siteissue_register_line4);


        // Each custom field's initStyle runs once before use.
        typeChooseTv.initStyle();
        teamChooseTv.initStyle();
        responsePersonChooseTv.initStyle();
        resolveDateTv.initStyle();
        // New photos go into today's folder under the other-picture directory, are tagged as site
        // issue documents and are limited to three.
        String pathOfToday = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(ctx));
        attachMentView.setIsgotoImaages(true);
        attachMentView.setDocumentPath(pathOfToday);
        attachMentView.setDocumentType(DocumentInfoEntity.DOCUMENT_TYPE.TYPE_SITE_ISSUE_DOCUMENT);
        attachMentView.setMaxAddPicNum(3);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and each request code matches the picker that
		// launched it: 1 for team, 2 for responsible person, 5 for issue type. A result with no
		// SELECTED_ITEM extra changes nothing. super is called in every case.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                    Node item = (Node) data.getSerializableExtra("SELECTED_ITEM");
                    // The team picker returns a tree Node; its id becomes the issue's obs id and
                    // its name fills the field.
                    issueInfo.setObsID(item.getId());
                    teamChooseTv.setRightText(item.getName());
                }
				break;
            case 2:
                if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                    KeyValueEntity keyValueEntity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
                    // The person picker returns a key-value pair: the key is stored as owner and
                    // the value is shown.
                    issueInfo.setOwner(keyValueEntity.key);
                    responsePersonChooseTv.setRightText(keyValueEntity.value);
                }
                break;
            case 5:
                if (data.getSerializableExtra("SELECTED_ITEM") != null) {
                    Node item = (Node) data.getSerializableExtra("SELECTED_ITEM");
                    // The type picker returns a tree Node whose id is stored as the issue type.
                    issueInfo.setIssueType(item.getId());
                    typeChooseTv.setRightText(item.getName());
                }
                break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void registerEvent() {
		super.registerEvent();
        // Any selected item sets scopeId; when nothing is selected, scopeId is cleared only if the
        // list is empty, so validation then blocks submit.
        scopeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SiteScopeEntity scopeEntity = (SiteScopeEntity) adapterView.getItemAtPosition(i);
                scopeId = scopeEntity.getId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if (adapterView.getCount() == 0) {
                    scopeId = "";
                }
            }
        });
        radioGradeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Keeps defaultIssueLevel in step with the checked button; an unknown id leaves
                // the last value.
                switch (i) {
                    case R.id.rb_siteissue_register_level_0:
                        defaultIssueLevel = "10";
                        break;
                    case R.id.rb_siteissue_register_level_1:
                        defaultIssueLevel = "20";
                        break;
                    case R.id.rb_siteissue_register_level_2:
                        defaultIssueLevel = "30";
                        break;
                    default:
                        break;
                }

            }
        });
        typeChooseTv.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // Builds the issue-type tree from the site issue type enums, skips null entries,
                // shows localized names and expands every node.
                List<SystemEnumEntity> enums = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.ISSUE_SITE_ISSUE_TYPE);

                ArrayList<Node> items = new ArrayList<Node>();
                for (SystemEnumEntity enumEntity : enums) {

                    if (enumEntity != null) {
                        Node item = new Node(enumEntity.getId(), enumEntity.getParentId(), LocaleUtils.getLocalizedEnumName(ctx, enumEntity));
                        item.setExpand(true);
                        items.add(item);
                    }
                }

                Intent intent = TreeListActivity.intent(ctx, R.string.issues_type, items, true);
                // Preselects the current type, looked up by its upper-cased id as in initData; the
                // result returns under request code 5.
                if (issueInfo.getIssueType() != null) {
                    SystemEnumEntity enumEntity = DaoProvider.getSystemEnumRepo().load(issueInfo.getIssueType().toUpperCase());
                    if (enumEntity != null) {
                        Node iEntity = new Node(enumEntity.getId(), enumEntity.getParentId(), LocaleUtils.getLocalizedEnumName(ctx, enumEntity));
                        iEntity.setExpand(true);
                        intent.putExtra("SELECTED_ITEM", iEntity);
                    }
                }

                startActivityForResult(intent, 5);
            }
        });
        teamChooseTv.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                ArrayList<Node> obsList = new ArrayList<Node>();
                // Team tree nodes come from the current project's organisation units, linked by
                // parent id and fully expanded.
                List<ProjectObsEntity> items = DaoProvider.getProjectObsRepo().findByProjectId(mCurrentProjectID);
                for (ProjectObsEntity projectObsEntity : items) {
                    Node node = new Node(projectObsEntity.getObsID(), projectObsEntity.getParentId(), projectObsEntity.getObsName());
                    node.setExpand(true);
                    obsList.add(node);
                }
                Intent intent = TreeListActivity.intent(ctx, R.string.responsibility_team, obsList);
                // Preselects the current team when its record exists; the result returns under
                // request code 1.
                if (issueInfo.getObsID() != null) {
                    ProjectObsEntity projectObsEntity = DaoProvider.getProjectObsRepo().findUniqueByObsId(issueInfo.getObsID());
                    if (projectObsEntity != null) {
                        Node node = new Node(projectObsEntity.getObsID(), projectObsEntity.getParentId(), projectObsEntity.getObsName());
                        node.setExpand(true);
                        intent.putExtra("SELECTED_ITEM", node);
                    }
                }
                startActivityForResult(intent, 1);
            }
        });
        responsePersonChooseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                // The title is passed as a string resource id, and DATA_TYPE 2 is what this list
                // screen receives for person selection.
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE", 2);

                // The current owner id is passed for preselection only when one is set; the result
                // returns under request code 2.
                if (issueInfo.getOwner() != null) {
                    intent.putExtra("SELECTED_ITEM", issueInfo.getOwner());
                }
                startActivityForResult(intent, 2);
            }
        });
        resolveDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar always opens on today, not on the date already shown in the field.
                calendarPopupWindow.setDate(new Date());
                calendarPopupWindow.showPopup(view, ctx.getResources().getString(R.string.newissuemainactivity_expected_solution_day), new OnDateSelectedListener() {

                            @Override
                            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                                calendarPopupWindow.hidePopup();
                                // The picked date is formatted and written only into the field;
                                // submit copies it into the issue later.
                                resolveDateTv.setRightText(DateUtils.formatDate(date.getDate()));
                            }
                        }, new OnMonthChangedListener() {
                            // Month changes in the calendar are ignored.
                            @Override
                            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {

                            }
                        }
                );
            }
        });

    }
    /**
     * Does nothing unless validation passes; the form values are then copied into issueInfo before
     * anything is saved.
     */
    public void submit() {
        if (vertify()) {

            issueInfo.setScopeId(scopeId);
            issueInfo.setIssueLevel(defaultIssueLevel);
            issueInfo.setIssueDesc(describeEdt.getText().toString().trim());
            // The planned date is stored exactly as the text shown in the field, whether it came
            // from initData, the default or the calendar.
            issueInfo.setPlanSolveDate(resolveDateTv.getRightText().toString().trim());
            issueInfo.setUpdateDate(DateUtils.getCurrentDateTime());
            List<DocumentInfoEntity> allDocument = attachMentView.getAllDocument();
            // Every attachment is linked to this issue's id and saved before the issue is queued,
            // so queued documents point at a stored issue.
            for (DocumentInfoEntity documentInfo : allDocument) {
                documentInfo.setRelationTableIdByType(issueInfo.getIssueID());
                DaoProvider.getDocumentInfoRepo().saveOrUpdate(documentInfo);
            }
            issueInfo.setIssueState(IssueInfoEntity.SiteIssueState.WAITING);
            addUploadTable(issueInfo,allDocument);
            // The list screen is told to refresh with the add action in both add and edit modes,
            // and the screen then closes.
            sendBroadcast(new Intent().setAction(SiteIssueListActivity.DATAUPDATEACTION_ADD));
            finish();

        }

    }


}
