/*
 * Lets the user pick one project as the default from projects stored in the local database,
 * optionally narrowed to a chosen department and the departments queryChilds returns for it. Each
 * reload, whether from setListDatas or from a department result, runs setDefaultChoose, which
 * checks the project matching the latest stored concerned relation. A tap only moves the check
 * mark in memory, and the add button saves the marked project through ProjectModel and closes the
 * screen. initView must run before initData, because initData uses the list view that initView
 * finds.
 */
package com.talletia.rs.ui.project;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.ProjectAdapter;
import com.talletia.rs.business.DepartmentModel;
import com.talletia.rs.business.common.ProjectModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.treelist.Node;

import java.util.ArrayList;
import java.util.List;

public class DefaultProjectActivity extends BaseActivity {


    private ListView lv_me_project_settings;
    private DepartmentEntity mDepartEntity;

    /**
     * The project currently checked and the one the add button saves; it points at an instance
     * inside projectList.
     */
    private ProjectEntity mDefaultProjEntity;

    private ImageView mIvDelCondition;
    private TextView mTvShowCondition;

    private List<ProjectEntity> projectList = new ArrayList<ProjectEntity>();

    private ProjectAdapter mAdapter;

    private CommonSearchView mSearchView;


    @Override
    public int getContentView() {
        return R.layout.activity_project_setting;
    }


    @Override
    public void initToolBarDatas() {
        setRightSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.toggleView();
            }
        });
    }

    @Override
    public void initData() {

        mAdapter = new ProjectAdapter(this);
        lv_me_project_settings.setAdapter(mAdapter);

        setListDatas();

        lv_me_project_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProjectEntity proj = (ProjectEntity) lv_me_project_settings.getItemAtPosition(position);

                // Tapping the project that is already marked does nothing. Otherwise every mark is
                // cleared first so that only one project is checked. Nothing is stored until the
                // add button is pressed.
                if (mDefaultProjEntity == null || !mDefaultProjEntity.getId().equals(proj.getId())) {

                    setAllProjNotChoose();
                    mDefaultProjEntity = proj;
                    proj.setChecked(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        mSearchView = (CommonSearchView) findViewById(R.id.serarchview);
        mSearchView.setListView(lv_me_project_settings);


        // The filter bar is shown, and its select-all box is hidden because only one project can
        // be chosen here.
        View llFilter = findViewById(R.id.ll_filter);
        llFilter.setVisibility(View.VISIBLE);

        CheckBox checkAll = (CheckBox) findViewById(R.id.cb_choose_project_all);
        checkAll.setVisibility(View.GONE);


        findViewById(R.id.first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentModel departmentModel = new DepartmentModel();
                departmentModel.startProjectCategory(DefaultProjectActivity.this);
            }
        });
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDefaultProjUserEntity(ctx, mDefaultProjEntity);
            }
        });

    }

    protected void setDefaultProjUserEntity(Context context, ProjectEntity entity) {

        ProjectModel.setDefaultProject(context, entity);
        finish();
    }


    private void setAllProjNotChoose() {

        for (ProjectEntity proj : projectList) {
            proj.setChecked(false);
        }
    }

    @Override
    public void initView() {

        setTitle(R.string.project_set_default);

        lv_me_project_settings = (ListView) findViewById(R.id.lv_me_project_settings);

        mTvShowCondition = (TextView) findViewById(R.id.tv_show_filter_condition);
        mIvDelCondition = (ImageView) findViewById(R.id.iv_delete_filter_condition);

        // Clearing the filter drops the department, resets the bar to its prompt and reloads every
        // project, which also reapplies the stored default mark.
        mIvDelCondition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDepartEntity = null;
                setCondition();
                setListDatas();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // Only a successful result with request code 5 and data is handled. The extra's Node id is
        // loaded as a department, and projects are gathered from each department that queryChilds
        // returns for it.
        if (requestCode == 5 && data != null) {
            Node mNode = (Node) data.getSerializableExtra("SELECTED_ITEM");
            String departId = mNode.getId();

            mDepartEntity = DaoProvider.getDepartmentRepo().load(departId);

            List<ProjectEntity> tempList = new ArrayList<ProjectEntity>();

            DepartmentModel departmentModel = new DepartmentModel();
            List<DepartmentEntity> deparlist = departmentModel.queryChilds(mDepartEntity);

            for (DepartmentEntity department : deparlist) {
                List<ProjectEntity> plist = DaoProvider.getProjectRepo().queryProjectsByGroup(department.getDepartId());
                tempList.addAll(plist);

            }
            setCondition();

            projectList.clear();
            projectList = tempList;

            // Check marks come from the stored default, which discards an unsaved tap. If the
            // default is not in this list, mDefaultProjEntity keeps only an earlier stored default.
            setDefaultChoose();
            mAdapter.setData(projectList);

        }

    }

    /**
     * Shows the department name and the clear icon while a filter is set. Otherwise it shows the
     * prompt and hides the icon with INVISIBLE, which keeps its layout space.
     */
    public void setCondition() {
        if (mDepartEntity != null) {

            mTvShowCondition.setText(mDepartEntity.getDepartName());
            mIvDelCondition.setVisibility(View.VISIBLE);
        } else {
            mTvShowCondition.setText(getResources().getString(R.string.filter_by_department));
            mIvDelCondition.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * projectList is replaced by the query result rather than refilled, so the adapter has to be
     * given the new list afterwards.
     */
    private void setListDatas() {

        projectList.clear();
        projectList = DaoProvider.getProjectRepo().queryAll();
        setDefaultChoose();
        mAdapter.setData(projectList);

    }

    /**
     * Checks only the project whose id matches the stored relation's project id, ignoring case,
     * and unchecks all others. Example: the stored id is "P1" and the user tapped "P2" without
     * saving; the field becomes null, then the loop marks and assigns the "P1" row. With no stored
     * relation, nothing is checked and the field ends null.
     */
    private void setDefaultChoose() {
        ProjectUserRelateEntity pu = DaoProvider.getProjectUserRelateRepo().queryLatestConcernedRelate();
        if (mDefaultProjEntity != null && (pu == null || !pu.getProjID().equalsIgnoreCase(mDefaultProjEntity.getId()))) {
            mDefaultProjEntity = null;
        }
        for (ProjectEntity proj : projectList) {

            if (pu != null && pu.getProjID().equalsIgnoreCase(proj.getId())) {
                proj.setChecked(true);
                mDefaultProjEntity = proj;
            } else {
                proj.setChecked(false);
            }

        }
    }
}
