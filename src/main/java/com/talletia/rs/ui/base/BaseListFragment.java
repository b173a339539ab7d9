/*
 * Fragment counterpart of BaseListActivity: initView wires the list, pull view, empty view, search
 * view and add button inside the fragment's own view from common_fragment_list_search, and
 * initData starts a header refresh. Since BaseFragment inflates and initializes the view only
 * once, the list, adapter and current page carry over when the view is recreated. Header refreshes
 * reset to page 0 and footer refreshes move on one page, each calling loadDatas with a page size
 * of 20, and onRefreshComplete closes whichever indicator refreshType records.
 */
package com.talletia.rs.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

/**
 * 列表的基类
 */
public abstract class BaseListFragment<T> extends BaseFragment implements PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    //分页加载
    private static final int PAGE_SIZE = 20;
    /**
     * Set to the host activity in initView.
     */
    public Context mContext;
    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    private CommonSearchView mEtSearch;
    /**
     * Zero-based page index; 0 after a header refresh, then 1, 2 and so on for each footer
     * refresh.
     */
    private int currentPage;
    private FilterableListAdapter<T> mAdapter;
    private boolean refreshType;//true表示footer,false表示header
    private ImageView mAddButton;

    private void footerRefreshComplete() {
        mPullToRefreshView.onFooterRefreshComplete();
    }

    private void headerRefreshComplete() {
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    public FilterableListAdapter<T> getAdapter() {
        return mAdapter;
    }

    @Override
    public int getContentView() {
        return R.layout.common_fragment_list_search;
    }

    /**
     * 手动触发头部刷新
     */
    public void handHeaderRefreshStart() {
        headerRefreshStart();
    }

    /**
     * Uses mPullToRefreshView unchecked, so initView must have run first.
     */
    public void headerRefreshStart() {
        mPullToRefreshView.headerRefreshing();
    }

    @Override
    public void initData() {
        // Runs once, from BaseFragment.onCreateView after initView and registerEvent.
        headerRefreshStart();
    }

    @Override
    public void initView(View mainView) {
        mContext = getActivity();
        listView = (ListView) mainView.findViewById(R.id.task_log_listView);
        mPullToRefreshView = (PullToRefreshView) mainView.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        View emptyView = mainView.findViewById(R.id.empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries the load from the first page.
                headerRefreshStart();
            }
        });

        // The subclass supplies the adapter; getAdapter returns this same instance.
        mAdapter = setAdapter();
        listView.setAdapter(mAdapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the list's own adapter and is cast to T without a check.
                T t = (T) parent.getAdapter().getItem(position);
                onListItemClick(t);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                T t = (T) parent.getAdapter().getItem(position);
                return onListItemLongClick(t);
            }
        });

        mEtSearch = (CommonSearchView) mainView.findViewById(R.id.serarchview);
        mEtSearch.setListView(listView);

        mAddButton = (ImageView) mainView.findViewById(R.id.img_add);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddButtonClick();
            }
        });
    }

    /**
     * index is a page number, not an item offset; for example the second footer refresh after a
     * header refresh passes index 2 and size 20.
     */
    public abstract void loadDatas(int index, int size);

    public void onAddButtonClick() {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        refreshType = true;
        // Incremented before loading, so the page after the last loaded one is requested.
        currentPage++;
        loadDatas(currentPage, PAGE_SIZE);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshType = false;
        // Reset so the next footer refresh asks for page 1.
        currentPage = 0;
        loadDatas(currentPage, PAGE_SIZE);
    }

    public abstract void onListItemClick(T item);

    public boolean onListItemLongClick(T item) {
        return false;
    }

    /**
     * Subclasses must call this after each load or the indicator keeps spinning.
     */
    public void onRefreshComplete() {
        if (refreshType) {
            footerRefreshComplete();
        } else {
            headerRefreshComplete();
        }
    }

    public abstract FilterableListAdapter<T> setAdapter();

    /**
     * Shows the add button; onAddButtonClick does nothing unless overridden.
     */
    public void setAddButtonVisible() {
        mAddButton.setVisibility(View.VISIBLE);
    }

    public void setSearchViewHide() {
        if (mEtSearch != null && mEtSearch.getVisibility() == View.VISIBLE) {
            mEtSearch.setVisibility(View.GONE);
        }
    }

    public void setSearchViewVisible() {
        if (mEtSearch != null && mEtSearch.getVisibility() == View.GONE) {
            mEtSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any state other than GONE, including INVISIBLE, is switched to GONE.
     */
    public void toggleSearchView() {
        if (mEtSearch != null) {
            if (mEtSearch.getVisibility() == View.GONE) {
                mEtSearch.setVisibility(View.VISIBLE);
            } else {
                mEtSearch.setVisibility(View.GONE);
            }
        }
    }
}
