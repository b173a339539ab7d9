/*
 * Shows a two-pane department picker in a full-size popup below an anchor view. The left pane
 * lists the root's children after a shared "all" entry. The right pane shows the children of the
 * checked left item, and clicking a left item that has children refills it. Selections dismiss the
 * popup before calling the callback: a leaf or a right-pane node goes to onNodeSelected, while the
 * "all" row or the top header goes to onBack. The constructor only inflates views, and show builds
 * the adapters and the popup anew on each call.
 */
package com.talletia.rs.ui.project;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.CheckableNodeAdapter;
import com.talletia.rs.adapter.DeptTreeAdapter;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.view.treelist.Node;

import java.util.ArrayList;
import java.util.List;

public class DeptSelectPopupWindow {

    private Node rootNode;
    private Context context;
    private PopupWindow popupWindow;
    private View anchorView;


    public interface SelectCallback{
        void onNodeSelected(Node node);
        void onBack();
    }

    private SelectCallback callback;


    private View contentView;
    private ListView rightList;
    private ListView leftList;


    public DeptSelectPopupWindow(Context context, View anchorView, Node rootNode, SelectCallback callback) {
        this.context = context;
        this.anchorView = anchorView;
        this.rootNode = rootNode;
        this.callback = callback;

        initViews();

    }

    /** Returns the list with the shared "all" entry, bound to the parent's id, in front. */
    private List<Node> prependAllNode(List<Node> list) {
        List<Node> newList = new ArrayList<>();
        // A null or empty list gives an empty list with no "all" row. Otherwise the single allNode
        // instance takes the id of the first child's parent, so each build re-binds it.
        if (list != null && list.size() > 0) {
            Node parent = list.get(0).getParent();
            allNode.setId(parent.getId());
            newList.add(allNode);
            newList.addAll(list);
        }
        return newList;
    }

    private void dismissAndSelect(Node mNode) {
        popupWindow.dismiss();
        callback.onNodeSelected(mNode);
    }


    private void initViews() {
        allNode = new Node(null, null, context.getResources().getString(R.string.taskmodeactivity_all_the_tasks));
        contentView = LayoutInflater.from(context).inflate(R.layout.changepro_popu, null);
        rightList = (ListView) contentView.findViewById(R.id.expande_right);
        leftList = (ListView) contentView.findViewById(R.id.list_left);
    }


    private Node allNode;
    private CheckableNodeAdapter leftAdapter;
    private DeptTreeAdapter rightAdapter;

    private void buildPopup() {

        TextView fatherView = (TextView) contentView.findViewById(R.id.tv_fathername);
        fatherView.setText(rootNode.getName());

        LinearLayout linear_top = (LinearLayout) contentView.findViewById(R.id.linear_top);
        linear_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });


        // The right pane starts with the children of the first checked left item. If no left item
        // is checked, it starts with no data.
        final List<Node> leftDatas = prependAllNode(rootNode.getChildren());
        Node node = null;
        for (Node item : leftDatas) {
            if (item.ischeck()) {
                node = item;
                break;
            }
        }
        final List<Node> rightDatas = node == null ? null : node.getChildren();


        rightAdapter = new DeptTreeAdapter(context, rightDatas, new DeptTreeAdapter.OnNodeClickListener() {
            @Override
            public void onNodeClick(Node node) {
                dismissAndSelect(node);
            }
        });
        rightList.setAdapter(rightAdapter);


        leftAdapter = new CheckableNodeAdapter(context, leftDatas);
        leftList.setAdapter(leftAdapter);
        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                BugLogger.logWithTag("DeptSelectPopupWindow", "click on " + position);
                // The check moves before branching. Position 0 is the "all" row added by
                // prependAllNode, so it backs out. Other positions index the same list the adapter
                // holds.
                leftAdapter.setCheckedPosition(position);
                if (position == 0) {
                    goBack();
                } else {
                    Node node = leftAdapter.getNodes().get(position);
                    if (node.getChildren().size() != 0) {
                        rightAdapter.setNodes(node.getChildren());
                    } else {
                        dismissAndSelect(node);
                    }
                }
            }
        });


        // Each show builds a new window, so any earlier window is dismissed first.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // The background is transparent. PopupWindow needs a background set for outside touches to
        // dismiss it on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setFocusable(true);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        // Touches that reach the content view itself, and not the lists or the header, close the
        // popup without calling either callback.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

            }
        });

    }

    private void goBack() {
        popupWindow.dismiss();
        callback.onBack();
    }


    public void show() {
        buildPopup();
        popupWindow.showAsDropDown(anchorView);
    }
}
