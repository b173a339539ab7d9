/*
 * Shows the boxes recorded for one scan batch and offers to restart scanning with that batch's
 * entity. initView creates the list adapter; initData then reads the "ScannerSubmitEntity" extra,
 * loads that batch's boxes from the local repository into the adapter, and shows how many there
 * are. The toolbar's restart action reopens ScanActivity in multi-scan mode with the same entity
 * and closes this screen.
 */
package com.talletia.rs.ui.site_scanner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talletia.qrscanner.activity.CaptureActivity;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class ScanDetailActivity extends BaseActivity {
    private TextView mTvScanNum;
    private ListView lvScanResult;
    private ScannerSubmitEntity mScannerSubmitEntity;
    private ScanBoxAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.scandetail_main;
    }

    @Override
    public void initData() {
        mScannerSubmitEntity = (ScannerSubmitEntity)getIntent().getSerializableExtra("ScannerSubmitEntity");
        // Expects the "ScannerSubmitEntity" extra and the adapter built in initView. replaceAll
        // swaps the whole list.
        adapter.replaceAll(DaoProvider.getScanerSubmitBoxRepo().queryScannerSubmitBoxes(mScannerSubmitEntity.getScanBatch()));
        // The count is read from the adapter after the swap, so three stored boxes show 3.
        mTvScanNum.setText(String.format(getResources().getString(R.string.scanactivity_scan_num), adapter.getItems().size() + ""));
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.scan_barcode_record);
        setRightText(R.string.restart, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restart does nothing when no entity was passed in.
                if(mScannerSubmitEntity != null){
                    Intent intent = new Intent();
                    intent.setClass(ctx, ScanActivity.class);
                    intent.putExtra(CaptureActivity.MODE, 1024);
                    intent.putExtra(CaptureActivity.MULTISCAN, true);
                    intent.putExtra(CaptureActivity.TITLE, "");
                    // Hands the same entity on under the same key this screen reads it from.
                    intent.putExtra("ScannerSubmitEntity", mScannerSubmitEntity);
                    startActivity(intent);
                    // Finishing here keeps this detail screen from sitting under the new scan
                    // screen.
                    finish();
                }
            }
        });
    }

    @Override
    public void initView() {
        lvScanResult = (ListView) findViewById(R.id.lv_scan_result);
        mTvScanNum = (TextView) findViewById(R.id.tv_scan_num);
        adapter = new ScanBoxAdapter(this);
        lvScanResult.setAdapter(adapter);
    }

    private class ScanBoxAdapter extends FilterableListAdapter<ScannerSubmitBoxEntity>{

        public ScanBoxAdapter(Context context) {
            // Starts with an empty list; rows arrive only through replaceAll in initData.
            super(context, R.layout.item_output_scan_listcopy, new ArrayList<ScannerSubmitBoxEntity>());
        }

        @Override
        public void convert(ViewHolder holder, ScannerSubmitBoxEntity scanBoxEntity) {
            holder.setText2(R.id.tv_item_output_scan_content, scanBoxEntity.getBoxNo());
            holder.setText2(R.id.tv_item_output_scan_quantity, formatQuantity(scanBoxEntity));
            holder.setText2(R.id.tv_item_output_scan_unit, formatUnit(scanBoxEntity));
        }

        /**
         * A box with no quantity shows "1"; otherwise the quantity is converted to double and
         * formatted by StringUtils.formatNumber.
         */
        private String formatQuantity(ScannerSubmitBoxEntity scanBoxEntity) {
            return scanBoxEntity != null && scanBoxEntity.getQty() != null ?
                    StringUtils.formatNumber(scanBoxEntity.getQty().doubleValue()) : "1";
        }

        /**
         * A box with no unit shows "PCS".
         */
        private String formatUnit(ScannerSubmitBoxEntity scanBoxEntity) {
            return scanBoxEntity != null && scanBoxEntity.getUnit() != null ?
                    scanBoxEntity.getUnit() : "PCS";
        }
    }

}
