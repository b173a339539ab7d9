/*
 * Lists every progress reply for one issue, passed in as an intent extra, with a count in the
 * header. On opening, the stored list is shown, and the server is queried only when nothing is
 * stored. A header pull fetches from the server when workModel is set. Each server path stores the
 * parsed entries and then re-reads the database before filling the adapter. A footer pull loads
 * nothing and only ends its animation after a second.
 */
package com.talletia.rs.ui.project.issues;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.entity.project.IssueInfoEntity;
import com.talletia.rs.entity.project.IssueProcessEntity;
import com.talletia.rs.task.issue.IssueDetailQuery;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewIssueDetailProgressActivity extends BaseActivity {
	private ListView listView;
	private IssueProgressAdapter adapter;
	private PullToRefreshView refreshView;
	private View empty;
	private IssueInfoEntity issueInfo;
	private TextView tvProgressNum;
	
	/**
	 * Used by the header pull; unlike the first load it also updates the count and ends the
	 * refresh animation, on success and on failure.
	 */
	private void getDataOnLine() {
		new IssueDetailQuery(ctx, DaoProvider.getAppSettingRepo().getProjId(), issueInfo.getIssueID(), 1, new ResultListener() {
			@Override
			public void onBefore() {
				showProgressDialog(getResources().getString(R.string.issue_list_checking));
				super.onBefore();
			}
			@Override
			public void onError(Exception e) {
				closeProgressDialog();
				prompt(getResources().getString(R.string.issue_server_error));
				refreshView.onHeaderRefreshComplete();
			}
			@Override
			public void onSuccess(Object result) {
				onProcessListLoaded((String) result);
			}
			@Override
			public Object parseResponse(String response) {
				return saveProcessList(response);
			}
			
			// Re-reading the database rather than using the response keeps the list in step with
			// what saveProcessList stored.
			public void onProcessListLoaded(String response) {
				closeProgressDialog();
				List<IssueProcessEntity> issueProcessEntities = DaoProvider.getIssueProcessRepo().queryProcessList
						(DaoProvider.getAppSettingRepo().getProjId(), issueInfo.getIssueID());
				adapter.replaceAll(issueProcessEntities);
				refreshView.onHeaderRefreshComplete();
				tvProgressNum.setText(ctx.getResources().getString(R.string.newissuedetailmainactivity_issue_detail_progress) 
						+ "(" + issueProcessEntities.size() + ")");
			}
			
			// Stores a non-empty parsed list and returns "ok", which onSuccess passes along
			// without using it as data.
			public String saveProcessList(String response) {
				List<IssueProcessEntity> list = JSON.parseArray(response, IssueProcessEntity.class);
		    	if (!ListUtils.isEmpty(list)) {
		    		DaoProvider.getIssueProcessRepo().saveList(list);
		    	}
				return "ok";
			}
		}).execute3();
	}

	@Override
	public int getContentView() {
		return R.layout.activity_issue_detail_progress_new;
	}

	@Override
	public void initData() {
		issueInfo = (IssueInfoEntity) getIntent().getSerializableExtra("issueInfo");
		adapter = new IssueProgressAdapter(this);
		listView.setAdapter(adapter);
		// Needs the views from initView, the issue from the intent and the adapter set just above.
		loadDatas();
	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(getResources().getString(R.string.issue_detail_progress));
	}

	@Override
	public void initView() {
		tvProgressNum = (TextView) findViewById(R.id.tv_issue_detail_progress_num);
		listView = (ListView) findViewById(R.id.listView);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		empty = findViewById(R.id.empty);
		listView.setEmptyView(empty);
	}
	
	/**
	 * The count is set from the stored list before any fetch. Stored entries are shown directly;
	 * with none, the server is asked once and its result is re-read from the database.
	 */
	public void loadDatas() {
		List<IssueProcessEntity> repo = DaoProvider.getIssueProcessRepo().queryProcessList
				(DaoProvider.getAppSettingRepo().getProjId(), issueInfo.getIssueID());
		tvProgressNum.setText(ctx.getResources().getString(R.string.newissuedetailmainactivity_issue_detail_progress) 
				+ "(" + repo.size() + ")");
		if (ListUtils.isEmpty(repo)) {
			new IssueDetailQuery(ctx, DaoProvider.getAppSettingRepo().getProjId(), issueInfo.getIssueID(), 1, new ResultListener() {
				@Override
				public void onBefore() {
					showProgressDialog(getResources().getString(R.string.issue_list_checking));
					super.onBefore();
				}
				@Override
				public void onError(Exception e) {
					closeProgressDialog();
					prompt(getResources().getString(R.string.issue_server_error));
				}
				@Override
				public void onSuccess(Object result) {
					onProcessListLoaded((String) result);
				}
				@Override
				public Object parseResponse(String response) {
					return saveProcessList(response);
				}
				
				public void onProcessListLoaded(String response) {
					closeProgressDialog();
					List<IssueProcessEntity> issueProcessEntities = DaoProvider.getIssueProcessRepo().queryProcessList
							(DaoProvider.getAppSettingRepo().getProjId(), issueInfo.getIssueID());
					adapter.replaceAll(issueProcessEntities);
				}
				
				public String saveProcessList(String response) {
					List<IssueProcessEntity> list = JSON.parseArray(response, IssueProcessEntity.class);
			    	if (!ListUtils.isEmpty(list)) {
			    		DaoProvider.getIssueProcessRepo().saveList(list);
			    	}
					return "ok";
				}
			}).execute3();
		} else {
			adapter.replaceAll(repo);
		}
	}

	@Override
	protected void registerEvent() {
		super.registerEvent();
		
		// Tapping the empty view retries from the local database only, with no server call.
		empty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<IssueProcessEntity> repo = DaoProvider.getIssueProcessRepo().queryProcessList
						(DaoProvider.getAppSettingRepo().getProjId(), issueInfo.getIssueID());
				adapter.replaceAll(repo);
			}
		});
		
		refreshView.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Offline, the pull is refused with a notice and its animation is ended so the
				// header does not stay spinning.
				if (workModel) {
					getDataOnLine();
				} else {
					prompt(R.string.offline_toast);
					refreshView.onHeaderRefreshComplete();
				}
			}
		});

		refreshView.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {

			@Override
			public void onFooterRefresh(final PullToRefreshView view) {
				// There is no paging; the footer animation just ends after 1000 ms.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.onFooterRefreshComplete();
					}
				}, 1000);
			}
		});
	}
	
	public class IssueProgressAdapter extends FilterableListAdapter<IssueProcessEntity> {

		public IssueProgressAdapter(Context context) {
			super(context, R.layout.item_issue_detail_progress_new, new ArrayList<IssueProcessEntity>());
		}

		@Override
		public void convert(ViewHolder helper, IssueProcessEntity item) {
			// isSolved chooses between the solved and unsolved labels.
			helper.setText2(R.id.item_issue_detail_progress_is_solve_title, 
					item.getIsSolved() ? context.getResources().getString(R.string.solve) : context.getResources().getString(R.string.unsolve));
			// A percent of "40" shows as "40%"; a blank value shows 0.
			helper.setText2(R.id.item_issue_detail_progress_complete_preference, 
					StringUtils.isBlank(item.getSolvePercent()) ? "0" : item.getSolvePercent() + "%");
			helper.setText2(R.id.item_issue_detail_progress_info, item.getProcessInfo());
			if (item.getReplyMan().contains("-")) {//是否为域账号
				// A reply author containing "-" is a user id, looked up as the issue process list
				// does, and shown as-is when it has no domain record. The reply author must not be
				// null.
				DomainEntity domainEntity = DaoProvider.getDomainRepo().load(item.getReplyMan());
				helper.setText2(R.id.item_issue_detail_progress_respondent, domainEntity == null ? item.getReplyMan() :
						domainEntity.getUserName() + "(" + domainEntity.getUserAccount() + ")");
			} else {
				// Reply authors without "-" are shown as stored.
				helper.setText2(R.id.item_issue_detail_progress_respondent, item.getReplyMan());
			}
			helper.setText2(R.id.item_issue_detail_progress_reply_time, item.getReplyDate());
		}
	}
}
