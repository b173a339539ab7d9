/*
 * Lists partner user accounts and opens a detail screen for a tapped one. loadDatas sends a query
 * whose listener parses the JSON response into PartnerUser objects. It then hands the whole list
 * to the adapter and ends the refresh. Tapping a row passes that user, as the extra named data, to
 * AccountManagerDetailsActivity.
 */
package com.talletia.rs.ui.cooperation;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.cooperation.PartnerUser;
import com.talletia.rs.task.cooperation.QueryPartnerUsersRequest;
import com.talletia.rs.ui.base.BaseListActivity;
import com.talletia.rs.util.JsonUtil;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountManagListActivity extends BaseListActivity<PartnerUser> {

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.account_manager);
    }

    @Override
    public void loadDatas(int requestStart, int requestEnd) {
        new QueryPartnerUsersRequest(mContext, new ResultListener<List<PartnerUser>>() {

            @Override
            public List<PartnerUser> parseResponse(String responseInfo) {
                return parseUsers(responseInfo);
            }

            @Override
            public void onError(Exception exception) {
                // On failure it only ends the refresh indicator, so the rows already shown stay in
                // place.
                onRefreshComplete();
            }

            @Override
            public void onSuccess(List<PartnerUser> datas) {
                showUsers(datas);
            }

            private void showUsers(List<PartnerUser> result) {
                getAdapter().replaceAll(result);
                onRefreshComplete();
            }

            private List<PartnerUser> parseUsers(String json) {
                return JsonUtil.parseList(json, PartnerUser.class);
            }
        }).execute3();
    }

    @Override
    public void onListItemClick(PartnerUser data) {

        Intent intent = new Intent(mContext, AccountManagerDetailsActivity.class);
        // The key data must match the name the details screen reads with getSerializableExtra.
        intent.putExtra("data", data);
        startActivity(intent);
    }


    @Override
    public FilterableListAdapter setAdapter() {
        // The adapter starts empty, and rows arrive only through loadDatas.
        return new AccountAdapter(mContext, new ArrayList<PartnerUser>());
    }


    public static class AccountAdapter extends FilterableListAdapter<PartnerUser> {

        public AccountAdapter(Context context, List<PartnerUser> mData) {
            super(context, R.layout.item_account_manager, mData);
        }

        @Override
        public void convert(ViewHolder holder, PartnerUser data) {

            // Each row shows the account, the name and the phone number on its first, second and
            // third lines.
            holder.setRightText2(R.id.ltv_first, data.getUserAccount());
            holder.setRightText2(R.id.ltv_second, data.getName());
            holder.setRightText2(R.id.ltv_third, data.getPhone());

        }
    }


}
