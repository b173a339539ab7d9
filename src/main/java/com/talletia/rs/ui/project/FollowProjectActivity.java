/*
 * Lists the current user's project relations so the user can pick projects to follow (source
 * "ADDFOLLOW", relations not yet followed) or to unfollow (source "CANCELFOLLOW", relations
 * already followed). InitDataTask loads the full list in batches into mEntities, which backs the
 * adapter. Choosing a department from the popup starts DepartmentProjectTask instead, which shows
 * only that department's projects. Every load first cancels whichever task is still running.
 * rightMenuClick saves the ticked relations and, when workModel is set, sends the follow change to
 * the server.
 */
package com.talletia.rs.ui.project;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.NodeTreeAdapter;
import com.talletia.rs.adapter.ProjectFollowAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.business.DepartmentModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.task.issue.SetConcernProjRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.SettingsPreferences;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FollowProjectActivity extends BaseActivity implements
View.OnClickListener {
    private static final String TAG = "FollowProjectActivity"; //$NON-NLS-1$
    // 过滤条件
    private TextView mTvShowCondition;// 显示过滤条件
    private ImageView mIvDelCondition;// 删除过滤条件
    private DepartmentEntity mDepartEntity;
    // 搜索
    private CommonSearchViewNew commonSearchViewNew;
    /**
     * Shared backing list of the adapter. Both tasks append to it only on the UI thread, and every
     * reload clears it first.
     */
    private List<ProjectUserRelateEntity> mEntities = new ArrayList<ProjectUserRelateEntity>();
    private ListView lv_me_project_settings;// 页面展示
    /**
     * Mode string read from the intent. It decides the title, which concern flag is loaded, and
     * what the select-all box and upload mean.
     */
    private String mSource;
    private ImageView img_search;//搜索
    private RelativeLayout rel_title;//标题栏
    private LinearLayout linear_add;
    private ProjectFollowAdapter mAdapter;
    private LinearLayout toolbar_back;
    private TextView toolbar_title;

    private PullToRefreshView mPullToRefreshView;
    private boolean refreshType;// 刷新类型，true时完成脚部刷新，否则完成头部刷新

    private View view_top ;

    private SettingsPreferences settings;
    /**
     * Set while a department filter is shown, so that back reloads the full list instead of
     * leaving the screen.
     */
    private boolean mFiltered;

    private PopupWindow popup;
    /**
     * Department tree for the popup, built once in initData with the synthetic "all" node first.
     */
    private List<Node> nodes1 ;
    private ListView list_pop;

    /**
     * Department-filtered load. It is kept so a new filter or an exit can cancel it.
     */
    private DepartmentProjectTask myAsyncTask ;
    private TextView waitView ;
    /**
     * False while a non-dialog load runs. The search button checks it and refuses to open until
     * the load ends.
     */
    private boolean isFinished = true ;

    private TextView confirm ;
    /**
     * Full-list load. It is kept so a new load or onDestroy can cancel it.
     */
    private InitDataTask mLoadInitDataTask ;

    /**
     * Built lazily on the first confirm click and reused afterwards.
     */
    private DeptSelectPopupWindow mDeptSelectPopupWindow;
    private NodeTreeAdapter popupAdapter ;

    @Override
    public int getContentView() {
        return R.layout.activity_project_setting;
    }

    @Override
    public void initView() {
        view_top = findViewById(R.id.view_top);
        // Later checks call equals on this string, so the screen expects the extra to be present.
        mSource = getIntent().getStringExtra("source");
        linear_add = (LinearLayout) findViewById(R.id.linear_add);
        linear_add.setVisibility(View.GONE);
        toolbar_back = (LinearLayout) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        mPullToRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
        // Pull-down is not offered, but the view still gets complete calls through
        // onRefreshComplete.
        mPullToRefreshView.setHeaderViewVisibility(View.GONE) ;

        waitView = (TextView)findViewById(R.id.wait);

        // Any source other than the two modes keeps the layout's own title.
        if(mSource.equals("ADDFOLLOW")){

            toolbar_title.setText(getString(R.string.project_add_follow));
        }else if(mSource.equals("CANCELFOLLOW")){

            toolbar_title.setText(getString(R.string.project_cancel_follow));
        }

        View empty = findViewById(R.id.empty);
        img_search = (ImageView)findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        rel_title = (RelativeLayout)findViewById(R.id.rel_title);
        lv_me_project_settings = (ListView) findViewById(R.id.lv_me_project_settings);
        lv_me_project_settings.setEmptyView(empty);
        lv_me_project_settings.setTextFilterEnabled(true);
        confirm = (TextView) findViewById(R.id.confirm) ;
        confirm.setOnClickListener(this);
        CheckBox cb_choose_all = (CheckBox) findViewById(R.id.cb_choose_project_all);
        cb_choose_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {

                // Nothing to tick before the first batch arrives.
                if (ListUtils.isEmpty(mEntities)
                        )
                    return;

                // Checking the box always means "select everything for this mode's action". For
                // adding, concern goes to true; for cancelling, concern goes to false, marking the
                // rows to unfollow.
                if(mSource.equals("ADDFOLLOW")){
                    setChoose(isCheck);
                }else if(mSource.equals("CANCELFOLLOW")){
                    setChoose(!isCheck);
                }

                mAdapter.notifyDataSetChanged();
            }
        });

        // 过滤条件
        mTvShowCondition = (TextView) findViewById(R.id.tv_show_filter_condition);
        mIvDelCondition = (ImageView) findViewById(R.id.iv_delete_filter_condition);
        mIvDelCondition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 点“关闭”时的处理
                mDepartEntity = null;
                setCondition();

                // Reloads the whole list without the modal dialog, using the inline wait text
                // instead.
                initListDatas(false);
            }
        });
        settings = new SettingsPreferences(this);
        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {

            @Override
            public void onQueryChanged(String query, boolean submitted) {

                // Filtering goes through the adapter's Filter, so the visible rows can be fewer
                // than mEntities.
                if (lv_me_project_settings != null) {
                    mAdapter.getFilter().filter(query.toString()); // 调用Adapter的方法
                }
            }

            @Override
            public void onClear() {

                // Closing the search brings back the title bar that the search button hid.
                commonSearchViewNew.setVisibility(View.GONE);

                rel_title.setVisibility(View.VISIBLE);
            }
        }, true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择节点后，显示重新显示列表
        if (resultCode == RESULT_OK && requestCode == 5 && data != null) {
            // Request code 5 returns the chosen tree node. Its id is loaded as the department, and
            // its child departments give the projects to show.
            String id = ((Node) data.getSerializableExtra("SELECTED_ITEM")).getId();

            mDepartEntity = DaoProvider.getDepartmentRepo().load(id);
            List<DepartmentEntity> departemntEntity = new DepartmentModel().queryChilds(mDepartEntity);

            List<ProjectEntity> allProjects = new ArrayList<ProjectEntity>() ;

            for (DepartmentEntity departmentEntity : departemntEntity) {

                // Projects from each child department are appended. A project listed under two
                // departments appears twice here.
                allProjects.addAll(DaoProvider.getProjectRepo().queryProjectsByGroup(departmentEntity.getDepartId())) ;
            }

            setCondition();

            mEntities.clear();

            // For each project only one relation is taken: the one whose concern flag matches the
            // mode (false for adding, true for cancelling).
            if(mSource.equals("ADDFOLLOW")) {

                for (ProjectEntity projectEntity : allProjects) {

                    ProjectUserRelateEntity projectUserRelateEntity = DaoProvider.getProjectUserRelateRepo().queryByProjectAndFlag(projectEntity.getId(), false);

                    if (projectUserRelateEntity != null) {

                        mEntities.add(projectUserRelateEntity);
                    }
                }

            } else if(mSource.equals("CANCELFOLLOW")) {

                for (ProjectEntity projectEntity : allProjects) {

                    ProjectUserRelateEntity projectUserRelateEntity = DaoProvider.getProjectUserRelateRepo().queryByProjectAndFlag(projectEntity.getId(), true);

                    if (projectUserRelateEntity != null) {

                        mEntities.add(projectUserRelateEntity);
                    }
                }
            }

            // fillDatas returns the same list after copying project names in, so the adapter's
            // list stays the same object.
            mEntities = fillDatas(mEntities);

            mAdapter.notifyDataSetChanged();
        }
    }

    private void initListDatas(boolean isShow){

        // Clearing before the new adapter is built means stale rows never show while the next load
        // starts.
        mEntities.clear();

        // The adapter is recreated over the same list object. Tasks appending to mEntities
        // therefore feed it directly.
        mAdapter = new ProjectFollowAdapter(FollowProjectActivity.this, mEntities, mSource);

        lv_me_project_settings.setAdapter(mAdapter);

        onRefreshComplete();

        // Only one load may feed mEntities at a time. Otherwise rows from both loads would mix.
        if(mLoadInitDataTask != null ) {
            mLoadInitDataTask.cancel(true) ;
        }
        if(myAsyncTask != null) {
            myAsyncTask.cancel(true) ;
        }

        // isShow picks the modal dialog (first load) or the inline wait text (reloads).
        mLoadInitDataTask = new InitDataTask(isShow) ;
        mLoadInitDataTask.execute();

    }


    /**
     * Sets the flag on every loaded relation, including rows that a search filter currently hides.
     */
    private void setChoose(boolean isChoose){

        for (ProjectUserRelateEntity entity : mEntities) {
            entity.setIsConcern(isChoose);
        }
    }


    @Override
    public void initData() {
        // Lets the search view work on the list; the actual filtering happens in onQueryChanged.
        commonSearchViewNew.setListView(lv_me_project_settings);
        initListDatas(true);

        lv_me_project_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the adapter, so the position refers to the
                // filtered rows, not to mEntities.
                ProjectUserRelateEntity entity = (ProjectUserRelateEntity) lv_me_project_settings.getItemAtPosition(position);
                entity.setIsConcern(!entity.getIsConcern());
                mAdapter.notifyDataSetChanged();
            }
        });

        // Builds the tree synchronously on the UI thread after the first load has started.
        nodes1 = getNodes();

    }
    /**
     * The tree comes from DepartmentModel in the language stored in settings. TreeHelper.buildTree
     * orders it, and a synthetic "all" node is put in front.
     */
    private List<Node> getNodes() {

        DepartmentModel model = new DepartmentModel();

        List<Node> departemntEntity = model.getDepartemntEntity(this, settings.languagePref.get());

        BugLogger.logWithTag(TAG, "----S1:nodes.size=" + departemntEntity.size());
        // 初始化真实数据
        List<Node> data = new ArrayList<Node>();
        // Id "0", parent "0": the same parent value the confirm handler looks for when choosing a
        // root node.
        Node node = new Node("0", "0", getString(R.string.lgt_all_state));
        data.add(node);
        List<Node> arrayNode = TreeHelper.buildTree(departemntEntity);
        for(Node node2 : arrayNode){

            data.add(node2);
        }

        BugLogger.logWithTag(TAG, "----S5: init nodes.size=" + data.size());

        return data;
    }

    /**
     * Raw AsyncTask. It takes a String[] whose first element is the department id, and posts lists
     * of relations as progress.
     */
    public class DepartmentProjectTask extends AsyncTask{

        // 在执行实际的后台操作前被UI线程调用
        @Override
        protected void onPreExecute() {
            BugLogger.logWithTag("xxxxxx", "开始执行异步线程 onPreExecute");
        }

        // 后台按部门加载项目，可用publishProgress将处理进度显示给UI
        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread. The String result only reaches finishLoad.
            return loadDepartmentProjects((String[])params);
        }

        // 在异步执行期间，可以多次调用该方法
        @Override
        protected void onProgressUpdate(Object[] values) {
            // A batch posted before the task was cancelled still arrives here, after the list has
            // been cleared for another load.
            if (isCancelled()) {
                return;
            }
            // values[0] is the copied batch from publishProgress. Appending it and calling
            // notifyDataSetChanged grows the visible list batch by batch.
            mEntities.addAll((List<ProjectUserRelateEntity>) values[0]);
            refreshProgress();
        }

        // 在后台处理完成的时候被UI线程调用
        @Override
        protected void onPostExecute(Object result) {
            // This is reached only when the task was not cancelled, so a cancelled filter load
            // leaves isFinished false until another load finishes.
            finishLoad((String)result); 
        }

        /**
         * Loads the department, its children and their projects, then matches each project to the
         * current user's relation with the mode's concern flag. Matches go out in batches. If no
         * id is given, it returns without loading.
         */
        private String loadDepartmentProjects(String... values){
            BugLogger.logWithTag("FollowProject", "doInBackground integers");

            // Set from the worker thread. Search stays disabled until finishLoad.
            isFinished = false ;

            if(values != null && values.length >= 1){

                String departId = values[0];

            BugLogger.logWithTag("FollowProject", "doInBackground DepartId = " + departId);

            // Also replaces the filter department on the background thread. The label is refreshed
            // in the posted setCondition.
            mDepartEntity = DaoProvider.getDepartmentRepo().load(departId);
            List<DepartmentEntity> departemntEntity = new DepartmentModel().queryChilds(mDepartEntity);


            if (!ListUtils.isEmpty(departemntEntity)) {
                BugLogger.logWithTag("FollowProject", "doInBackground queryChilds = " + departemntEntity.size());
            }

            // A set drops projects that several child departments share, as long as
            // ProjectEntity's equals treats them as the same.
            Set<ProjectEntity> allProjects = new HashSet<ProjectEntity>() ;
            BugLogger.logWithTag("FollowProject", "doInBackground departmentEntity begin = ");
            if (!ListUtils.isEmpty(departemntEntity)){

                for (DepartmentEntity departmentEntity : departemntEntity) {

                    allProjects.addAll(DaoProvider.getProjectRepo().queryProjectsByGroup(departmentEntity.getDepartId())) ;
                }

                // Departments without any projects end the task before the list or label are
                // touched. If the department has no children at all, the load goes on with an
                // empty set and clears the list.
                if (allProjects.isEmpty()) {


                    return "";
                }
            }
            BugLogger.logWithTag("FollowProject", "doInBackground departmentEntity end = ");
            // setCondition sets views and the shown list changes only where the adapter is told, so
            // both run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted before the first publishProgress, so on the UI thread the old rows
                    // are cleared ahead of the new batches.
                    setCondition();
                    mEntities.clear();
                }
            });


            // Other sources skip matching but still return the success result.
            if(mSource.equals("ADDFOLLOW") || mSource.equals("CANCELFOLLOW")){

                BugLogger.logWithTag("FollowProject", "doInBackground ADDFOLLOW begin allProjects = " + allProjects.size());

                // Adding shows relations not yet followed; cancelling shows followed ones.
                boolean isConcern = false;
                if(mSource.equals("CANCELFOLLOW")){
                    isConcern = true ;
                }


                // Queried once; each project then scans this list. The cost grows with projects
                // times relations.
                List<ProjectUserRelateEntity> tempEntities = DaoProvider.getProjectUserRelateRepo().queryCurrentUserRelatesSortedByProject(isConcern);
                List<ProjectUserRelateEntity> matchedEntities = new ArrayList<ProjectUserRelateEntity>() ;
                for (ProjectEntity projectEntity : allProjects) {

                    for (ProjectUserRelateEntity entity : tempEntities) {
                        
                        // Projects with an empty id never match. Only the first relation with an
                        // equal project id is taken per project.
                        if(!TextUtils.isEmpty(projectEntity.getId()) && projectEntity.getId().equals(entity.getProjID())){
                            
                            matchedEntities.add(entity) ;
                            break ;
                        }
                    }

                    // Checked once per project, so a cancel stops the scan within one project's
                    // inner loop.
                    if(isCancelled()) {
                        BugLogger.logWithTag("FollowProject", "doInBackground cancel");
                        return "";
                    }
                    

                    
                    // While the shown list is still empty, a batch goes out at 500 matches for a
                    // quick first screen. After that, batches go out at 3000. The check reads
                    // mEntities from the worker thread, so several 500-batches may go out before
                    // the first append lands.
                    if(mEntities.size() == 0 &&matchedEntities.size() == 500) {
                        // Each batch goes to the UI thread as a copy; onProgressUpdate adds it to
                        // the shown list and redraws it.
                        publishProgress(new ArrayList<ProjectUserRelateEntity>(fillDatas(matchedEntities)));
                        BugLogger.logWithTag("FollowProject", "doInBackground first mEntities.size() = " + mEntities.size());

                        matchedEntities.clear() ;
                        
                    } else if(matchedEntities.size() == 3000){
                        // The copy lets matchedEntities be cleared and reused while the UI thread
                        // still holds the published batch.
                        publishProgress(new ArrayList<ProjectUserRelateEntity>(fillDatas(matchedEntities)));
                        BugLogger.logWithTag("FollowProject", "doInBackground middle mEntities.size() = " + mEntities.size());

                        matchedEntities.clear() ;
                    }

                }
                BugLogger.logWithTag("FollowProject", "doInBackground end tempEntities.size() = " + matchedEntities.size());

                // Sends whatever is left after the loop, even an empty list, so every match up to
                // the last project reaches the UI.
                publishProgress(new ArrayList<ProjectUserRelateEntity>(fillDatas(matchedEntities)));
                BugLogger.logWithTag("FollowProject", "doInBackground over mEntities.size() = " + mEntities.size());
                matchedEntities.clear() ;
            }

                // Non-empty result marks a completed match; it is only logged in finishLoad.
                return "doInBackground的返回" ;
            }
            
            return "" ;

        }
        
        /**
         * Re-enables search and swaps the loading text for the no-data text.
         */
        protected void finishLoad(String result) {
            BugLogger.logWithTag("xxxxxx", "线程结束 onPostExecute " + result); 
            
            isFinished = true ;

            waitView.setText(R.string.sitelogsactivity_no_data);
        }
        
        /**
         * The arguments are not used; it only redraws the list after a batch is appended.
         */
        protected void refreshProgress(String... value) {
            mAdapter.notifyDataSetChanged();
            
            BugLogger.logWarning("xxxxxx", "xxxxxx vlaue= onProgressUpdate"); 
        }
    }

    /**
     * For each relation the project is looked up by id and its name copied in. Relations whose
     * project is missing keep their old name. The list is changed in place and returned.
     */
    private List<ProjectUserRelateEntity> fillDatas(List<ProjectUserRelateEntity> fillList) {
        for (ProjectUserRelateEntity entity : fillList) {
            ProjectEntity project = DaoProvider.getProjectRepo().queryProjectById(entity.getProjID());
            if (project != null) {
                entity.setProjName(project.getName());
            }
        }
        return fillList;
    }

    @Override
    public void onClick(View v) {
        // Back from the toolbar follows the same rule as the system back key.
        switch (v.getId()) {
        case R.id.toolbar_back:
            if(tryBack()) {
                finish();
            }
            break;
        case R.id.img_search:

            // Searching a list that is still loading would filter only part of it.
            if(!isFinished){

                ToastUtil.showToast(FollowProjectActivity.this,R.string.search_disable);
                return ;
            }

            commonSearchViewNew.setVisibility(View.VISIBLE);

            rel_title.setVisibility(View.GONE);

            break;
        case R.id.confirm:

            // The default root is the last tree node. nodes1 always holds at least the synthetic
            // node, so this index is valid.
            Node tempNode = nodes1.get(nodes1.size()-1);

            BugLogger.logWithTag(TAG, "rootNode = " + tempNode );

            for(Node node : nodes1){

                // A node with this id sitting directly under parent "0" becomes the root instead.
                if("10385".equals(node.getId()) && "0".equals(node.getpId())){

                    tempNode = node ;

                    break ;
                }
            }
            BugLogger.logWithTag(TAG, "after modify, rootNode = " + tempNode );
            // Only the first call builds the popup, so the root passed on later clicks is not
            // used.
            popupover(tempNode);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only on leaving.
        BugLogger.reportBug("update follow project log");
    }

    @Override
    protected void onDestroy() {
        // Both loads are cancelled when the screen goes away. A pause lets them finish, so the
        // list is complete and search is enabled again on return.
        if(myAsyncTask != null) {
            myAsyncTask.cancel(true) ;
        }

        if (mLoadInitDataTask != null) {
            mLoadInitDataTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 刷新完成（下拉头和上拉脚回到原位置）
     */
    public void onRefreshComplete() {
        // refreshType picks which end of the pull view to reset; with its default false, the
        // header is reset.
        if (refreshType) {
            footerRefreshComplete();
        } else {
            headerRefreshComplete();
        }
    }

    /**
     * 头部刷新开始
     */
    private void headerRefreshStart() {
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * 头部刷新完成
     */
    private void headerRefreshComplete() {

        mPullToRefreshView.onHeaderRefreshComplete();
    }

    /**
     * 脚部刷新完成
     */
    private void footerRefreshComplete() {

        mPullToRefreshView.onFooterRefreshComplete();
    }

    // 点击选中事件
    public void rightMenuClick(List<ProjectUserRelateEntity> saveProjectItems) {
        // Nothing changed (no row ticked for the mode) closes the screen without saving or
        // uploading.
        if (!checkIsChange(saveProjectItems)) {
            finish();
            return;
        }
        List<String> codesOn = new ArrayList<String>();
        List<String> idsOn = new ArrayList<String>();
        List<String> codesOff = new ArrayList<String>();
        List<String> idsOff = new ArrayList<String>();

        // Local follow flags are saved before any upload, whatever the server returns.
        DaoProvider.getProjectUserRelateRepo().saveAll(saveProjectItems);

        // Each relation goes into exactly one pair of lists, by its current flag.
        for (ProjectUserRelateEntity item : saveProjectItems) {
            if (item.getIsConcern()) {
                codesOn.add(item.getProjCode());
                idsOn.add(item.getProjID());
            } else {
                codesOff.add(item.getProjCode());
                idsOff.add(item.getProjID());
            }
        }

        // workModel is inherited. When it is false, only the local save happens. Adding sends the
        // newly followed projects; cancelling sends the unfollowed ones.
        if (workModel) {
            if(mSource.equals("ADDFOLLOW")) {
                upload(codesOn, idsOn, true);
            }else if(mSource.equals("CANCELFOLLOW")) {
                upload(codesOff, idsOff, false);
            }
        }
        // Closes at once. Upload success or failure is shown through prompt afterwards.
        finish();
    }
    @Override
    public void onBackPressed() {
        if(tryBack()) {
            super.onBackPressed();
        }
    }

    /**
     * With a filter shown, back clears it, resets the title and reloads the full list, and returns
     * false so the caller stays on this screen. Otherwise it returns true.
     */
    private boolean tryBack() {
        boolean isFinish = true ;

        if(mFiltered){

            mFiltered = false ;
            mDepartEntity = null ;
            toolbar_title.setText(getString(R.string.project_add_follow));
            toolbar_title.setTextColor(getResources().getColor(R.color.black));

            setCondition();

            initListDatas(false);

            isFinish = false ;
        }

        return isFinish ;
    }

    /**
     * Any source other than the two modes counts as changed.
     */
    private boolean checkIsChange(List<ProjectUserRelateEntity> saveProjectItems) {
         boolean isChange = true ;

        if(mSource.equals("ADDFOLLOW")){
            isChange = checkDatas(saveProjectItems, false) ;
        }else if(mSource.equals("CANCELFOLLOW")){
            isChange = checkDatas(saveProjectItems, true) ;
        }

        return isChange ;
    }

    /**
     * Returns true on the first relation whose flag differs from the loaded one. For example, in
     * add mode a single row set to true is enough.
     */
    private boolean checkDatas(List<ProjectUserRelateEntity> saveProjectItems, boolean isconcern) {
        boolean isChange = false;
        for (ProjectUserRelateEntity entity : saveProjectItems) {

            if(entity.getIsConcern() != isconcern){
                isChange = true ;
                break ;
            }
        }

        return isChange ;
    }

    /**
     * The request gets parallel code and id lists plus the target flag, and calls send right away.
     */
    private void upload(List<String> projCodes, List<String> projIDs, boolean isConcern) {
        new SetConcernProjRequest(this, projCodes, projIDs, isConcern, new ResultListener<String>() {
            @Override
            public String parseResponse(String response) {
                // The response body is not parsed; only success or error is shown.
                return null;
            }

            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onError(Exception excep) {
                prompt(R.string.addsitelogactivity_submitted_false);
            }

            @Override
            public void onSuccess(String response) {
                prompt(R.string.addsitelogactivity_submitted_successfully);
            }
        }).send();
    }

    /**
     * With a department chosen, the label shows its name and the delete icon appears. Otherwise
     * the generic label shows, and INVISIBLE keeps the icon's space in the layout.
     */
    public void setCondition() {

        if (mDepartEntity != null) {
            mTvShowCondition.setText(mDepartEntity.getDepartName());
            mIvDelCondition.setVisibility(View.VISIBLE);
        } else {
            mTvShowCondition.setText(getResources().getString(R.string.filter_by_department));
            mIvDelCondition.setVisibility(View.INVISIBLE);
        }
    }
    // 显示部门选择弹窗
    public void popupover(Node rootNode) {

        // The callbacks capture this activity once; later shows reuse them.
        if(mDeptSelectPopupWindow == null){
            mDeptSelectPopupWindow = new DeptSelectPopupWindow(this,view_top, rootNode, new DeptSelectPopupWindow.SelectCallback() {
                @Override
                public void onBack() {
                    toolbar_title.setText(getString(R.string.project_add_follow));
                    toolbar_title.setTextColor(getResources().getColor(R.color.black));

                   mDepartEntity = null ;
                   setCondition();

                   initListDatas(false);
               }

                @Override
                public void onNodeSelected(Node selectedNodes) {
                    // The title turns into the department name, coloured to show that a filter is
                    // active.
                    toolbar_title.setText(selectedNodes.getName());
                    toolbar_title.setTextColor(getResources().getColor(R.color.task_status_approval));

                    mDepartEntity = DaoProvider.getDepartmentRepo().load(selectedNodes.getId());
                    setCondition();

                    // Starts the filtered load; the popup's job ends with the selection.
                    chengeView(selectedNodes) ;
                }
            });
        }
        mDeptSelectPopupWindow.show();

    }

    /**
     * Marks the screen as filtered, empties the list, and starts a department load after
     * cancelling both running tasks.
     */
    private void chengeView(Node selectedNodes) {

        mFiltered = true ;

        mEntities.clear();
        // Hands the emptied shared list to the adapter so the old rows disappear before the first
        // batch.
        mAdapter.setEntities(mEntities);
        BugLogger.logWithTag("FollowProject","chengeView selectedNodes = " + selectedNodes);

        waitView.setText(R.string.sitelogsactivity_loading);

        String departId = selectedNodes.getId();

        if(myAsyncTask != null) {

            myAsyncTask.cancel(true) ;
        }
        // A full-list load still running would add every department's rows to the filtered list.
        if (mLoadInitDataTask != null) {
            mLoadInitDataTask.cancel(true);
        }

        myAsyncTask = new DepartmentProjectTask();

        if(myAsyncTask != null){

            BugLogger.logWithTag("FollowProject","chengeView myAsyncTask.isCancelled() = " + myAsyncTask.isCancelled());
            // Only the first element is read by loadDepartmentProjects.
            myAsyncTask.execute(new String[]{departId, null, null}) ;
        }
    }

	
	/**
	 * Loads every relation for the mode, copies project names in 500-row slices, and tells the UI
	 * thread which slice is ready. The UI thread appends that slice from the shared list.
	 */
	class InitDataTask extends AsyncTask<Void, Integer, Void> {
		private boolean showDialog = true ;
		private TextView messageView;
		private Dialog loadingDialog;

		private long startTime = 0 ;

		/**
		 * Set in the background before any progress. onProgressUpdate reads slices from it.
		 */
		private List<ProjectUserRelateEntity> entities ;

		private Context activity ;

		public InitDataTask(boolean isShow) {
			showDialog = isShow ;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BugLogger.logWithTag(TAG, "load init data onPreExecute");
			activity = FollowProjectActivity.this;

			// The first load blocks the screen with a dialog; reloads show inline wait text and
			// disable search instead.
			if (showDialog) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage(activity.getString(R.string.dialog_loading));
				builder.setCancelable(false);

				builder.setNegativeButton(activity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								// Cancelling skips onPostExecute. The dialog closes through the
								// AlertDialog button click, and the rows appended so far stay.
								InitDataTask.this.cancel(true);
							}
						});

				loadingDialog = builder.create();
				loadingDialog.show();

				messageView = (TextView) loadingDialog.getWindow().findViewById(
						android.R.id.message);
			} else {
				// isFinished is cleared only in this branch, so search stays allowed during a
				// dialog load.
				waitView.setText(R.string.sitelogsactivity_loading);

				isFinished = false;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			BugLogger.logWithTag(TAG, "load init data doInBackground begin");
			startTime = System.currentTimeMillis() ;

			boolean isConcern = false;
			// Any other source loads nothing and finishes with an empty list.
			if(mSource.equals("ADDFOLLOW")){

				isConcern = false ;
			}else if(mSource.equals("CANCELFOLLOW")){

				isConcern = true ;
			}else{
				return null ;
			}

			// Sorted by project in the repository query. The same objects are both named and
			// shown.
			List<ProjectUserRelateEntity> allEntities = DaoProvider.getProjectUserRelateRepo().queryCurrentUserRelatesSortedByProject(isConcern);
			// Each progress names the range of entities that is ready, so no batch is overwritten
			// before the UI thread appends it.
			entities = allEntities ;

			if(!ListUtils.isEmpty(allEntities)) {
				BugLogger.logWithTag(TAG, "entries count = " + allEntities.size());
				int index = 0 ;
				while(true) {
					// Slices are half-open. For example, 1234 rows give [0,500), [500,1000) and
					// [1000,1234), and the loop stops when end reaches the size.
					int start = index * 500 ;
					int end = (index + 1) * 500 ;
					if(end > allEntities.size()) {
						end = allEntities.size() ;
					}

					// 分批补全项目名称，每批在onProgressUpdate中加入列表
					fillDatas(allEntities.subList(start, end)) ;
					if(isCancelled()) {
						BugLogger.logWithTag(TAG, "load init data Canceled");
						return null ;
					}

					// Posts only indices. The named slice is not touched again in the background,
					// so the UI thread reads finished rows.
					publishProgress(start, end);

					// An exact multiple of 500 also stops here, so no empty slice is published.
					if(end == allEntities.size()) {
						break ;
					}

					++index ;
				}

				// 加载耗时超过0.3秒时，再休眠1秒
				if(System.currentTimeMillis()-startTime > 300) {
					// Loads slower than 300 ms wait one more second before onPostExecute closes
					// the dialog. An interrupt just ends the wait early.
					try {
						Thread.sleep(1000) ;
					} catch (InterruptedException e) {

					}
				}
				BugLogger.logWithTag(TAG, "load init data doInBackground end");
			}
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Appends in slice order. The slices are disjoint and cover the whole list exactly
			// once.
			mEntities.addAll(entities.subList(values[0], values[1])) ;
			mAdapter.notifyDataSetChanged();

			if (showDialog) {
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			BugLogger.logWithTag(TAG, "load init data onPostExecute");
			mAdapter.notifyDataSetChanged();
			onRefreshComplete();
			// A dialog load only closes the dialog. A reload shows no-data on an empty result and
			// re-enables search.
			if(showDialog) {
				loadingDialog.cancel();
			} else {
				if(mEntities.size() == 0) {
					waitView.setText(R.string.sitelogsactivity_no_data);
				}

				isFinished = true ;
			}
		}
	}
}
