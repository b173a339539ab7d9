/*
 * Shows the scan records of one box as editable rows, where the user enters an actual quantity and
 * a barcode for each record. Two TextWatchers write each edit straight back into the matching
 * entity in scanList, finding the row through the position tag that getView refreshes on every
 * bind, so scanList holds the edited values for the caller to read through getScanList. Each bind
 * also looks up the control account, the DN detail record and any parent scan to fill the
 * read-only texts, and tapping a row opens LgtDetailActivity with that record.
 */
package com.talletia.rs.adapter.logistics;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.logistics.LogisticsTaskListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.logistics.LgtDetailActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.LineTextView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsBoxDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<LgtDnScanEntity> scanList;
    private boolean isStation;
    private TaskInfoEntity taskInfo;
    /**
     * Copies the barcode edit's text into the bound row's entity as its barcode; getView attaches
     * it to stationBarcodeEdit.
     */
    private class BarcodeWatcher implements TextWatcher{
        private BoxDetailViewHolder holder;

        public BarcodeWatcher(BoxDetailViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both edits of a holder are tagged with the same position, so either tag names the
            // row currently bound to this view.
            int position = (int) holder.actQuantityEdit.getTag();
            LgtDnScanEntity scanEntity = scanList.get(position);
            scanEntity.setMatBarcode(s.toString());
        }
    }
    /**
     * Copies the quantity edit's text into the bound row's entity as its actual quantity; getView
     * attaches it to actQuantityEdit.
     */
    private class QuantityWatcher implements TextWatcher{
        private BoxDetailViewHolder holder;

        public QuantityWatcher(BoxDetailViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = (int) holder.stationBarcodeEdit.getTag();
            LgtDnScanEntity scanEntity = scanList.get(position);
            // Empty text is stored as 0. Any other text is parsed as a number, as getView writes it
            // (a Double, such as "1.0").
            if(StringUtils.isEmpty(s.toString())){
                scanEntity.setActQuantity(0);
            }else{
                // Text that is not a number, such as "-" or ".", makes Double.valueOf throw
                // NumberFormatException.
                scanEntity.setActQuantity(Double.valueOf(s.toString()));
            }

        }
    }
    /**
     * Rows exist only once records are added to the list that getScanList returns.
     */
    public LogisticsBoxDetailAdapter(Context context, boolean isStation, TaskInfoEntity taskInfo) {
        this.context = context;
        scanList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.isStation = isStation;
        this.taskInfo = taskInfo;
    }

    /**
     * Returns the live list, not a copy, so it carries the values typed into the rows, and changes
     * made to it appear after notifyDataSetChanged.
     */
    public List<LgtDnScanEntity> getScanList() {
        return scanList;
    }

    public void clearList() {
        scanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(scanList) ? 0 : scanList.size();
    }

    @Override
    public Object getItem(int position) {
        return scanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id does not follow a record when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BoxDetailViewHolder localHolder = null;
        // Watchers are added only when a row is first inflated and stay with that view, so each
        // view has exactly one watcher per edit field however often it is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_lgt_box_detail, null);
            localHolder = new BoxDetailViewHolder();
            localHolder.controlText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_box_detail_cotrol);
            localHolder.controlNameText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_box_detail_cotrolName);
            localHolder.dnText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_box_detail_DN);
            localHolder.outboundText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_box_detail_outbound);
            localHolder.stateText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_box_detail_state);
            localHolder.quantityText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_box_detail_quantity);
            localHolder.actQuantityEdit = (EditText) convertView.findViewById(R.id.edt_box_detail_actquality);
            localHolder.stationBarcodeEdit = (EditText) convertView.findViewById(R.id.edt_box_detail_station_barcode);
            localHolder.actQuantityTitle = (TextView) convertView.findViewById(R.id.tv_box_detail_actquality_title);
            localHolder.stationBarcodeTitle = (TextView) convertView.findViewById(R.id.tv_box_detail_station_barcode_title);
            localHolder.clickLayout = (LinearLayout) convertView.findViewById(R.id.ly_lgt_box_detail_click);
            localHolder.actQuantityEdit.setTag(position);
            localHolder.actQuantityEdit.addTextChangedListener(new QuantityWatcher(localHolder));
            localHolder.stationBarcodeEdit.setTag(position);
            localHolder.stationBarcodeEdit.addTextChangedListener(new BarcodeWatcher(localHolder));
            convertView.setTag(localHolder);
        } else {
            localHolder = (BoxDetailViewHolder) convertView.getTag();
            // The tags move to the new position before the setText calls below, because setText
            // fires the watchers; with the old tags they would copy this row's text into the
            // previous row's entity.
            localHolder.actQuantityEdit.setTag(position);
            localHolder.stationBarcodeEdit.setTag(position);
        }

        final LgtDnScanEntity entity = scanList.get(position);

        // Station mode labels the fields for receiving at the station; installation mode labels
        // them for installing, with the station barcode shown as the outbound value.
        if (isStation) {
            localHolder.quantityText.setLeftText(context.getResources().getString(R.string.logistic_quantity));
            //站内条码
            localHolder.stationBarcodeTitle.setText(context.getResources().getString(R.string.station_barcode));
            //出库条码
            localHolder.outboundText.setLeftText(context.getResources().getString(R.string.outbound_barcode));
            //实收数量
            localHolder.actQuantityTitle.setText(context.getResources().getString(R.string.lgt_dialog_station_actqua));
        } else {
            localHolder.quantityText.setLeftText(context.getResources().getString(R.string.logistic_station_quantity));
            // 安装条码
            localHolder.stationBarcodeTitle.setText(context.getResources().getString(R.string.install_barcode));
            //站内条码
            localHolder.outboundText.setLeftText(context.getResources().getString(R.string.station_barcode));
            //实装数量
            localHolder.actQuantityTitle.setText(context.getResources().getString(R.string.lgt_dialog_install_actqua));
        }

        if (entity != null) {

            localHolder.controlText.setRightText(entity.getMatName());
            localHolder.stateText.setRightText(LogisticsTaskListModel.getStateString(context, isStation, entity.getStatus()));
            // The control account name is looked up by code; an empty id or an unknown code blanks
            // the text.
            if (!StringUtils.isEmpty(entity.getControlAccountId())) {
                TaskAccountEntity taskAccountEntity = DaoProvider.getTaskAccountRepo().findByCode(entity.getControlAccountId());
                if (taskAccountEntity != null) {
                    localHolder.controlNameText.setRightText(taskAccountEntity.getTaskAccountName());
                } else {
                    localHolder.controlNameText.setRightText("");
                }
            } else {
                localHolder.controlNameText.setRightText("");
            }
            // Writing the barcode fires BarcodeWatcher, which stores the same text back, so a null
            // barcode becomes "" on the entity.
            if (entity.getMatBarcode() != null) {
                localHolder.stationBarcodeEdit.setText(entity.getMatBarcode());
            } else {
                localHolder.stationBarcodeEdit.setText("");
            }
            // The detail record supplies the outbound barcode, the DN number, the material code
            // prefix and the expected quantity, with the number and unit joined without a space.
            LgtDnDetailEntity detailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(entity.getDnDetailId());
            if (detailEntity != null) {
                localHolder.outboundText.setRightText(detailEntity.getMatBarcode());
                localHolder.dnText.setRightText(detailEntity.getDnNo().toString());
                localHolder.controlText.setRightText(detailEntity.getMatCode() + " / " + entity.getMatName());
                localHolder.quantityText.setRightText(detailEntity.getQuantity() + detailEntity.getUnitName()
                        );
                // The actual quantity is written as its string form, which fires QuantityWatcher
                // and parses the same value back into the entity.
                localHolder.actQuantityEdit.setText(entity.getActQuantity()+"");
            } else {
                localHolder.outboundText.setRightText("");
                localHolder.dnText.setRightText("");
                localHolder.quantityText.setRightText(entity.getQuantity()+"");
                localHolder.actQuantityEdit.setText(entity.getActQuantity()+"");
            }
            // A found parent scan replaces the outbound barcode with its own. The quantity stays
            // the entity's own, with the detail's unit only when a detail exists. A parent id with
            // no matching scan clears the barcode.
            if (entity.getParentId() != null) {
                LgtDnScanEntity parentScanEntity = DaoProvider.getLgtDnScanRepo2().findById(entity.getParentId());
                if (parentScanEntity != null) {
                    localHolder.outboundText.setRightText(parentScanEntity.getMatBarcode());
                    if (detailEntity == null) {
                        localHolder.quantityText.setRightText(entity.getQuantity()+"");
                        localHolder.actQuantityEdit.setText(entity.getActQuantity() + "");
                    } else {
                        localHolder.quantityText.setRightText(entity.getQuantity() + detailEntity.getUnitName());
                        localHolder.actQuantityEdit.setText(entity.getActQuantity()+"");
                    }
                } else {
                    localHolder.outboundText.setRightText("");
                    localHolder.quantityText.setRightText(entity.getQuantity()+"");
                    localHolder.actQuantityEdit.setText(entity.getActQuantity()+"");
                }
            }
        }
        // A new listener is set on every bind so that a click opens the entity at the current
        // position, not the one the view was first built for.
        localHolder.clickLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The control account is looked up again at click time and may be null. It is sent
                // along with the task, the record and the mode flag.
                TaskAccountEntity controlAccountEntity = DaoProvider.getTaskAccountRepo().findByCode(entity.getControlAccountId());
                Intent myIntent = new Intent(context, LgtDetailActivity.class);
                myIntent.putExtra("TASK_INFO", taskInfo);
                myIntent.putExtra("detail", entity);
                myIntent.putExtra("controlAccountEntity", controlAccountEntity);
                myIntent.putExtra("isStation", isStation);
                context.startActivity(myIntent);
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one inflated row; its two EditTexts are also where the watchers read the
     * row position.
     */
    public class BoxDetailViewHolder {
        LineTextView controlText;
        LineTextView controlNameText;
        LineTextView dnText;
        LineTextView outboundText;
        LineTextView stateText;
        LineTextView quantityText;
        EditText actQuantityEdit;
        EditText stationBarcodeEdit;
        TextView actQuantityTitle;
        TextView stationBarcodeTitle;
        LinearLayout clickLayout;
    }
}
