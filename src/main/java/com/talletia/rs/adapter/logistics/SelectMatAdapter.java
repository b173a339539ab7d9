/*
 * Binds each logistics scan record to a material selection row with a control line and a
 * delivery-number line. It prefers the linked delivery-note detail from the database over the
 * scan's own material name.
 */
package com.talletia.rs.adapter.logistics;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class SelectMatAdapter extends FilterableListAdapter<LgtDnScanEntity> {


    public SelectMatAdapter(Context context) {
        super(context, R.layout.item_sel_mat, new ArrayList<LgtDnScanEntity>());
    }

    @Override
    public void convert(ViewHolder holder, LgtDnScanEntity scanEntity) {

        if (scanEntity.getDnDetailId() != null) {
            LgtDnDetailEntity lgtDnDetailEntity = DaoProvider.getLgtDnDetailRepo().findById(scanEntity.getDnDetailId());
            if (lgtDnDetailEntity != null) {
                // Name and code are joined with no separator, e.g. name "Cable" and code "C100"
                // show as "CableC100".
                holder.setRightText2(R.id.ltv_item_selmat_cotrol,lgtDnDetailEntity.getMatName()+lgtDnDetailEntity.getMatCode());
                holder.setRightText2(R.id.ltv_item_selmat_DN,lgtDnDetailEntity.getDnNo());
            } else {
                // The delivery number row is cleared when the detail is not found.
                holder.setRightText2(R.id.ltv_item_selmat_cotrol,scanEntity.getMatName());
                holder.setRightText2(R.id.ltv_item_selmat_DN,"");
            }
        } else {
            // With no detail id, the row falls back exactly as it does when the detail is missing.
            holder.setRightText2(R.id.ltv_item_selmat_cotrol,scanEntity.getMatName());
            holder.setRightText2(R.id.ltv_item_selmat_DN,"");
        }
    }
}
