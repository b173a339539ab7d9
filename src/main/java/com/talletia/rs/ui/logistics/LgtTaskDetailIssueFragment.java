/*
 * Lists the issues recorded locally for the task whose id comes from the host activity's intent,
 * and offers sign-in and issue registration from a toolbar popup. initView binds the views,
 * initData loads the issues by task and project id and fills the adapter, and registerEvent opens
 * an issue's detail screen on tap. When no issues are found, a refresh hint is shown instead of an
 * empty list.
 */
package com.talletia.rs.ui.logistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.IssueListAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.project.issues.IssueDetailMainActivity;
import com.talletia.rs.ui.project.issues.IssuesRegistActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LgtTaskDetailIssueFragment extends BaseFragment {
	private ListView listView;

	private TextView tvRefresh;

    private TaskInfoEntity taskInfoEntity;
    private String taskId;
	private PullToRefreshView mPullToRefreshView;
	private List<IssueInfoEntity> dataList = new ArrayList<IssueInfoEntity>();
    private IssueListAdapter adapter;

	/**
	 * Menu items are identified by their string resource ids, and the callback switches on the
	 * same ids to pick the screen to open.
	 */
	private void showPopupWindow(View view) {
        ListPopupMenu popupMenu = new ListPopupMenu(getActivity(), view);

        List<ListPopupMenu.MenuItem2> menuItems2 = new ArrayList<ListPopupMenu.MenuItem2>();
        menuItems2.add(new ListPopupMenu.MenuItem2(R.string.workspace_sign_in, 0));
        menuItems2.add(new ListPopupMenu.MenuItem2(R.string.issue_register_problem, 0));

        popupMenu.setItems(menuItems2);
        popupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(int resId) {
                switch (resId) {
                    case R.string.issue_register_problem:
                        Intent intent = new Intent(getActivity(), IssuesRegistActivity.class);
                        // Issue registration gets the current task id so the new issue is linked
                        // to this task.
                        intent.putExtra("taskId", taskInfoEntity.getTaskId());
                        startActivity(intent);
                        break;
                    case R.string.workspace_sign_in:
                        Intent intentSignIn = new Intent(getActivity(), SignInOrOutActivity.class);
                        startActivity(intentSignIn);
                        break;
                }
            }
        });

        popupMenu.show();

    }


	@Override
	public int getContentView() {
		return R.layout.fragment_logistjcs_issue_list;
	}

	@Override
	public void initData() {
        // The task id is read from the hosting activity, so this fragment works only inside a
        // screen started with a "taskId" extra.
        taskId = getActivity().getIntent().getStringExtra("taskId");
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
        // Replaces the empty initial list with the query result; the item click handler reads from
        // this field, so it must hold the same rows the adapter shows.
        dataList = DaoProvider.getIssueInfoRepo().queryByTaskAndProject(taskInfoEntity.getTaskId(), taskInfoEntity.getProjectId());
        adapter = new IssueListAdapter(getActivity());
        adapter.replaceAll(dataList);
        listView.setAdapter(adapter);
		// The hint is only ever made visible here, never hidden, so it reflects the list as it was
		// first loaded.
		if (ListUtils.isEmpty(dataList)) {
			tvRefresh.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(R.string.workspace_projcet_task);
		setRightMenuIcon(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
	}

	@Override
	public void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_lgt_issue_list);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.view_pull_to_refresh);
		tvRefresh = (TextView) view.findViewById(R.id.tv_lgt_issue_refresh);
	}

	@Override
	public void registerEvent() {
		super.registerEvent();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), IssueDetailMainActivity.class);
                    // The entity at the tapped position is passed as Serializable, which relies on
                    // the adapter showing dataList in the same order.
                    intent.putExtra("issueInfo", (Serializable) dataList.get(position));
                    getActivity().startActivity(intent);
                }
            }
        );
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
			}
				
		});
	}
}
