/*
 * Builds and submits a new task from a form: the user picks a site, a task kind, plan dates, an
 * optional subcontractor and one or more check templates, then taps the toolbar OK button. Site,
 * kind, subcontractor and template choices come back from other screens through onActivityResult.
 * Each is keyed by the request code used when that screen was launched (100, 10000, 1 and 10086),
 * and the results land in fields such as siteInfo, taskType, billid and tempTaskTemplateListshow.
 * DoSaveTask validates those fields, writes the task and its template links to the local database,
 * and logs the creation. It then either posts the task to the server or queues it in the upload
 * table, which happens when the work mode flag is off or the submission fails. Both outcomes end
 * in startActivity, which opens the delay-reason or detail screen and closes this one.
 */
package com.talletia.rs.ui.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.talletia.rs.R;
import com.talletia.rs.adapter.TemplateListAdapter;
import com.talletia.rs.business.menu.UserPermissionUtil;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.business.task.TaskInfoModel;
import com.talletia.rs.business.task.TaskLogModel;
import com.talletia.rs.business.task.TaskStatusModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitResponse;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskClassifyEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.entity.task.TaskTemplateLinkEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.SubmitTaskRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.ehs.SubContractorListActivity;
import com.talletia.rs.ui.site.SiteListActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.KeyboardUtil;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.NoScollbarListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own click listener for the template icon and the task-kind row; other controls get
 * anonymous listeners in registerEvent.
 */
public class AddTaskActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "AddTaskActivity";
	private SiteInfoEntity siteInfo;

	private TaskClassifyEntity taskClassifyInfo;

	private List<TaskClassifyEntity> taskClassifyList;
	private ArrayAdapter<TaskClassifyEntity> adapter_taskclassify;

	private EditText etPlanStart;
	private EditText etPlanEnd;
	private EditText etTaskNotes;
	private EditText etTaskName;
	private TextView etSiteName;
	private NoScollbarListView listview;
	private Spinner sp_taskclassify_select;
	private LinearLayout siteLinearLayout, subContractLinearLayout, layout_taskclassifyLayout, unitLinearLayout,
			totalQuantityLinearLayout;

	private List<TemplateEntity> taskTemplates;

	private UserPermissionEntity kindtype;

	private ImageView check_record_img, img_check;

	private LinearLayout linear_add_check;
	private TextView tv_taskstencil_centent;
	private View childView;

	private TextView task_kind;
	private EditText unitText;
	private EditText quanlityText;
	private TextView subContractNameTv;
	/**
	 * Candidates for the template picker, refilled by addTemplateDialog from taskTemplates
	 * filtered by the site's project and the task type.
	 */
	private ArrayList<TemplateEntity> tempTaskTemplateList = new ArrayList<TemplateEntity>();
	/**
	 * Template list returned by the picker, carrying each template's checked flag; DoSaveTask
	 * reads the checked entries from here, and changeData renders them.
	 */
	private ArrayList<TemplateEntity> tempTaskTemplateListshow = new ArrayList<TemplateEntity>();
	/**
	 * Ids of every non-null template in the shown list, checked or not, rebuilt on each save.
	 */
	private List<String> listTempIds = new ArrayList<String>();

	/**
	 * -1 means no kind chosen yet; initToolBarDatas replaces it with the intent's value, and a
	 * task-kind result replaces it again.
	 */
	private int taskType = -1;
	/**
	 * Bill id of the chosen subcontractor, copied onto the task and each template link; stays
	 * empty when none is picked.
	 */
	private String billid = "";

	@Override
	public int getContentView() {
		return R.layout.activity_task_create;
	}

	@Override
	public void initView() {
		etSiteName = (TextView) findViewById(R.id.ownsitename);

		etPlanStart = (EditText) findViewById(R.id.task_create_planstart);
		etPlanEnd = (EditText) findViewById(R.id.task_create_planend);

		etTaskName = (EditText) findViewById(R.id.task_create_taskname);
		etTaskNotes = (EditText) findViewById(R.id.taskdescrp);

		check_record_img = (ImageView) findViewById(R.id.check_record_img);
		check_record_img.setOnClickListener(this);

		linear_add_check = (LinearLayout) findViewById(R.id.linear_add_check);

		siteLinearLayout = (LinearLayout) findViewById(R.id.ly_task_create_site);
		subContractLinearLayout = (LinearLayout) findViewById(R.id.ly_task_sub_contractor);
		subContractNameTv = (TextView) findViewById(R.id.sub_contractor_name);
		sp_taskclassify_select = (Spinner) findViewById(R.id.sp_taskclassify_select);
		layout_taskclassifyLayout = (LinearLayout) findViewById(R.id.layout_taskclassify);
		layout_taskclassifyLayout.setOnClickListener(this);
		task_kind = (TextView) findViewById(R.id.task_kind);

		// Both plan dates start as the current day, so an untouched form passes the
		// start-not-after-end check in DoSaveTask.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// TYPE_NULL keeps the soft keyboard from opening for the date fields; their values change
		// only through the calendar popup.
		etPlanStart.setInputType(InputType.TYPE_NULL);
		etPlanStart.setSelection(etPlanStart.getText().length());
		etPlanStart.setText(DateUtils.formatDate(calendar.getTime()));
		etPlanEnd.setInputType(InputType.TYPE_NULL);
		etPlanEnd.setSelection(etPlanEnd.getText().length());
		etPlanEnd.setText(DateUtils.formatDate(calendar.getTime()));

		unitLinearLayout = (LinearLayout) findViewById(R.id.ly_task_create_unit);
		unitText = (EditText) findViewById(R.id.edt_task_create_unit);
		totalQuantityLinearLayout = (LinearLayout) findViewById(R.id.ly_task_create_total_quantity);
		quanlityText = (EditText) findViewById(R.id.edt_task_create_total_quantity);
		// Total quantity defaults to one; the text watcher in registerEvent limits later edits to
		// at most two decimals.
		quanlityText.setText("1");

		// On finger down, seeds the popup with the field's current date if it has one, then shows
		// it; picking a day hides the popup and writes the formatted date back. Returning true
		// consumes every touch, so the EditText's own touch handling, such as focusing, does not
		// run.
		etPlanStart.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (etPlanStart.getText() != null && !TextUtils.isEmpty(etPlanStart.getText().toString())) {
						calendarPopupWindow.setDate(DateUtils.parseDate(etPlanStart.getText().toString()));
					}
					calendarPopupWindow.showPopup(v, getString(R.string.addtaskactivity_planstartime), new OnDateSelectedListener() {
						@Override
						public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
							calendarPopupWindow.hidePopup();
							etPlanStart.setText(DateUtils.formatDate(date.getDate()));
						};
					}, new OnMonthChangedListener() {
						@Override
						public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {}
					});
				}
				return true;
			};
		});
		// Same popup flow as the start field, writing the end date instead.
		etPlanEnd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (etPlanEnd.getText() != null && !TextUtils.isEmpty(etPlanEnd.getText().toString())) {
						calendarPopupWindow.setDate(DateUtils.parseDate(etPlanEnd.getText().toString()));
					}
					calendarPopupWindow.showPopup(v, getString(R.string.addtaskactivity_planendtime), new OnDateSelectedListener() {
						@Override
						public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
							calendarPopupWindow.hidePopup();
							etPlanEnd.setText(DateUtils.formatDate(date.getDate()));
						}; 
					}, new OnMonthChangedListener() {
						@Override
						public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {}
					});
				}
				return true;
			};
		});

		listview = (NoScollbarListView) findViewById(R.id.task_listview);
		addTemplateButton = (TextView) findViewById(R.id.task_addtemplate_new);
		arrayAdapter = new TemplateListAdapter(AddTaskActivity.this, R.layout.temp_item);
		listview.setAdapter(arrayAdapter);

		// Templates are loaded once for the project in the app settings; addTemplateDialog narrows
		// them per site later.
		String curProjectId = DaoProvider.getAppSettingRepo().getProjId();
		taskTemplates = DaoProvider.getTemplateRepo().listAvailable(curProjectId);

		// Kept in step with the adapter's items so that one position removes the same entry from
		// both.
		templateInTaskList = new ArrayList<TemplateEntity>();

	}

	@Override
	public void initToolBarDatas() {
		// Falls back to TASK_BASE when the caller passes no task type.
		taskType = getIntent().getIntExtra("taskType", TaskInfoEntity.TaskType.TASK_BASE);
		setTitle(R.string.addtaskactivity_title);
		setRightText(R.string.dialog_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BugLogger.logWithTag(TAG, "setRightTextEnable false");
				// Disabled before saving so repeated taps cannot start a second save; each
				// validation failure in DoSaveTask re-enables it so the user can correct the form
				// and retry.
				setRightTextEnable(false);
				DoSaveTask();

			}
		});

		setLeftText(R.string.common_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.buttom_out_top);

			}
		});
	}

	/**
	 * Checks the form in a fixed order and stops at the first problem with a prompt: name, date
	 * order, task kind, site, at least one checked template, and exactly one template for the two
	 * quality kinds. The task is stored locally before any network call, so it exists on the
	 * device whichever submission path follows.
	 */
	private void DoSaveTask() {
		ctx = this;
		if ("".equals(etTaskName.getText().toString())) {
			prompt(R.string.plese_writename);
			setRightTextEnable(true);
			return;
		}

		// Compares parsed dates only when both fields have text; equal dates pass, while a start
		// one day after the end is rejected.
		if (!StringUtils.isBlank(etPlanStart.getText().toString())
				&& !StringUtils.isBlank(etPlanEnd.getText().toString())
				&& DateUtils.parseDate(etPlanStart.getText().toString())
						.getTime() > DateUtils
								.parseDate(etPlanEnd.getText().toString())
								.getTime()) {
			prompt(R.string.start_must_less_than_end);
			setRightTextEnable(true);
			return;
		}
		// The kind label counts as unset when it is empty or still shows the mast_write string.
		if ("".equals(task_kind.getText().toString()) || ctx.getResources().getString(R.string.mast_write).equals(task_kind.getText().toString())) {

			prompt(R.string.plese_choise_task_kind);
			setRightTextEnable(true);
			return;
		}
		
		// Same unset rule for the site label.
		if ("".equals(etSiteName.getText().toString()) || ctx.getResources().getString(R.string.mast_write).equals(etSiteName.getText().toString())) {
			prompt(R.string.addtaskactivity_please_enter_the_site);
			setRightTextEnable(true);
			return;
		}

		boolean flag = false;
		for (int i = 0; i < tempTaskTemplateListshow.size(); i++) {
			if (tempTaskTemplateListshow.get(i).ischeck()) {
				flag = true;
			}
		}
		if (!flag) {
			prompt(R.string.add_quality_task_toast);
			setRightTextEnable(true);
			return;
		}

		// Quality self-inspection and sampling tasks need exactly one checked template; for
		// example, two checked entries give count 2 and stop with the create_sampling prompt.
		if (task_kind.getText().toString().equalsIgnoreCase(getString(R.string.quality_of_self_inspection))
				|| task_kind.getText().toString().equalsIgnoreCase(getString(R.string.quality_of_sampling))) {
			int count = 0;
			for (int i = 0; i < tempTaskTemplateListshow.size(); i++) {
				if (tempTaskTemplateListshow.get(i).ischeck()) {
					count++;
				}
			}
			if (count != 1) {
				prompt(R.string.create_sampling);
				setRightTextEnable(true);
				return;
			}
		}

		showProgressDialog(getResources().getString(R.string.addtaskactivity_are_submitting_data));

		// save db
		final TaskInfoEntity taskInfo = defaultTaskEntity(siteInfo, taskClassifyInfo);
		// One link row per checked template, each with its own random id and the task's id,
		// inserted before the task itself.
		if (!ListUtils.isEmpty(tempTaskTemplateListshow)) {
			List<TaskTemplateLinkEntity> linkEntities = new ArrayList<>();
			for (TemplateEntity templateEntity : tempTaskTemplateListshow) {
				if (templateEntity.ischeck()) {
					TaskTemplateLinkEntity linkEntity = new TaskTemplateLinkEntity();
					linkEntity.setTaskTemplateID(UUID.randomUUID().toString());
					linkEntity.setTaskId(taskInfo.getTaskId());
					linkEntity.setTemplateId(templateEntity.getId());
					linkEntity.setUpdateDate(DateUtils.getCurrentDateTime());
					linkEntity.setBillId(billid);
					linkEntity.setEnable(true);
					linkEntities.add(linkEntity);
				}
			}
			DaoProvider.getTaskTemplateLinkRepo().insertAll(linkEntities);
		}
		DaoProvider.getTaskInfoRepo().insert(taskInfo);
		listTempIds.clear();
		for (int mi = 0; mi < tempTaskTemplateListshow.size(); mi++) {
			TemplateEntity taskTemplate = tempTaskTemplateListshow.get(mi);
			if (taskTemplate != null)
				listTempIds.add(taskTemplate.getId());
		}

		// Logs the creation with the notes text as the log content.
		TaskLogModel.addTaskLog(taskInfo.getTaskId(), TaskLogEntity.LogType.LOG_ADD_TASK,
				etTaskNotes.getText().toString());

		// workModel decides between submitting now and queuing for later sync.
		if (workModel) {
			TaskSubmitRequest request = SubmintTaskModel.initTaskRequest(this, 1, false, taskType, taskInfo);

			SubmitTaskRequest task = new SubmitTaskRequest(request,
					new ApiCallback<Object>() {

						@Override
						public void onBefore() {
						}

						@Override
						public Object parseResponse(String serialResult) {
							// A response whose result is false is queued for upload here;
							// onSuccess acts only on a true result, so the false case is handled
							// solely in this method.
							TaskSubmitResponse pullResult = JsonUtils.parseObject(serialResult,
									TaskSubmitResponse.class);
							if (!pullResult.getResult()) {
								saveUploadToDB(taskInfo);
							}
							return pullResult;
						}

						@Override
						public void onError(Exception ex) {
							closeProgressDialog();
							prompt(R.string.addtaskactivity_save_failed);
							// 提交失败时保存信息到同步表中，等待同步到server
							saveUploadToDB(taskInfo);
							setRightTextEnable(true);
						}

						@Override
						public void onSuccess(Object result) {
							closeProgressDialog();
							TaskSubmitResponse pullResult = (TaskSubmitResponse) result;
							if (pullResult.getResult()) {
								// Inserts the task info returned by the server; the next screen
								// still receives the locally built taskInfo.
								DaoProvider.getTaskInfoRepo().insert(pullResult.getTaskInfo());
								startActivity(taskInfo);
								setRightTextEnable(true);
								BugLogger.logWithTag(TAG, "setRightTextEnable true");
							}
						}
					});

			task.execute();
		} else {
			// With work mode off, the task goes straight to the upload queue.
			saveUploadToDB(taskInfo);
			setRightTextEnable(true);
		}
	}

	/**
	 * 保存任务信息到上传表中，等待同步到server
	 * 
	 * @param taskInfo
	 */
	private void saveUploadToDB(TaskInfoEntity taskInfo) {
		// Closes the progress dialog itself because it is reached both from the request callbacks
		// and from the offline branch, then leaves the screen through startActivity.
		closeProgressDialog();
		TaskInfoModel.saveTaskInfoToUploadTable(taskInfo, "addTask");
		prompt(R.string.save_task_add_in_upload_queue);
		startActivity(taskInfo);
	}

	/**
	 * Overloads Activity.startActivity with a task argument. A new task whose initial status is
	 * DELAY and that has neither a delay reason nor a reason id goes to the delay-reason screen
	 * first. Any other task opens the detail screen with the task type. This screen is finished
	 * either way.
	 */
	private void startActivity(TaskInfoEntity taskInfo) {
		if (taskInfo.getStatus() == TaskInfoEntity.TaskStatusCode.DELAY && StringUtils.isEmpty(taskInfo.getDelayReason())
			&& StringUtils.isEmpty(taskInfo.getDelayReasonID())) {
			Intent intent = new Intent();
			intent.putExtra("TASK_INFO", taskInfo);
			intent.setClass(AddTaskActivity.this, TaskDelayReasonActivity.class);
			intent.putExtra("delayType", 0);
			startActivity(intent);
		} else {
			Intent intent = new Intent(AddTaskActivity.this, NewTaskDetailActivity.class);
			intent.putExtra("TASK_INFO", taskInfo);
			intent.putExtra("taskType", taskType);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(0, R.anim.buttom_out_top);
	}

	@Override
	protected void registerEvent() {
		super.registerEvent();
		// Tapping a template row asks for confirmation before removing it; the position check
		// guards against the lists having shrunk between the tap and the confirmation.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				UiHelper.showOkDialog(AddTaskActivity.this, R.string.tasktemplatefragment_cancel_this_option, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (position < templateInTaskList.size()) {
									templateInTaskList.remove(position);
									arrayAdapter.getItems().remove(position);
									arrayAdapter.notifyDataSetChanged();
								}
							}
						});
			}
		});

		// The chosen classification is read by defaultTaskEntity at save time; while nothing is
		// selected it stays null.
		sp_taskclassify_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				AddTaskActivity.this.taskClassifyInfo = (TaskClassifyEntity) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		siteLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddTaskActivity.this, SiteListActivity.class);
				intent.putExtra("ActivityName", "AddTaskActivity");
				// Request code 100 routes the picked site to onActivityResult.
				startActivityForResult(intent, 100);
			}
		});

		addTemplateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				addTemplateDialog();
			}
		});

		subContractLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddTaskActivity.this, SubContractorListActivity.class);
				// Passes the current subcontractor name when there is one; request code 1 brings
				// the choice back.
				if (!StringUtils.isEmpty(subContractNameTv.getText().toString())) {
					intent.putExtra("selectName", subContractNameTv.getText().toString());
				}
				startActivityForResult(intent, 1);
			}
		});

		// 限制数量最多两位小数，并规范开头的0和小数点
		quanlityText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Cuts anything past two digits after the point, so 12.345 becomes 12.34 with the
				// cursor at the end. The setText call fires this watcher again with the shortened
				// text, which then passes unchanged.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
						quanlityText.setText(s);
						quanlityText.setSelection(s.length());
					}
				}
				// A lone point becomes 0. with the cursor placed after it.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					quanlityText.setText(s);
					quanlityText.setSelection(2);
				}
				// A leading zero may only be followed by a point: 05 is reset to 0, while 0.5 is
				// kept.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						quanlityText.setText(s.subSequence(0, 1));
						quanlityText.setSelection(1);
						return;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	private TemplateListAdapter arrayAdapter;
	private ArrayList<TemplateEntity> templateInTaskList;
	private TextView addTemplateButton;

	/**
	 * Empties both the backing list and the adapter's items, then redraws the list.
	 */
	public void clearTemplateListAdapter() {
		templateInTaskList.clear();
		arrayAdapter.getItems().clear();
		arrayAdapter.notifyDataSetChanged();

	}

	/**
	 * Builds the task from the form and the given selections without saving it. The status is
	 * computed only after dates, name and notes are set, so initAddTaskStatus receives a filled
	 * entity. processPercent starts at 0, and isExtraTask carries the chosen task type.
	 */
	public TaskInfoEntity defaultTaskEntity(SiteInfoEntity siteInfoEntity,
			TaskClassifyEntity taskClassifyEntity) {
		TaskInfoEntity taskInfo = new TaskInfoEntity();
		if (siteInfoEntity != null) {
			taskInfo.setSiteId(siteInfoEntity.getId());
			taskInfo.setProjectId(siteInfoEntity.getProjectId());
			taskInfo.setSiteName(siteInfoEntity.getName());
			taskInfo.setSiteCode(siteInfoEntity.getCode());
			taskInfo.setAddress(siteInfoEntity.getAddress());
			taskInfo.setLongitude(siteInfoEntity.getLongitude());
			taskInfo.setLatitude(siteInfoEntity.getLatitude());
		}
		taskInfo.setTaskId(UUID.randomUUID().toString());
		taskInfo.setUserId(mCurrentDomainInfo.getUserId());
		taskInfo.setCreateUser(mCurrentDomainInfo.getUserId());
		taskInfo.setPlanStartDate(etPlanStart.getText().toString());
		taskInfo.setPlanEndDate(etPlanEnd.getText().toString());
		taskInfo.setName(etTaskName.getText().toString());

		taskInfo.setNotes(etTaskNotes.getText().toString());
		taskInfo.setStatus(TaskStatusModel.initAddTaskStatus(taskInfo));
		taskInfo.setProcessPercent("0");
		taskInfo.setEnabled(true);
		if (taskClassifyEntity != null) {
			taskInfo.setTaskClassifyId(taskClassifyEntity.getId());
			taskInfo.setReviewType(taskClassifyEntity.getReviewType());
			taskInfo.setReviewOBS(taskClassifyEntity.getReviewObS()); // 审核OBS

		} else {
			taskInfo.setTaskClassifyId("");
			taskInfo.setReviewType(TaskClassifyEntity.ReviewType.IGNORE); // 审核方式设置为0
			taskInfo.setReviewOBS(""); // 审核OBS
		}
		taskInfo.setIsExtraTask(taskType);
		taskInfo.setBillId(billid);

		return taskInfo;

	}

	/**
	 * Returns the selected site, or null before one is chosen.
	 */
	public SiteInfoEntity hasSiteInfo() {
		if (siteInfo != null) {
			return siteInfo;
		} else {
			return null;
		}
	}

	/**
	 * Results are handled only for RESULT_OK, and the request code tells which screen answered.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == 10086 && data != null) {
				// The picker's list replaces the shown list wholesale, including the checked
				// flags, and the check rows are rebuilt from it.
				if (data.getSerializableExtra("TaskTemplateList") != null) {
					tempTaskTemplateListshow = (ArrayList<TemplateEntity>) data
							.getSerializableExtra("TaskTemplateList");
					changeData(tempTaskTemplateListshow);
				}
			} else if (requestCode == 100) {
				if (data != null) {
					SiteInfoEntity site = null;
					try {
						site = (SiteInfoEntity) data.getSerializableExtra("siteInfo");
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					// The first site is taken as is. Switching to a site with another id drops all
					// chosen templates, since they were filtered for the old site's project.
					// Picking the same site again keeps them.
					if (site != null) {
						if (siteInfo == null) {
							siteInfo = site;
						} else if (!siteInfo.getId().equalsIgnoreCase(site.getId())) {
							clearTemplateListAdapter();
							tempTaskTemplateListshow.clear();
							changeData(tempTaskTemplateListshow);
							siteInfo = site;
						}
					}
					// 如果选取的站点不为空，显示站点/站点代码
					if (siteInfo != null && !StringUtils.isBlank(siteInfo.getName())) {
						// For example, name Depot and code S01 are shown as Depot/S01; without a
						// code, only the name appears.
						if (!StringUtils.isBlank(siteInfo.getCode())) {
							SetInfoBySiteEntity(siteInfo.getName() + "/" + siteInfo.getCode());
						} else {
							SetInfoBySiteEntity(siteInfo.getName());
						}
					}
				}
			} else if (requestCode == 10000) {
				if (data.getSerializableExtra("tasktype") != null) {
					kindtype = (UserPermissionEntity) data.getSerializableExtra("tasktype");
					task_kind.setText(kindtype.getMenuName());
					// A kind without a menu id falls back to the base type, which
					// addTemplateDialog rejects, so no templates can be picked for it. Any kind
					// with a menu id hides the unit and quantity rows and maps the id to a task
					// type, and unknown ids also fall back to base.
					if (kindtype.getMenuId() == null) {
						taskType = TaskInfoEntity.TaskType.TASK_BASE;
					} else {
						unitLinearLayout.setVisibility(View.GONE);
						totalQuantityLinearLayout.setVisibility(View.GONE);
						if (kindtype.getMenuId().equals(UserPermissionUtil.EHS_SPOT)) {
							taskType = TaskInfoEntity.TaskType.TASK_EHS_SPOT_CHECK;
						} else if (kindtype.getMenuId().equals(UserPermissionUtil.EHS_SELF)) {
							taskType = TaskInfoEntity.TaskType.TASK_EHS_SELF_CHECK;
						} else if (kindtype.getMenuId().equals(UserPermissionUtil.Quality_Self)) {
							taskType = TaskInfoEntity.TaskType.TASK_SELF_CHECK;
						} else if (kindtype.getMenuId().equals(UserPermissionUtil.Quality_Spot)) {
							taskType = TaskInfoEntity.TaskType.TASK_SPOT_CHECK;
						} else {
							taskType = TaskInfoEntity.TaskType.TASK_BASE;
						}
					}
				}
			} else if (requestCode == 1) {
				// Shows the chosen subcontractor and keeps its bill id for the task and its
				// template links.
				if (data != null && data.getSerializableExtra("SELECTED_ITEM") != null) {
					SubContractorEntity entity = (SubContractorEntity) data.getSerializableExtra("SELECTED_ITEM");
					subContractNameTv.setText(entity.getEnterpriseName());
					billid = entity.getBillId();
				}
			}
		default:
			break;
		}
	}

	/**
	 * Shows the site label and reloads the classification spinner for the site's project. A null
	 * or empty result is replaced by an empty list so the adapter always gets a list. Any
	 * exception is stored through CrashHandler instead of propagating.
	 */
	private void SetInfoBySiteEntity(String siteName) {
		try {
			etSiteName.setText(siteName);
			taskClassifyList = DaoProvider.getTaskClassifyRepo()
					.listByGroup(siteInfo.getProjectId());

			if (taskClassifyList == null || taskClassifyList.isEmpty()) {
				taskClassifyList = new ArrayList<TaskClassifyEntity>();
			}
			adapter_taskclassify = new ArrayAdapter<TaskClassifyEntity>(this,
					android.R.layout.simple_spinner_item, taskClassifyList);
			adapter_taskclassify.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_taskclassify_select.setAdapter(adapter_taskclassify);
		} catch (Exception ex) {
			CrashHandler.saveThrowable(ex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The check icon opens the same template picker as the add-template link.
		case R.id.check_record_img:
			addTemplateDialog();
			break;
		case R.id.layout_taskclassify:

			// Passes the previous kind, when there is one, to the kind chooser; the answer arrives
			// under request code 10000.
			Intent intent = new Intent();
			intent.setClass(this, ChoiseTaskKindActivity.class);
			if (kindtype != null) {
				intent.putExtra("kindtype", kindtype);
			}
			startActivityForResult(intent, 10000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 根据勾选的模板刷新已选模板列表
	 *
	 * @param tempTaskTemplateList
	 */
	private void changeData(final ArrayList<TemplateEntity> tempTaskTemplateList) {
		// One row is inflated per checked template. A row's icon unchecks that template in the
		// list passed in and redraws. Because callers pass the shown list, this also changes what
		// DoSaveTask will save. The position is captured per row so each icon clears its own
		// entry.
		linear_add_check.removeAllViews();
		for (int i = 0; i < tempTaskTemplateList.size(); i++) {
			if (tempTaskTemplateList.get(i).ischeck()) {
				childView = LayoutInflater.from(this).inflate(R.layout.task_check_item, null);
				img_check = (ImageView) childView.findViewById(R.id.img_check);
				tv_taskstencil_centent = (TextView) childView.findViewById(R.id.tv_taskstencil_centent);
				tv_taskstencil_centent.setText(tempTaskTemplateList.get(i).getName());
				final int position = i;
				img_check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tempTaskTemplateList.get(position).setIscheck(false);
						changeData(tempTaskTemplateList);
					}
				});

				linear_add_check.addView(childView);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.buttom_out_top);
	}

	/**
	 * 打开模板选择界面
	 */
	private void addTemplateDialog() {
		// A site and a concrete task kind are needed before templates can be filtered.
		if (siteInfo == null) {
			prompt(R.string.tasktemplatefragment_please_selecte_site_first);
			return;
		}
		if (taskType == -1 || taskType == TaskInfoEntity.TaskType.TASK_BASE) {
			prompt(R.string.plese_choise_task_kind);
			return;
		}
		KeyboardUtil.toggleKeyboard(this);

		if (taskTemplates == null) {
			taskTemplates = new ArrayList<TemplateEntity>();
		}

		tempTaskTemplateList.clear();

		if (taskTemplates != null && taskTemplates.size() > 0) {
			for (TemplateEntity template : taskTemplates) {
				// A template qualifies when it has no project or has the site's project. The two
				// report branches cover every int, so each template is tested once; with taskType
				// 35, for example, only templates whose is_report is 2 are kept.
				if (StringUtils.isEmpty(template.getProjectId())
						|| template.getProjectId().equalsIgnoreCase(siteInfo.getProjectId())) {
					// taskType大于30时取is_report为2的模板，否则取is_report为1的模板
					if (taskType > 30) {
						if (template.getIsReport().equals("2")) {
							tempTaskTemplateList.add(template);
						}
					} else if (taskType < 31) {
						if (template.getIsReport().equals("1")) {
							tempTaskTemplateList.add(template);
						}
					}
				}
			}
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("taskType", taskType);
		// Once the picker has returned a list, that list is sent back so earlier checks survive;
		// otherwise the freshly filtered candidates go. Request code 10086 returns the result.
		if (tempTaskTemplateListshow.size() > 0) {
			bundle.putSerializable("taskstencilList", tempTaskTemplateListshow);
		} else {
			bundle.putSerializable("taskstencilList", tempTaskTemplateList);
		}
		intent.putExtras(bundle);

		intent.setClass(this, TaskstencilActivity.class);
		startActivityForResult(intent, 10086);
	}

	@Override
	public void initData() {
		// Reads an optional Site extra; a failed cast is logged and the form starts without a
		// site. This path shows only the site name, without the code that a site picked from the
		// list adds.
		Intent extraData = this.getIntent();
		if (extraData != null) {
			SiteInfoEntity currentSite = null;
			try {
				currentSite = (SiteInfoEntity) this.getIntent().getSerializableExtra("Site");
			} catch (Exception ex) {
				CrashHandler.saveThrowable(ex);
			}
			if (currentSite != null) {
				siteInfo = currentSite;
				if (siteInfo != null && !StringUtils.isBlank(siteInfo.getName())) {
					SetInfoBySiteEntity(siteInfo.getName());
				}
			}
		}
	}

	/**
	 * Formats the fields set by mStartDateSetListener as year-month-day. The zero-based month gets
	 * one added, and month and day are padded to two digits, so month index 2 and day 7 give 03
	 * and 07. On an exception the result is an empty string.
	 */
	private String updateDateTime() {
		StringBuffer sb = new StringBuffer();
		try {
			sb.append(mYear).append("-").append(mMonth + 1 < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay);
		} catch (Exception ex) {
			sb = new StringBuffer();
			CrashHandler.saveThrowable(ex);
		}
		return sb.toString();
	}

	private int mYear, mMonth, mDay;

	/**
	 * Stores the picked year, month and day, then writes the formatted date into the start field.
	 */
	private DatePickerDialog.OnDateSetListener mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			etPlanStart.setText(updateDateTime());
		}
	};
}
