/*
 * Shows a list of area name strings, writing each one into the area_name view of the
 * item_area_list row; the backing list starts empty.
 */
package com.talletia.rs.adapter;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class AreaListAdapter extends FilterableListAdapter<String> {

	public AreaListAdapter(Context context) {
		super(context, R.layout.item_area_list, new ArrayList<String>());
	}

	@Override
	public void bindView(ViewHolder holder, String area) {
		holder.setText2(R.id.area_name, area);
	}

}
