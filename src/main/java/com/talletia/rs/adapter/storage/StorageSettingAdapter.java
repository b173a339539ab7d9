/*
 * Lists subcontractors by enterprise name for a storage setting and shows a check icon on each row
 * whose name equals selectedName.
 */
package com.talletia.rs.adapter.storage;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class StorageSettingAdapter extends FilterableListAdapter<SubContractorEntity> {

    private String selectedName;
    public StorageSettingAdapter(Context context) {
        super(context, R.layout.item_me_setting_storage, new ArrayList<SubContractorEntity>());

    }

    @Override
    public void convert(ViewHolder holder, SubContractorEntity subContractorEntity) {
        holder.setText2(R.id.tv_item_me_setting_storage,subContractorEntity.getEnterpriseName());
        // Matching is by name, so every row that shares the selected name is marked; a null or
        // empty selection marks no row.
        if (!StringUtils.isEmpty(selectedName) && selectedName.equals(subContractorEntity.getEnterpriseName())) {
            holder.setVisible(R.id.iv_item_me_setting_storage,true);
        } else {
            holder.setVisible(R.id.iv_item_me_setting_storage,false);
        }
    }

    /**
     * Only stores the name; rows change on their next bind, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }
}
