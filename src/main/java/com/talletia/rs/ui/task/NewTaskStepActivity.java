/*
 * Drives a paged wizard over a task's active step templates, loaded for the task passed in the
 * launching intent, showing one NewTaskStepFragment per step in a fixed container. The page index
 * is held in currentPage and changed by the step picker popup, by stopData, and by broadcasts that
 * request a page; each change rebuilds the fragment through showTaskStepDetail. That method also
 * sets the previous and next buttons for the current position. Step values are stored locally
 * first, then submitted at once when workModel is set or queued for the upload service otherwise.
 * Abandoning a task marks its open steps as hand-stopped and pushes them the same way.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.logistics.TouchListener;
import com.talletia.rs.business.task.SubmintTaskModel;
import com.talletia.rs.business.task.TaskStepModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskStepTemplateEntity;
import com.talletia.rs.entity.task.TaskStepValueEntity;
import com.talletia.rs.task.site.SubmitTaskStepTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.IntBox;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;
import java.util.UUID;

public class NewTaskStepActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt on every pop() call, so it always refers to the most recently created picker.
     */
    private PopupWindow popup;
    private View view_top;
    private TextView tv_cancel_step;
    /**
     * Read from the "TASK_INFO" extra in initData; most methods dereference it, so they must run
     * after initData.
     */
    private TaskInfoEntity mTaskInfoEntity;
    /**
     * Active templates for the task in sorted order; list index equals page index.
     */
    private List<TaskStepTemplateEntity> taskStepTemplateData;
    private TextView tv_previoups_page;
    private TextView tv_next_page;
    private NewTaskStepFragment taskStepFragment;
    private int currentPage = 0;//默认显示第一页
    /**
     * Number of templates counted in initData; showTaskStepDetail uses it to tell single-page
     * tasks apart.
     */
    private int totalPage=0;
    /**
     * Created in registerEvent and unregistered in onDestroy.
     */
    private TaskStepReceiver receiver;


    // 添加成功添加上传列表中
    private void addUploadTaskStep(TaskStepValueEntity entiry) {

        // The value is written to the upload table before the service starts, so the service can
        // find it when it runs.
        TaskStepModel.saveTaskStepToUploadTable(entiry);
        ctx.startService(IntentFactory.uploadIntent(ctx));
        prompt(ctx.getResources().getString(R.string.save_task_add_in_upload_queue));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered TouchListener sees each touch first; returning the super result keeps
        // normal view dispatch unchanged.
        for (TouchListener.MyTouchListener listener : TouchListener.myTouchListeners) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_step_new;
    }

    @Override
    public void initData() {
        mTaskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        taskStepTemplateData = DaoProvider.getTaskStepTemplateRepo().listActiveSorted(mTaskInfoEntity.getScopetaskId());
        // Computed before the empty check, so an empty list leaves totalPage at 0 while the
        // activity finishes.
        totalPage=taskStepTemplateData.size();
        if (ListUtils.isEmpty(taskStepTemplateData)) {
            finish();
        } else {
            // The first page opens with no animation; the isPush value has no effect when noAnim
            // is true.
            showTaskStepDetail(currentPage, true, true);
            // Once every step is complete there is nothing to abandon, so the cancel button is
            // hidden.
            if (TaskStepModel.isCompleteTaskStep(mTaskInfoEntity)) {
                tv_cancel_step.setVisibility(View.GONE);
            } else {
                tv_cancel_step.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.task_step_title);
        setRightText(R.string.documentclassifcationactivity_select,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Guards the get(currentPage) below; the popup opens below view_top with
                        // the current step's name highlighted.
                        if (!ListUtils.isEmpty(taskStepTemplateData)) {
                            pop(taskStepTemplateData.get(currentPage).getStepName());
                            popup.showAsDropDown(view_top);
                        }

                    }
                });

    }

    @Override
    public void initView() {
        view_top = findViewById(R.id.view_top);
        tv_cancel_step = (TextView) findViewById(R.id.tv_cancel_step);
        tv_previoups_page = (TextView) findViewById(R.id.tv_previoups_page);
        tv_next_page = (TextView) findViewById(R.id.tv_next_page);
        tv_cancel_step.setOnClickListener(this);
        tv_previoups_page.setOnClickListener(this);
        tv_next_page.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_previoups_page:
                // The value 1 is posted on RxBus for a previous-page request and 2 for a next-page
                // request; this activity does not subscribe to either.
                RxBus.getInstance().post(new IntBox(1));
                break;
            case R.id.tv_next_page:
                // The same button reads "complete" on the last page, so its label, set by
                // showTaskStepDetail, decides between submitting and paging.
                if(tv_next_page.getText().toString().equals(getString(R.string.addAttachstositelogactivity_complete))){
                    saveData();
                }else {
                    RxBus.getInstance().post(new IntBox(2));
                }
                break;
            case R.id.tv_cancel_step:
                stopData(mTaskInfoEntity);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public void pop(String stepName) {

        View popupWindow_view = LayoutInflater.from(this).inflate(
                R.layout.popup_follow_project, null);
        // 创建PopupWindow实例
        ListView taskListView = (ListView) popupWindow_view.findViewById(R.id.lv_task_list_popup_new);
        TaskStepAdapter adapter = new TaskStepAdapter(this, taskStepTemplateData);
        taskListView.setAdapter(adapter);
        // Full-screen and focusable, so the popup takes all touches until it is dismissed.
        popup = new PopupWindow(popupWindow_view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);
        // Popwindow背景必须有颜色，PopupWindow 可获取焦点，可外部点击关闭
        popup.setFocusable(true);
        // A non-null background drawable is given so the focusable popup can be closed by a touch
        // outside it or by back.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow_view.setFocusable(true);
        popupWindow_view.setFocusableInTouchMode(true);
        // Any touch that reaches the popup's root view, rather than a list row, closes it.
        popupWindow_view.setOnTouchListener(new android.view.View.OnTouchListener() {

            public boolean onTouch(android.view.View arg0,
                                   android.view.MotionEvent arg1) {
                popup.dismiss();
                return true;
            }
        });
        // Set before any row is drawn, so the current step is highlighted from the first layout.
        adapter.setSelectedStepName(stepName);
        taskListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentPage = position;
                // Picking a step always animates as a forward move, even when the chosen step
                // comes before the current one.
                showTaskStepDetail(position, true, false);
                popup.dismiss();
            }
        });
    }

    /**
     * 动态刷新当前页面
     * @param currentPosition
     */
    public void refreshCurrentView(int currentPosition) {
        Boolean flag = Boolean.valueOf(true);
        // Direction is forward when the target is at or after the current page. For example,
        // currentPage 2 and target 1 give false, while a target equal to the current page, as in
        // stopData, gives true.
        if(currentPosition>=currentPage){
            flag=true;
        }else{
            flag=false;
        }
        currentPage = currentPosition;
        showTaskStepDetail(currentPage, flag, false);
    }


    @Override
    protected void registerEvent() {
        super.registerEvent();
        receiver=new TaskStepReceiver();
        IntentFilter filter = new IntentFilter();
        // Every listed action reaches TaskStepReceiver, but only ACTION_SHOW_FORM_DETAIL leads to
        // any work there.
        filter.addAction(NewTaskStepFragment.ACTION_SHOW_FORM_DETAIL);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_ERROR);
        filter.addAction(SubmintTaskModel.ACTION_SUBMIT_SUCCESS);
        filter.addAction(SubmintTaskModel.ACTION_TASK_ADD_QUEUE);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_LOGISTICS);
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKITEMFORM);
        filter.addAction("com.talletia.rs.ACTION_UPLOAD_FINISH");
        filter.addAction(SubmintTaskModel.ACTION_UNFINISH_WORKDOC);
        filter.addAction(SubmintTaskModel.ACTION_TASK_WORK_ERROR);
        registerReceiver(receiver, filter);
    }

    /**
     * 保存当前任务步骤，并刷新当前界面
     */
    public void saveAndUploadAndRefrush(final TaskStepValueEntity taskStepValueEntity) {
        // The local copy is saved first, so the step survives whatever the submit below does.
        DaoProvider.getTaskStepValueRepo().saveOrUpdate(taskStepValueEntity);

        // workModel comes from BaseActivity. When it is true the step is submitted right away and
        // queued only if that submit fails; when it is false the step always goes to the upload
        // queue.
        if (workModel) {
            new SubmitTaskStepTask(ctx, taskStepValueEntity, new ResultListener<String>() {

                @Override
                public String parseResponse(String response) {
                    return response;
                }

                @Override
                public void onError(Exception e) {
                    prompt(getString(R.string.task_step_submit_error));
                    addUploadTaskStep(taskStepValueEntity);
                    // After the step is queued, the next and cancel buttons are hidden once every
                    // step is complete.
                    if (TaskStepModel.isCompleteTaskStep(mTaskInfoEntity)) {
                        tv_next_page.setVisibility(View.GONE);
                        tv_cancel_step.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    prompt(getString(R.string.task_step_submit_success));
                    if (TaskStepModel.isCompleteTaskStep(mTaskInfoEntity)) {
                        tv_next_page.setVisibility(View.GONE);
                        tv_cancel_step.setVisibility(View.GONE);
                    }
                }
            }).execute();
        } else {
            addUploadTaskStep(taskStepValueEntity);
            if (TaskStepModel.isCompleteTaskStep(mTaskInfoEntity)) {
                tv_next_page.setVisibility(View.GONE);
                tv_cancel_step.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存并提交任务的全部步骤数据
     */
    public void saveData() {
        // Each entry in the task's step value list is saved and submitted on its own, so one
        // failure does not stop the others; an empty or null list only shows an error toast.
        List<TaskStepValueEntity> taskStepValueEntityList = TaskStepModel.defaultValueData(mTaskInfoEntity);
        if (!ListUtils.isEmpty(taskStepValueEntityList)) {
            for (TaskStepValueEntity taskStepValue : taskStepValueEntityList) {
                saveAndUploadAndRefrush(taskStepValue);
            }

        } else {
            ToastUtil.showToast(ctx, ctx.getResources().getString(R.string.task_step_submit_task_error));
        }
    }

    /**
     * currentPage是显示第几页
     *
     * @param isPush 切换动画的方向
     * @param noAnim 是否不需要动画
     */
    public void showTaskStepDetail(int currentPage, boolean isPush, boolean noAnim) {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        taskStepFragment = new NewTaskStepFragment();
        // The local list shadows the field and is reloaded from the repository; the bundle and
        // button logic below still use the field, which relies on both queries giving the same
        // order.
        List<TaskStepTemplateEntity> taskStepTemplateData = DaoProvider.getTaskStepTemplateRepo().listActiveSorted(mTaskInfoEntity.getScopetaskId());
        TaskStepValueEntity taskStepValueEntity = DaoProvider.getTaskStepValueRepo().findByKeys(taskStepTemplateData.get(currentPage).getScopeTaskStepId(), mTaskInfoEntity.getTaskId());
        TaskStepValueEntity lastTaskStepValueEntity = null;
        // The first page has no previous step, so lastTaskStepValueEntity stays null there.
        if (currentPage > 0) {
            lastTaskStepValueEntity = DaoProvider.getTaskStepValueRepo().findByKeys(taskStepTemplateData.get(currentPage - 1).getScopeTaskStepId(), mTaskInfoEntity.getTaskId());
        }
        // If no value is stored for this step yet, a new unstarted one with a random id is created
        // and saved, so later lookups for this page find it.
        if (taskStepValueEntity == null) {
            taskStepValueEntity = new TaskStepValueEntity();
            taskStepValueEntity.setTaskStepId(UUID.randomUUID().toString());
            taskStepValueEntity.setTaskID(mTaskInfoEntity.getTaskId());
            taskStepValueEntity.setScopeTaskStepID(taskStepTemplateData.get(currentPage).getScopeTaskStepId());
            taskStepValueEntity.setEnabled(true);
            taskStepValueEntity.setComplete(TaskStepValueEntity.TASKSTEPSTATE_UNSTART);
            DaoProvider.getTaskStepValueRepo().saveOrUpdate(taskStepValueEntity);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskStepTemplateEntity", this.taskStepTemplateData.get(currentPage));
        bundle.putSerializable("taskStepValueEntity", taskStepValueEntity);
        bundle.putSerializable("lastTaskStepValueEntity", lastTaskStepValueEntity);
        bundle.putInt("totalPage", totalPage);
        bundle.putInt("currentPage",currentPage);
        // The fragment reads "isStepComplete" to tell whether every step of the task is already
        // complete.
        if (TaskStepModel.isCompleteTaskStep(mTaskInfoEntity)) {
            bundle.putBoolean("isStepComplete", true);
        } else {
            bundle.putBoolean("false", true);
        }
        taskStepFragment.setArguments(bundle);
        // A single step is both first and last, so the next button becomes "complete", hidden once
        // the task is complete; the previous button's visibility is left unchanged here.
        if(totalPage==1){
            tv_next_page.setTextColor(getResources().getColor(R.color.common_text_blue));
            tv_next_page.setText(getResources().getString(R.string.addAttachstositelogactivity_complete));
            if (TaskStepModel.isCompleteTaskStep(mTaskInfoEntity)) {
                tv_next_page.setVisibility(View.GONE);
            } else {
                tv_next_page.setVisibility(View.VISIBLE);
            }
        }else{
            // With several steps the previous button is hidden only on page 0. For example, with 3
            // steps, page 2 makes the next button read "complete" and pages 0 and 1 make it read
            // "next page".
            if(currentPage==0){
                tv_previoups_page.setVisibility(View.GONE);
            }else {
                tv_previoups_page.setVisibility(View.VISIBLE);
            }
            if((currentPage+1)==this.taskStepTemplateData.size()){
                tv_previoups_page.setTextColor(getResources().getColor(R.color.common_text_blue));
                tv_next_page.setTextColor(getResources().getColor(R.color.common_text_blue));
                tv_next_page.setText(getResources().getString(R.string.addAttachstositelogactivity_complete));
                if (TaskStepModel.isCompleteTaskStep(mTaskInfoEntity)) {
                    tv_next_page.setVisibility(View.GONE);
                } else {
                    tv_next_page.setVisibility(View.VISIBLE);
                }
            }else if((currentPage+1)<this.taskStepTemplateData.size()){
                tv_next_page.setVisibility(View.VISIBLE);
                tv_previoups_page.setTextColor(getResources().getColor(R.color.common_text_blue));
                tv_next_page.setTextColor(getResources().getColor(R.color.common_text_blue));
                tv_next_page.setText(getResources().getString(R.string.next_page));

            }
        }
        // setCustomAnimations takes an enter and an exit animation. Only the incoming fragment is
        // animated, pushing for forward moves and sliding in for backward ones.
        if (!noAnim) {
            if (isPush) {
                fragmentTransaction.setCustomAnimations(R.anim.push_left_out, 0);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.push_right_in, 0);
            }
        }
        // Replacing, rather than adding, keeps one step fragment in the container at a time.
        fragmentTransaction.replace(R.id.fl_task_step, taskStepFragment);
        fragmentTransaction.commit();

    }

    public void stopData(TaskInfoEntity taskInfoEntity) {
        //放弃任务步骤
        List<TaskStepValueEntity> taskStepValueList = TaskStepModel.defaultValueData(taskInfoEntity);
        if (taskStepValueList != null) {
            for (TaskStepValueEntity taskStepValueEntity : taskStepValueList) {
                if (taskStepValueEntity != null) {
                    if (taskStepValueEntity.getComplete() != null) {
                        // Only unstarted, running or delayed steps are changed to HANDSTOP;
                        // completed steps and entries with a null state are left as they are.
                        if (TaskStepValueEntity.TASKSTEPSTATE_UNSTART == taskStepValueEntity.getComplete() || TaskStepValueEntity.TASKSTEPSTATE_RUNNING == taskStepValueEntity.getComplete() || TaskStepValueEntity.TASKSTEPSTATE_DELAY == taskStepValueEntity.getComplete()) {
                            // 更新状态，作为参数传送给服务器
                            taskStepValueEntity.setComplete(TaskStepValueEntity.TASKSTEPSTATE_HANDSTOP);
                            // The update time is stamped before the save, so both the local copy
                            // and the submit carry it.
                            taskStepValueEntity.setUpdateDate(DateUtils.getCurrentDateTime());
                            saveAndUploadAndRefrush(taskStepValueEntity);
                        }
                    }
                }

            }
        }
        // Redraws the same page so the fragment and buttons show the new states; an equal position
        // counts as a forward move.
        refreshCurrentView(currentPage);
    }

    
    /**
     * Lists step names for the picker popup, drawing the selected step in a different color from
     * the others.
     */
    public class TaskStepAdapter extends FilterableListAdapter<TaskStepTemplateEntity>
	{
		
    	private String selectedStepName;
		public TaskStepAdapter(Context context,
				List<TaskStepTemplateEntity> datas) {
			super(context, R.layout.popup_item_task_list_new, datas);
		}

		@Override
		public void convert(ViewHolder holder, TaskStepTemplateEntity taskStepTemplateEntity) {
			TextView tv = (TextView) holder.findView(R.id.tv_item_task_list_popup_new);
			tv.setText(taskStepTemplateEntity.getStepName());
			tv.setGravity(Gravity.CENTER);
			// Rows are matched by step name, so every row with that name is highlighted, and an
			// empty selection highlights none.
			if(!StringUtils.isEmpty(selectedStepName)&&selectedStepName.equals(taskStepTemplateEntity.getStepName())){
					tv.setTextColor(context.getResources().getColor(R.color.task_status_approval));
			}else{
					tv.setTextColor(context.getResources().getColor(R.color.task_status_complete));
			}
		}
		public void setSelectedStepName(String selectedStepName) {

	            this.selectedStepName = selectedStepName;
	        }
		
	}
    /**
     * Handles page requests broadcast with ACTION_SHOW_FORM_DETAIL; "requestpage" defaults to 0
     * and "type" (the animation direction) defaults to true.
     */
    public class TaskStepReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(NewTaskStepFragment.ACTION_SHOW_FORM_DETAIL)) {
                int requestPage = intent.getIntExtra("requestpage", 0);
                boolean flag = intent.getBooleanExtra("type", true);
                // A page outside the template list, or a broadcast arriving before the templates
                // load, is ignored, so get(requestPage) cannot go out of range.
                if (taskStepTemplateData == null || requestPage < 0 || requestPage >= taskStepTemplateData.size()) {
                    return;
                }
                currentPage = requestPage;
                showTaskStepDetail(requestPage, flag, false);
            }
        }
    }
}
