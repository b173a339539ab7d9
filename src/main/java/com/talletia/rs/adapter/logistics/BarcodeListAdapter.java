/*
 * Binds each barcode row of a filterable list by looking up the row's site in the site repository
 * and showing it as code/operate-site-code; the list starts empty and is filled through the base
 * adapter.
 */
package com.talletia.rs.adapter.logistics;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class BarcodeListAdapter extends FilterableListAdapter<BarcodeEntity> {

	public BarcodeListAdapter(Context context) {
		super(context, R.layout.item_barcode_list, new ArrayList<BarcodeEntity>());
	}

	@Override
	public void convert(ViewHolder holder, BarcodeEntity entity) {
		// The lookup runs on every bind; with no site id, or no site found for it, the site name
		// view is not written.
		if (entity.getSiteId() != null) {
			SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(entity.getSiteId());
			if (siteInfoEntity != null) {
				holder.setText2(R.id.tv_item_barcodelist_sitename, siteInfoEntity.getCode() + "/" + siteInfoEntity.getOperateSiteCode());
			}
		}
	}
}
