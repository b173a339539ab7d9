/*
 * Full-screen picker that lists a tree of nodes in a ListView through TreeNodeAdapter, lets the
 * user filter it with a SearchView, and returns the chosen node in the result extra SELECTED_ITEM.
 * Callers build the launch intent with an intent factory, which stages the nodes in a static
 * buffer rather than in the intent. initData takes the nodes from that buffer, or from the
 * TREE_NODES extra when the screen is recreated. Taps record the current node, and the confirm
 * button ends the screen with it; BusinessTreeListActivity overrides onButtomButtonClick to store
 * the choice first.
 */
package com.talletia.rs.view.treelist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.ListUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TreeListActivity extends BaseActivity {
    public RelativeLayout rel_search;
    public SearchView mSearchView;
    public TextView tv_cancel;
    private ListView lv_team_list;
    TreeNodeAdapter mAdapter;
    private Node currentNode;
    /**
     * Static hand-off buffer shared by every instance and subclass; setNodes fills it and initData
     * empties it.
     */
    private static ArrayList<Node> mNotes = new ArrayList<>();
    private RelativeLayout top_menu;
    /**
     * Read from the intent in initToolBarDatas, so initData sees the intent's value only if that
     * method has already run.
     */
    private boolean parentIsSelected; //父节点是否可选，默认为false

    /**
     * The Intent carries only the title resource; the nodes go to the static buffer, so start the
     * activity before the buffer is staged again.
     */
    public static Intent intent(Activity activity, int titleRes, ArrayList<Node> nodes) {
        Intent intent = new Intent(activity, TreeListActivity.class);
        intent.putExtra("title", titleRes);
        setNodes(nodes);
        return intent;
    }

    /**
     * Same as the factory above, but also passes whether parent nodes may be chosen.
     */
    public static Intent intent(Activity activity, int titleRes, ArrayList<Node> nodes, boolean parentIsSelected) {
        Intent intent = new Intent(activity, TreeListActivity.class);
        intent.putExtra("title", titleRes);
        intent.putExtra("parentIsSelected", parentIsSelected);
        setNodes(nodes);
        return intent;
    }

    public static void setNodes(ArrayList<Node> nodes) {
        // Clearing first means a null or empty list leaves the buffer empty; the list itself is
        // copied, but the Node objects are shared with the caller.
        mNotes.clear();
        if (!ListUtils.isEmpty(nodes)) {
            mNotes.addAll(nodes);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_project_obs_list;
    }

    public Node getCurrentNode() {
        return currentNode;
    }

    @Override
    public void initData() {
        // Copy the list, then clear the buffer, so the static list holds no nodes after the
        // hand-off and a later launch starts from empty. The copy is kept on the intent so a
        // recreated screen shows the same nodes again.
        List<Node> nodes = new ArrayList<>();
        nodes.addAll(mNotes);
        mNotes.clear();
        if (nodes.isEmpty() && getIntent().hasExtra("TREE_NODES")) {
            for (Node node : (ArrayList<Node>) getIntent().getSerializableExtra("TREE_NODES")) {
                // The earlier screen linked these nodes; unlink them so the tree is built once.
                node.setParent(null);
                node.getChildren().clear();
                nodes.add(node);
            }
        } else {
            // Otherwise any staged nodes replace an earlier saved copy; when nothing was staged
            // and no copy exists, an empty list is saved.
            getIntent().putExtra("TREE_NODES", new ArrayList<Node>(nodes));
        }

        // With no nodes no adapter is created, so mAdapter stays null.
        if (ListUtils.isEmpty(nodes)) {
            prompt(getResources().getString(R.string.issue_data_null));
        } else {
            Node selectedNode = (Node) getIntent().getSerializableExtra("SELECTED_ITEM");
            // Starts as the preselected node, so confirming without a tap returns it; it is null
            // if the caller passed none.
            currentNode = selectedNode;
            if (parentIsSelected) {
                mAdapter = new TreeNodeAdapter(lv_team_list, this, nodes, selectedNode, parentIsSelected);
            } else {
                // Only whether showLevle is set matters here: any value other than -1 picks the
                // constructor with default expand level 4, and the extra's own value is not passed
                // on.
                int showLevle = getIntent().getIntExtra("showLevle", -1);
                if (showLevle == -1) {
                    mAdapter = new TreeNodeAdapter(lv_team_list, this, nodes, selectedNode);
                } else {
                    mAdapter = new TreeNodeAdapter(lv_team_list, this, nodes, selectedNode, 4);
                }


            }
            mAdapter.setOnNodeClickListener(new BaseNodeAdapter.OnNodeClickListener() {
                @Override
                public void onNodeClick(Node node, int position) {
                    // The tapped node, parent or leaf, becomes the choice.
                    currentNode = node;

                }
            });
            lv_team_list.setAdapter(mAdapter);
        }

    }

    @Override
    public void initToolBarDatas() {
        // A missing title extra passes 0 to setTitle.
        setTitle(getIntent().getIntExtra("title", 0));

        // 初始化搜索按钮
        setRightIcon(R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter is null when there were no nodes, so the search bar is not opened in
                // that case.
                if (mAdapter == null) {
                    return;
                }
                top_menu.setVisibility(View.GONE);
                rel_search.setVisibility(View.VISIBLE);
                //再次进入搜索列表
                mAdapter.resetFilter();
            }
        });

        parentIsSelected = getIntent().getBooleanExtra("parentIsSelected", false);

    }

    @Override
    public void initView() {
        lv_team_list = (ListView) findViewById(R.id.lv_team_list);
        lv_team_list.setTextFilterEnabled(true);
        View imgAdd = findViewById(R.id.img_add);
        imgAdd.setVisibility(View.VISIBLE);
        // img_add serves as the confirm button for the current choice.
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtomButtonClick();
            }
        });
        initNewSearch();
    }

    /**
     * Without a current node the screen finishes without setting a result, so the caller receives
     * RESULT_CANCELED.
     */
    public void onButtomButtonClick() {
        if (currentNode != null) {
            Intent intent = new Intent();
            intent.putExtra("SELECTED_ITEM", currentNode);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    //初始化搜索页面
    private void initNewSearch() {
        // Any failure in the lookups or reflection below is caught and printed, leaving the
        // SearchView with its default look.
        try {
            top_menu = (RelativeLayout) findViewById(R.id.top_menu);
            rel_search = (RelativeLayout) findViewById(R.id.rel_search);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            mSearchView = (SearchView) findViewById(R.id.searchView);

            // The query text view is found through the framework id android:id/search_src_text,
            // resolved by name.
            TextView textView = (TextView) mSearchView.findViewById(mSearchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null));
            textView.setTextSize(12);
            textView.setHeight(10);
            // MIUI devices get no top padding; all others get 45 pixels.
            if(DeviceInfoUtils.isMiui()){
                textView.setPadding(0, 0, 0, 0);
            } else {
                textView.setPadding(0, 45, 0, 0);
            }



            // mSearchPlate and mSearchHintIcon are private fields of the framework SearchView,
            // read by reflection; if either field is absent, getDeclaredField throws into the
            // catch below.
            Field mSearchPlate = mSearchView.getClass().getDeclaredField("mSearchPlate");
            //设置背景为透明色
            mSearchPlate.setAccessible(true);
            View mSearchPlateView = (View) mSearchPlate.get(mSearchView);
            mSearchPlateView.setBackgroundColor(Color.TRANSPARENT);
            // 修改搜索图标
            Field searchViewIcon = mSearchView.getClass().getDeclaredField("mSearchHintIcon");
            searchViewIcon.setAccessible(true);
            ImageView mSearchHintIcon = (ImageView) searchViewIcon.get(mSearchView);

           mSearchHintIcon.setImageResource(R.drawable.search_icon1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes the search: the menu bar returns and the search bar hides.
                top_menu.setVisibility(View.VISIBLE);
                rel_search.setVisibility(View.GONE);
                mAdapter.resetFilter(); // 清空搜索列表
                lv_team_list.clearTextFilter(); //还原原有列表
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String text) {
                // Filters on every keystroke, including when the text becomes empty.
                mAdapter.getFilter().filter(text);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling.
                return false;
            }
        });

    }
}
