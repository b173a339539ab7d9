/*
 * Renders each tree row for BaseNodeAdapter: an expand or collapse icon for nodes with children,
 * the node name, and a marker on the row whose id matches the selected node. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.talletia.rs.view.treelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;

import java.util.List;

public class TreeNodeAdapter extends BaseNodeAdapter {

    /**
     * The constructors pass straight to the base class; TreeListActivity picks among them using
     * its parentIsSelected and showLevle extras.
     */
    public TreeNodeAdapter(ListView mTree, Context context, List<Node> nodes, Node selectNode) {
        super(mTree, context, nodes, selectNode);
    }

    public TreeNodeAdapter(ListView mTree, Context context, List<Node> nodes, Node selectNode, int defaultExpandLevel) {
        super(mTree, context, nodes, selectNode, defaultExpandLevel);
    }

    public TreeNodeAdapter(ListView mTree, Context context, List<Node> nodes, Node selectNode, boolean parentIsSelected) {
        super(mTree, context, nodes, selectNode, parentIsSelected);
    }

    @Override
    public View getView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is given; otherwise its cached holder
        // is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tree_list_two, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.iv_item_selected);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every branch sets the icon state, because a recycled row still shows what its earlier
        // node left. Leaves use INVISIBLE, so the icon's space is kept.
        if (node.getChildren().size() > 0 && node.isExpand()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(R.drawable.ic_tree_ec);

        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(R.drawable.ic_tree_ex);

        } else
            viewHolder.icon.setVisibility(View.INVISIBLE);

        // Matching is by id with equals, so a different Node instance with the same id is still
        // marked; when there is no selected node, no row is marked.
        if (selectedNode != null && node.getId().equals(selectedNode.getId())) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        viewHolder.label.setText(node.getName());

        return convertView;
    }

    /**
     * Caches the row's three child views, so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        ImageView icon;
        ImageView selectedIcon;
        TextView label;
    }

}
