/*
 * Shows tree nodes as a single-choice list. Each row shows the node's name, and the checked node
 * gets a white left panel while the rest get the common background. The checked flag is stored on
 * the Node objects themselves, in the list the caller passed in, which getNodes returns.
 * setCheckedPosition is how the choice moves.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.treelist.Node;

import java.util.List;

public class CheckableNodeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Node> nodes;
    private Context context;


    public CheckableNodeAdapter(Context context, List<Node> nodes) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.nodes = nodes;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    /**
     * Leaves only the node at position checked and unchecks every other one, then redraws the
     * list; a position outside the list unchecks all nodes.
     */
    public void setCheckedPosition(int position) {
        for (int i = 0; i<nodes.size();i++){
            if (i == position){
                nodes.get(position).setIscheck(true);
            }else {
                nodes.get(i).setIscheck(false);
            }
        }
        notifyDataSetChanged();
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
        // Rows are recycled: a new row is inflated once and its views are cached in the tag, and
        // later binds reuse that cached holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.popup_item_task_list_new_changeproject, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_item_task_list_popup_new);
            viewHolder.leftLayout = (LinearLayout) convertView.findViewById(R.id.linear_left);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set a color because a recycled row may still carry the previous node's
        // background.
        if (nodes.get(position).ischeck()){
            viewHolder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else {
            viewHolder.leftLayout.setBackgroundColor(context.getResources().getColor(R.color.common_ui_bg));
        }

        viewHolder.nameView.setText(nodes.get(position).getName());

        return convertView;
    }

    public static class ViewHolder {
        TextView nameView;
        LinearLayout leftLayout;
    }
}
