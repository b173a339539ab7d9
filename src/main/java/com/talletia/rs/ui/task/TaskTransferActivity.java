/*
 * Activity whose content view id is 0 and whose data and view setup do nothing.
 */
package com.talletia.rs.ui.task;

import com.talletia.rs.ui.base.BaseActivity;

public class TaskTransferActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
