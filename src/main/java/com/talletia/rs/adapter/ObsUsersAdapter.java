/*
 * Lists observer users through a filterable base adapter that starts with an empty list, looking
 * up each entry's project user in the local repository on every bind.
 */
package com.talletia.rs.adapter;

import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class ObsUsersAdapter extends FilterableListAdapter<ObsUsersEntity> {

    public ObsUsersAdapter(Context context) {
        super(context, R.layout.item_obsusers_list, new ArrayList<>());
    }
    @Override
    public void convert(ViewHolder holder, ObsUsersEntity entity) {
        // A found user shows the localized name, a space and the user ID; otherwise the raw team
        // user ID is shown.
        ProjectUserEntity user = DaoProvider.getProjectUserRepo().load(entity.getTeamUserId());
        if (user != null) {
            holder.setText(R.id.tv_obsuser_title, LocaleUtils.getLocalizedUserName(context, user)+" "+ user.getUserID());
        } else {
            holder.setText(R.id.tv_obsuser_title, entity.getTeamUserId());
        }
    }
}
