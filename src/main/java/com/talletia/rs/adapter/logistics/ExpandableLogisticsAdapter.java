/*
 * Feeds an ExpandableListView with logistics groups whose children are scan records. Group rows
 * show the group's account name, a count pair and an expand icon. Child rows join each scan with
 * its DN detail record and, when it has one, its parent scan, and each later lookup overwrites
 * texts set by the earlier ones. The isStation flag picks station or installation wording for the
 * child labels and state text. The group list is held by reference, so callers that change it
 * through getGroups must then notify the adapter.
 */
package com.talletia.rs.adapter.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.logistics.LogisticsTaskListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.logistics.LgtExpandListEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.LineTextView;

import java.util.List;

public class ExpandableLogisticsAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Shared with the caller rather than copied; every position below indexes straight into it and
	 * into each group's child list.
	 */
	private List<LgtExpandListEntity> groups;
	private LayoutInflater inflater;
	private TaskInfoEntity taskInfo;
	// 站内或安装标记：true为站内
	private boolean isStation;

	public ExpandableLogisticsAdapter(Context context, List<LgtExpandListEntity> groups, TaskInfoEntity taskInfo, boolean isStation) {
		this.context = context;
		this.groups = groups;
		this.taskInfo = taskInfo;
		this.isStation = isStation;
		inflater = LayoutInflater.from(context);
	}

	public List<LgtExpandListEntity> getGroups() {
		return groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds returns false, so an id does not follow a
		// record when the list is reordered.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandViewHolder localHolder = null;
		// A holder is built once per inflated row and kept in the view's tag, so findViewById runs
		// only for new rows and recycled rows reuse it.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lgt_expand_child, null);
			localHolder = new ExpandViewHolder();
			localHolder.controlText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_child_cotrol);
			localHolder.stateText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_child_state);
			localHolder.outboundText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_child_outbound);
			localHolder.quantityText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_child_quantity);
			localHolder.boxNoText = (LineTextView) convertView.findViewById(R.id.ltv_lgt_child_boxno);

			convertView.setTag(localHolder);
		} else {
			localHolder = (ExpandViewHolder) convertView.getTag();
		}

		// In station mode the quantity reads station quantity over expected quantity beside the
		// outbound barcode; in installation mode it reads installed over station quantity beside
		// the station barcode.
		if (isStation) {
			localHolder.quantityText.setLeftText(context.getResources().getString(R.string.logistic_station_quantity) + "/"
					+ context.getResources().getString(R.string.logistic_quantity));
			localHolder.outboundText.setLeftText(R.string.outbound_barcode);
		} else {
			localHolder.quantityText.setLeftText(context.getResources().getString(R.string.logistic_install_quantity) + "/"
					+ context.getResources().getString(R.string.logistic_station_quantity));
			localHolder.outboundText.setLeftText(R.string.station_barcode);
		}

		LgtDnScanEntity scanEntity = groups.get(groupPosition).getChildList().get(childPosition);

		if (scanEntity != null) {
			localHolder.controlText.setRightText(scanEntity.getMatName());
			localHolder.stateText.setRightText(LogisticsTaskListModel.getStateString(context, isStation, scanEntity.getStatus()));
			// The detail record is fetched by the scan's DN detail id on each bind. When found, it
			// supplies the barcode, the material code prefix, the expected quantity with its unit
			// and the box number; an actual 3 against 5 in unit box reads "3 / 5box", with no
			// space before the unit.
			LgtDnDetailEntity detailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(scanEntity.getDnDetailId());
			if (detailEntity != null) {
				localHolder.outboundText.setRightText(detailEntity.getMatBarcode());
				localHolder.controlText.setRightText(detailEntity.getMatCode() + " / " + scanEntity.getMatName());
				localHolder.quantityText.setRightText(scanEntity.getActQuantity() + " / " + detailEntity.getQuantity() + detailEntity.getUnitName());
				localHolder.boxNoText.setRightText(detailEntity.getBoxNo());

			} else {
				localHolder.outboundText.setRightText("");
				localHolder.quantityText.setRightText(scanEntity.getActQuantity() + " / " + scanEntity.getQuantity());
				localHolder.boxNoText.setRightText("");
			}

			// A found parent scan overrides the detail values: its barcode becomes the outbound
			// text and its actual quantity becomes the right side of the pair, with the detail's
			// unit added only when a detail was found.
			if (scanEntity.getParentId() != null) {
				LgtDnScanEntity parentScanEntity = DaoProvider.getLgtDnScanRepo2().findById(scanEntity.getParentId());
				if (parentScanEntity != null) {
					localHolder.outboundText.setRightText(parentScanEntity.getMatBarcode());
					if (detailEntity == null) {
						localHolder.quantityText.setRightText(scanEntity.getActQuantity() + " / " + parentScanEntity.getActQuantity());
					} else {
						localHolder.quantityText.setRightText(scanEntity.getActQuantity() + " / " + parentScanEntity.getActQuantity() + detailEntity.getUnitName()
								);
					}
				} else {
					localHolder.outboundText.setRightText("");
					localHolder.quantityText.setRightText(scanEntity.getActQuantity() + " / " + scanEntity.getQuantity());
				}
			}
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose child list is null counts as having no children.
		return groups.get(groupPosition).getChildList() != null ? groups.get(groupPosition).getChildList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// Reports 0 whenever ListUtils.isEmpty judges the group list empty.
		return !ListUtils.isEmpty(groups) ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpandViewHolder localHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lgt_expand_group, null);
			localHolder = new ExpandViewHolder();
			localHolder.groupLabel = (TextView) convertView.findViewById(R.id.tv_lgt_group_label);
			localHolder.groupIcon = (ImageView) convertView.findViewById(R.id.img_lgt_group_icon);
			localHolder.groupNumber = (TextView) convertView.findViewById(R.id.tv_lgt_group_number);
			convertView.setTag(localHolder);
		} else {
			localHolder = (ExpandViewHolder) convertView.getTag();
		}
		LgtExpandListEntity expandListEntity = groups.get(groupPosition);

		localHolder.groupLabel.setText(expandListEntity.getParentList().getTaskAccountName());
		// Shows the group's unstarted count over its total size, for example "2 / 7".
		localHolder.groupNumber.setText(expandListEntity.getUnStartSize() + " / " + expandListEntity.getLgtSize());
		// The icon is set on every bind because a recycled group view may come from a row in the
		// other expansion state.
		if (isExpanded) {
			localHolder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ex);
		} else {
			localHolder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ec);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		// Returning true lets every child row receive clicks through the list's child click
		// listener.
		return true;
	}
	/**
	 * One holder class serves both row kinds: group views fill only the first three fields and
	 * child views fill only the last five.
	 */
	public static class ExpandViewHolder {
		TextView groupLabel;
		ImageView groupIcon;
		TextView groupNumber;
		LineTextView controlText;
		LineTextView outboundText;
		LineTextView stateText;
		LineTextView quantityText;
		LineTextView boxNoText;
	}
}
