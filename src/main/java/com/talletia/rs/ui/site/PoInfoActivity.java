/*
 * Shows the fields of a PoHeaderEntity in labelled rows and its PoLineEntity items in a list. The
 * header comes from the intent extra "header" and the line list from WeakValueCache under "lines",
 * so the caller must supply both before starting the screen. The toolbar title pairs the
 * subcontract number with the "siteCode" extra. initData fills views that initView looks up, so
 * initView must run first. Each line row formats its confirmed and settled quantities so that a
 * missing value reads "0".
 */
package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.site.PoHeaderEntity;
import com.talletia.rs.entity.site.PoLineEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.WeakValueCache;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.LineTextViewAlignLeft;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PoInfoActivity extends BaseActivity {

    LineTextView requestNO ;
    LineTextView framesubcontractNO;
    LineTextView contractNO;
    LineTextView enterpriseName;
    LineTextView startPlanDate;
    LineTextView finishedDate;

    ListView poLine;
    PoLineListAdapter poLineListAdapter;
    @Override
    public int getContentView() {
        return R.layout.activity_po_info;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();

        PoHeaderEntity poHead = (PoHeaderEntity)intent.getSerializableExtra("header");
        // Read from WeakValueCache rather than from the intent; replaceAll receives whatever is
        // stored under "lines".
        ArrayList<PoLineEntity> lines = (ArrayList<PoLineEntity>)WeakValueCache.getInstance().get("lines");

        requestNO.setRightText(poHead.getRequestNo());
        TextView tv_po_toolbar = (TextView) findViewById(R.id.toolbar_title);
        // The title is the subcontract number, a line break, and then the site code from the
        // intent.
        tv_po_toolbar.setText(poHead.getSubContractNo()+"\n"+intent.getStringExtra("siteCode"));
        framesubcontractNO.setRightText(poHead.getFrameSubContractNo());
        contractNO.setRightText(poHead.getContractNo());
        enterpriseName.setRightText(poHead.getEnterpriseName());
        startPlanDate.setRightText(poHead.getStartPlanDate());
        finishedDate.setRightText(poHead.getFinishedDate());
        // replaceAll swaps the cached lines in as the adapter's items.
        poLineListAdapter.replaceAll(lines);

    }

    @Override
    public void initView() {
        requestNO = (LineTextView)findViewById(R.id.tv_po_request_no);
        framesubcontractNO = (LineTextView)findViewById(R.id.tv_po_framesubcontractno);
        contractNO = (LineTextView)findViewById(R.id.tv_po_contract_no);
        enterpriseName = (LineTextView)findViewById(R.id.tv_po_enterprisename);
        startPlanDate =(LineTextView)findViewById(R.id.tv_po_start_plan_date);
        finishedDate = (LineTextView)findViewById(R.id.tv_po_finished_date);

        poLine = (ListView)findViewById(R.id.lv_new_site_po_info);
        // Starts with an empty list; rows arrive in initData through replaceAll.
        poLineListAdapter = new PoLineListAdapter(this,R.layout.po_line_item,new ArrayList<PoLineEntity>());
        poLine.setAdapter(poLineListAdapter);

    }

    class PoLineListAdapter extends FilterableListAdapter<PoLineEntity> {

        public PoLineListAdapter(Context context, int itemLayoutId, List<PoLineEntity> objs) {
            super(context, itemLayoutId, objs);
        }
        @Override
        public void convert(ViewHolder viewHolder, PoLineEntity item) {

            // The row label is "NO." followed by one more than the value createViewHolder returns.
            viewHolder.setText2(R.id.po_item_no, "" + "NO." + Integer.toString(viewHolder.createViewHolder() + 1));
            viewHolder.setText2(R.id.po_item_num, item.getItemNum());
            viewHolder.setText2(R.id.po_item_description, item.getItemDescription());


            // The unit, quantity, confirmed and settled rows are found in the view returned by
            // getItems and filled with setRightText.
            LineTextViewAlignLeft tv_unit = (LineTextViewAlignLeft) viewHolder.getItems().findViewById(R.id.tv_po_unit);
            tv_unit.setRightText(item.getUnit());


            LineTextViewAlignLeft tv_Quantity = (LineTextViewAlignLeft) viewHolder.getItems().findViewById(R.id.tv_po_quantity);
            tv_Quantity.setRightText(item.getQuantity());

            LineTextViewAlignLeft tv_actual_quantity = (LineTextViewAlignLeft) viewHolder.getItems().findViewById(R.id.tv_po_confirm_num);
            String ConfirmNum = item.getConfirmNum();
            // Numbers like ".5" get a leading zero; a missing value shows as "0"
            if (ConfirmNum != null && ConfirmNum.startsWith(".")) {
                ConfirmNum = "0" + ConfirmNum;
            } else if (ConfirmNum == null)
                ConfirmNum = "0";
            tv_actual_quantity.setRightText(ConfirmNum);

            LineTextViewAlignLeft tv_settleNum = (LineTextViewAlignLeft) viewHolder.getItems().findViewById(R.id.tv_po_settle_num);
            String settleNum = item.getSettleNum();
            // Same rule as the confirmed quantity: ".25" becomes "0.25", null becomes "0", and
            // other values pass through unchanged.
            if (settleNum != null && settleNum.startsWith(".")) {
                settleNum = "0" + settleNum;
            } else if (settleNum == null)
                settleNum = "0";
            tv_settleNum.setRightText(settleNum);

        }
    }
}
