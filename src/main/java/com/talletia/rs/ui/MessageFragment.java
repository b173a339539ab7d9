/*
 * Shows a list of task entries with pull-to-refresh at the top and bottom, and opens a task detail
 * screen when a row is tapped, passing the tapped TaskInfoEntity along. Pulling in either
 * direction does not load data: the refresh indicator is closed one second later. showInList
 * replaces the adapter contents as a whole and posts that work to the UI thread. onResume sets the
 * title and logo, with the title carrying an online or offline label.
 */
package com.talletia.rs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.TaskMessageAdapter;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.task.NewTaskDetailActivity;
import com.talletia.rs.view.PullToRefreshView;

import java.util.List;

public class MessageFragment extends BaseFragment  implements PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    private static final int PAGE_SIZE = 20;
    private List<TaskInfoEntity> taskInfos;
    private ListView listView;
    private PullToRefreshView mPullToRefreshView;
    private TaskMessageAdapter adapter;
    private int currentPage;
    private String messageId;

    @Override
    public int getContentView() {
        return R.layout.activity_task_message_item;
    }

    @Override
    public void initData() {
        // Returns early when the fragment is not attached to an activity; initData does nothing
        // beyond this guard.
        if (!isAdded()) return;
    }

    @Override
    public void initView(View view) {
        // Every later step uses getActivity() or view lookups, so initView stops here when the
        // fragment is detached.
        if (!isAdded()) return;
        setTitleOnclick();
        listView = (ListView) view.findViewById(R.id.task_message_item_listView);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        adapter = new TaskMessageAdapter(getActivity(), R.layout.task_message_item_info);
        listView.setAdapter(adapter);
        // messageId comes from the host activity's intent extra "messageId" and stays null when
        // that extra is absent.
        if (getActivity().getIntent() != null) {
            messageId = getActivity().getIntent().getStringExtra("messageId");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // The cast assumes every adapter item is a TaskInfoEntity; any other item type
                // throws ClassCastException.
                TaskInfoEntity entity = (TaskInfoEntity) item;
                Intent intent = new Intent();
                intent.setClass(context,NewTaskDetailActivity.class);
                intent.putExtra("TASK_INFO",entity);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initToolBarDatas() {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The one-second delay keeps the footer spinner visible briefly before it is closed; no
        // paging or currentPage change happens here.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
              mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        if (!isAdded()) return;
        // The title becomes the message title followed by the online or offline label in
        // parentheses, chosen by the inherited workModel flag.
        setTitle(getResources().getString(R.string.my_sumit_task_message) + "("
                + (workModel ? getResources().getString(R.string.menu_work_mode_online_title) : getResources().getString(R.string.menu_work_mode_offline_title))
                + ")");
        setLogo(R.drawable.filled_message_32px);

        initToolBarDatas();

        // Fragment requires super.onResume(); here it runs after the title, logo and toolbar data
        // are set.
        super.onResume();
    }

    private void showInList(final List<TaskInfoEntity> items) {
        // Posting to the UI thread lets callers pass results from a background thread, but
        // getActivity() must still be non-null, so the fragment has to be attached when this is
        // called.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clear followed by addAll replaces the rows rather than appending; an empty list
                // leaves the view empty after notifyDataSetChanged.
                adapter.getItems().clear();
                adapter.getItems().addAll(items);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
