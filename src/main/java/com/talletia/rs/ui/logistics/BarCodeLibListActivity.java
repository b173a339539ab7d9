/*
 * Shows locally stored barcodes in a list. The rows come from a single barcode repository search
 * using keyWord and are handed to a BarcodeListAdapter when the screen loads.
 */
package com.talletia.rs.ui.logistics;

import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.logistics.BarcodeListAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.PullToRefreshView;

import java.util.List;

public class BarCodeLibListActivity extends BaseActivity {

    private String keyWord;

    private List<BarcodeEntity> barcodeEntityList;

    private ListView listView;

    private BarcodeListAdapter adapter;

    private PullToRefreshView refreshView;

    @Override
    public int getContentView() {
        return R.layout.activity_barcode_lib_list;
    }

    @Override
    public void initData() {
        // The search runs once in initData, so the list does not change while the screen stays
        // open.
        barcodeEntityList = DaoProvider.getBarcodeRepo().search(keyWord);
        adapter = new BarcodeListAdapter(this);
        listView.setAdapter(adapter);
        adapter.replaceAll(barcodeEntityList);
    }

    @Override
    public void initView() {
        refreshView = (PullToRefreshView) findViewById(R.id.view_barcode_lib_refresh);
        listView = (ListView) findViewById(R.id.lv_barcode_lib_list);

    }

}
