/*
 * Shows the projects tied to the current user, lets the user switch the project in use, and runs
 * that switch through a fresh login and an optional data download. The list is read from the local
 * store: setListDatas queries it directly, or, when a department filter is set, LoadProjectsTask
 * gathers the projects of that department's child departments in the background. Both paths sort
 * by department name and use setDefaultChoose to move the stored project to the top. A tapped row
 * opens a choice dialog, and choice "1" starts the chain changeProjectAndDownloadData, changeProj,
 * beforeChangeProj, afterChangeProj, doLogin and changeProjectEnd. The fields mChooseEntity,
 * mIemAtPosition, lastPosition and currentFailedTimes carry state across that chain and its
 * rollback in changeProjectFailure.
 */
package com.talletia.rs.ui.project;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.securityauth.interfaces.SSOAuthCheckCallBack;
import cn.com.talletia.android.securityauth.manager.SSOAuthCheckManager;
import cn.com.talletia.android.securityauth.manager.SSOAuthLoginManager;
import cn.com.talletia.android.securityauth.model.UserInfo;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.adapter.NodeTreeAdapter;
import com.talletia.rs.adapter.ProjectAdapter;
import com.talletia.rs.callback.ProjectScanCheckService;
import com.talletia.rs.callback.ProjectWhiteListCheckService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.business.DepartmentModel;
import com.talletia.rs.business.LoginProcess;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.business.common.ProjectModel;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.common.LoginEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.task.issue.SetConcernProjRequest;
import com.talletia.rs.ui.ChangeproDialog;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.util.HttpTaskUtils;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.util.LocationAuthUtil;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DensityUtil2;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.ConfirmDialog;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChangeProjectActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    private static final String TAG = "ChangeProjectActivity";
    /**
     * Preference key under which markGEDept stores its boolean; public so other classes can read
     * the same flag.
     */
    public static final String PREF_CURRENT_IS_GE_PRJ = "current_is_GE_prj";
    private RelativeLayout rel_title;
    private ProgressDialog mProgressDialog;
    private TextView waitView;
    private View view_top;
    private LinearLayout linear_add;
    private LinearLayout toolbar_back;
    private TextView toolbar_title;
    private ImageView img_search;
    private PullToRefreshView mPullToRefreshView;
    private ListView lv_me_project_settings;
    public ProjectAdapter mAdapter;
    private CommonSearchViewNew commonSearchViewNew;
    /**
     * List behind the adapter. setListDatas and LoadProjectsTask replace it as a whole, and
     * setDefaultChoose reorders it in place.
     */
    private List<ProjectEntity> projectList = new ArrayList<>();
    /**
     * Set to true only by the SSO check callback when it reports the auth app as not installed.
     */
    private boolean isNotInstallMOA;
    /**
     * Project in use. setDefaultChoose sets it after each load and dialog choice "1" sets it; the
     * switch chain reads its id, code, department id and server URLs.
     */
    private ProjectEntity mChooseEntity;
    /**
     * Row the user tapped last; the dialog choices act on this entity, not on mChooseEntity.
     */
    private ProjectEntity mIemAtPosition;
    /**
     * Item at row 0 when a row was tapped. Because setDefaultChoose puts the stored project first,
     * this is normally the project in use, and changeProjectFailure switches back to it.
     */
    private ProjectEntity lastPosition;
    /**
     * Failure counter shared by doLogin and changeProjectFailure and reset to 0 on each dialog
     * choice; once a check sees it at 2 or more, no further retry is started.
     */
    private int currentFailedTimes = 0;
    private TextView confirm;

    /**
     * Read from the "isDownloadData" extra, default true; together with workModel it decides
     * whether changeProjectEnd starts a download.
     */
    private boolean mIsDownloadData;
    /**
     * Registered in registerEvent and unregistered in onDestroy.
     */
    private BroadcastReceiver mDownloadDataReciiver;

    /**
     * Department filter. Null lists the user's projects synchronously, and any other value makes
     * setListDatas run LoadProjectsTask.
     */
    private DepartmentEntity mDepartEntity;
    private TextView mTvShowCondition;
    private ImageView mIvDelCondition;
    private SettingsPreferences settings;
    private ListView list_pop;
    private PopupWindow popup;
    /**
     * Department tree built once in initData; getNodes always puts the synthetic "all" node first,
     * so the list is never empty.
     */
    private List<Node> nodes1;
    private NodeTreeAdapter popupAdapter;
    /**
     * Created on the first popupover call and reused after that.
     */
    private DeptSelectPopupWindow mDeptSelectPopupWindow;
    /**
     * Set when a department is picked in the popup; tryBack consumes it so that the first back
     * press clears the filter instead of leaving.
     */
    private boolean mFiltered;

    @Override
    public int getContentView() {
        return R.layout.activity_project_setting;
    }

    @Override
    public void initView() {
        waitView = (TextView) findViewById(R.id.wait);
        view_top = findViewById(R.id.view_top);

        linear_add = (LinearLayout) findViewById(R.id.linear_add);
        linear_add.setOnClickListener(this);

        toolbar_back = (LinearLayout) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(this);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(getString(R.string.use_project_select));

        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        // The cast and addRule only fit RelativeLayout params, so the margin is changed only when
        // the parent gives the icon that type.
        if(img_search.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_search.getLayoutParams();
            layoutParams.rightMargin = DensityUtil2.dpToPx(RsApplicationLike.getContext(), 10.0F);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            img_search.setLayoutParams(layoutParams);
        }
        rel_title = (RelativeLayout) findViewById(R.id.rel_title);

        lv_me_project_settings = (ListView) findViewById(R.id.lv_me_project_settings);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        // The header is hidden; a tap on the empty placeholder below still starts a header refresh
        // from code.
        mPullToRefreshView.setHeaderViewVisibility(View.GONE);
        View view = findViewById(R.id.empty);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerRefreshStart();
            }
        });
        lv_me_project_settings.setEmptyView(view);

        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
        // Clearing the search hides the bar and brings the title back; each query change passes
        // the text to the adapter's filter.
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                rel_title.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String query, boolean isFirstAppear) {

                mAdapter.getFilter().filter(query.toString());
            }
        }, true);

        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);

        // The confirm button, whose click opens the department popup, starts out hidden.
        confirm.setVisibility(View.GONE);

        ((CheckBox)findViewById(R.id.cb_choose_project_all)).setVisibility(View.GONE);

        mTvShowCondition = (TextView) findViewById(R.id.tv_show_filter_condition);
        mIvDelCondition = (ImageView) findViewById(R.id.iv_delete_filter_condition);
        // Removing the condition clears the department and reloads the unfiltered list through the
        // synchronous branch of setListDatas.
        mIvDelCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDepartEntity = null;
                setCondition();
                setListDatas();
            }
        });
        settings = new SettingsPreferences(this);
    }

    @Override
    public void initData() {
        commonSearchViewNew.setListView(lv_me_project_settings);
        mAdapter = new ProjectAdapter(this);
        lv_me_project_settings.setAdapter(mAdapter);
        lv_me_project_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BugLogger.logTrace(TAG, "click to switch project...");
                ProjectEntity itemAtPosition = (ProjectEntity) lv_me_project_settings
                    .getItemAtPosition(position);
                // Tapping the project already in use opens no dialog.
                if(mChooseEntity != null && mChooseEntity.getId().equals(itemAtPosition.getId())) {
                    return;
                }
                mIemAtPosition = itemAtPosition;// 保持住你点击的那个item对应的实体
                // Saved as the rollback target for changeProjectFailure.
                lastPosition = (ProjectEntity) lv_me_project_settings
                    .getItemAtPosition(0);
                showDialogAndTips();
            }
        });
        // A missing extra counts as true, so a plain launch downloads data after a switch in
        // online mode.
        mIsDownloadData = getIntent().getBooleanExtra("isDownloadData", true);
        prompt(R.string.project_focus_toast);

        // The tree is built once here; the popup root chosen in onClick comes from this list.
        nodes1 = getNodes();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so projects followed in FollowProjectActivity
        // show up.
        setListDatas();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // A finished download closes the refresh indicator and reloads the list from the store,
        // while a failed one only closes the indicator.
        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(ctx, new DownloadReceivers.ReceiverCallback() {

            @Override
            public void onSuccess(Intent intent) {
                onRefreshComplete();
                setListDatas();
            }

            @Override
            public void onFailed() {
                onRefreshComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.img_search:
                commonSearchViewNew.setVisibility(View.VISIBLE);
                rel_title.setVisibility(View.GONE);
                break;
            case R.id.confirm:
                // The last node is the fallback root. A node with id "10385" whose parent is "0"
                // is preferred when found; nodes1 always holds the "all" node, so get(size - 1)
                // has an element.
                Node rootNode = nodes1.get(nodes1.size() - 1);
                BugLogger.logWithTag(TAG, "rootNode = " + rootNode);
                for (Node node : nodes1) {
                    if ("10385".equals(node.getId()) && "0".equals(node.getpId())) {
                        rootNode = node;
                        break;
                    }
                }
                BugLogger.logWithTag(TAG, "after modify, rootNode = " + rootNode);
                popupover(rootNode);
                break;
            case R.id.linear_add:
                // Opens the follow screen with source ADDFOLLOW, the same launch setListDatas
                // makes when the user has no sorted projects.
                Intent intent = new Intent(ctx, FollowProjectActivity.class);
                intent.putExtra("source", "ADDFOLLOW");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // There is no paging, so a footer refresh is closed at once.
        refreshType = true;
        onRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header refresh asks the download service for project data; the receiver from
        // registerEvent closes the indicator and reloads.
        refreshType = false;
        QueryProject();
    }

    /**
     * Tells onRefreshComplete which indicator to close: true for the footer, false for the header.
     */
    private boolean refreshType;

    public void onRefreshComplete() {
        if (refreshType) {
            footerRefreshComplete();
        } else {
            headerRefreshComplete();
        }
    }

    private void headerRefreshStart() {
        mPullToRefreshView.startHeaderRefresh();
    }

    private void headerRefreshComplete() {
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    private void footerRefreshComplete() {
        mPullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * Requests only the "ProjectData" service in download mode 1; the result comes back through
     * the broadcast receiver, not through a return value.
     */
    public void QueryProject() {
        Intent intent = new Intent(ChangeProjectActivity.this,
            DowloadIntentService.class);
        String[]        serviceArray = { "ProjectData" };
        intent.putExtra("serviceList", serviceArray);
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(this.getPackageName());
        startService(intent);

    }

    public void addProjectDepartName(List<ProjectEntity> projectList) {
    }

    /**
     * Called only from changeProjectFailure and changeProjectEnd, which run after changeProj has
     * created the dialog.
     */
    public void cancelProgressDialog() {
        mProgressDialog.cancel();
    }

    /**
     * One dialog instance is reused. It cannot be cancelled by back or an outside touch, so the
     * switch cannot be left halfway through.
     */
    public void setProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressDialog() {
        mProgressDialog.show();
    }

    private void downloadAllDatas() {
        //切换项目，重新设置消息中的获取地址
        ProjectEntity projectByCode = DaoProvider.getProjectRepo().queryProjectById(mChooseEntity.getId());
        // The project is read again from the store by id, and a non-empty app message URL replaces
        // the global issue download URL before the download starts.
        if (projectByCode.getAppMsUrl() != null && !projectByCode.getAppMsUrl().equalsIgnoreCase("")) {
            Constants.SITE_ISSUE_DOWNLOAD_API_URL = projectByCode.getAppMsUrl();
        }
        Intent intent = new Intent(ChangeProjectActivity.this, DowloadIntentService.class);
        // Downloads the service set named by DataDownloadModel.ignoreProjectDataNoSiteIssue in
        // mode 1.
        String[] downloadMsgServiceList = DataDownloadModel.ignoreProjectDataNoSiteIssue;
        intent.putExtra("serviceList", downloadMsgServiceList);
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(this.getPackageName());
        startService(intent);
    }

    private List<ProjectUserRelateEntity> fillDatas(
        List<ProjectUserRelateEntity> queryConcernEntitiesByUser) {
        // Works on the caller's list itself: matching rows are changed in place, persisted and
        // returned.
        List<ProjectUserRelateEntity> postEntities = queryConcernEntitiesByUser;
        for (ProjectUserRelateEntity projectUserRelateEntity : postEntities) {
            // Matches by project code. Example: with relations for codes A and B and a tap on B,
            // only B's flag becomes false and is written back.
            if (mIemAtPosition.getCode().equals(projectUserRelateEntity.getProjCode())) {
                projectUserRelateEntity.setIsConcern(false);
                DaoProvider.getProjectUserRelateRepo().update(projectUserRelateEntity);
            }
        }
        return postEntities;
    }

    /**
     * Loads the projects of the filtered department off the UI thread. onPreExecute shows the
     * task's still-empty list so the old rows disappear; onPostExecute publishes the result.
     */
    class LoadProjectsTask extends AsyncTask<Void, Void, Void> {
        private List<ProjectEntity> projects = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            List<DepartmentEntity> childDepartments = new DepartmentModel().queryChilds(mDepartEntity);
            List<ProjectEntity> dataList = new ArrayList<>();
            Set<ProjectEntity> dataSet = new HashSet<>();

            for (DepartmentEntity de : childDepartments) {
                dataList.addAll(DaoProvider.getProjectRepo().queryProjectsByGroup(de.getDepartId()));
            }

            for (ProjectEntity project : dataList) {
                // HashSet.add returns false for a project already seen, so a project found under
                // several child departments is kept once, at its first place; this relies on
                // ProjectEntity's equals and hashCode.
                if (dataSet.add(project)) {
                    projects.add(project);
                }
            }

            // The task's own list is sorted on the background thread. It replaces the shared
            // list and is reordered on the UI thread in onPostExecute.
            addProjectDepartName(projects);
            sortByDepartName(projects);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The shared list is swapped before setDefaultChoose, because that method reads and
            // reorders projectList.
            projectList = projects;
            setDefaultChoose();
            waitView.setText(R.string.sitelogsactivity_no_data);
            mAdapter.replaceAll(projects);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The task's list is still empty here, so the adapter is cleared while the loading
            // text shows.
            waitView.setText(R.string.sitelogsactivity_loading);
            mAdapter.replaceAll(projects);
        }
    }

    /**
     * Reads the stored project id, marks that project as checked, moves it to index 0 and makes it
     * mChooseEntity. If the id is empty or unknown, the flags and mChooseEntity stay as they were.
     */
    private void setDefaultChoose() {
        String defaultProjectId = DaoProvider.getAppSettingRepo().getProjId();
        ProjectEntity defaultPorject = DaoProvider.getProjectRepo().queryProjectById(defaultProjectId);
               
        if (!ListUtils.isEmpty(projectList)) {
            int projectListSize = projectList.size();
            // The remove and add keep the size the same, so the index loop skips nothing. Example:
            // for [X, Y, D, Z] with D stored, at i = 2 the list becomes [D, X, Y, Z]; i = 3 then
            // reads Z, and Y at index 2 was already unchecked.
            for (int i = 0; i < projectListSize; i++) {
                ProjectEntity projectEntity = projectList.get(i);
                if ((defaultPorject != null) && (!TextUtils.isEmpty(defaultPorject.getId()))) {
                    if (defaultPorject.getId().equals(projectEntity.getId())) {
                        projectEntity.setChecked(true);
                        projectList.remove(projectEntity);
                        projectList.add(0, projectEntity);
                        mChooseEntity = projectEntity;
                    } else {
                        projectEntity.setChecked(false);
                    }
                }
            }
        }
    }
    /**
     * Asks whether to make the new project the default. Confirm saves it first and cancel does
     * not, but both go on with changeProj.
     */
    public void setDefaultPorjectTips() {

        ConfirmDialog.showWithActions(this, 0, R.string.project_whether_project_set,  new ConfirmDialog.ConfirmCallback() {
            @Override
            public void doConfirm() {
                ProjectModel.setDefaultProject(ctx, mChooseEntity);
                changeProj();
            }
        }, new ConfirmDialog.CancelListener() {
            @Override
            public void doCancel() {
                changeProj();
            }
        });
    }

    /**
     * 项目列表数据加载
     */
    private void setListDatas() {
        // Without a filter the list is read synchronously. If the sorted query is empty but the
        // second query has rows, the follow screen opens so the user can pick projects.
        if (mDepartEntity == null) {
            projectList.clear();
            List<ProjectEntity> queryEntitiesByUserSort = DaoProvider.getProjectRepo().queryUserProjectsSorted();

            if (ListUtils.isEmpty(queryEntitiesByUserSort)) {
                List<?> queryByUser = DaoProvider.getProjectRepo().queryCurrentUserProjects();
                if (!ListUtils.isEmpty(queryByUser)) {
                    BugLogger.logWithTag(TAG, "queryByUser.size = " + queryByUser.size());
                    Intent intent = new Intent(ctx, FollowProjectActivity.class);
                    intent.putExtra("source", "ADDFOLLOW");
                    startActivity(intent);
                } else {
                    BugLogger.logWithTag(TAG, "queryByUser isEmpty");
                }
            } else {
                BugLogger.logWithTag(TAG, "queryEntitiesByUserSort2.size = " + queryEntitiesByUserSort.size());
                addProjectDepartName(queryEntitiesByUserSort);
                sortByDepartName(queryEntitiesByUserSort);
                // The sorted result becomes the shared list before setDefaultChoose reorders it
                // and the adapter shows it.
                projectList = queryEntitiesByUserSort;
                setDefaultChoose();
                mAdapter.replaceAll(projectList);
            }
            onRefreshComplete();
        } else {
            // With a filter the list loads in the background, and the adapter is updated in
            // onPostExecute.
            new LoadProjectsTask().execute();
        }
    }

    /**
     * 项目、分组排序
     */
    public void sortByDepartName(final List<ProjectEntity> list) {
        // Sorts in place by department name, ignoring case; Collections.sort is stable, so
        // projects with equal names keep their query order.
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareDepartNames((ProjectEntity) lhs, (ProjectEntity) rhs);
            }

            public int compareDepartNames(ProjectEntity o1, ProjectEntity o2) {
                String s1 = o1.getDepartName();
                String s2 = o2.getDepartName();
                // An empty or null name counts as a single space, which sorts before letters and
                // digits; for example "" against "Alpha" compares " " with "Alpha" and comes
                // first.
                s1 = TextUtils.isEmpty(s1) ? " " : s1;
                s2 = TextUtils.isEmpty(s2) ? " " : s2;
                return s1.compareToIgnoreCase(s2);
            }

        });
    }

    private void showDialog() {
        // Shows the choice dialog for the tapped row. The result string picks the action, and each
        // choice resets the failure counter.
        ChangeproDialog. showPicChooseDialog(ChangeproDialog.newInstance(new ChangeproDialog.ChangeProjectListener(){
            @Override
            public void onSelected(String str) {
                currentFailedTimes = 0;
                if (str.equals("1")) {
                    // A switch starts only with a network connection, and only then does the
                    // tapped row become mChooseEntity.
                    if(NetworkUtils.isNetworkConnected(ChangeProjectActivity.this)) {
                        mChooseEntity = mIemAtPosition;
                        changeProjectAndDownloadData();
                    }else{
                        ToastUtil.showToast(ChangeProjectActivity.this, getString(R.string.net_unavilable));
                    }
                } else if (str.equals("2")) {
                    setDefaultProjUserEntity(ChangeProjectActivity.this, mIemAtPosition);//设置为默认项目
                    setListDatas();
                } else if (str.equals("3")) {
                    // Loads the current user's relations, clears the tapped project's follow flag,
                    // reloads the list and sends the unfollowed set to the server.
                    List<ProjectUserRelateEntity> queryConcernEntitiesByUser = DaoProvider.getProjectUserRelateRepo().queryCurrentUserRelatesSortedByProject(
                            true);
                    List<ProjectUserRelateEntity> entities = fillDatas(queryConcernEntitiesByUser);
                    setListDatas();
                    rightMenuClick(entities, false);//取消关注
                }
            }
        }),this);
    }

    /**
     * Splits relations into followed codes and ids (A, B) and unfollowed ones (C, D) and uploads
     * only the group that matches isConcern. Example: P1 followed and P2 not, with isConcern
     * false, uploads P2's code and id with false.
     */
    public void rightMenuClick(List<ProjectUserRelateEntity> entities, boolean isConcern) {
        List<String> A = new ArrayList<>();
        List<String> B = new ArrayList<>();
        List<String> C = new ArrayList<>();
        List<String> D = new ArrayList<>();
        for (ProjectUserRelateEntity projectUserRelateEntity : entities) {
            if (projectUserRelateEntity.getIsConcern()) {
                A.add(projectUserRelateEntity.getProjCode());
                B.add(projectUserRelateEntity.getProjID());
            } else {
                C.add(projectUserRelateEntity.getProjCode());
                D.add(projectUserRelateEntity.getProjID());
            }
        }
        // Nothing is uploaded unless the domain store reports an entity user.
        final boolean isentityUser = DaoProvider.getDomainRepo().isEntityUser();
        if (isentityUser) {
            if (isConcern) {
                upload(A, B, true);
            } else {
                upload(C, D, false);
            }
        }
    }

    /**
     * Sends the follow state through SetConcernProjRequest. parseResponse always yields null, and
     * the toasts depend only on whether the request succeeded or failed.
     */
    private void upload(List<String> projCode, List<String> projID, final boolean isConcern) {

        new SetConcernProjRequest(RsApplicationLike.getContext(), projCode, projID, isConcern,
            new ResultListener(){
                public String parseString(String str) {
                    return null;
                }

                @Override
                public void onBefore() {
                    super.onBefore();

                }

                @Override
                public void onError(Exception e) {
                    ToastUtil.showToast(RsApplicationLike.getContext(),
                        R.string.addsitelogactivity_submitted_false);
                }

                @Override
                public void onSuccess(Object response) {
                    showSuccess((String)response);
                }

                public void showSuccess(String result) {
                    ToastUtil.showToast(RsApplicationLike.getContext(),
                        R.string.addsitelogactivity_submitted_successfully);
                }

                @Override
                public Object parseResponse(String jsonStr) {
                    return parseString(jsonStr);
                }
            }).execute3();
    }

    /**
     * Checks the tapped row and unchecks the previous one before the dialog opens; if the switch
     * fails, changeProjectFailure unchecks the tapped row again.
     */
    private void showDialogAndTips() {
        //当前所点击的item设置为选中项目
        mIemAtPosition.setChecked(true);
        if (mChooseEntity != null) {
            //清除之前的选中项目
            mChooseEntity.setChecked(false);
        }
        //刷新列表应用更改
        mAdapter.notifyDataSetChanged();
        showDialog();
    }

    /**
     * 切换项目状态
     */
    public void changeProjectAndDownloadData() {
        // The id is stored first because setDefaultChoose reads the stored id to move the new
        // project to the top.
        DaoProvider.getAppSettingRepo().setProjId(mChooseEntity.getId());
        //加载列表，并设置当前项目到首项
        setDefaultChoose();

        mAdapter.notifyDataSetChanged();
        // When no latest followed relation exists, the user is asked about a default project
        // first; otherwise the switch goes on at once.
        ProjectUserRelateEntity defaultProject = DaoProvider.getProjectUserRelateRepo().queryLatestConcernedRelate();
        if (defaultProject == null) {
            setDefaultPorjectTips();
        } else {
            changeProj();
        }
    }

    /**
     * Shows the blocking progress dialog, which changeProjectEnd or changeProjectFailure closes
     * later.
     */
    private void changeProj() {
        setProgressDialog(getString(R.string.drop_down_list_footer_loading_text));
        showProgressDialog();
        beforeChangeProj();

    }

    /**
     * Checks location permission on the calling thread, then does the store and preference work on
     * a worker thread.
     */
    private void beforeChangeProj() {
        LocationAuthUtil.checkLocationAuth(RsApplicationLike.getContext());
                // Marks the department flag and cancels pending HTTP tasks away from the UI
                // thread, then returns to it for afterChangeProj, which touches views and dialogs.
                runWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        markGEDept(mChooseEntity.getDepartId());
                        HttpTaskUtils.cancelAllTasks();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                afterChangeProj();
                            }
                        });
                    }
                });
    }

    /**
     * Walks up the department chain (at most 20 levels) and stores whether
     * the department belongs to department number 00402.
     */
    public static void markGEDept(String departId) {
        BugLogger.logWithTag(TAG, "init ID:" + departId);
        DepartmentEntity department = DaoProvider.getDepartmentRepo().load(departId);
        // Counts parent loads. Example: department D with number "00510" is checked, its parent P
        // is loaded with depth 1, and P's number "00402" sets the flag to true.
        int depth = 0;
        boolean isGEPrj = false;
        while (department != null) {
            BugLogger.logWithTag(TAG, "parent NO:" + department.getDepartNo());
            if (department.getDepartNo().equals("00402")) {
                isGEPrj = true;
                break;
            }
            // Number "0" ends the climb, and so does a parent load that returns null.
            if (department.getDepartNo().equals("0")) {
                break;
            }
            department = DaoProvider.getDepartmentRepo().load(department.getParentId());
            depth++;
            // After 20 parent loads the climb stops even without a match, so a cycle in parent ids
            // cannot loop forever.
            if (depth >= 20) {
                break;
            }
        }
        // False is stored too, so a true left by a previous project is overwritten.
        SharedPrefsUtil.putValue(RsApplicationLike.getContext(), PREF_CURRENT_IS_GE_PRJ, isGEPrj);
        BugLogger.logWithTag(TAG, "isGEPrj: " + isGEPrj);
    }

    /**
     * When workModel is true, the user logs in again against the new project's server; otherwise
     * only the stored server URL is updated before the switch ends.
     */
    private void afterChangeProj() {
        if(workModel) {
            changeProject();
        }else{
            LoginProcess.offLineUpdateServerUrl(mChooseEntity.getServerUrlO());
            changeProjectEnd();
        }
    }

    private void changeProject() {

                doLogin();
    }

    private void checkSSOLogin() {
        SSOAuthCheckCallBack mAuthCallBack = new SSOAuthCheckCallBack() {
            @Override
            public void onAuthSuccess() {
                UserInfo userInfo = RsApplicationLike.getUserInfo();
                SharedPrefsUtil.putValue(ChangeProjectActivity.this, "MOA_UID", userInfo.getUID());
                String token = RsApplicationLike.getToken();
                SharedPrefsUtil.putValue(ChangeProjectActivity.this, "MOA_TOKEN", token);
            }

            @Override
            public void onAuthFailureTrans() {
            }

            @Override
            public void onAppClosePre() {
                if (!isNotInstallMOA) {
                }
            }

            @Override
            public void onMOANotInstalled() {
                // The only callback besides success that changes state; the others leave
                // everything as it was.
                isNotInstallMOA = true;
            }

            @Override
            public void onHttpError(String detail, String detail1) {

            }

            @Override
            public void onFailure(String detail) {

            }
        };
        // Runs the SSO check with the app id. A success stores the user's UID and token under
        // "MOA_UID" and "MOA_TOKEN".
        SSOAuthCheckManager ssoAuthCheckManager = new SSOAuthCheckManager(this, RsApplicationLike.getAppId(), mAuthCallBack, false);
        // A static flag is cleared before config and check, so it applies to every SSO login
        // manager in the process.
        SSOAuthLoginManager.IS_TEST_ENVIRONMENT = false;
        ssoAuthCheckManager.config(R.xml.map_sso_config);
        ssoAuthCheckManager.check();


    }

    private void moaLogin() {
        final LoginProcess loginProcess = new LoginProcess(this);
        // Silent sign-in. On success it stores the account, user GUID, user type "1" and the UI
        // language, and writes the domain record.
        loginProcess.startSingInSplash();//静默登录
        loginProcess.setLoginListener(new LoginProcess.LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(LoginEntity loginEntity) {
                UserInfo userInfo = RsApplicationLike.getUserInfo();

                String currectLanguage = getResources().getConfiguration().locale.getLanguage();// 语言设置
                SharedPrefsUtil.putValue(ChangeProjectActivity.this,
                        "USER_ACCOUNT",
                        userInfo.getUID());
                SharedPrefsUtil.putValue(ChangeProjectActivity.this,
                        "USER_GUID",
                        loginEntity.getUserId());
                SharedPrefsUtil.putValue(ChangeProjectActivity.this,
                    "USER_TYPE",
                    "1");
                SharedPrefsUtil.putValue(ChangeProjectActivity.this, "selectLanguage", currectLanguage);
                loginProcess.saveDomainToDb(loginEntity.getUserId(),
                        userInfo.getCNM(),
                        userInfo.getUID(),
                        "",
                        "1", currectLanguage, loginEntity.getBillId(), loginEntity.getBaseUtcOffset(), loginEntity.getBillName());
            }

            @Override
            public void onFailure(Exception e) {
                // The first failure over plain HTTP switches to HTTPS and signs in again; a
                // failure that is already over HTTPS ends as a switch failure.
                if (!loginProcess.isHttps()) {
                    loginProcess.tryHttps();
                    loginProcess.startSingIn(true, false);
                } else {
                    changeProjectFailure();
                }
            }

            @Override
            public void onAccountFailure() {
                changeProjectFailure();
            }
        });

    }

    private void doLogin() {

                final LoginProcess loginProcess = new LoginProcess(this);
                // Server URL order: the project's ServerUrlO, then ServerUrlI, then the saved
                // "LOGIN_CURRENT_SERVER_URL".
                if (!TextUtils.isEmpty(mChooseEntity.getServerUrlO())) {
                    loginProcess.setServerUrl(mChooseEntity.getServerUrlO());
                } else if (!TextUtils.isEmpty(mChooseEntity.getServerUrlI())) {
                    loginProcess.setServerUrl(mChooseEntity.getServerUrlI());
                } else {
                    loginProcess.setServerUrl(SharedPrefsUtil.getValue(this, "LOGIN_CURRENT_SERVER_URL"));
                }

                loginProcess.setLoginListener(new LoginProcess.LoginListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(LoginEntity loginEntity) {
                        changeProjectEnd();//切换项目成功后处理状态
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // A failure over plain HTTP switches to HTTPS and counts one failure. An
                        // account failure or a failure over HTTPS goes straight to
                        // changeProjectFailure.
                        if (!loginProcess.isHttps()) {
                            loginProcess.tryHttps();
                            currentFailedTimes++;
                            // Example: the counter goes from 0 to 1 and the HTTPS retry runs; if
                            // an earlier failure had set it to 1, it reaches 2 and the switch
                            // fails.
                            if (currentFailedTimes < 2) {
                                loginProcess.startSingIn(true, false);
                            } else {
                                changeProjectFailure();
                            }
                        } else {
                            changeProjectFailure();
                        }
                    }

                    @Override
                    public void onAccountFailure() {
                        changeProjectFailure();//切换项目失败状态
                    }
                });
                // The first attempt passes false, false; the retries above pass true, false.
                loginProcess.startSingIn(false, false);

    }

    /**
     * Undoes the optimistic check, closes the progress dialog and reports the failure, then
     * switches back to lastPosition while the counter is still below 2.
     */
    public void changeProjectFailure() {
        mIemAtPosition.setChecked(false);
        cancelProgressDialog();
        ToastUtil.showToast(this, R.string.project_select_failed);
        if(lastPosition != null) {
            mChooseEntity = lastPosition;
            mChooseEntity.setChecked(true);
            mAdapter.notifyDataSetChanged();
            currentFailedTimes++;
            // The retry runs the whole chain for the previous project, which also writes its id
            // back to the store.
            if (currentFailedTimes < 2) {
                changeProjectAndDownloadData();
            }
        }
    }

    private void changeProjectEnd() {
        // Checks whether the project now in use scans the new way.
        ProjectScanCheckService.checkProject(mChooseEntity.getCode(), mChooseEntity.getName(), ChangeProjectActivity.this);
        // The progress dialog is closed before the activity finishes on either branch.
        cancelProgressDialog();

        //判断是否是离线模式
        if (mIsDownloadData && workModel) {
            // Only online mode with downloading enabled starts the download; this branch finishes
            // without setting a result.
            downloadAllDatas();
            finish();
        } else {
            // Any other case returns RESULT_OK to the caller.
            setResult(RESULT_OK);
            finish();
        }
    }

    protected void setDefaultProjUserEntity(Context context, ProjectEntity data) {
        ProjectModel.setDefaultProject(context,data);
        prompt(R.string.project_set_default_success);
    }

    @Override
    public void onBackPressed() {
        // While the whitelist check fails, back only shows a toast. Otherwise tryBack clears an
        // active filter first, and leaving may need a confirm when no project is stored.
        if (!ProjectWhiteListCheckService.isInWhitelist()) {
            BugLogger.logWithTag(TAG, "checkProject back false");
            ToastUtil.showToast(RsApplicationLike.getContext(), R.string.switch_project);
        } else if (tryBack() && (!getIntent().hasExtra("unfindPro") || !getIntent().getBooleanExtra("unfindPro", false))) {
            // No stored project id means none is selected; confirm leaves, cancel stays.
            if (StringUtil.isBlank(DaoProvider.getAppSettingRepo().getProjId())) {
                ConfirmDialog.showWithActions(this, R.string.alert_title, R.string.no_project_choosed, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        finish();
                    }
                }, new ConfirmDialog.CancelListener() {
                    @Override
                    public void doCancel() {

                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * Returns false after clearing the filter and reloading, so that press is used up; it returns
     * true when no filter was active.
     */
    private boolean tryBack() {
        if(mFiltered) {
            mFiltered = false;
            mDepartEntity = null;
            toolbar_title.setText(getString(R.string.use_project_select));
            toolbar_title.setTextColor(getResources().getColor(R.color.black));
            setCondition();
            setListDatas();
            return false;
        }
        return true;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        // Up navigation goes to MainActivity, opening tab index 3.
        Intent intentHome = new Intent(ctx, MainActivity.class);
        intentHome.putExtra("TAB_ITEM_INDEX", 3);
        return intentHome;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The same whitelist gate for the hardware back key; returning before super keeps the
            // default back handling from running.
            if (!ProjectWhiteListCheckService.isInWhitelist()) {
                BugLogger.logWithTag(TAG, "checkProject back false");
                ToastUtil.showToast(RsApplicationLike.getContext(), R.string.switch_project);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if registerEvent stored one.
        if (mDownloadDataReciiver != null) {
            unregisterReceiver(mDownloadDataReciiver);
        }
        super.onDestroy();
    }

    /**
     * Shows the chosen department's name with a delete icon, or the default hint without it.
     */
    public void setCondition() {
        if(mDepartEntity != null) {
            mTvShowCondition.setText(mDepartEntity.getDepartName());
            mIvDelCondition.setVisibility(View.VISIBLE);
        } else {
            mTvShowCondition.setText(getResources().getString(R.string.filter_by_department));
            // INVISIBLE keeps the icon's space, so the layout does not shift when the filter is
            // cleared.
            mIvDelCondition.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the department tree in the language saved in settings and puts the synthetic "all"
     * node, with id "0" and parent "0", before the visible root nodes.
     */
    private List<Node> getNodes() {
        final List<Node> rList = new ArrayList<>();
        DepartmentModel departmentModel = new DepartmentModel();
        String language = settings.languagePref.getPreferences();// 语言设置
        ArrayList<Node> departments = departmentModel.getDepartemntEntity(this, language);

        final List<Node> nodes = TreeHelper.buildTree(departments);
        List<Node> rootNodes = TreeHelper.filterVisible(nodes);// 过滤出把需要显示的node
        rList.add(new Node("0", "0", getString(R.string.lgt_all_state)));
        for (Node n :
            rootNodes) {
            rList.add(n);
        }
        return rList;
    }

    /**
     * The window is created once, with the first root passed in, and reused; later calls only show
     * it again, so their rootNode argument is not used.
     */
    public void popupover(Node rootNode) {
        if (null == mDeptSelectPopupWindow) {
            // Choosing a node sets the filter flag, shows the department name in a highlight color
            // and loads its entity, so setListDatas takes the background path.
            mDeptSelectPopupWindow = new DeptSelectPopupWindow(this, view_top, rootNode, new DeptSelectPopupWindow.SelectCallback() {
                @Override
                public void onNodeSelected(Node node) {
                    mFiltered = true;

                    toolbar_title.setText(node.getName());
                    toolbar_title.setTextColor(getResources().getColor(R.color.task_status_approval));
                    mDepartEntity = DaoProvider.getDepartmentRepo().load(node.getId());

                    setCondition();
                    setListDatas();//查询列表数据
                }

                @Override
                public void onBack() {
                    // Going back in the popup clears the department and reloads the unfiltered
                    // list, with the follow-project title in black.
                    toolbar_title.setText(getString(R.string.project_add_follow));
                    toolbar_title.setTextColor(getResources().getColor(R.color.black));
                    mDepartEntity = null;
                    setCondition();
                    setListDatas();//查询列表数据
                }
            });
        }
        mDeptSelectPopupWindow.show();
    }
}
