/*
 * Supplies a zero layout id and leaves view and data setup empty.
 */
package com.talletia.rs.ui.task;

import com.talletia.rs.ui.base.BaseActivity;

public class AssignObsAndUserListActivity extends BaseActivity {

	@Override
	public int getContentView() {
		return 0;
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}
}
