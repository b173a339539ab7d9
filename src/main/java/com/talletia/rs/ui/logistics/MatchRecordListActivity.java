/*
 * Lists the barcode records for a task's site, switching between matched and unmatched records
 * with a spinner. initData loads the task and the matched list from intent extras, then builds the
 * unmatched list from all barcodes stored for the task's site. The spinner listener swaps the
 * adapter's contents and updates a "shown / total" counter. Tapping a row opens
 * AddTempLogisticsActivity for that record with isEdit set to false.
 */
package com.talletia.rs.ui.logistics;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MatchRecordListActivity extends BaseActivity {
    private ListView listView;
    private TextView numberTextView;
    private Spinner spinner;
    /**
     * Holds the two spinner labels: matched at position 0 and unmatched at position 1.
     */
    private ArrayAdapter reason_adapter;
    private List<BarcodeEntity> matchList;
    /**
     * Built once by initUnMatchList and only added to afterwards.
     */
    private List<BarcodeEntity> unMatchList = new ArrayList<>();
    private MatchRecordAdapter adapter;
    private TaskInfoEntity taskInfoEntity;
    /**
     * The number of barcodes stored for the site; it stays 0 when the site has none.
     */
    private int total = 0;

    /**
     * Starts with an empty list; each row shows a fixed logistics heading, the record's title and
     * its barcode.
     */
    private static class MatchRecordAdapter extends FilterableListAdapter<BarcodeEntity> {
        public MatchRecordAdapter(Context context) {
            super(context, R.layout.common_list_two_line_text_view, new ArrayList<BarcodeEntity>());
        }

        @Override
        public void bindItem(ViewHolder holder, BarcodeEntity item) {
            LineTextView line1View = (LineTextView) holder.findView(R.id.line1);
            LineTextView line2View = (LineTextView) holder.findView(R.id.line2);
            TextView line1TextView = (TextView) holder.findView(R.id.title);
            line1TextView.setText(R.string.logistics_information);

            line1View.setRightText(item.getTitle());
            line2View.setRightText(item.getBarcode());

        }
    }

    /**
     * Position 0 is matched and 1 is unmatched, which is the order the item-selected listener in
     * registerEvent relies on.
     */
    private void initSpinnerSelDate() {
        List<String> spinnerList = new ArrayList<String>();
        spinnerList.add(getResources().getString(R.string.match_spinner_match));
        spinnerList.add(getResources().getString(R.string.match_spinner_unmatch));
        reason_adapter = UiHelper.createAdapter(this, spinnerList);
        reason_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(reason_adapter);
        spinner.setSelection(0);
    }

    /**
     * Keeps every site barcode that matchList does not contain. For example, with 10 site barcodes
     * of which 4 appear in matchList, unMatchList gets the other 6 and total becomes 10.
     */
    private void initUnMatchList() {
        List<BarcodeEntity> totalList = DaoProvider.getBarcodeRepo().queryBySiteId(taskInfoEntity.getSiteId());
        if (!ListUtils.isEmpty(totalList)) {
            total = totalList.size();
            for (BarcodeEntity entity : totalList) {
                if (!matchList.contains(entity)) {
                    unMatchList.add(entity);
                }
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_match_record_list;
    }

    /**
     * Order matters: the adapter must exist before it is filled, and matchList and taskInfoEntity
     * must be loaded before initUnMatchList runs.
     */
    @Override
    public void initData() {
        adapter = new MatchRecordAdapter(this);
        listView.setAdapter(adapter);
        taskInfoEntity = (TaskInfoEntity) getIntent().getExtras().get("taskInfo");
        matchList = (List<BarcodeEntity>) getIntent().getSerializableExtra("barcodeRecord");
        adapter.replaceAll(matchList);
        initUnMatchList();
        initSpinnerSelDate();
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(getResources().getString(R.string.scan_result_title));
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lv_match_record_list);
        numberTextView = (TextView) findViewById(R.id.tv_num_match_record);
        spinner = (Spinner) findViewById(R.id.sp_match_record_scan);
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only these two positions exist, so any position other than 0 shows the unmatched
                // list.
                if (position == 0) {
                    adapter.replaceAll(matchList);
                } else {
                    adapter.replaceAll(unMatchList);
                }
                // With the example above, the matched view reads "4 / 10" and the unmatched view
                // "6 / 10".
                numberTextView.setText(adapter.getCount() + " / " + total);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The record is taken from the adapter's current items, so the tap uses whichever list the
        // spinner is showing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MatchRecordListActivity.this, AddTempLogisticsActivity.class);
                intent.putExtra("item", adapter.getItems().get(position));
                intent.putExtra("isEdit", false);
                startActivity(intent);
            }
        });
    }
}
