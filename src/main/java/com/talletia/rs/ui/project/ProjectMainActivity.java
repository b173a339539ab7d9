/*
 * Shows a list of four project actions and opens the matching screen when one is tapped.
 * StringListBinder binds the labels, and the click handler maps each row position to an action.
 * The order of itemStr and the switch cases must therefore stay in step.
 */
package com.talletia.rs.ui.project;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.StringListBinder;

public class ProjectMainActivity extends BaseActivity {

    private String[] itemStr;
    private int[] imageIds;
    private ListView toolsgrid;

    @Override
    public int getContentView() {
        return R.layout.activity_main_project;
    }




    @Override
    public void initToolBarDatas() {

        setTitle(R.string.workspace_projcet);
    }

    @Override
    public void initView() {
        toolsgrid = (ListView) findViewById(R.id.gv_main_project);
    }

    @Override
    public void initData() {

        imageIds = new int[]{R.drawable.ic_switch_project, R.drawable.ic_add_attention, R.drawable.ic_cancel_attention,
                R.drawable
                        .ic_set_default};
        itemStr = new String[]{getResources().getString(R.string.project_switch), getResources().getString(R.string
                .project_add_follow)
                , getResources().getString(R.string.project_cancel_follow), getResources().getString(R.string
                .project_set_default)};
        StringListBinder stringListBinder = new StringListBinder(this, toolsgrid);
        stringListBinder.setItems(itemStr);
        stringListBinder.bindList();

        toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow the itemStr order. Position 0 switches project. Positions 1 and
                // 2 open the same follow screen, with "source" set to ADDFOLLOW or CANCELFOLLOW.
                // Position 3 opens the default-project screen, and any other position is ignored.
                switch (position) {
                    case 0:
                        changeProject();
                        break;
                    case 1:
                        Intent addfollow = new Intent(ProjectMainActivity.this, FollowProjectActivity.class);

                        addfollow.putExtra("source", "ADDFOLLOW");


                        startActivity(addfollow);
                        break;
                    case 2:
                        Intent cancelfollow = new Intent(ProjectMainActivity.this, FollowProjectActivity.class);

                        cancelfollow.putExtra("source", "CANCELFOLLOW");


                        startActivity(cancelfollow);
                        break;

                    case 3:
                        uiEnter(DefaultProjectActivity.class);
                        break;
                    default:
                        break;
                }

            }
        });

    }


    /**
     * ChangeProjectActivity is started with no extras and no result request.
     */
    private void changeProject() {
        startActivity(new Intent(this, ChangeProjectActivity.class));
    }
}
