/*
 * Shows every stored barcode in a history list that has a search toggle and an add button. Each
 * load replaces the adapter contents with the full repository list. onResume starts a header
 * refresh, so the list is current after returning from AddTempLogisticsActivity. The add button
 * opens that screen empty, and tapping a row opens it with the entity under "item".
 */
package com.talletia.rs.ui.logistics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.ui.base.BaseListActivity;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class TempLogisticsListActivity extends BaseListActivity<BarcodeEntity> {

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(getResources().getString(R.string.barcode_history));
        setRightSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearchView();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setAddButtonVisible();
    }

    @Override
    public FilterableListAdapter<BarcodeEntity> setAdapter() {
        return new BarcodeListAdapter(mContext);
    }

    @Override
    public void loadDatas(int current, int pageSize) {
        // current and pageSize are ignored: every load fetches all barcodes and replaces the list,
        // then ends the refresh.
        getAdapter().replaceAll(DaoProvider.getBarcodeRepo().getAllBarcodes());
        onRefreshComplete();
    }

    @Override
    public void onAddButtonClick() {
        super.onAddButtonClick();
        startActivity(new Intent(TempLogisticsListActivity.this, AddTempLogisticsActivity.class));
    }

    @Override
    public void onListItemClick(BarcodeEntity entity) {
        Intent intent = new Intent(mContext, AddTempLogisticsActivity.class);
        intent.putExtra("item", entity);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also picks up rows added or edited on the add screen.
        handHeaderRefreshStart();
    }

    private static class BarcodeListAdapter extends FilterableListAdapter<BarcodeEntity> {

        public BarcodeListAdapter(Context context) {
            super(context, R.layout.common_list_two_line_text_view, new ArrayList<BarcodeEntity>());
        }

        @Override
        public void convert(ViewHolder holder, BarcodeEntity item) {
            LineTextView tv1 = (LineTextView) holder.findView(R.id.line1);
            LineTextView tv2 = (LineTextView) holder.findView(R.id.line2);
            ((TextView) holder.findView(R.id.title)).setText(R.string.logistics_information);
            tv1.setRightText(item.getTitle());
            tv2.setRightText(item.getBarcode());
        }
    }
}
