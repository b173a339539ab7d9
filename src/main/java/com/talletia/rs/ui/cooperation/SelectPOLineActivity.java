/*
 * Lets the user pick PO lines from a list grouped by PO number and returns the choice to the
 * caller as an activity result. initData reads the item number, an optional record item and the
 * already used work items from the intent. It then builds the groups from the local PO repository,
 * leaving out lines already in use. A pull-down refresh first syncs PO lines, then PO users, and
 * only then rebuilds the list and ends the refresh animation. When a record item was passed in,
 * selection is single and the save button writes the chosen line id into that item. Otherwise
 * several lines can be chosen and are returned as poList.
 */
package com.talletia.rs.ui.cooperation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.CopoExpandableAdapter;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.CoPoUserEntity;
import com.talletia.rs.entity.cooperation.CopoListEntity;
import com.talletia.rs.task.cooperation.QueryPoUsersRequest;
import com.talletia.rs.task.cooperation.QueryPosRequest;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPOLineActivity extends BaseActivity implements PullToRefreshView.HeaderRefreshListener {
    /**
     * PO行列表
     */
    private ExpandableListView listView;
    private PullToRefreshView mPullToRefreshView;

    private CopoExpandableAdapter adapter;
    /**
     * Group rows handed to the adapter; initList clears and refills this same list object rather
     * than replacing it.
     */
    private List<CopoListEntity> dataList = new ArrayList<CopoListEntity>();

    private String mItemNo;

    private CommonSearchView searchView;

    private Button saveButton;

    private CoPoRecordItemEntity tCoPoRecordItemEntity;

    /**
     * Currently chosen lines; this holds at most one entry when tCoPoRecordItemEntity is set.
     */
    private List<CoPoEntity> selectValue = new ArrayList<>();

    private List<CoPoEntity> allList= new ArrayList<CoPoEntity>();

    private List<CoPoEntity> filterPoLineList= new ArrayList<CoPoEntity>();

    public CoPoEntity selectEntity = null;

    /**
     * Work items whose PO lines are already used and must not be offered again.
     */
    private List<CoPoRecordItemEntity> workCountList = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.activity_select_poline_list;
    }

    /**
     * 过滤掉工作量列表中已使用的PO行
     */
    private void filterPoLine() {
        // Collects the used line ids, then appends every unused line. It depends on initList
        // having cleared filterPoLineList first. For example, used ids [L1] and all lines [L1, L2]
        // give [L2].
        if(!ListUtils.isEmpty(workCountList)) {
            List<String> poLineIdList = new ArrayList<>();
            for (CoPoRecordItemEntity itemEntity : workCountList) {
                poLineIdList.add(itemEntity.getPoLineId());
            }
            for(CoPoEntity entity : allList) {
                if(!poLineIdList.contains(entity.getPoLineId())) {
                    filterPoLineList.add(entity);
                }
            }
        }else {
            filterPoLineList.addAll(allList);
        }
    }

    /**
     * 查找PO单下的PO行
     * @param poNo
     * @return poLineList
     */
    private List<CoPoEntity> initChildList(String poNo) {
        List<CoPoEntity> poLineList = new ArrayList<CoPoEntity>();
        // Scans all filtered lines for each PO number, keeping their original order within the
        // group.
        for (CoPoEntity o : filterPoLineList) {
            if (o.getPoNo().equals(poNo)) {
                poLineList.add(o);
            }
        }
        return poLineList;
    }

    /**
     * 初始化PO行列表
     */
    private void initList() {
        // allList is reassigned by the queries below, so clearing it here only empties the
        // previous list object.
        dataList.clear();
        allList.clear();
        filterPoLineList.clear();
        selectValue.clear();
        if (!TextUtils.isEmpty(mItemNo)) {
            allList = DaoProvider.getCoPoRepo().queryByItemNo(mItemNo);
            // When an item number is given, tCoPoRecordItemEntity must also be non-null, because
            // its current line is looked up here and preselected.
            selectEntity = DaoProvider.getCoPoRepo().findActiveByKey(tCoPoRecordItemEntity.getPoLineId());
            if (selectEntity != null) {
                selectValue.add(selectEntity);
            }
        } else {
            allList = DaoProvider.getCoPoRepo().queryAll();
        }
        List<String> poNoList = new ArrayList<String>();
        if (!ListUtils.isEmpty(allList)) {
            filterPoLine();
            // PO numbers are kept in first-seen order. For example, lines P1/a, P2/b and P1/c give
            // groups P1 with a and c, then P2 with b.
            for (CoPoEntity o : filterPoLineList) {
                if (!poNoList.contains(o.getPoNo())) {
                    poNoList.add(o.getPoNo());
                }
            }
            for (String str : poNoList) {
                CopoListEntity obj = new CopoListEntity();
                obj.setPoNo(str);
                obj.setChildList(initChildList(str));
                dataList.add(obj);
            }
        }
    }

    private void queryPoLineOnline(){
        // Passes the repository's last update time, so the request can limit results to changes
        // since the previous sync; parsed lines are saved to the local repository.
        String lastSyncTime = DaoProvider.getCoPoRepo().getLastUpdateTime();
        QueryPosRequest queryPOTask = new QueryPosRequest(this, mCurrentProjectID, lastSyncTime, new ResultListener() {
            @Override
            public Object parseResponse(String response) {
                List<CoPoEntity> dao4ClientList = JsonUtils.parseList(response, CoPoEntity.class);
                if (!ListUtils.isEmpty(dao4ClientList)) {
                    DaoProvider.getCoPoRepo().saveList(dao4ClientList);
                }
                return null;
            }

            @Override
            public void onSuccess(Object obj) {
                // Success does not end the refresh; it chains to the user sync, which rebuilds the
                // list and ends the refresh animation.
                onPoLinesLoaded((String) obj);
            }

            public void onPoLinesLoaded(String response) {
                queryPOUsers();
            }

            @Override
            public void onError(Exception e) {
                mPullToRefreshView.onHeaderRefreshComplete();
                prompt(getResources().getString(R.string.issue_load_fail));
            }
        });
        queryPOTask.execute3();
    }
    @Override
    public void initData() {
        // listView must already be set by initView, because initData attaches the adapter and
        // expands groups on it.
        mItemNo = getIntent().getStringExtra("itemNo");
        tCoPoRecordItemEntity = (CoPoRecordItemEntity) getIntent().getSerializableExtra("CoPoRecordItemEntity");
        workCountList = (List<CoPoRecordItemEntity>) getIntent()
                .getSerializableExtra("workCountList");
        initList();
        adapter = new CopoExpandableAdapter(this, dataList, selectEntity);
        adapter.initSelectedStates();
        listView.setAdapter(adapter);

        if (ListUtils.isEmpty(dataList)) {
            prompt(R.string.no_poline_toast);
        } else {
            // Expands every group so all lines are visible at once.
            for (int i = 0; i < dataList.size(); i++) {
                listView.expandGroup(i);
            }
            adapter.setOnGroupClickListener(new CopoExpandableAdapter.OnGroupClickListener() {
                @Override
                public void onGroupClick() {
                    // A group click rebuilds the groups from the repository and resets the
                    // adapter's selection states.
                    initList();
                    adapter.initSelectedStates();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.po_select_line);
        setRightSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchView != null) {
                    // The search bar is hidden or shown on each tap of the toolbar search icon.
                    if (searchView.getVisibility() == View.GONE) {
                        searchView.setVisibility(View.VISIBLE);
                    } else {
                        searchView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        listView = (ExpandableListView) findViewById(R.id.ex_select_poline_list);
        listView.setGroupIndicator(null);

        searchView = (CommonSearchView) findViewById(R.id.serarchview_select_poline);
        searchView.setListView(listView);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.poline_pull_refresh_view);
        saveButton = (Button) findViewById(R.id.btn_select_poline_save);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        queryPoLineOnline();
    }

    public void queryPOUsers(){
        String lastSyncTime = DaoProvider.getCoPoUserRepo().getLastUpdateTime();
        QueryPoUsersRequest queryUserTask = new QueryPoUsersRequest(this, mCurrentProjectID, lastSyncTime, new ResultListener() {
            @Override
            public Object parseResponse(String response) {
                List<CoPoUserEntity> popoUserList = JsonUtils.parseList(response, CoPoUserEntity.class);
                if (!ListUtils.isEmpty(popoUserList)) {
                    DaoProvider.getCoPoUserRepo().saveList(popoUserList);
                }
                return null;
            }

            @Override
            public void onSuccess(Object obj) {
                onUsersLoaded((String) obj);
            }

            public void onUsersLoaded(String response) {
                // After both syncs the list is rebuilt from local data, selection states are
                // reinitialised, and only then does the refresh animation stop.
                initList();
                adapter.initSelectedStates();
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(Exception e) {
                mPullToRefreshView.onHeaderRefreshComplete();
                prompt(getResources().getString(R.string.issue_load_fail));
            }
        });
        queryUserTask.execute3();
    }

    @Override
    protected void registerEvent() {
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Without a record item, the list of chosen lines is returned as is, possibly
                // empty. With one, a selection is required and the first chosen line's id is
                // written into the item.
                if(tCoPoRecordItemEntity == null ){
                    intent.putExtra("poList", (Serializable) selectValue);
                } else {
                    if(selectValue.size() ==0) {
                        prompt(R.string.select_po_line_toast);
                        return;
                    }
                    tCoPoRecordItemEntity.setPoLineId(selectValue.get(0).getPoLineId());
                    intent.putExtra("CoPoRecordItemEntity", tCoPoRecordItemEntity);
                }
                SelectPOLineActivity.this.setResult(RESULT_OK, intent);

                SelectPOLineActivity.this.finish();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                    int childPosition, long id) {
                CopoExpandableAdapter.ExpandableViewHolder holder = (CopoExpandableAdapter.ExpandableViewHolder) view.getTag();

                // In single-select mode all checked states are reset before this child's state is
                // stored, so only the tapped line stays checked; reversing these steps would wipe
                // the new state.
                holder.checkBox.toggle();
                if (tCoPoRecordItemEntity != null) {
                    adapter.resetCheckedStates();
                    adapter.notifyDataSetChanged();
                }
                CopoExpandableAdapter.getCheckedStates().get(groupPosition).put(childPosition,
                        holder.checkBox.isChecked());

                CoPoEntity entity = (CoPoEntity) holder.checkBox.getTag();
                if (holder.checkBox.isChecked()) {
                    // Single-select mode drops any earlier choice before adding the tapped line.
                    if (tCoPoRecordItemEntity != null) {
                        selectValue.clear();
                    }
                    selectValue.add(entity);
                } else {
                    selectValue.remove(entity);
                }

                // When the caller set sourceActivity, each tap returns the current selection and
                // the passed task info at once, without waiting for the save button.
                if(getIntent().getStringExtra("sourceActivity")!=null){
                    Intent intent = new Intent();
                    intent.putExtra("poList", (Serializable) selectValue);
                    intent.putExtra("taskInfo", getIntent().getSerializableExtra("taskInfo"));
                    SelectPOLineActivity.this.setResult(RESULT_OK, intent);
                    SelectPOLineActivity.this.finish();
                }
                return false;
            }
        });
    }

}
