/*
 * Lists the members of a team (teamObsId) from the local database, using BaseListActivity for the
 * list, the search toggle and the add button. Every resume starts a header refresh, which leads to
 * loadDatas replacing the adapter contents with all members of the team in the current project. A
 * long press opens ObsAddUsersActivity with the entity and its position in a fresh query, and the
 * add button opens it with the team id.
 */
package com.talletia.rs.ui.group;

import android.content.Intent;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.adapter.ObsUsersAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.ui.base.BaseListActivity;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

public class ObsUsersListActivity extends BaseListActivity<ObsUsersEntity>{

    private String mTeamObsId;
    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(getResources().getString(R.string.team_user));

        setRightSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearchView();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setAddButtonVisible();

        // The team id is read here, before any refresh calls loadDatas.
        mTeamObsId = getIntent().getStringExtra("teamObsId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume shows members added or edited in ObsAddUsersActivity.
        handHeaderRefreshStart();
    }

    @Override
    public FilterableListAdapter<ObsUsersEntity> setAdapter() {
        return new ObsUsersAdapter(mContext);
    }

    @Override
    public void onListItemClick(ObsUsersEntity entity) {

    }

    @Override
    public boolean onListItemLongClick(ObsUsersEntity entity) {
        List<ObsUsersEntity> obsUsersEntityList = DaoProvider.getObsUsersRepo().findByFieldPair(mTeamObsId,DaoProvider.getAppSettingRepo().getProjId());
        // indexOf compares entries with equals against a freshly queried list, giving -1 when the
        // entity is not found.
        int position = obsUsersEntityList.indexOf(entity);
        Intent intent = new Intent(this,ObsAddUsersActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("obsEntity",entity);
        startActivity(intent);
        return true;
    }

    @Override
    public void loadDatas(int index, int count) {
        // index and count are ignored; each refresh loads the whole member list in one query.
        List<ObsUsersEntity> allTypeList = DaoProvider.getObsUsersRepo().findByFieldPair(mTeamObsId,DaoProvider.getAppSettingRepo().getProjId());
        getAdapter().replaceAll(allTypeList);
        onRefreshComplete();
    }

    @Override
    public void onAddButtonClick() {
        super.onAddButtonClick();
        Intent obsIntent = new Intent(this,ObsAddUsersActivity.class);
        obsIntent.putExtra("obsId",mTeamObsId);
        startActivity(obsIntent);
    }
}
