/*
 * Runs a paged pull-to-refresh list: a header pull reloads from page 1 and a footer pull asks the
 * subclass for the next page. The subclass hands results back through addDatas, which appends them
 * to the adapter and closes whichever refresh indicator refreshType says is running. initView
 * wires up the list, empty view, item clicks and search view, calls onFirstRefrshBefore, then
 * starts the first header refresh. The toolbar gets a settings menu action and a search icon that
 * shows or hides the search view.
 */
package com.talletia.rs.ui.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public abstract class CommonRefreshListActivity<T> extends BaseActivity implements
        PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    /**
     * The page number of the last request. It is reset to 1 on a header refresh and goes up by one
     * on each footer refresh.
     */
    private int currentPage = 1;
    private PullToRefreshView mPullToRefreshView;

    private FilterableListAdapter<T> mCommonListAdapter;

    private boolean refreshType;//true为加载更多,false为刷新

    private CommonSearchView mEtSearch;

    @Override
    public int getContentView() {
        return R.layout.activity_task_list;
    }

    @Override
    public void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(
                R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        View emptyView = findViewById(R.id.empty);
        // Tapping the empty view starts a header refresh, so an empty list can be reloaded without
        // a pull.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerRefreshStart();
            }
        });

        ListView lv = (ListView) findViewById(R.id.task_list);
        mCommonListAdapter= getListAdapter();
        lv.setAdapter(mCommonListAdapter);
        lv.setEmptyView(emptyView);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the clicked position is passed to onListItemClick after an
                // unchecked cast to T.
                Object obj = parent.getAdapter().getItem(position);
                onListItemClick((T) obj);

            }
        });
        mEtSearch = (CommonSearchView) findViewById(R.id.serarchview);
        mEtSearch.setListView(lv);
        // onFirstRefrshBefore runs before the first refresh starts, so any subclass setup done
        // there is in place when refreshLoadDatas is called.
        onFirstRefrshBefore();
        headerRefreshStart();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initToolBarDatas(){
        setRightSearchAndMenuIcon(R.drawable.icon_setting_projcet,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightMenuClick(view);
            }
        },new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mEtSearch.getVisibility()==View.VISIBLE){
                    mEtSearch.setVisibility(View.GONE);
                }else{
                    mEtSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void headerRefreshStart(){
        mPullToRefreshView.startHeaderRefresh();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 1;
        refreshType = false;
        refreshLoadDatas();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page goes up before the request, so after a header refresh two footer pulls request
        // page 2 and then page 3.
        refreshType = true;
        currentPage++;
        refreshLoadMoreDatas(currentPage);
    }

    public abstract void refreshLoadDatas();

    public abstract void refreshLoadMoreDatas(int pageno);

    public abstract FilterableListAdapter<T> getListAdapter();

    public abstract void onListItemClick(T obj);

    public abstract void onFirstRefrshBefore();


    public void addDatas(List<T> list){

        // Only appends: nothing here clears the adapter's items when a header refresh runs. Lists
        // that ListUtils reports as empty add nothing, but the adapter is still notified and the
        // refresh indicator is still closed.
        if(ListUtils.isNotEmpty(list)){
            this.mCommonListAdapter.items.addAll(list);
        }
        this.mCommonListAdapter.notifyDataSetChanged();
        onRefreshComplete();
    }
    public void onRefreshComplete() {
        // refreshType picks the indicator to close: true means a footer load, false means a header
        // refresh.
        if (refreshType) {
            footerRefreshComplete();
        } else {
            headerRefreshComplete();
        }
    }

    private void headerRefreshComplete() {
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    private void footerRefreshComplete() {
        mPullToRefreshView.onFooterRefreshComplete();
    }


    /*
    右上角菜单
     */
    public abstract void onRightMenuClick(View view);


}
