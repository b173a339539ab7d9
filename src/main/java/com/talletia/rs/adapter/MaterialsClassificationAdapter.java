/*
 * Lists material classifications by name, centered. The row whose name matches selectedName gets
 * the approval color and all other rows get the complete color. The list passed in is used as
 * given and returned by getItems.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.site.MaterialsClassificationModelEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.List;

public class MaterialsClassificationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<MaterialsClassificationModelEntity> items;
    private Context context;
    private String selectedName;


    public MaterialsClassificationAdapter(Context context, List<MaterialsClassificationModelEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public List<MaterialsClassificationModelEntity> getItems() {
        return items;
    }

    /**
     * The name is only stored; colors change on the next getView, so callers need to refresh the
     * list for a new selection to show.
     */
    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    @Override
    public int getCount() {
        // The count is zero when ListUtils reports the list empty, so no row is bound.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Rows are inflated once and their text view is cached in the tag for reuse.
            convertView = inflater.inflate(R.layout.popup_item_task_list_new, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_task_list_popup_new);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both colors are set because recycled rows keep their last color. Matching is by exact
        // name, so every item sharing the selected name is highlighted.
        if (StringUtils.isEmpty(selectedName) || !selectedName.equals(items.get(position).getMaterialsClassificationName())) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.task_status_complete));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.task_status_approval));
        }

        viewHolder.nameView.setGravity(Gravity.CENTER);

        viewHolder.nameView.setText(items.get(position).getMaterialsClassificationName());

        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
    }
}
