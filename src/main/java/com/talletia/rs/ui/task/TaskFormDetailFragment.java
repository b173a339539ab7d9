/*
 * Shows the fields of one form belonging to a work item and moves between that item's forms.
 * initView must run first, because initData uses the list view and title it binds. initData then
 * loads the forms, binds the adapter and subscribes to RxBus page events. A horizontal fling over
 * 450 px, or an IntBox event (1 for previous, 2 for next), broadcasts the target page index
 * through TaskFormDetailModel. loadAdapterDatas rebuilds the field list from TaskFormDetailModel's
 * static mFormListFields on every resume and every adapter value change.
 */
package com.talletia.rs.ui.task;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskFormDetailAdapter2;
import com.talletia.rs.business.logistics.TouchListener;
import com.talletia.rs.business.task.TaskFormDetailModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.task.FormLinkageEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.entity.task.WorkItemFormEntity;
import com.talletia.rs.entity.task.WorkItemFormFieldEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.IntBox;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class TaskFormDetailFragment extends BaseFragment implements GestureDetector.OnGestureListener {
    public static final String TAG = "TaskFormDetailFragment";
    private ListView listView;
    private GestureDetector gestureDetector;
    private TextView tv_item;
    private int currentFormPage = 0;
    private int totalPage = 0;
    private WorkItemEntity currentWorkItem;
    private WorkItemFormEntity currentWorkItemFormEntity;
    private List<WorkItemFormEntity> mForm;
    private ArrayList<FormLinkageEntity> mQueryList;
    private TaskInfoEntity taskInfoEntity;
    private int taskType = TaskInfoEntity.TaskType.TASK_BASE;
    public static String ACTION_SHOW_FORM_DETAIL = "com.talletia.rs.ui.task.TaskFormDetailFragment";
    private Boolean isAccessMobileAlbum = false;
    private TaskFormDetailAdapter2 adapter;
    Subscription rxbus;

    @Override
    public int getContentView() {
        return R.layout.fragment_task_form_detail;
    }

    @Override
    public void initData() {
        // The "currentPage" argument must be a valid index into the work item's forms, since
        // mForm.get(currentFormPage) below throws when it is out of range or the list is empty.
        taskInfoEntity = (TaskInfoEntity) getArguments().getSerializable("taskInfo");// 任务相关信息
        currentWorkItem = (WorkItemEntity) getArguments().getSerializable("WorkItemEntity");// 当前表单对象

        currentFormPage = getArguments().getInt("currentPage");// 当前页
        taskType = getArguments().getInt("taskType");

        isAccessMobileAlbum = getArguments().getBoolean("AccessMobileAlbum");
        adapter = new TaskFormDetailAdapter2(getActivity(), taskInfoEntity, isAccessMobileAlbum,
                new TaskFormDetailAdapter2.ValueChangeListener() {

                    @Override
                    public void onValueChanged() {
                        loadAdapterDatas();
                    }
                });
        // The receiver and sensor registered here are released in onDestroy, which runs only if
        // the adapter was created.
        listView.setAdapter(adapter);
        adapter.registerReceiver();
        adapter.registerSensor();

        mForm = DaoProvider.getWorkItemFormRepo().listByItemId(currentWorkItem.getId());
        tv_item.setText(mForm.get(currentFormPage).getTitle());
        totalPage = mForm.size();
        adapter.setFormEntity(mForm.get(currentFormPage));// 设置当前表单
        // Linkage rules for the item's template are kept only when some exist. Otherwise
        // mQueryList stays null and is passed on as null.
        List<FormLinkageEntity> queryList = DaoProvider.getFormLinkageRepo().queryByTemplateId(currentWorkItem.getTemplateId());
        if (!ListUtils.isEmpty(queryList)) {
            mQueryList = (ArrayList<FormLinkageEntity>) queryList;
        }
        setLisenr();
    }

    private void setLisenr() {
        // The subscription is kept in rxbus so that onDestroy can unsubscribe it along with the
        // adapter's receiver and sensor.
        rxbus = RxBus.getInstance().toObservable(IntBox.class).subscribe(new Action1<IntBox>() {
            @Override
            public void call(IntBox box) {
                changeView(box.value);
            }
        });
    }

    @Override
    public void initView(View view) {
        gestureDetector = new GestureDetector(getActivity(), this);

        tv_item = (TextView) view.findViewById(R.id.tv_item);
        listView = (ListView) view.findViewById(R.id.lv_form_detail_list);
    }

    @Override
    public void onDestroy() {
        // adapter and rxbus are both assigned in initData, so a non-null adapter also means rxbus
        // is set.
        if (adapter != null) {
            adapter.unregisterReceiver();
            adapter.unregisterSensor();
            rxbus.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Matches the registration in registerEvent, so touches stop being fed to the gesture
        // detector once the fragment is detached.
        if (myTouchListener != null && context != null)
            TouchListener.unRegisterMyTouchListener(myTouchListener);
        super.onDetach();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean flag = false;
        if (e1 == null || e2 == null) {
            return flag;
        }
        if (e1.getX() - e2.getX() > 450) {
            // A single-form item ignores swipes and returns false. Swipes under 450 px in either
            // direction also return false.
            if (totalPage == 1) {
                return flag;
            }
            // Returns true for any handled swipe, including one that only shows the first- or
            // last-page prompt.
            flag = true;
            int nextPage = currentFormPage + 1;

            if (nextPage < totalPage) {
                TaskFormDetailModel.sendBarcodecast(getActivity(), nextPage, totalPage, true);
            } else {
                prompt(R.string.task_form_detail_last_page);
                return flag;
            }
        } else if (e1.getX() - e2.getX() < -450) {
            if (totalPage == 1) {
                return flag;
            }
            flag = true;
            if (currentFormPage > 0) {
                // Going back lowers currentFormPage before broadcasting. Going forward broadcasts
                // nextPage and leaves currentFormPage unchanged.
                currentFormPage--;
                TaskFormDetailModel.sendBarcodecast(getActivity(), currentFormPage, totalPage, false);// 自动跳转到上一表单
            } else {
                prompt(R.string.task_form_detail_first_page);
                return flag;
            }
        }

        return flag;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public void onPause() {
        super.onPause();
        BugLogger.reportBug("TaskFormDetailFragment:help to solve task picture missing.");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAdapterDatas();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void registerEvent() {
        super.registerEvent();
        // Touch events reach the gesture detector only through this registration, which is skipped
        // while context is null.
        if (myTouchListener != null && context != null)
            TouchListener.registerMyTouchListener(myTouchListener);
    }

    private TouchListener.MyTouchListener myTouchListener = new TouchListener.MyTouchListener() {

        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);
        }
    };

    // 1: 上一表单, 2: 下一表单
    private void changeView(int action) {
        // Repeats the onFling page rules for RxBus IntBox values: 1 for previous, 2 for next, and
        // any other value does nothing.
        switch (action) {
            case 1:
                if (totalPage == 1) {
                    return;
                }
                if (currentFormPage > 0) {
                    currentFormPage--;
                    TaskFormDetailModel.sendBarcodecast(getActivity(), currentFormPage, totalPage, false);// 自动跳转到上一表单
                } else {
                    prompt(R.string.task_form_detail_first_page);
                }
                break;
            case 2:
                if (totalPage == 1) {
                    return;
                }
                int nextPage = currentFormPage + 1;

                if (nextPage < totalPage) {
                    TaskFormDetailModel.sendBarcodecast(getActivity(), nextPage, totalPage, true);
                } else {
                    prompt(R.string.task_form_detail_last_page);
                }
                break;
            default:
                break;
        }
    }

    private void  loadAdapterDatas() {
        // The form is resolved on the first call only. Later calls reuse it even if
        // currentFormPage has changed since.
        if (currentWorkItemFormEntity == null) {
            currentWorkItemFormEntity = mForm.get(currentFormPage);
        }
        // Expected to fill the shared static TaskFormDetailModel.mFormListFields, which the lines
        // below copy into the adapter after clearing it.
        TaskFormDetailModel.queryAllFieldsAndChange(getActivity(),currentWorkItemFormEntity, mQueryList,
                taskInfoEntity.getTaskId(), taskType);
        adapter.getFieldList().clear();
        // In read-only mode each field object in the shared static list is flagged read-only in
        // place before being shown.
        if (Boolean.valueOf(getActivity().getIntent().getBooleanExtra("readOnly", false))) {
            List<WorkItemFormFieldEntity> fieldList = TaskFormDetailModel.mFormListFields;
            for (WorkItemFormFieldEntity workItemFormFieldEntity : fieldList) {
                workItemFormFieldEntity.setReadOnly(true);
            }
            adapter.getFieldList().addAll(fieldList);
        } else {
            adapter.getFieldList().addAll(TaskFormDetailModel.mFormListFields);
        }
        adapter.notifyDataSetChanged();
    }
}
