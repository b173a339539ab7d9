/*
 * Lists workspace entries with an icon and a name, and lets the user add each one to, or remove it
 * from, the default-shown set. A tap flips the entity's flag and saves it through the workspace
 * repository. It then swaps the add and cancel buttons on the same row without redrawing the list.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.util.ResourceUtil2;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class WorkSpaceMoreAdapter extends FilterableListAdapter<WorkSpaceEntity> {

	public WorkSpaceMoreAdapter(Context context, List<WorkSpaceEntity> dataList) {
		super(context, R.layout.item_workspace_more_lv, dataList);
	}

	private void updateDefaultButtons(final ViewHolder holder, WorkSpaceEntity entity) {
		// Exactly one of the two buttons is visible: add when the entry is not default-shown, and
		// cancel when it is.
		if (entity.getIsDefaultShow().equals(true)) {
			holder.setVisible(R.id.btn_workspace_add, false);
			holder.setVisible(R.id.btn_workspace_cancel, true);
		} else {
			holder.setVisible(R.id.btn_workspace_add, true);
			holder.setVisible(R.id.btn_workspace_cancel, false);
		}
	}

	@Override
	public void bindView(final ViewHolder holder, final WorkSpaceEntity entity) {
		holder.setImageResource2(R.id.iv, ResourceUtil2.getDrawableId(entity.getWorkIconRes()));
		holder.setText2(R.id.tv, ResourceUtil2.getString(entity.getWorkNameRes()));

		// 置到常用应用或从常用应用中取消
		updateDefaultButtons(holder, entity);
		holder.setOnClickListener2(R.id.btn_workspace_add, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefaultShow(holder, entity, true);
			}
		});
		holder.setOnClickListener2(R.id.btn_workspace_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDefaultShow(holder, entity, false);
			}
		});
	}

	/**
	 * The flag is set on the entity before the update so the saved row carries it, then the
	 * buttons are redrawn from that same entity.
	 */
	protected void setDefaultShow(final ViewHolder holder, WorkSpaceEntity entity, boolean isDefaultShow) {
		entity.setIsDefaultShow(isDefaultShow);
		DaoProvider.getWorkSpaceRepo().update(entity);
		updateDefaultButtons(holder, entity);
	}
}
