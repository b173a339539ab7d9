/*
 * Lists PO lines, showing each one's PO number, item number, item name and quantity in the
 * item_pro_add row; the list passed in is used as the data.
 */
package com.talletia.rs.adapter;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class PoAddAdapter extends FilterableListAdapter<CoPoEntity> {

	public PoAddAdapter(Context context, List<CoPoEntity> poAddList) {
		super(context, R.layout.item_pro_add, poAddList);
	}

	@Override
	public void bindView(ViewHolder holder, CoPoEntity coPoEntity) {

		holder.setRightText2(R.id.ltv_pono_item, coPoEntity.getPoNo());
		holder.setRightText2(R.id.ltv_itemno_item, coPoEntity.getItemNo());
		holder.setRightText2(R.id.ltv_itemname_item, coPoEntity.getItemName());
		// The quantity becomes text by string concatenation.
		holder.setRightText2(R.id.ltv_quantity_item, "" + coPoEntity.getQuantity());

	}
}
