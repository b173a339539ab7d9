/*
 * Menu screen with two rows, data synchronisation and cache wipe, each opening its own activity.
 * initData binds the row labels to the list through StringListBinder. registerEvent maps a tapped
 * position to the activity at the same index.
 */
package com.talletia.rs.ui.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.ui.CacheWipeActivity;
import com.talletia.rs.ui.SyncDataMainActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.StringListBinder;

public class SyncMainActivity extends BaseActivity {

    // 显示项目的列表
    private ListView toolsgrid;
    /**
     * Label order must match the positions handled in registerEvent: 0 opens synchronisation, 1
     * opens cache wipe.
     */
    private String[] itemStr;

    /**
     * 页面跳转入口
     *
     * @param clas    目标Class
     */
    private void uiEnter(Context context, Class<?> clas) {
        // Plain explicit intent with no extras or flags, started from the given context.
        Intent intent = new Intent();
        intent.setClass(context, clas);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(R.string.system_data);
        toolsgrid = (ListView) findViewById(R.id.gv_main_project);
    }

    @Override
    public void initData() {
        //名称数据的准备
        itemStr=new String[]{getResources().getString(R.string.toolsfragment_data_synchronization),
                              getResources().getString(R.string.cache_wipe)};
        StringListBinder binder = new StringListBinder(this, toolsgrid);
        binder.setItems(itemStr);//设置数据源
        binder.bindList();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main_project;
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        // toolsgrid must already be found in initView, or setting the listener throws
        // NullPointerException.
        toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override//设置监听
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position other than 0 or 1 is ignored.
                if (position == 0) {
                    uiEnter(SyncMainActivity.this,SyncDataMainActivity.class);
                } else if (position == 1) {
                    uiEnter(SyncMainActivity.this, CacheWipeActivity.class);
                }
            }
        });
    }
}
