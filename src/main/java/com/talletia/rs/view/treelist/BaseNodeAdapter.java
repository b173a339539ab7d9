package com.talletia.rs.view.treelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of nodes as a tree in a list view: a click on a row expands or collapses its node,
 * selects it and tells the listener. Nodes down to defaultExpandLevel start expanded, and so
 * does the path to the selected node. The filter lists every node whose name holds the text.
 */
public abstract class BaseNodeAdapter extends BaseAdapter implements Filterable {

    public interface OnNodeClickListener {
        void onNodeClick(Node node, int position);
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected Node selectedNode;
    protected boolean parentIsSelected;
    protected List<Node> allNodes;
    protected List<Node> visibleNodes;
    private boolean filtering;
    private OnNodeClickListener onNodeClickListener;
    private Filter filter;

    public BaseNodeAdapter(ListView tree, Context context, List<Node> nodes, Node selectNode) {
        this(tree, context, nodes, selectNode, 0);
    }

    public BaseNodeAdapter(ListView tree, Context context, List<Node> nodes, Node selectNode, boolean parentIsSelected) {
        this(tree, context, nodes, selectNode, 0);
        this.parentIsSelected = parentIsSelected;
    }

    public BaseNodeAdapter(ListView tree, Context context, List<Node> nodes, Node selectNode, int defaultExpandLevel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectedNode = selectNode;
        allNodes = TreeHelper.buildTree(nodes);
        for (Node node : allNodes) {
            if (node.getLevel() < defaultExpandLevel && !node.isLeaf()) {
                node.setExpand(true);
            }
        }
        if (selectNode != null) {
            TreeHelper.expandToNode(allNodes, selectNode);
        }
        visibleNodes = TreeHelper.filterVisible(allNodes);
        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(position);
            }
        });
    }

    public void setOnNodeClickListener(OnNodeClickListener listener) {
        this.onNodeClickListener = listener;
    }

    public Node getSelectedNode() {
        return selectedNode;
    }

    /** Expands or collapses the node of the row, selects it and tells the listener. */
    public void onRowClick(int position) {
        Node node = visibleNodes.get(position);
        if (!node.isLeaf() && !filtering) {
            node.setExpand(!node.isExpand());
            visibleNodes = TreeHelper.filterVisible(allNodes);
        }
        selectedNode = node;
        notifyDataSetChanged();
        if (onNodeClickListener != null) {
            onNodeClickListener.onNodeClick(node, position);
        }
    }

    /** Back from a search to the tree. */
    public void resetFilter() {
        filtering = false;
        visibleNodes = TreeHelper.filterVisible(allNodes);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(visibleNodes.get(position), position, convertView, parent);
    }

    public abstract View getView(Node node, int position, View convertView, ViewGroup parent);

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence text) {
                    FilterResults results = new FilterResults();
                    List<Node> found = new ArrayList<Node>();
                    if (text != null && text.length() > 0) {
                        String key = text.toString().toLowerCase();
                        for (Node node : allNodes) {
                            if (node.getName() != null && node.getName().toLowerCase().contains(key)) {
                                found.add(node);
                            }
                        }
                    }
                    results.values = text == null || text.length() == 0 ? null : found;
                    results.count = found.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence text, FilterResults results) {
                    if (results.values == null) {
                        resetFilter();
                    } else {
                        filtering = true;
                        visibleNodes = (List<Node>) results.values;
                        notifyDataSetChanged();
                    }
                }
            };
        }
        return filter;
    }
}
