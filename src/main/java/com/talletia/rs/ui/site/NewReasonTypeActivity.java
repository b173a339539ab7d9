/*
 * Shows a site's visit reasons as a two-level expandable list and returns the single reason the
 * user picks. initData loads each top-level reason and its children from the local enum repository
 * into Node trees and hands them to the inner adapter. It also re-expands and re-ticks the node
 * passed in under "currentSelectedNode". A child click ticks that node through the adapter, stores
 * it and enables submit. Submit returns the stored node under the same extra key with RESULT_OK.
 */
package com.talletia.rs.ui.site;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.treelist.Node;

import java.util.ArrayList;
import java.util.List;

/***
 * 选择原因分类 activity
 *
 */
public class NewReasonTypeActivity extends BaseActivity {

	private Button btnSubmit;
	private ExpandableListView expandableListView;
	private ReasonTypeAdapter adapterExpander;
	/**
	 * Comes in as an intent extra and is replaced on each child click; submit returns it, and null
	 * means nothing is picked yet.
	 */
	private Node currentSelectedNode;

	@Override
	public int getContentView() {
		return R.layout.activity_reason_type_new;
	}
	
	@Override
	public void initData() {
		// Relies on initView having already assigned expandableListView, btnSubmit and
		// currentSelectedNode.
		adapterExpander = new ReasonTypeAdapter(this);
		expandableListView.setAdapter(adapterExpander);
		
		List<SystemEnumEntity> systemEnumRepos =DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.SITE_EXTRA_VISIT_REASON);
		List<Node> groupList = new ArrayList<Node>();
		for(SystemEnumEntity e : systemEnumRepos){
			// Groups get parent id "0" while children keep the parent id from the repository,
			// which is what the preselection match below compares against a group id.
			Node node =new Node(e.getId(),"0",e.getName());
			List<Node> children  = new ArrayList<Node>();
			// Children are looked up with the group's id as category, and every group node gets a
			// list, possibly empty, so getChildrenCount always has a list to size.
			List<SystemEnumEntity> systemEnumChildRepos =DaoProvider.getSystemEnumRepo().findByCategory(e.getId());
			if(!ListUtils.isEmpty(systemEnumChildRepos)){
				for(SystemEnumEntity childRepo : systemEnumChildRepos){
					Node childNode = new Node(childRepo.getId(), childRepo.getParentId(), childRepo.getName());
					childNode.setIscheck(false);
					children.add(childNode);
				}
			}
			node.setChildren(children);
			groupList.add(node);
		}
		adapterExpander.setGroups(groupList);
		if(currentSelectedNode!=null){
			for(int j=0;j<groupList.size();j++){
				// Each group whose id equals the preselected node's pId is expanded, and
				// markChecked ticks the child with the same id; for example a pId of "A" opens
				// group "A" and ticks the matching child inside it.
				if(groupList.get(j).getId().equals(currentSelectedNode.getpId())){
					expandableListView.expandGroup(j);
					adapterExpander.markChecked(currentSelectedNode);
				}
			}
		}else{
			// With no preselection, submit stays grey and disabled until a child is clicked, so
			// submit always has a node to return.
			btnSubmit.setTextColor(ctx.getResources().getColor(R.color.common_text_aaa));
			btnSubmit.setEnabled(false);
		}
		
	}
	
	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(ctx.getResources().getString(R.string.newreasontypeacitivyt_title));
	}
	
	@Override
	public void initView() {
		currentSelectedNode = (Node) getIntent().getSerializableExtra("currentSelectedNode");
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		btnSubmit = (Button) findViewById(R.id.btn_reason_type_submit);
	}
	
	@Override
	protected void registerEvent() {
		super.registerEvent();
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				Node currentClickNode = adapterExpander.getChildNode(groupPosition, childPosition);
				adapterExpander.markChecked(currentClickNode);
				currentSelectedNode = currentClickNode;
				btnSubmit.setTextColor(ctx.getResources().getColor(R.color.common_text_blue));
				btnSubmit.setEnabled(true);
				// Returning false leaves the click unconsumed, so the list's own child-click
				// handling still runs.
				return false;
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Uses the same key the screen reads in initView, so a caller can pass the result
				// back in to reopen with this choice.
				intent.putExtra("currentSelectedNode", currentSelectedNode);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		
	}
	
	/**
	 * Holds the group Nodes with their children, and keeps the selection in each child's ischeck
	 * flag; setGroups and markChecked both notify the list so it redraws.
	 */
	public class ReasonTypeAdapter extends BaseExpandableListAdapter{

		private Context context;
		private List<Node> groups = new ArrayList<Node>();

		public ReasonTypeAdapter(Context context) {
			this.context = context;
		}
		
		public Node getGroupNode(int groupPosition){
			return groups.get(groupPosition);
		}
		
		public Node getChildNode(int groupPosition, int childPosition){
			return groups.get(groupPosition).getChildren().get(childPosition);
		}
		
		/**
		 * Ticks every child whose id equals node's id and clears all others across all groups, so
		 * with unique ids exactly one row shows the tick; a null node fails on getId.
		 */
		public void markChecked(Node node){
			for(Node group : groups){
				List<Node> children = group.getChildren();
				if(!ListUtils.isEmpty(children)){
					for(Node childNode : children){
						if(childNode.getId().equals(node.getId())){
							childNode.setIscheck(true);
						}
						else{
							childNode.setIscheck(false);
						}
					}
				}
			}
			notifyDataSetChanged();
		}
		
		public void setGroups(List<Node> groupList) {
			this.groups = groupList;
			notifyDataSetChanged();
		}
		

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return groups.get(groupPosition).getChildren().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return getGroupNode(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return getChildNode(groupPosition, childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions and hasStableIds is false, so ids carry no identity across
			// data changes.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {  
				  LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  convertView = inflater.inflate(R.layout.popup_item_reason_type_list_group, null);
		    }
			Node group = groups.get(groupPosition);
			ImageView groupIcon = (ImageView) convertView.findViewById(R.id.iv_popup_item_reason_type_group_icon);
			TextView groupName = (TextView) convertView.findViewById(R.id.tv_popup_item_reason_type_group_name);
			groupName.setText(group.getName());
			// Rows are recycled through convertView, so both branches must set the icon or a
			// reused row would keep the previous group's arrow.
			if(isExpanded){
				groupIcon.setImageResource(R.drawable.ic_tree_ex);
			}else{
				groupIcon.setImageResource(R.drawable.ic_tree_ec);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			if (convertView == null) {  
				  LayoutInflater inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				  convertView = inflater.inflate(R.layout.popup_item_reason_type_list_child, null);
		    }
			Node child = groups.get(groupPosition).getChildren().get(childPosition);
			TextView childName = (TextView) convertView.findViewById(R.id.iv_popup_item_reason_type_child_name);
			ImageView childSelected = (ImageView) convertView.findViewById(R.id.iv_popup_item_reason_type_child_selected);
			childName.setText(child.getName());
			// Both branches set visibility because a recycled row may still show the tick of the
			// child it displayed before.
			if(child.ischeck()){
				childSelected.setVisibility(View.VISIBLE);
			}else{
				childSelected.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}

}
