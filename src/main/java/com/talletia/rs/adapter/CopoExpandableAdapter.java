/*
 * Adapts a list of groups, each holding a child list, to an expandable list, with one header row
 * per group and one checkbox row per child. Check states live in the static checkedStates list,
 * which holds one map per group position from child index to checked flag. Because the list is
 * static, every instance shares it, and each new instance replaces it. initSelectedStates or
 * resetCheckedStates must run before child rows bind, because getChildView reads checkedStates by
 * group position. The filter replaces data with the groups that have a matching child, and
 * publishResults reorders checkedStates to follow, parking each group's map in groupStates so it
 * survives being hidden.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CopoListEntity;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CopoExpandableAdapter extends BaseExpandableListAdapter implements Filterable {

    private Context context;
    private List<CopoListEntity> data;
    /**
     * Snapshot of data taken on the first filtering pass and not refreshed here; every later
     * filter searches this snapshot rather than the current data, which is how hidden groups can
     * come back.
     */
    private List<CopoListEntity> filteredList;
    private LayoutInflater inflater;
    // 用于记录每个group的child的选中状态
    private static List<HashMap<Integer, Boolean>> checkedStates;
    // The states of each group that a filter has listed, by group
    private final HashMap<CopoListEntity, HashMap<Integer, Boolean>> groupStates = new HashMap<CopoListEntity, HashMap<Integer, Boolean>>();
    /**
     * Guards creating and copying filteredList, since performFiltering runs on the Filter's worker
     * thread.
     */
    private final Object filterLock = new Object();
    private CopoFilter filter;
    private OnGroupClickListener groupClickListener;

    /**
     * Holder shared by header and child rows; a header fills only groupLabel and groupIcon, and a
     * child row fills the four text views and the checkbox.
     */
    public static class ExpandableViewHolder{//组件对象封装类
        public CheckBox checkBox;
        TextView groupLabel;
        ImageView groupIcon;
        TextView lineNumView;
        TextView nameView;
        TextView worknumView;
        TextView itemNoView;
    }
    /**
     * The callback carries no group position, so a receiver cannot tell which header label was
     * tapped.
     */
    public interface OnGroupClickListener {
        void onGroupClick();
    }
    /**
     * Besides storing the arguments, this resets the shared static checkedStates to an empty list,
     * dropping whatever an earlier instance had built.
     */
    public CopoExpandableAdapter(Context context, List<CopoListEntity> data, CoPoEntity selectedEntity) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        checkedStates = new ArrayList<HashMap<Integer, Boolean>>();
        this.selectedEntity = selectedEntity;
    }

    public static List<HashMap<Integer, Boolean>> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Builds one map per group with every child index set to false, except children whose poLineId
     * equals selectedEntity's, which are set to true. For example, a group of three children where
     * only the second matches gives {0=false, 1=true, 2=false}. Null or empty data leaves the
     * existing states untouched.
     */
    public void initSelectedStates() {
        if (!ListUtils.isEmpty(data)) {
            getCheckedStates().clear();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                HashMap<Integer, Boolean> map = new HashMap<>();
                int childSize = data.get(i).getChildList().size();
                for (int j = 0; j < childSize; j++) {
                    if(selectedEntity != null){
                        if(data.get(i).getChildList().get(j).getPoLineId().equals(selectedEntity.getPoLineId())){
                            map.put(j, true);
                        }else{
                            map.put(j, false);
                        }
                    }else{
                        map.put(j, false);
                    }
                }
                getCheckedStates().add(map);
            }
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false; they change
        // whenever filtering reorders the groups.
        return childPosition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExpandableViewHolder viewholder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_expandable_child_list, null);
            viewholder = new ExpandableViewHolder();
            viewholder.lineNumView = (TextView) convertView.findViewById(R.id.item_line_num_expandable_child);
            viewholder.nameView = (TextView) convertView.findViewById(R.id.item_name_expandable_child);
            viewholder.itemNoView = (TextView) convertView.findViewById(R.id.item_num_expandable_child);
            viewholder.worknumView = (TextView) convertView.findViewById(R.id.item_worknum_expandable_child);
            viewholder.checkBox = (CheckBox) convertView.findViewById(R.id.item_select_expandable_child_cb);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ExpandableViewHolder) convertView.getTag();
        }
        // ArrayList.get throws if checkedStates has no map at this group position, which is why
        // the states must be built before binding. A child with no entry in the map leaves the
        // checkbox as the reused view had it.
        HashMap<Integer, Boolean> childStates = getCheckedStates().get(groupPosition);
        if (childStates != null) {
            Boolean checkState = childStates.get(childPosition);
            if (checkState != null) {
                viewholder.checkBox.setChecked(checkState);
            }
        }
        // The checkbox carries the bound child object as its tag, so code that reads the tag gets
        // the whole line rather than a position.
        viewholder.checkBox.setTag(data.get(groupPosition).getChildList().get(childPosition));
        // Concatenating with "" turns the value into a String, so setText shows it as text instead
        // of treating an int as a string resource id.
        viewholder.lineNumView.setText(data.get(groupPosition).getChildList().get(childPosition).getLineNo() + "");
        viewholder.nameView.setText(data.get(groupPosition).getChildList().get(childPosition).getItemName());
        viewholder.itemNoView.setText(data.get(groupPosition).getChildList().get(childPosition).getItemNo());
        viewholder.worknumView.setText(data.get(groupPosition).getChildList().get(childPosition).getQuantity() + "");

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getChildList().size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every call shares one Filter and one filteredList snapshot.
        if (filter == null) {
            filter = new CopoFilter();
        }
        return filter;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Null or empty data reports zero groups; the other getters index data directly and rely
        // on the view asking only within this count.
        return ListUtils.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableViewHolder viewholder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_expandable_group_list, null);
            viewholder = new ExpandableViewHolder();
            viewholder.groupLabel = (TextView) convertView.findViewById(R.id.id_enpandable_group_label);
            viewholder.groupLabel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewholder.groupIcon = (ImageView) convertView.findViewById(R.id.id_enpandable_group_icon);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ExpandableViewHolder) convertView.getTag();
        }
        convertView.setBackgroundColor(context.getResources().getColor(R.color.cyan_blue));
        viewholder.groupLabel.setText(data.get(groupPosition).getPoNo());
        // A new listener is set on each bind because header views are reused; taps on the label go
        // to groupClickListener, if one is set, instead of to the row.
        viewholder.groupLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(groupClickListener != null){
                    groupClickListener.onGroupClick();//模拟组文本的点击事件
                }

            }
        });

        // The icon follows the expanded flag passed in by the list view, so it is refreshed on
        // every bind.
        if (isExpanded) {
            viewholder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ec);
        } else {
            viewholder.groupIcon.setBackgroundResource(R.drawable.ic_tree_ex);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class CopoFilter extends Filter {

        /**
         * Keeps a group, with its full child list, when at least one child's item name, item
         * number or getPoNo text contains the prefix, with both sides compared in lower case. For
         * example, the prefix "AB" becomes "ab", and a group with a child named "Cable" is kept.
         * Null fields count as empty strings.
         */
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();

            // The first pass copies the current data into the snapshot that all later passes
            // search.
            synchronized (filterLock) {
                if (filteredList == null)
                    filteredList = new ArrayList<CopoListEntity>(data);
            }

            // An empty or null prefix returns a copy of the whole snapshot, which restores every
            // group.
            if (prefix == null || prefix.length() == 0) {
                synchronized (filterLock) {
                    ArrayList<CopoListEntity> list = new ArrayList<CopoListEntity>(filteredList);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase();

                final List<CopoListEntity> localList = filteredList;
                int count = localList.size();
                final ArrayList<CopoListEntity> newValues = new ArrayList<CopoListEntity>(count);
                for (int i = 0; i < count; i++) {

                    final CopoListEntity copoListEntity = localList.get(i);
                    int count1 = localList.get(i).getChildList().size();
                    // Collects the matching children only to decide whether the group qualifies;
                    // the list is dropped after the size check below.
                    final ArrayList<CoPoEntity> newValues1 = new ArrayList<CoPoEntity>(count1);
                    for(int j = 0; j < count1; j++){
                        final CoPoEntity child = copoListEntity.getChildList().get(j);
                        String childItemName = child.getItemName() == null ? "" : child.getItemName();
                        String childItemNo = child.getItemNo() == null ? "" : child.getItemNo();
                        String childOrderNo = child.getPoNo() == null ? "" : child.getPoNo();
                        childItemName = childItemName.toString().toLowerCase();
                        childItemNo = childItemNo.toString().toLowerCase();
                        childOrderNo = childOrderNo.toString().toLowerCase();
                        if (childItemName.contains(prefixString) || childItemNo.contains(prefixString) || childOrderNo.contains(prefixString)) {
                            newValues1.add(child);
                        }
                    }
                    if(newValues1.size() > 0){
                        newValues.add(copoListEntity);
                    }

                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        /**
         * Runs on the main thread after filtering. For example, if groups A, B and C are shown and
         * the filter leaves only C, the maps of A, B and C are saved, and checkedStates becomes
         * [C's map]. Clearing the filter then brings back all three with their own maps. A group
         * that was never shown before gets an empty map, so getChildView leaves its checkboxes
         * unset.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Each group's states are kept by group and listed again at the group's new position,
            // so a group that the filter hides and shows again takes back its own states.
            for (int i = 0; i < data.size() && i < checkedStates.size(); i++) {
                groupStates.put(data.get(i), checkedStates.get(i));
            }
            data = (List<CopoListEntity>) results.values;
            checkedStates.clear();
            for (CopoListEntity group : data) {
                HashMap<Integer, Boolean> states = groupStates.get(group);
                checkedStates.add(states != null ? states : new HashMap<Integer, Boolean>());
            }
            // An empty result invalidates the view instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Works like initSelectedStates but sets every child to false and ignores selectedEntity.
     * groupStates is not cleared, so maps saved earlier for groups that are currently hidden are
     * still restored by publishResults.
     */
    public void resetCheckedStates() {

        if (!ListUtils.isEmpty(data)) {
            getCheckedStates().clear();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                HashMap<Integer, Boolean> map = new HashMap<>();
                int childSize = data.get(i).getChildList().size();
                for (int j = 0; j < childSize; j++) {
                    map.put(j, false);
                }
                getCheckedStates().add(map);
            }
        }
    }

    /**
     * Public and mutable; only initSelectedStates reads it, so a change takes effect on the next
     * call of that method.
     */
    public CoPoEntity selectedEntity = null;

}
