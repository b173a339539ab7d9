/*
 * Lists subcontractors from the local repository so the user can pick one, which is then returned
 * to the calling activity. showList loads one page for the current currentpage and keyWord,
 * replacing the list on page 0 and appending for later pages; a search submit, a footer pull and a
 * finished download all drive it. A header pull starts DowloadIntentService for base data when
 * workModel is set, and the receiver registered in registerEvent reloads page 0 and ends the
 * refresh when the download reports back. onDestroy unregisters that receiver.
 */
package com.talletia.rs.ui.ehs;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.storage.StorageSettingAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.service.DowloadIntentService;
import com.talletia.rs.service.download.DownloadReceivers;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.List;

public class SubContractorListActivity extends BaseActivity {
    private PullToRefreshView view_pull_to_refresh;
    private ListView listView;
    private CommonSearchView mEtSearch;
    /**
     * Page 0 replaces the list and higher pages append to it.
     */
    private int currentpage = 0;
    private StorageSettingAdapter adapter;
    /**
     * Stays null until the first search submit, so the first load passes null to searchPaged.
     */
    private String keyWord;
    private String selectName;
    private BroadcastReceiver mDownloadDataReciiver;

    @Override
    public int getContentView() {
        return R.layout.activity_sub_contractor_list;
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.task_log_listView);
        view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mEtSearch = (CommonSearchView) findViewById(R.id.serarchview);
        mEtSearch.setListView(listView);
    }

    @Override
    public void initData() {
        selectName = getIntent().getStringExtra("selectName");

        adapter = new StorageSettingAdapter(this);
        listView.setAdapter(adapter);
        adapter.setSelectedName(selectName);
        showList();

    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.site_subcontractor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is assigned only in registerEvent, hence the null check.
        if (mDownloadDataReciiver != null)
            unregisterReceiver(mDownloadDataReciiver);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        mEtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers nothing; only a submit runs a new search.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                keyWord = (query);
                // Resetting to page 0 makes the new results replace the old list instead of being
                // appended.
                currentpage = 0;
                showList();
                return true;
            }
        });

        view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(final PullToRefreshView view) {
                // After a one-second delay the page is advanced even if the last page was empty,
                // so two pulls on a one-page list leave currentpage at 2.
                view_pull_to_refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentpage++;
                        showList();
                        view_pull_to_refresh.onFooterRefreshComplete();
                    }
                }, 1000L);
            }
        });
        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // In this branch the header refresh ends only from the download receiver's
                // callbacks below.
                if (workModel) {
                    queryBaseDateOnline();
                } else {
                    view_pull_to_refresh.onHeaderRefreshComplete();
                    prompt(R.string.offline_toast);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The item at the clicked position is returned under SELECTED_ITEM with RESULT_OK,
                // which closes the picker.
                data.putExtra("SELECTED_ITEM", (Serializable) adapter.getItems().get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        mDownloadDataReciiver = DownloadReceivers.registerDownloadReceiver(this, new DownloadReceivers.ReceiverCallback() {
            @Override
            public void onSuccess(Intent intent) {
                currentpage = 0;
                showList();
                view_pull_to_refresh.onHeaderRefreshComplete();
            }

            @Override
            public void onFailed() {
                prompt("SubContractorList" + getResources().getString(R.string.issue_load_fail));
                view_pull_to_refresh.onHeaderRefreshComplete();
            }
        });
    }


    private void queryBaseDateOnline() {
        Intent intent = new Intent(this, DowloadIntentService.class);
        // Asks the service for "BaseDataV2" alone with downloadMode 1; setPackage limits the
        // intent to this app's package.
        intent.putExtra("serviceList", new String[]{"BaseDataV2"});
        intent.putExtra("downloadMode", 1);
        intent.setAction("com.talletia.rs.service.DowloadIntentService");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    private void showList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //当前是第一页的话  清除之前的数据
                if (currentpage == 0) {
                    adapter.clear();
                }
                List<SubContractorEntity> items = DaoProvider.getSubContractorRepo().searchPaged(currentpage, keyWord);
                // An empty page appends nothing and skips notifyDataSetChanged; on page 0 the
                // adapter was already cleared above.
                if (!ListUtils.isEmpty(items)) {
                    adapter.getItems().addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }
}
