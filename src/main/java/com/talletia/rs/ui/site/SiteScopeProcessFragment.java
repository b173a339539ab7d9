/*
 * Shows one site's tasks grouped by scope in an expandable list. The site arrives as the
 * "siteInfo" extra, and initData shows its scope name and binds the adapter to expandList. On
 * every resume in work mode the site's tasks are fetched from the server; otherwise an offline
 * prompt is shown. parseResponse fills dataList, then onSuccess calls initListData to rebuild the
 * groups from the local scope table and refreshes the adapter. The adapter holds the same
 * expandList instance, so the list is cleared and refilled in place, never reassigned.
 */
package com.talletia.rs.ui.site;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.SiteScopeExpandableAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.ScopeListEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteScopeEntity;
import com.talletia.rs.entity.site.SiteScopeListEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.site.AppQuerySiteScopeTasks;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SiteScopeProcessFragment extends BaseFragment {

    private ExpandableListView listView;
    private SiteScopeExpandableAdapter expandAdapter;
    /**
     * Raw tasks from the latest response; it is emptied on every parse, so repeated resumes do not
     * pile up entries.
     */
    private List<TaskInfoEntity> dataList;
    /**
     * Same instance as the adapter's data; reassigning it would leave the adapter showing the old
     * groups.
     */
    List<SiteScopeListEntity> expandList = new ArrayList<SiteScopeListEntity>();
    private SiteInfoEntity siteInfoEntity;
    private TextView scopeName;
    private String projId;

    @Override
    public int getContentView() {
        return R.layout.activity_site_scope_process_list;
    }

    @Override
    public void initView(View view) {
        listView = (ExpandableListView) view.findViewById(R.id.lv_site_scope_progress);
        scopeName = (TextView) view.findViewById(R.id.tv_site_scope);
    }

    @Override
    public void initData() {
        dataList = new ArrayList<TaskInfoEntity>();
        siteInfoEntity = (SiteInfoEntity) getActivity().getIntent().getSerializableExtra("siteInfo");
        projId = DaoProvider.getAppSettingRepo().getProjId();
        // The header shows the scope name only when the site has a scope id and the local scope
        // table has a record for it; otherwise the text is left as it is.
        if(siteInfoEntity!=null && !StringUtils.isEmpty(siteInfoEntity.getScopeId())){
            ScopeListEntity scopeListEntity = DaoProvider.getScopeListRepo().queryByScopeId(siteInfoEntity.getScopeId());
            if(scopeListEntity!=null){
                scopeName.setText(scopeListEntity.getScopeName());
            }
        }
        expandAdapter = new SiteScopeExpandableAdapter(getActivity(), expandList);
        listView.setAdapter(expandAdapter);
        // A null indicator removes the default expand arrow from the group rows.
        listView.setGroupIndicator(null);

    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.sitedetailsactivity_title);
        super.initToolBarDatas();
    }

    /**
     * 获取在线数据，然后更新列表信息
     */
    private void getDataOnline() {
        AppQuerySiteScopeTasks.StringRequest request = new AppQuerySiteScopeTasks.StringRequest();
        // The query uses the site's own project id and site id.
        request.setReqProjId(siteInfoEntity.getProjectId());
        request.setReqSiteId(siteInfoEntity.getId());
        new AppQuerySiteScopeTasks(request, new ApiCallback<Object>() {
            @Override
            public void onBefore() {
                showProgressDialog(context.getResources().getString(R.string.issue_list_checking));
            }

            @Override
            public void onError(Exception ex) {
                closeProgressDialog();
                prompt(context.getResources().getString(R.string.issue_load_fail));
            }

            @Override
            public void onSuccess(Object data) {
                initListData();
                expandAdapter.notifyDataSetChanged();
                // 去掉加载框
                closeProgressDialog();
            }

            @Override
            public Object parseResponse(String string) {
                // Cleared before parsing so a failed or empty parse leaves no tasks from an
                // earlier call; the returned "ok" is not read by onSuccess.
                dataList.clear();
                List<TaskInfoEntity> list = JsonUtils.parseList(string, TaskInfoEntity.class);
                if (!ListUtils.isEmpty(list)) {
                    dataList.addAll(list);
                }
                return "ok";
            }
        }).start();
    }

    /**
     * 从本地对表中取出数据
     */
    private List<SiteScopeListEntity> initListData() {
        // Groups are the scopes of the returned tasks, and each group collects every task whose
        // scope is one of that group's children. Example: task A on scope s1 and task B on s2,
        // where s2 is a child of s1, give group s1 holding B and group s2 holding nothing.
        expandList.clear();
        if (!ListUtils.isEmpty(dataList)) {
            List<String> listScopeId = new ArrayList<String>();
            for (TaskInfoEntity taskInfoEntity : dataList) {
                listScopeId.add(taskInfoEntity.getScopetaskId());
            }
            List<SiteScopeEntity> scopeList = DaoProvider.getSiteScopeRepo().queryByIds(listScopeId);
            for (SiteScopeEntity siteScopeEntity : scopeList) {
                List<String> subScope = DaoProvider.getSiteScopeRepo().findChildIds(siteScopeEntity.getId());
                SiteScopeListEntity entityList = new SiteScopeListEntity();
                entityList.setEntity(siteScopeEntity);
                for(TaskInfoEntity taskInfoEntity:dataList){
                    if(subScope.contains(taskInfoEntity.getScopetaskId())){
                        entityList.getTaskInfoEntities().add(taskInfoEntity);
                    }
                }
                expandList.add(entityList);
            }
        }
        //扩展ExpandableListView列表
        for (int i = 0; i < expandList.size(); i++) {
            listView.expandGroup(i);
        }
        return expandList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Online mode refreshes on every return to the screen, so changes made elsewhere show up.
        if (workModel) {
            getDataOnline();
        } else {
            prompt(R.string.offline_toast);
        }
    }
}
