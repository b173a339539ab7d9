/*
 * Menu screen with two entries: position 0 opens the record list and position 1 opens the account
 * manager list. initView finds the list view, and initData then binds the labels to it.
 * registerEvent maps each clicked position to its screen.
 */
package com.talletia.rs.ui.cooperation;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.StringListBinder;

/**
 * 描述 : 协反记录
 */
public class CopoRecordMainActivity extends BaseActivity {

    private ListView toolsgrid;
    private int[] imageIds;
    private String[] itemStr;

    @Override
    public int getContentView() {
        return R.layout.activity_main_project;
    }

    @Override
    public void initData() {
        imageIds = new int[]{R.drawable.ic_work_content_84, R.drawable.plant_info_report_84, R.drawable.account_manager};
        // The order of these labels must match the position cases in registerEvent.
        itemStr = new String[]{getResources().getString(R.string.copo_record),
                getResources().getString(R.string.account_manager)};
        // toolsgrid must already be set by initView, or the binder gets a null list.
        StringListBinder mAdapter = new StringListBinder(this, toolsgrid);
        mAdapter.setItems(itemStr);
        mAdapter.bindList();
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.company_manager);
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        toolsgrid = (ListView) findViewById(R.id.gv_main_project);
    }

    @Override
    public void registerEvent() {
        toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions other than 0 and 1 do nothing.
                switch (position) {
                    case 0:
                        uiEnter(MyCoPoRecordListActivity.class);
                        break;
                    case 1:

                        uiEnter(AccountManagListActivity.class);
                        break;
                }
            }
        });
    }
}
