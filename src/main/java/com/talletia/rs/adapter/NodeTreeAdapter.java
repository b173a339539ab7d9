/*
 * Shows one level of a node tree as a list. Each row shows the node's name, and an arrow appears
 * for nodes that have children. The node whose name equals selectedName is drawn in the approval
 * color and the rest use the complete color. The selected name is fixed when the adapter is built
 * and has no setter.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.treelist.Node;

import java.util.List;

public class NodeTreeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Node> nodes;
    private Context context;
    /**
     * Compared by exact name, so every node sharing that name is highlighted.
     */
    private String selectedName;

    public NodeTreeAdapter(Context context, List<Node> nodes, String selectedName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.nodes = nodes;
        this.selectedName = selectedName;
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(nodes) ? 0 : nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are inflated once with their name and arrow views cached in the tag, and later
        // binds reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.changepro_popup_item_task_list, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_task_list_popup_new);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.img_into);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The arrow marks a node with children: a node with two children shows it and a leaf hides
        // it. The name is made visible in both cases.
        if (nodes.get(position).getChildren().size() == 0) {
            viewHolder.arrowView.setVisibility(View.GONE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setVisibility(View.VISIBLE);
        }

        // Both colors are set because a recycled row keeps the previous node's color.
        if (StringUtils.isEmpty(selectedName) || !selectedName.equals(nodes.get(position).getName())) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.task_status_complete));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.task_status_approval));
        }

        viewHolder.nameView.setText(nodes.get(position).getName());

        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
        ImageView arrowView;
    }
}
