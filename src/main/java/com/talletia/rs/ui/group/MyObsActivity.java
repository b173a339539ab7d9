/*
 * Shows the current user's obs entries for the current project as a sorted, searchable list and
 * returns the tapped one to the caller. initData looks up the user's MyObsEntity records, resolves
 * them to ProjectObsEntity rows, sorts them by level then name and refreshes the adapter. Tapping
 * a row finishes the activity with RESULT_OK and the chosen obs ID in the "obsId" extra, so it is
 * meant to be opened for a result.
 */
package com.talletia.rs.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.ProjectObsAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.group.MyObsEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MyObsActivity extends BaseActivity{

    private ListView lv_myobs_list;
    private PullToRefreshView view_pull_to_refresh;

    private ProjectObsAdapter adapter;
    private List<ProjectObsEntity> dataList;
    private List<MyObsEntity> myObsList;
    private CommonSearchView mEtSearch;

    @Override
    public int getContentView() {
        return R.layout.activity_myobs_list;
    }

    @Override
    public void initToolBarDatas() {
        setTitle(getResources().getString(R.string.team_my));
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        lv_myobs_list= (ListView) findViewById(R.id.lv_myobs_list);
        view_pull_to_refresh= (PullToRefreshView) findViewById(R.id.view_pull_to_refresh_myobs);
        // Only pull-down refresh is used here, so the footer is hidden.
        view_pull_to_refresh.footerView.setVisibility(View.GONE);
        mEtSearch=(CommonSearchView)findViewById(R.id.myobs_serarchview);
        mEtSearch.setListView(lv_myobs_list);
    }

    @Override
    public void initData() {
        dataList=new ArrayList<ProjectObsEntity>();
        // dataList is filled and sorted in place after this, and notifyDataSetChanged is what
        // tells the adapter about those changes.
        adapter=new ProjectObsAdapter(MyObsActivity.this,dataList);
        lv_myobs_list.setAdapter(adapter);
        // Lookup is by the current user ID and project ID; when nothing is found the list stays
        // empty and no sort or refresh happens.
        myObsList = DaoProvider.getMyObsRepo().findByScopeAndUser(mCurrentDomainInfo.getUserId(), mCurrentProjectID);
        if(!ListUtils.isEmpty(myObsList)){
            dataList.addAll(DaoProvider.getProjectObsRepo().findByMyObs(myObsList));
            // Sorting comes before notifyDataSetChanged so the list is first drawn in order.
            compareList();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Sorts by level, then by name in Chinese collation order.
     */
    private void compareList(){
        // Raw Comparator with casts; the casts hold because dataList only ever receives
        // ProjectObsEntity rows.
        Collections.sort(dataList, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByLevelThenName((ProjectObsEntity) lhs, (ProjectObsEntity) rhs);

            }

            // Levels are compared only when both are non-null. An entry with a null level sorts
            // after one with a level; if both levels are null, the pair is ordered by name alone.
            // Names must be non-null, since toString() is called on
            // them.
            public int compareByLevelThenName(ProjectObsEntity lhs, ProjectObsEntity rhs) {
                int val = 0;
                if( lhs.getLevel() != null && rhs.getLevel()!= null) {
                    if (lhs.getLevel().compareTo(rhs.getLevel())!=0) {
                        // Differing levels decide the order outright, ascending by the level's own
                        // compareTo, so a level 1 entry precedes a level 2 entry whatever their
                        // names.
                        val = lhs.getLevel().compareTo(rhs.getLevel());
                    } else {
                        String txt1 = lhs.getObsName().toString();
                        String txt2 = rhs.getObsName().toString();
                        // A new Collator is fetched for each comparison.
                        val = Collator.getInstance(Locale.CHINESE).compare(txt1, txt2);
                    }
                }else if (lhs.getLevel() != null || rhs.getLevel() != null) {
                    // Example: lhs level null and rhs level 3 gives 1; swapping the pair gives -1,
                    // so both directions agree.
                    val = lhs.getLevel() == null ? 1 : -1;
                }else{
                    String txt1 = lhs.getObsName().toString();
                    String txt2 = rhs.getObsName().toString();
                    val = Collator.getInstance(Locale.CHINESE).compare(txt1, txt2);
                }
                return val;
            }
        });
    }
    

    @Override
    protected void registerEvent() {
        super.registerEvent();
        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {


            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The header animation is ended at once; nothing is reloaded.
                view_pull_to_refresh.onHeaderRefreshComplete();
            }
        });
        lv_myobs_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent returnIntent = new Intent();
                // position is used as an index into dataList in its sorted order.
                returnIntent.putExtra("obsId", dataList.get(position).getObsID());
                MyObsActivity.this.setResult(RESULT_OK, returnIntent);
                MyObsActivity.this.finish();
            }
        });
    }
}
