/*
 * Binds each logistics scan record to a row showing material, status, control account, box number,
 * and paired outgoing and incoming barcodes with quantities. For each row it looks up the linked
 * task account and delivery-note detail in the local database. Rows whose ids are empty or cannot
 * be resolved show blank fields instead.
 */
package com.talletia.rs.adapter.logistics;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.business.logistics.LogisticsTaskListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class LgtListAdapter extends FilterableListAdapter<LgtDnScanEntity> {


    public LgtListAdapter(Context context) {
        super(context, R.layout.item_lgt_list, new ArrayList<LgtDnScanEntity>());
    }

    @Override
    public void convert(ViewHolder holder, LgtDnScanEntity scanEntity) {

        // Stays empty unless the linked detail has a barcode type of "0" ("SN:") or "1" ("PN:").
        // The same prefix then goes on both the outgoing and the incoming barcode, e.g. type "0"
        // with a scanned barcode "A1" gives "SN:A1".
        String strBarcodeType = "";
        holder.setText(R.id.tv_item_lgt_list_name, scanEntity.getMatBarcode()+"/"+scanEntity.getMatName());
        // Status is unboxed with intValue, so each scan record needs a non-null status.
        holder.setText(R.id.tv_item_lgt_list_status, LogisticsTaskListModel.getStateString(context, true, scanEntity.getStatus().intValue()));
        holder.setTextColor2(R.id.tv_item_lgt_list_status, LogisticsTaskListModel.getStateColor(context, scanEntity.getStatus().intValue()));
        if (!StringUtils.isEmpty(scanEntity.getControlAccountId())) {
            TaskAccountEntity taskAccountEntity = DaoProvider.getTaskAccountRepo().findById(scanEntity.getControlAccountId());
            if (taskAccountEntity != null) {
                holder.setText(R.id.tv_item_lgt_list_ca,taskAccountEntity.getTaskAccountName());
            } else {
                holder.setText(R.id.tv_item_lgt_list_ca,"");
            }
        } else {
            holder.setText(R.id.tv_item_lgt_list_ca,"");
        }

        // These three fields are cleared first so a recycled row does not keep the previous
        // record's values when the detail id is empty or no detail is found.
        holder.setText(R.id.tv_item_lgt_list_boxno,"");
        holder.setText(R.id.tv_item_lgt_list_out_barcode,"");
        holder.setText(R.id.tv_item_lgt_list_out_quality,"");
        if (!StringUtils.isEmpty(scanEntity.getDnDetailId())) {
            LgtDnDetailEntity lgtDnDetailEntity = DaoProvider.getLgtDnDetailRepo().findById(scanEntity.getDnDetailId());
            if (lgtDnDetailEntity != null) {
                holder.setText(R.id.tv_item_lgt_list_boxno,lgtDnDetailEntity.getBoxNo());
                if (!StringUtils.isEmpty(lgtDnDetailEntity.getBarcodeType())) {
                    if (lgtDnDetailEntity.getBarcodeType().equals("0")) {
                        strBarcodeType = "SN:";
                    } else if (lgtDnDetailEntity.getBarcodeType().equals("1") ) {
                        strBarcodeType = "PN:";
                    }
                }
                holder.setText(R.id.tv_item_lgt_list_out_barcode,strBarcodeType+lgtDnDetailEntity.getMatBarcode());
                // Quantities are shown after a multiplication sign, e.g. a quantity of 5 reads
                // "×5".
                holder.setText(R.id.tv_item_lgt_list_out_quality,"×"+lgtDnDetailEntity.getQuantity());
            }
        }
        holder.setText(R.id.tv_item_lgt_list_in_barcode,strBarcodeType+scanEntity.getMatBarcode());
        holder.setText(R.id.tv_item_lgt_list_in_quality,"×"+scanEntity.getActQuantity());
    }
}
