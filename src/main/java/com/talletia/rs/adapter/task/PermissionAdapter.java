/*
 * Lists user permission entries by menu name, with a check mark driven either by a selected
 * permission entity or by a selected row index. The entity is matched by menu name. Both setters
 * store their value and call notifyDataSetChanged, so the list redraws immediately. In getView the
 * check view is hidden before either rule runs, so a recycled row does not keep an old mark.
 */
package com.talletia.rs.adapter.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;
import com.talletia.rs.util.ListUtils;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private UserPermissionEntity selectedPermission;
	private List<UserPermissionEntity> items;
	/**
	 * -1 means no index selection, which lets the entity match alone decide the check mark.
	 */
	private int selectedIndex = -1;
	
	public PermissionAdapter(Context context, List<UserPermissionEntity> info) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = info;
	}
	
	/**
	 * Has no bounds check, so position must be within the list.
	 */
	public UserPermissionEntity getEntity(int position) {
		return items.get(position);
	}
	
	/**
	 * Selection is compared by menu name, so any rows sharing that name are all checked.
	 */
	public void setSelectedPermission(UserPermissionEntity entity) {
		this.selectedPermission = entity;
		
		//update view
		this.notifyDataSetChanged();
	}
	
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		
		//update view
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ListUtils.isEmpty(items) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntity(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PermissionHolder holder;
	    if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_kind_item, null);
			holder = new PermissionHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_taskstencil_centent);
			holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
			convertView.setTag(holder);
	    }
	    else {
	        holder = (PermissionHolder) convertView.getTag();
	    }
	    
	    holder.checkView.setVisibility(View.GONE);
	    if (selectedPermission != null) {
			// Each item must have a non-null menu name, since equals is called on it.
			if (items.get(position).getMenuName().equals(selectedPermission.getMenuName())) {
				holder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
				holder.checkView.setVisibility(View.VISIBLE);
			}
			else {
				holder.checkView.setVisibility(View.GONE);
			}
		}
	    
	    // Runs after the entity check, so when both selections are set the index decides the mark.
	    // When neither is set, the check view stays hidden.
	    if (this.selectedIndex != -1) {
	    	if (this.selectedIndex == position) {
	    		holder.checkView.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
	    		holder.checkView.setVisibility(View.VISIBLE);
			}
	    	else {
				holder.checkView.setVisibility(View.GONE);
	    	}
	    }

	    holder.nameView.setText(items.get(position).getMenuName());
		return convertView;
	}

	public static class PermissionHolder {
		TextView nameView;
		ImageView checkView;
	}
}
