/*
 * Lists the visits recorded for one site, a page at a time, from the local visit table. initView
 * reads the site from the "siteInfo" extra and works out today's picture folder for that site. The
 * add button opens the visit form with the site id, the project id and that folder, and tapping a
 * row opens the visit detail screen. Each resume starts a header refresh, and loadDatas fills the
 * adapter from the database.
 */
package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.site.SiteVisitEntity;
import com.talletia.rs.ui.base.BaseListFragment;
import com.talletia.rs.util.PicturePathUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SiteVisitInfosFragment extends BaseListFragment<SiteVisitEntity> {

	String siteId;
	String siteName;
	String projectId;
	private String mSiteVisitPicPath;
	private String path;

	@Override
	public void initToolBarDatas(){
		super.initToolBarDatas();
		setTitle(R.string.visit);
	}

	@Override
	public void initView(View view) {
		super.initView(view);

		setAddButtonVisible();
		// The extra is dereferenced at once, so the host must always pass "siteInfo".
		SiteInfoEntity siteInfo = (SiteInfoEntity)getActivity().getIntent().getSerializableExtra("siteInfo");
		this.siteId = siteInfo.getId();
		this.projectId = siteInfo.getProjectId();
		this.siteName = siteInfo.getName();
		mSiteVisitPicPath = PicturePathUtils.getSitePicturePath(mContext, siteInfo);
		// Today's folder under the site's picture folder; the visit form receives it as
		// "SiteVisitPicPath".
		path = PicturePathUtils.getTodayPath(mSiteVisitPicPath);
	}

	@Override
	public void loadDatas(int offset, int count) {
		// Only the visits of this site, limited to the offset and count that the list base asks
		// for.
		List<SiteVisitEntity> list = DaoProvider.getSiteVisitRepo().findVisitsPage(this.siteId, offset, count);
		getAdapter().replaceAll(list);
		onRefreshComplete();
	}

	@Override
	public FilterableListAdapter<SiteVisitEntity> setAdapter() {
		return new VisitInfoAdapter(mContext);
	}

	@Override
	public void onAddButtonClick() {
		super.onAddButtonClick();
		Intent intent = new Intent(mContext,AddSitePermissionActivity.class);
		intent.putExtra("siteId",this.siteId);
		intent.putExtra("projectId",this.projectId);
		intent.putExtra("SiteVisitPicPath",path);
		startActivityForResult(intent,2);
	}

	@Override
	public void onListItemClick(SiteVisitEntity item) {
		Intent intent = new Intent(mContext,VisitInfoDetailActivity.class);
		intent.putExtra("visitInfo",item);
		intent.putExtra("siteName", this.siteName);
		intent.putExtra("siteId", this.siteId);
		startActivity(intent);
	}

	private static class VisitInfoAdapter extends FilterableListAdapter<SiteVisitEntity> {
		public VisitInfoAdapter(Context context) {
			super(context, R.layout.activity_site_visitinfos_item, new ArrayList<SiteVisitEntity>());
		}

		@Override
		public void convert(ViewHolder holder, SiteVisitEntity entity) {
			holder.setText(R.id.permission_remarks, entity.getRemark());
			//截取日期yyyy-MM-dd
			holder.setText(R.id.permission_creater, entity.getUpdateDate().substring(0,10));
			holder.setText(R.id.permission_createTime, entity.getCreatedBy());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A refresh starts on every resume, so a visit added in the form shows up when the user
		// comes back.
		handHeaderRefreshStart();
	}


}
