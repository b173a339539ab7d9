/*
 * Fills each row of a list of team-user entries from the project-user repository, showing the
 * localized user name plus its ID. When no record is found, the row shows the raw team user ID
 * instead. The row whose team user ID equals the held userId gets the check icon and blue text;
 * every other row is plain. The base list adapter calls convert once per bound row, so each row
 * re-reads the repository and the current userId.
 */
package com.talletia.rs.adapter.task;

import android.content.Context;
import android.util.Log;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class ObsUserAdapter extends FilterableListAdapter<ObsUsersEntity> {

	private Context localContext;


	private String userId;

	public ObsUserAdapter(Context context, List<ObsUsersEntity> data,
						  String userId) {
		super(context, R.layout.item_me_setting_storage, data);
		this.localContext = context;
		this.userId = userId;
	}

	@Override
	public void convert(ViewHolder helper, ObsUsersEntity item) {

		// The repository is keyed by the entry's team user ID. A null result means there is no
		// local project-user record, which leads to the ID-only label below.
		ProjectUserEntity entity = DaoProvider.getProjectUserRepo()
				.load(item.getTeamUserId());
		if (null != entity)
		{
			helper.setText2(R.id.tv_item_me_setting_storage, LocaleUtils.getLocalizedUserName(localContext, entity) + " " + entity.getUserID());
		}
		else
		{
			helper.setText2(R.id.tv_item_me_setting_storage, item.getTeamUserId());
		}
		// If either id is null, the row is shown as not selected and an error is logged.
		if(null !=userId && null !=item.getTeamUserId())
		{
			// Exact string match on the IDs. Both branches set the icon and the colour explicitly,
			// so a recycled row never keeps the previous row's selected look.
			if (userId.equals(item.getTeamUserId())) {
				helper.setVisible(R.id.iv_item_me_setting_storage, true);
				helper.setTextColor2(R.id.tv_item_me_setting_storage,
						localContext.getResources().getColor(R.color.common_bg_blue));
			} else {
				helper.setVisible(R.id.iv_item_me_setting_storage, false);
				helper.setTextColor2(R.id.tv_item_me_setting_storage,
						localContext.getResources().getColor(R.color.common_text_333));
			}
		}
		else
		{
			helper.setVisible(R.id.iv_item_me_setting_storage, false);
			helper.setTextColor2(R.id.tv_item_me_setting_storage,
					localContext.getResources().getColor(R.color.common_text_333));
			Log.e("转交任务","空指针情况,没有匹配到转交人");
		}
	}

	/**
	 * Only the field changes; the visible rows pick up the new selection the next time they are
	 * converted, for example after the list is refreshed.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
