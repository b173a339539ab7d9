/*
 * Shows workspace tools as an icon with an optional label, both looked up through ResourceUtil2
 * from the entity's resource names.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.util.ResourceUtil2;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class WorkSpaceToolsAdapter extends FilterableListAdapter<WorkSpaceEntity> {

	public WorkSpaceToolsAdapter(Context context, List<WorkSpaceEntity> dataList) {
		super(context, R.layout.adapter_toolsmanager, dataList);
	}

	@Override
	public void bindView(ViewHolder holder, WorkSpaceEntity workSpaceEntity) {
		// An empty name hides the label and leaves the icon alone; a non-empty name shows the
		// label again on recycled rows.
		if(!"".equals(workSpaceEntity.getWorkNameRes())){
			holder.findView(R.id.tooltext).setVisibility(View.VISIBLE);
			holder.setText2(R.id.tooltext, ResourceUtil2.getString(workSpaceEntity.getWorkNameRes()));
		}else{
			holder.findView(R.id.tooltext).setVisibility(View.GONE);	
		}
		holder.setImageResource2(R.id.toolimage, ResourceUtil2.getDrawableId(workSpaceEntity.getWorkIconRes()));
	}

}
