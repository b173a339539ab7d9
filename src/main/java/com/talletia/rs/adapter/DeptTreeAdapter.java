/*
 * Shows a department tree as a flat, indented list. The constructor and setNodes rebuild
 * visibleNodes from the root list by walking the nodes, and getCount, getItem and getView all read
 * that flat list. Each listed sibling group is preceded by an extra "all tasks" row tied to the
 * group's parent. The adapter is its own click listener: tapping a branch row flips its expanded
 * flag and rebuilds the list, while tapping a leaf row hands a node to the OnNodeClickListener.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.view.treelist.Node;

import java.util.ArrayList;
import java.util.List;

public class DeptTreeAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private OnNodeClickListener listener;
    private List<Node> treeNodes;

    /**
     * Flattened rows in display order. Positions given to getView and onClick index into this
     * list, so it must be rebuilt whenever an expanded flag changes.
     */
    private List<Node> visibleNodes = new ArrayList<>();

    /**
     * Indent added for each level beyond level 2, read once from a dimension resource.
     */
    private int indentPx;

    public DeptTreeAdapter(Context c, List<Node> nodes, OnNodeClickListener listener) {
        context = c;
        inflater = LayoutInflater.from(context);
        this.treeNodes = nodes;
        this.listener = listener;
        indentPx = context.getResources().getDimensionPixelSize(R.dimen.item_dept_layer_indent);
        rebuildVisibleNodes();
    }

    /**
     * Null or empty roots leave the list empty. Otherwise the parent of the first root is forced
     * expanded, and the walk starts from the roots.
     */
    private void rebuildVisibleNodes() {
        visibleNodes.clear();
        if (treeNodes == null || treeNodes.size() <= 0) return;

        Node child = treeNodes.get(0);
        Node parent = child.getParent();
        if (parent != null) {
            parent.setExpand(true);
        }

        addVisibleNodes(treeNodes);
    }

    /**
     * Expects a non-empty list whose first node has a parent. A whole sibling list is skipped
     * unless its first node's isParentExpand() is true. Otherwise the "all tasks" row comes first,
     * then each node followed depth first by its children. For roots A and B, where A has child A1
     * and the check passes for both lists, the order is: all tasks, A, all tasks, A1, B.
     */
    private void addVisibleNodes(List<Node> ns) {
        if (ns.get(0).isParentExpand()) {
            //添加“所有任务”
            Node parent = ns.get(0).getParent();
            
            // The synthetic row reuses the parent's id, gets null as its second constructor
            // argument and carries the localized "all tasks" label. Its parent is set so that
            // onClick can report that parent.
            Node child = new Node(parent.getId(), null, context.getString(R.string.taskmodeactivity_all_the_tasks));
            child.setParent(parent);
            visibleNodes.add(child);

            for (Node node : ns) {
                visibleNodes.add(node);

                if (!node.isLeaf()) {
                    addVisibleNodes(node.getChildren());
                }
            }
        }
    }

    public Node getNode(int index) {
        return visibleNodes.get(index);
    }

    public void setNodes(List<Node> ns) {
        this.treeNodes = ns;
        rebuildVisibleNodes();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return getNode(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * 各级别的背景色和对应的字体
     */
    private static final int[] levelBackgrounds = new int[]{
            R.color.item_dept_bg_level_0,
            R.color.item_dept_bg_level_1,
            R.color.item_dept_bg_level_2,
    };

    private static final int[] levelTextStyles = new int[]{
            R.style.item_dept_name_level_0,
            R.style.item_dept_name_level_1,
            R.style.item_dept_name_level_2,
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = getNode(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dept, null, false);
            convertView.setTag(new ViewHolder(convertView, position));
            //添加点击事件
            convertView.setOnClickListener(this);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The holder is created once per inflated view, so its position is refreshed on every
        // bind; onClick reads it to find the tapped node.
        holder.position = position;
        holder.nameView.setText(node.getName());
        holder.indicatorView.setImageResource(node.isExpand() ? R.drawable.dept_expand : R.drawable.dept_collapse);

        holder.indicatorView.setVisibility(node.isLeaf() ? View.GONE : View.VISIBLE);
        // Level 2 gets no indent and level 4 gets two indents. The padding uses this value before
        // it is clamped below.
        int res = node.getLevel() - 2;
        holder.nameView.setPaddingRelative(res * indentPx, holder.nameView.getPaddingTop(), holder.nameView.getPaddingEnd(),
                holder.nameView.getPaddingBottom());

        // The style index is clamped to 0..2 and a warning is logged, so level 1 uses style 0 and
        // level 7 uses style 2.
        if (res < 0) {
            res = 0;
            BugLogger.logWarning("DeptLayerAdapter", "error level:" + node.getName() + "/" + node.getLevel());
        } else if (res >= levelTextStyles.length) {
            res = levelTextStyles.length - 1;
            BugLogger.logWarning("DeptLayerAdapter", "error level:" + node.getName() + "/" + node.getLevel());
        }
        // The int-only setTextAppearance overload exists from API 23, so older devices keep the
        // inflated layout's text style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.nameView.setTextAppearance(levelTextStyles[res]);
        }
        return convertView;
    }

    static class ViewHolder {

        public int position;
        public TextView nameView;
        public ImageView indicatorView;

        public ViewHolder(View root, int pos) {
            this.position = pos;
            nameView = (TextView) root.findViewById(R.id.name);
            indicatorView = (ImageView) root.findViewById(R.id.indicator);
        }
    }

    @Override
    public void onClick(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        Node node = getNode(holder.position);
        BugLogger.logWithTag("DeptLayerAdapter", "onclick on " + node.getLevel() + ":" + node.getName());
        if (node.isLeaf()) {
            // A leaf whose getpId() is null is reported as its parent node rather than as itself.
            listener.onNodeClick(node.getpId() == null ? node.getParent() : node);
        } else {
            // Toggling rebuilds the whole flat list rather than inserting rows, so positions stay
            // consistent with getView.
            node.setExpand(!node.isExpand());
            rebuildVisibleNodes();
            notifyDataSetChanged();
        }
    }

    public interface OnNodeClickListener {

        void onNodeClick(Node n);
    }
}
