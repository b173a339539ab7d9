/*
 * Shows project observer names in a list that a substring filter can narrow. The filter keeps its
 * own copy of the full list, taken the first time it runs, and each run publishes a fresh list
 * that replaces entities. filterLock guards creating and copying that full list.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.ProjectObsEntity;

import java.util.ArrayList;
import java.util.List;

public class ProjectObsAdapter extends BaseAdapter implements Filterable {

    /**
     * Holds the constructor's list until the first filter result, and the latest published list
     * after that.
     */
    private List<ProjectObsEntity> entities;
    private LayoutInflater inflater;
    private ProjectObsFilter filter;
    private final Object filterLock = new Object();
    private Context context;
    /**
     * Null until the first filtering; after that, changes to the constructor's list no longer
     * reach the filter.
     */
    private List<ProjectObsEntity> allEntities;

    public ProjectObsAdapter(Context context, List<ProjectObsEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new ProjectObsFilter();
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myobs_list, null);
            holder = new ItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_myobs_title);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The holder comes from the row's tag when a row is reused, and the title is set again on
        // every bind.
        holder.titleView.setText(entities.get(position).getObsName());
        return convertView;
    }

    private class ItemHolder {
        private TextView titleView;
    }

    private class ProjectObsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            synchronized (filterLock) {
                // The first run copies entities as it then stands, which is the constructor's
                // list, and every later run filters that copy.
                if (allEntities == null) {
                    allEntities = new ArrayList<>(entities);
                }
            }
            // An empty or null constraint publishes a new copy of the full list.
            if (constraint == null || constraint.length() == 0) {
                synchronized (filterLock) {
                    ArrayList<ProjectObsEntity> allList = new ArrayList<ProjectObsEntity>(allEntities);
                    results.values = allList;
                    results.count = allList.size();
                }
            } else {
                // Lowercased substring match, not a prefix match, so "yard" matches "North Yard".
                // A null name counts as "" and so never matches a non-empty constraint.
                String prefixString = constraint.toString().toLowerCase();
                final List<ProjectObsEntity> allValues = allEntities;
                final int count = allValues.size();
                final ArrayList<ProjectObsEntity> newValues = new ArrayList<ProjectObsEntity>(count);
                String valueText;
                for (int i = 0; i < count; i++) {
                    ProjectObsEntity value = allValues.get(i);
                    valueText = (value.getObsName() == null ? "" : value.getObsName()).toString()
                            .toLowerCase();
                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A count of 0 invalidates the data set instead of reporting a change, and getCount
            // then returns 0 for the empty list.
            entities = (List<ProjectObsEntity>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
