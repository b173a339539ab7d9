/*
 * Lets the user hand a task over to another user. initData reads the task from the intent and
 * loads candidate users from the local database: with findExcludingTeam when the task has a
 * location id, otherwise with findPeerUsers. It then removes duplicates by team user id and lists
 * them. A row click stores the chosen id in both currentUserId and the shared TaskReasonRequest
 * and sets userPicked. submit then saves the new owner locally, logs the change, and either posts
 * the request or puts it in the upload queue. initData relies on the views that initView looks up.
 */
package com.talletia.rs.ui.task;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.ObsUserAdapter;
import com.talletia.rs.business.task.TaskLogModel;
import com.talletia.rs.business.task.TaskTurnOverModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.service.webapi.ResponseData;
import com.talletia.rs.entity.service.webapi.upload.TaskInfoRequest;
import com.talletia.rs.entity.service.webapi.upload.TaskReasonRequest;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskLogEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.DeliverTaskToMyTask;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.CommonSearchViewNew;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskTurnOverActivity extends BaseActivity {

    private ListView listView;
    private TextView tvTotal;
    private RelativeLayout rel_title;

    /**
     * Created only in initData and only when the user list is non-empty. It carries the task id,
     * and a row click adds the chosen user's guid, so the same object is later posted or queued.
     */
    private TaskReasonRequest request;

    private List<ObsUsersEntity> obsUsersEntities;

    private ObsUserAdapter myAdapter;

    private TaskInfoEntity taskInfoEntity;
    private CommonSearchViewNew commonSearchViewNew;
    private ImageView img_search;

    /**
     * Starts as the task's current user, or stays empty when the task has none. The adapter
     * receives it to mark a row, and each row click replaces it.
     */
    private String currentUserId = "";
    /**
     * Set once the user clicks a row, so request carries a target user id.
     */
    private boolean userPicked;
    private String projId;
    /**
     * Read from the intent with a default of 0 and sent back unchanged in the completion
     * broadcast.
     */
    private int clickIndex;
    /**
     * The action that the completion broadcast is sent with.
     */
    public static final String TASK_TURN_OVER_SUCCESS_ACTION = "com.talletia.rs.ui.task.action.TaskTurnOverActivity";

    @Override
    public int getContentView() {
        return R.layout.activity_task_turnover;
    }

    @Override
    public void initData() {
        commonSearchViewNew.setListView(listView);
        taskInfoEntity = (TaskInfoEntity)getIntent().getSerializableExtra("TASK_INFO");
        clickIndex = getIntent().getIntExtra("clickIndex",0);

        // Keeping the empty default when the task has no user leaves currentUserId non-null for
        // the equals call in submit.
        if (!StringUtils.isEmpty(taskInfoEntity.getUserId())) {
            currentUserId = taskInfoEntity.getUserId();
        }
        projId =  DaoProvider.getAppSettingRepo().getProjId();

        if (!StringUtils.isEmpty(taskInfoEntity.getObsId())) {
            //有位置
            obsUsersEntities = DaoProvider.getObsUsersRepo().findExcludingTeam(taskInfoEntity.getObsId(),
                    projId, currentUserId);
        } else {
            //没位置
            obsUsersEntities = DaoProvider.getObsUsersRepo().findPeerUsers(taskInfoEntity.getUserId(), projId);
        }

        // A null result only shows a prompt. An empty list still updates the count label, but no
        // adapter or request is created, so rows cannot be clicked and submit returns early
        // because userPicked stays false.
        if (obsUsersEntities == null) {
            prompt(R.string.documentshowListactivity_there_is_no_data);
        } else {
            checkObsUsersEntities();
            // Appends the count to the label's existing text after duplicates are removed; a label
            // "Members" with three unique users becomes "Members (3)".
            String countString = tvTotal.getText() + " (" + obsUsersEntities.size() + ")";
            tvTotal.setText(countString);
            if (!ListUtils.isEmpty(obsUsersEntities)) {
                request = new TaskReasonRequest();
                request.setTask_id(taskInfoEntity.getTaskId());
                myAdapter = new ObsUserAdapter(this, obsUsersEntities, currentUserId);
                listView.setAdapter(myAdapter);
            }
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.task_progress_pass_to);
        setRightSearchAndSubmit(R.drawable.search_icon, R.string.common_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonSearchViewNew.setVisibility(View.VISIBLE);
                rel_title.setVisibility(View.GONE);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @Override
    public void initView() {
        tvTotal = (TextView) findViewById(R.id.tv_project_team_total);
        listView = (ListView) findViewById(R.id.lv_task_turnover);
        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
        rel_title = (RelativeLayout) findViewById(R.id.top_menu);
    }

    /**
     * Keeps only the first entity seen for each team user id and drops null entries. For ids A,
     * null, B, A the list becomes A, B. HashMap accepts a null key, so entities whose team user id
     * is null collapse into one.
     */
    private void checkObsUsersEntities() {
        if (!ListUtils.isEmpty(obsUsersEntities)) {
            int size = obsUsersEntities.size();
            Map<String, ObsUsersEntity> distinctMap = new HashMap<>(size);
            List<ObsUsersEntity> uniqueList = new ArrayList<>();

            try {
                for (ObsUsersEntity usersEntity : obsUsersEntities) {
                    if (null == usersEntity) {
                        continue;
                    }

                    String teamUserId = usersEntity.getTeamUserId();
                    if (!distinctMap.containsKey(teamUserId)) {
                        distinctMap.put(teamUserId, usersEntity);
                        uniqueList.add(usersEntity);
                    }
                }

                //两个集合size不同说明里面有重复对象，需要用处理后的集合照样数据
                if (size != uniqueList.size()) {
                    // Refilling the same list object, instead of assigning uniqueList to it,
                    // matters because uniqueList is cleared right after; an assigned reference
                    // would then be empty.
                    obsUsersEntities.clear();
                    for (ObsUsersEntity obsUserEntity : uniqueList) {
                        obsUsersEntities.add(obsUserEntity);
                    }
                }

                uniqueList.clear();
                distinctMap.clear();
            } catch (ConcurrentModificationException e) {
                // The exception is only printed, and initData goes on to count and show the list
                // as it stands.
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册事件
     */
    @Override
    protected void registerEvent() {
        super.registerEvent();
        // Closing the search view brings the title bar back. Query changes filter the adapter and
        // are ignored while no adapter exists.
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                rel_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String text, boolean submit) {
                if (myAdapter != null) {
                    myAdapter.getFilter().filter(text);
                }
            }
        }, true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                commonSearchViewNew.setVisibility(View.GONE);
                rel_title.setVisibility(View.VISIBLE);
                // The row is read from the adapter, the same object the list view is showing.
                ObsUsersEntity usersEntity = myAdapter.getItem(pos);
                currentUserId = usersEntity.getTeamUserId();
                // currentUserId, the request and the adapter are all updated together, so the
                // highlighted row and the guid that gets submitted stay the same.
                request.setUser_guid(usersEntity.getTeamUserId());
                userPicked = true;
                myAdapter.setUserId(currentUserId);
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 提交转交
     */
    private void submit() {
        // Nothing happens when the selected user is the logged-in user. This includes the case
        // where the task already belongs to them and no other row was clicked. Nothing happens
        // either until a row has been clicked.
        if (!userPicked) {
            return;
        }
        // Compares the chosen user with the logged-in user from the domain repository.
        if (!currentUserId.equals(DaoProvider.getDomainRepo().getCurrentUserId())) {
            // The local task record gets the new user and a log entry before any network call, so
            // the local change stands whether the post succeeds, fails or is queued.
            taskInfoEntity.setUserId(currentUserId);
            DaoProvider.getTaskInfoRepo().update(taskInfoEntity);
            final TaskInfoRequest taskRequest = new TaskInfoRequest();
            // The posted request wraps the TaskReasonRequest, while both queue paths store the
            // bare request.
            taskRequest.setTaskInfo(request);
            TaskLogModel.addTaskLog(taskInfoEntity.getTaskId(), TaskLogEntity.LogType.LOG_CHANGE_USER, "");

            // When workModel is set the request is posted now; otherwise it goes straight to the
            // upload queue and the screen closes.
            if (workModel) {
                new DeliverTaskToMyTask(taskRequest, new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {
                        showProgressDialog(getResources().getString(R.string.submiting_wait));
                    }

                    @Override
                    public void onError(Exception ex) {
                        // On a network error the same request goes to the upload queue and the
                        // screen closes, as on the offline path.
                        closeProgressDialog();
                        // 添加失败，加入同步队列
                        prompt(R.string.save_task_add_in_upload_queue);
                        TaskTurnOverModel.saveTaskChangeUserToUpload(TaskTurnOverActivity.this, TaskTurnOverActivity.this.request);
                        broadcastTurnOverAndClose();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        closeProgressDialog();
                        // A false result queues the request too, but unlike onError it sends no
                        // broadcast and leaves the screen open.
                        if (((ResponseData) object).getResult()) {
                            //保存成功的话收取广播，刷新列表
                            broadcastTurnOverAndClose();
                        } else {
                            prompt(R.string.save_task_add_in_upload_queue);
                            TaskTurnOverModel.saveTaskChangeUserToUpload(TaskTurnOverActivity.this, TaskTurnOverActivity.this.request);
                        }
                    }

                    @Override
                    public Object parseResponse(String response) {
                        // Turns the response body into the ResponseData that onSuccess casts and
                        // reads.
                        return JsonUtils.parseObject(response, ResponseData.class);
                    }
                }).postJson();
            } else {
                prompt(R.string.save_task_add_in_upload_queue);
                TaskTurnOverModel.saveTaskChangeUserToUpload(TaskTurnOverActivity.this, request);
                //转交保存、返回刷新列表
                broadcastTurnOverAndClose();
            }
        }
    }

    /**
     * Tells the receivers (TASK_INFO, clickIndex) that the task was handed over, and closes this screen.
     */
    private void broadcastTurnOverAndClose() {
        // The task sent back already holds the new user id set in submit.
        Intent intent = new Intent();
        intent.setAction(TASK_TURN_OVER_SUCCESS_ACTION);
        intent.putExtra("TASK_INFO", taskInfoEntity);
        intent.putExtra("clickIndex", clickIndex);
        sendBroadcast(intent);
        finish();
    }
}
