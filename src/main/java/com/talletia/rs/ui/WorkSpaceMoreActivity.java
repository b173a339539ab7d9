/*
 * Lists workspace entries for the user to pick one and returns the choice to the calling screen.
 * initData loads finished entries followed by unfinished ones from the workspace repository, drops
 * those whose name resource key is empty or in a fixed exclusion list, and binds the rest to the
 * list. A tap sends the selected WorkSpaceEntity back under CHOOSE_ITEM with RESULT_OK and closes
 * the screen.
 */
package com.talletia.rs.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.WorkSpaceMoreAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.WorkSpaceEntity;
import com.talletia.rs.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkSpaceMoreActivity extends BaseActivity {

    /**
     * Extra key under which the caller finds the chosen WorkSpaceEntity in the result Intent.
     */
    public static final String CHOOSE_ITEM = "choose";
    private ListView mListView;
    @Override
    public int getContentView() {
        return R.layout.activity_work_space_more;
    }

    @Override
    public void initData() {
        List<WorkSpaceEntity> listDatas = new ArrayList<WorkSpaceEntity>();
        // Finished entries come before unfinished ones, and the filter below keeps that order in
        // the displayed list.
        listDatas.addAll(DaoProvider.getWorkSpaceRepo().findFinished());
        listDatas.addAll(DaoProvider.getWorkSpaceRepo().findUnfinished());

        List<WorkSpaceEntity> resultByRemoveDefault = new ArrayList<WorkSpaceEntity>();
        // Entries are matched by their name resource key: the footer key, the empty key and each
        // listed key are left out, so an entry keyed "report_manager" never appears here.
        for (WorkSpaceEntity item :listDatas) {
            if (!(item.getWorkNameRes()).equals("drop_down_list_footer_default_text")
                    && !"report_manager".equals(item.getWorkNameRes())
                    && !"workspace_projcet".equals(item.getWorkNameRes())
                    && !"workspace_projcet_task".equals(item.getWorkNameRes())
                    && !"company_manager".equals(item.getWorkNameRes())
                    && !"security_checked".equals(item.getWorkNameRes())
                    && !"logistics_manager".equals(item.getWorkNameRes())
                    && !"workspace_ehs".equals(item.getWorkNameRes())
                    && !"workspace_sign_in".equals(item.getWorkNameRes())
                    && !"toolsfragment_start_nik_apk".equals(item.getWorkNameRes())
                    && !"workspace_back_question".equals(item.getWorkNameRes())
                    && !"".equals(item.getWorkNameRes())
                    && !"workspacefragment_output_records_title".equals(item.getWorkNameRes())
                    && !"myapprovalactivity_title".equals(item.getWorkNameRes())
                    ) {
                resultByRemoveDefault.add(item);
            }
        }
        WorkSpaceMoreAdapter findAdpater = new WorkSpaceMoreAdapter(this,resultByRemoveDefault);
        mListView.setAdapter(findAdpater);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The adapter item is the entity itself, so no lookup by position into
                // resultByRemoveDefault is needed.
                WorkSpaceEntity obj = (WorkSpaceEntity) parent
                        .getAdapter().getItem(position);
                setDefaultAndFinish(obj);
            }
        });
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.drop_down_list_footer_default_text);
    }

    @Override
    public void initView() {
        mListView = (ListView) findViewById(R.id.lv);
    }

    /**
     * Sets the result before finish so the caller receives RESULT_OK together with the chosen
     * entry.
     */
    protected void setDefaultAndFinish(WorkSpaceEntity data) {
        Intent intent = new Intent();
        intent.putExtra(CHOOSE_ITEM, data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
