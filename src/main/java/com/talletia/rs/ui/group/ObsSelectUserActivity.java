/*
 * Lets the user pick one member of a group (obsId) from the local database and returns that
 * member's team user id to the caller through setResult. initData looks up the group name and
 * loads the group's users for the current project into dataList and the adapter. A tap maps the
 * row position back into dataList, sets the result and finishes. Nothing is fetched from the
 * network; the header refresh only stops its animation.
 */
package com.talletia.rs.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.ObsUsersAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ObsSelectUserActivity extends BaseActivity{
    private PullToRefreshView view_pull_to_refresh;//下拉刷新
    private ListView lv_obsusers_list;             //列表视图
    private String title;                          //标题
    private ObsUsersAdapter adapter;                //列表适配器
    private List<ObsUsersEntity> dataList = new ArrayList<ObsUsersEntity>();

    @Override
    public int getContentView() {
        return R.layout.fragment_activity_obsusers_list;
    }

    @Override
    public void initData() {
        String obsId = getIntent().getStringExtra("obsId");
        adapter = new ObsUsersAdapter(this);
        lv_obsusers_list.setAdapter(adapter);
        if (!StringUtils.isEmpty(obsId)) {
            // findUniqueByObsId's result is dereferenced directly, so the group record must exist
            // for a non-empty obsId.
            title = DaoProvider.getProjectObsRepo().findUniqueByObsId(obsId).getObsName();

            List<ObsUsersEntity> userList = DaoProvider.getObsUsersRepo().findByFieldPair(obsId, mCurrentProjectID);
            if (!ListUtils.isEmpty(userList)) {
                // dataList and the adapter are filled from the same userList, so row positions
                // match dataList indexes.
                dataList.addAll(userList);
                adapter.replaceAll(dataList);
            }
        }

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        lv_obsusers_list = (ListView) findViewById(R.id.lv_obsuser_list);
        view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.view_pull_to_refresh_obsuser);

        view_pull_to_refresh.footerView.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        // Sets the toolbar title on every resume, before the base class runs its own resume step.
        setTitle(R.string.select_user);
        super.onResume();
    }
    @Override
    protected void registerEvent() {
        super.registerEvent();


        lv_obsusers_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                // Uses the tapped position as an index into dataList, which holds only while the
                // adapter shows dataList in the same order.
                i.putExtra("userId",dataList.get(position).getTeamUserId());
                setResult(RESULT_OK,i);
                finish();
            }
        });

        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {

                // Stops the refresh animation right away; the list is not reloaded.
                view_pull_to_refresh.onHeaderRefreshComplete();

            }
        });

    }
}
