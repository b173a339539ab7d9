/*
 * Shows templates as expandable groups with their work items as children. Each entry in items
 * pairs one TemplateEntity with its list of WorkItemEntity. Group and child rows show pass/total
 * counts, plus required-pass/required-total counts when both parts are present. Callers fill the
 * list returned by getItems and then refresh the adapter. Positions serve as IDs.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.task.TemplAndWorkItemEntity;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.entity.task.WorkItemEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TemplateWorkItemAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;

	private Context context;

	/**
	 * Created here and never replaced. getItems returns this same list, so callers fill it
	 * directly.
	 */
	private List<TemplAndWorkItemEntity> items = new ArrayList<TemplAndWorkItemEntity>();

	/**
	 * Used by both group and child rows. Each kind of view fills only its own half of the fields.
	 */
	static public class TemplateListViewHolder {
		TextView groupLabel;
		TextView groupFieldCount;
		TextView groupRequiredFieldCount;
		ImageView groupIcon;
		TextView childItemName;
		TextView childFieldCount;
		TextView childRequiredFieldCount;
	}

	public TemplateWorkItemAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	public List<TemplAndWorkItemEntity> getItems() {
		return items;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the group's work-item list directly, so both positions must be within range.
		return items.get(groupPosition).getWorkItemEntities().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView,
			ViewGroup parent) {
		TemplateListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_template_child_list,
					null);
			holder = new TemplateListViewHolder();
			holder.childItemName = (TextView) convertView
					.findViewById(R.id.tv_template_child_itemName);
			holder.childFieldCount = (TextView) convertView
					.findViewById(R.id.tv_template_child_fieldCount);
			holder.childRequiredFieldCount = (TextView) convertView
					.findViewById(R.id.tv_template_child_requiredFieldCount);
			convertView.setTag(holder);
		} else {
			holder = (TemplateListViewHolder) convertView.getTag();
		}

		WorkItemEntity entity = items.get(groupPosition)
				.getWorkItemEntities().get(childPosition);
		holder.childItemName.setText(entity.getName());
		// Both parts must be non-blank, e.g. passCount "3" and totalCount "5" show "3/5".
		// Otherwise the text is cleared so a recycled view shows no stale counts.
		if (!StringUtils.isBlank(entity.passCount)
				&& !StringUtils.isBlank(entity.totalCount)) {
			holder.childFieldCount.setText(entity.passCount + "/"
					+ entity.totalCount);
		} else {
			holder.childFieldCount.setText("");
		}
		// Same rule for the required-field counts: both non-blank gives "pass/total", otherwise
		// empty.
		if (!StringUtils.isBlank(entity.totalRequiredPassCount)
				&& !StringUtils.isBlank(entity.totalRequiredCount)) {
			holder.childRequiredFieldCount.setText(entity.totalRequiredPassCount
					+ "/" + entity.totalRequiredCount);
		} else {
			holder.childRequiredFieldCount.setText("");
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).getWorkItemEntities().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null or empty list both give zero groups.
		return (!ListUtils.isEmpty(items) ? items.size() : 0);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TemplateListViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_template_group_list, null);
			holder = new TemplateListViewHolder();
			holder.groupLabel = (TextView) convertView
					.findViewById(R.id.tv_template_group_label);
			holder.groupIcon = (ImageView) convertView
					.findViewById(R.id.img_template_group_icon);
			holder.groupFieldCount = (TextView) convertView
					.findViewById(R.id.tv_template_group_fieldCount);
			holder.groupRequiredFieldCount = (TextView) convertView
					.findViewById(R.id.tv_template_group_requiredFieldCount);
			convertView.setTag(holder);
		} else {
			holder = (TemplateListViewHolder) convertView.getTag();
		}

		TemplateEntity templateEntity = items.get(groupPosition)
				.getTemplateEntity();
		holder.groupLabel.setText(templateEntity.getName());
		// Group counts follow the same rule as the child rows, but read from the TemplateEntity.
		if (!StringUtils.isBlank(templateEntity.passCount)
				&& !StringUtils.isBlank(templateEntity.totalCount)) {
			holder.groupFieldCount.setText(templateEntity.passCount + "/"
					+ templateEntity.totalCount);
		} else {
			holder.groupFieldCount.setText("");
		}
		if (!StringUtils.isBlank(templateEntity.totalRequiredPassCount)
				&& !StringUtils.isBlank(templateEntity.totalRequiredCount)) {
			holder.groupRequiredFieldCount
					.setText(templateEntity.totalRequiredPassCount + "/"
							+ templateEntity.totalRequiredCount);
		} else {
			holder.groupRequiredFieldCount.setText("");
		}

		// The icon follows the expanded state passed in, so it flips each time the group is
		// redrawn after expanding or collapsing.
		if (isExpanded) {
			holder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ex);
		} else {
			holder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ec);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, which change whenever the list changes, so they are not
		// reported as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// All children are selectable, so child clicks reach the list's child-click listener.
		return true;
	}

}
