/*
 * Fragment for a task's document list, which inflates its layout and looks up the pull-to-refresh
 * container and the attachment view while loading no data.
 */
package com.talletia.rs.ui.logistics;

import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.PullToRefreshView;

public class LgtTaskDetailDocFragment extends BaseFragment {
	private PullToRefreshView mPullToRefreshView;
	private AttachMentView listview;
	
	@Override
	public int getContentView() {
		return R.layout.fragment_lgt_task_doclist;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView(View view) {
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.view_pull_refresh);
        listview = (AttachMentView) view.findViewById(R.id.lv_lgttask_detail_doc);
	}
}
