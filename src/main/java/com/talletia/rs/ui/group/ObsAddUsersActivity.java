/*
 * Lets the user pick users to add to, or remove from, the team obs given by teamObsId, then either
 * saves the choice locally and queues it for upload or sends it to the server. initData picks the
 * mode: a "position" extra means delete mode, listing the team's existing members with that row
 * preselected; no position means add mode, listing project users from queryByObs as new entries.
 * Row taps keep selectValue and each entity's enabled flag in step with its checkbox, and the
 * toolbar's add button runs saveObsUsersData.
 */
package com.talletia.rs.ui.group;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.ObsUsersAddAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.group.ObsAddUsersModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.task.obs.SetObsUserRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ObsAddUsersActivity extends BaseActivity {

    private ListView lv;
    private List<ObsUsersEntity> dataList;
    private List<ObsUsersEntity> list;
    private ObsUsersAddAdapter adapter;
    private List<ProjectUserEntity> userList;

    /**
     * Entries the user has ticked; the add button saves them in add mode and deletes them in
     * delete mode.
     */
    private List<ObsUsersEntity> selectValue = new ArrayList<ObsUsersEntity>();
    private String teamObsId;

    /**
     * -1 means no row was passed in, which selects add mode.
     */
    private int clickItemPosition = -1;
    private boolean isAddUser = true;

    /**
     * Save team obs users to upload table
     */
    private void addUploadTable() {
        // This runs after the local save or delete in saveObsUsersData.
        ObsAddUsersModel.saveObsUsersToUploadTable(teamObsId);
        startService(IntentFactory.uploadIntent(ctx));
        prompt(ctx.getResources().getString(R.string.save_task_add_in_upload_queue));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_obsusers_add;
    }

    @Override
    public void initToolBarDatas() {
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveObsUsersData();
            }
        });
    }

    @Override
    public void initView() {

        lv = (ListView) findViewById(R.id.lv_obsUsers_add);
    }

    @Override
    protected void onResume() {
        // The title follows whichever mode isAddUser holds when the activity resumes.
        if (!isAddUser) {
            setTitle(R.string.team_delete_user);
        } else {
            setTitle(R.string.team_add_user);
        }

        super.onResume();
    }

    /**
     * Init add user data
     */
    private void initAddUserData() {
        // With no project users found, list is left empty and nothing is shown.
        if (!ListUtils.isEmpty(userList)) {
            list.clear();
            for (ProjectUserEntity projectUserEntity : userList) {
                ObsUsersEntity obsUsersEntity = new ObsUsersEntity();
                // Each candidate gets a fresh random key and starts disabled; it is only stored if
                // the user ticks it before saving.
                obsUsersEntity.setPrimaryKey(UUID.randomUUID().toString());
                obsUsersEntity.setProjId(projectUserEntity.getProjID());
                obsUsersEntity.setEnabled(false);
                obsUsersEntity.setTeamUserId(projectUserEntity.getUserGUID());
                obsUsersEntity.setTeamObsId(teamObsId);
                list.add(obsUsersEntity);
            }
        }
    }


    @Override
    protected void registerEvent() {
        super.registerEvent();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ObsUsersAddAdapter.ObsUsersAddHolder obsUsersAddHolder = (ObsUsersAddAdapter.ObsUsersAddHolder) view.getTag();
                obsUsersAddHolder.checkBox.toggle();
                // The tick is recorded by row position in the same map initData seeds for the
                // preselected row.
                ObsUsersAddAdapter.getCheckedStates().put(position, obsUsersAddHolder.checkBox.isChecked());
                ObsUsersEntity obsUsersEntity = (ObsUsersEntity) obsUsersAddHolder.checkBox.getTag();
                // In add mode a tick sets enabled true and an untick sets it false; in delete mode
                // a tick sets enabled false and an untick sets it back to true.
                if (obsUsersAddHolder.checkBox.isChecked()) {
                    obsUsersEntity.setEnabled(isAddUser);
                    selectValue.add(obsUsersEntity);
                    if (isAddUser) {
                        obsUsersEntity.setTeamObsId(teamObsId);
                    }
                } else {
                    selectValue.remove(obsUsersEntity);
                    obsUsersEntity.setEnabled(!isAddUser);
                }
            }
        });
    }

    @Override
    public void initData() {
        dataList = new ArrayList<ObsUsersEntity>();
        list = new ArrayList<>();
        adapter = new ObsUsersAddAdapter(dataList, ObsAddUsersActivity.this);
        lv.setAdapter(adapter);

        // "position" is the row chosen on the calling screen; its presence switches to delete
        // mode.
        clickItemPosition = getIntent().getIntExtra("position", -1);
        ObsUsersEntity obsUsersEntity = (ObsUsersEntity) getIntent().getSerializableExtra("obsEntity");
        // teamObsId comes from the passed entity, falling back to the "obsId" string extra when
        // the entity is missing or its ID is empty.
        teamObsId = obsUsersEntity == null ? "" : obsUsersEntity.getTeamObsId();
        if (TextUtils.isEmpty(teamObsId)) {
            teamObsId = getIntent().getStringExtra("obsId");
        }

        if (clickItemPosition != -1) {
            isAddUser = false;
            // Delete mode reloads the team's members from the local database for the project in
            // the app settings.
            list = DaoProvider.getObsUsersRepo().findByFieldPair(teamObsId, DaoProvider.getAppSettingRepo().getProjId());
            if (!ListUtils.isEmpty(list)) {
                // clickItemPosition indexes this fresh query, so it must be within its size; the
                // row is disabled and preselected, so saving without further taps deletes just
                // that member.
                list.get(clickItemPosition).setEnabled(false);
                selectValue.add(list.get(clickItemPosition));
            }
        } else {
            isAddUser = true;
            userList = DaoProvider.getProjectUserRepo().queryByObs(teamObsId, DaoProvider.getAppSettingRepo().getProjId());
            initAddUserData();
        }


        if (!ListUtils.isEmpty(list)) {
            dataList.addAll(list);
            // Old checkbox states are cleared before the preselected row is marked, so delete mode
            // starts with one row ticked and add mode with none.
            adapter.clearChecks();
            if (!isAddUser) {
                ObsUsersAddAdapter.getCheckedStates().put(clickItemPosition, true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * submit data
     */
    private void saveObsUsersData() {
        // When workModel is false the change is applied locally and queued for upload, and the
        // screen closes at once.
        if (!workModel) {
            if (isAddUser) {
                DaoProvider.getObsUsersRepo().saveAll(selectValue);
            } else {
                DaoProvider.getObsUsersRepo().deleteAll(selectValue);
            }
            addUploadTable();
            finish();
        } else {
            // Otherwise the request carries the whole of list, and the local save or delete runs
            // only when a response is parsed.
            new SetObsUserRequest(this, list, new ResultListener() {

                @Override
                public void onBefore() {
                    showProgressDialog(getResources().getString(R.string.submiting_wait));
                    super.onBefore();
                }

                @Override
                public void onError(Exception excp) {
                    // On failure only the dialog closes and an error is shown; finish is not
                    // called, so the screen stays open.
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.issue_server_error));
                }

                @Override
                public Object parseResponse(String result) {
                    return saveSelectedUsers(result);
                }


                @Override
                public void onSuccess(Object object) {
                    onSubmitSuccess((String) object);
                }

                public String saveSelectedUsers(String object) {
                    if (isAddUser) {
                        DaoProvider.getObsUsersRepo().saveAll(selectValue);
                    } else {
                        DaoProvider.getObsUsersRepo().deleteAll(selectValue);
                    }
                    return object;
                }

                public void onSubmitSuccess(String result) {
                    closeProgressDialog();
                    prompt(getResources().getString(R.string.addsitelogactivity_submitted_successfully));
                    finish();
                }
            }).execute();
        }
    }

}
