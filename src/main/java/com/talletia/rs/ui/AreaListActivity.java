/*
 * Lets the user pick a server area code from a fixed list, narrowed by a search box, and returns
 * the pick to the caller as an activity result. initView creates the list, adapter and search
 * view, initData binds the adapter and loads the codes, and registerEvent wires the item tap and
 * the live filter. initView therefore has to run before the other two, or they would use null
 * views.
 */
package com.talletia.rs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.AreaListAdapter;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;

import java.util.Arrays;
import java.util.List;

/**
 * Description : 选择服务器区域
 * <p>
 */
public class AreaListActivity extends BaseActivity {
    private ListView listView;
    /**
     * A fixed-size list from Arrays.asList; the codes are handed to the adapter as they stand and
     * in this order.
     */
    private final List<String> areas = Arrays.asList("sd1", "sd2", "sd3", "sd4", "sd5", "br", "cm", "uz", "pk", "et", "zw", "za", "zaj", "ao", "dci", "zm", "eg", "pa", "bo", "wt", "jm", "in", "vil", "my", "id", "th", "mm", "np", "ua", "dz", "ng", "mz", "ve");
    private AreaListAdapter adapter;
    private SearchView searchView;
private String record_id;
    @Override
    public int getContentView() {
        return R.layout.activity_area_list;
    }

    @Override
    public void initData() {
        listView.setAdapter(adapter);
        adapter.replaceAll(areas);
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.server);
    }


    @Override
    public void initView() {
        ActivityStack.getInstance().push(this);
        listView = (ListView) findViewById(R.id.lv_area_list);
        adapter = new AreaListAdapter(this);
        searchView = (SearchView) findViewById(R.id.area_searchView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.findViewById(R.id.area_arrow_img).setVisibility(View.VISIBLE);
                Intent intent = new Intent();
                // The position indexes whatever the adapter currently holds, which after filtering
                // can differ from the areas list. Callers read the chosen code under the "AREA"
                // key along with RESULT_OK.
                intent.putExtra("AREA", adapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each text change re-runs the adapter's filter with the full current query;
                // returning false leaves the SearchView's own handling in place.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
    }
}
