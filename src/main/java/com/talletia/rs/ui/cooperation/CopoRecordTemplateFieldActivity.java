/*
 * Shows the check items of one record template for a site, each with its fields in order, in a
 * list that can be read-only. initView reads the edit flag and hides the submit button when
 * editing is off. initData loads the site and the active check items for the given item id from
 * the local database, and attaches each item's fields ordered by rank. It then hands the items to
 * the adapter. The adapter's receivers stay registered from initData until onDestroy, and its
 * compass only between onResume and onPause.
 */
package com.talletia.rs.ui.cooperation;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;

import java.util.List;

public class CopoRecordTemplateFieldActivity extends BaseActivity {

    private String itemID;
    private boolean isEnableEdit;
    private ListView listview;
    private CoPoRecordCheckItemAdapter mCopoRecordTemplateFieldAdapter;
    private Button submitBtn;
    private String siteID;


    @Override
    public int getContentView() {
        return R.layout.activity_copo_template_field_list;
    }

    @Override
    public void initData() {
        itemID = getIntent().getStringExtra("itemid");
        siteID = getIntent().getStringExtra("siteId");
        SiteInfoEntity mSiteInfoEntity = DaoProvider.getSiteInfoRepo().findById(siteID);

        List<CoPoRecordCheckItemAndFormEntity> mCoPoRecordCheckItemAndFormEntityList = DaoProvider.getCoPoRecordCheckItemAndFormRepo().listActiveByKey(itemID);
        for (CoPoRecordCheckItemAndFormEntity entity : mCoPoRecordCheckItemAndFormEntityList) {

            // This runs one field query per check item, so loading time grows with the number of
            // items.
            entity.fields = DaoProvider.getCoPoRecordCheckFieldRepo().listOrderedByRank(entity.getCheckID());
        }

        mCopoRecordTemplateFieldAdapter = new CoPoRecordCheckItemAdapter(CopoRecordTemplateFieldActivity.this,
                mCoPoRecordCheckItemAndFormEntityList, mSiteInfoEntity);
        // Reads isEnableEdit, which initView sets; before that it holds false.
        mCopoRecordTemplateFieldAdapter.setEditable(isEnableEdit);
        listview.setAdapter(mCopoRecordTemplateFieldAdapter);
        mCopoRecordTemplateFieldAdapter.registerReceivers();
    }

    @Override
    public void initToolBarDatas() {

        setTitle(R.string.taskworkitemfragment_taskcontent);
    }

    @Override
    public void initView() {
        listview = (ListView) findViewById(R.id.list_view);
        submitBtn = (Button) findViewById(R.id.btn_common_submit);
        // Defaults to editable when the extra is absent.
        isEnableEdit = getIntent().getBooleanExtra("isEnableEdit", true);
        if (!isEnableEdit) {
            submitBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {

        // Relies on initData having created the adapter, since registerReceivers was called there.
        mCopoRecordTemplateFieldAdapter.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void registerEvent() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button only finishes the activity.
                CopoRecordTemplateFieldActivity.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Compass updates stop while the screen is in the background and start again in onResume.
        mCopoRecordTemplateFieldAdapter.unregisterCompass();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCopoRecordTemplateFieldAdapter.registerCompass();
    }
}
