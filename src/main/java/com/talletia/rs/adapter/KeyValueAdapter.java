/*
 * Lists the value text of each KeyValueEntity in popup-style rows and gives a different colour to
 * the row whose value equals selectedValue. getView reuses rows by keeping an ItemHolder in the
 * view tag, and it reads the item list and the selection on every call.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.List;

/**
 * 适配器
 */
public class KeyValueAdapter extends BaseAdapter {

    /**
     * The list is held by reference, and getItems returns that same list, so changes made through
     * it appear after the list is redrawn.
     */
    private java.util.List<KeyValueEntity> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * This is matched against each item's value, not its key. A null or empty value highlights no
     * row.
     */
    private String selectedValue;

    public KeyValueAdapter(Context context, List<KeyValueEntity> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    public List<KeyValueEntity> getItems() {
        return items;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    @Override
    public int getCount() {
        // A null or empty list reports 0 rows, so getItem and getView are never asked for a
        // position.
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
        ItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_item_task_list_new, null);
            holder = new ItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_task_list_popup_new);
            // The holder goes into the tag, so a reused row skips the findViewById lookup.
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Both branches set a colour, so a reused row never carries over an earlier row's
        // highlight.
        if (!StringUtils.isEmpty(selectedValue) && selectedValue.equals(items.get(position).value)) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.task_status_approval));
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.task_status_complete));
        }
        holder.nameText.setText(items.get(position).value);
        return convertView;
    }

    /**
     * Item holder for this adapter, contains SIMPLE item views.
     */
    public static class ItemHolder {
        TextView nameText;
    }

}
