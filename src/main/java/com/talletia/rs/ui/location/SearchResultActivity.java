/*
 * Lists the sites that match a keyword passed in the "KeyWord" extra and hands the tapped site
 * back to the caller. initView reads the project id and the site repository, sizes the window to
 * the display and attaches an empty adapter. initData then searches with the trimmed keyword, that
 * project id and the current user's id, and appends any hits. A tap returns the site as the
 * "SiteInfo" extra with RESULT_OK; back or an outside touch closes with no result set.
 */
package com.talletia.rs.ui.location;

import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.SiteListAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.impl.site.SiteInfoDaoImpl;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;

import java.util.List;

public class SearchResultActivity extends BaseActivity {
    private ListView listView;
    private SiteListAdapter siteListAdapter;
    /**
     * Read from the app settings in initView; initData passes it to the search, so initView has to
     * run before initData.
     */
    private String projectId;

    private SiteInfoDaoImpl siteInfoDao;


    @Override
    public int getContentView() {
        return R.layout.activity_search_result;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String keyWord=intent.getStringExtra("KeyWord");
        if(!StringUtils.isBlank(keyWord)){
            // A blank or missing keyword skips the search and leaves the list empty; a null or
            // empty result also leaves the adapter untouched.
            List<SiteInfoEntity> siteLst=siteInfoDao.searchByUser(keyWord.trim(),projectId, mCurrentDomainInfo.getUserId());
            if(siteLst!=null && siteLst.size()>0){
                siteListAdapter.getItems().addAll(siteLst);
                siteListAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.searchresult));
        projectId= DaoProvider.getAppSettingRepo().getProjId();
        siteInfoDao= DaoProvider.getSiteInfoRepo();
        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams param = getWindow().getAttributes();
        // The window takes the full display width and height, is anchored to the bottom, and dims
        // what lies behind it to 0.8.
        param.height = dis.getHeight();
        param.width = dis.getWidth();
        param.alpha = 1.0f;
        param.dimAmount = 0.8f;
        getWindow().setAttributes(param);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        listView = (ListView)findViewById(R.id.result_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter is filled only with SiteInfoEntity rows from
                // searchByUser.
                SiteInfoEntity item=(SiteInfoEntity)parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("SiteInfo", item);
                SearchResultActivity.this.setResult(RESULT_OK, intent);
                SearchResultActivity.this.finish();
                SearchResultActivity.this.overridePendingTransition(R.anim.sliding_in_left, R.anim.sliding_out_left);
            }
        });
        siteListAdapter = new SiteListAdapter(this,R.layout.activity_site_list_item);
        listView.setAdapter(siteListAdapter);
    }


    @Override
    protected boolean isNoTitleBar() {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED; the slide animation
        // matches the one used when a site is picked.
        finish();
        overridePendingTransition(R.anim.sliding_in_left, R.anim.sliding_out_left);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            // Unlike the back path, this close applies no transition override and also sets no
            // result.
            finish();
            return true;
        }

        return super.onTouchEvent(event);
    }
}
