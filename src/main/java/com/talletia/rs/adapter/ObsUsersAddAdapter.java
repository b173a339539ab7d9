/*
 * Lists team users with check boxes for adding them, keeping each row's checked state in a map
 * keyed by position rather than in the views. getView reuses rows through a holder, looks up the
 * project user on each bind and sets the box from the map. The map is static, so every instance
 * shares it, and other code reads it through getCheckedStates.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.util.LocaleUtils;

import java.util.HashMap;
import java.util.List;

public class ObsUsersAddAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    private List<ObsUsersEntity> users;
    /**
     * Keys are list positions, so reordering or replacing users leaves the flags on the old
     * positions.
     */
    private static HashMap<Integer, Boolean> checkedStates;

    public ObsUsersAddAdapter(List<ObsUsersEntity> username, Context context) {
        this.context = context;
        this.users = username;
        inflater = LayoutInflater.from(context);
        // Assigning the static field here gives every new adapter an empty map and discards the
        // flags of any earlier one.
        this.checkedStates = new HashMap<>();
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Writes false for each position from 0 to size-1; entries for positions beyond the current
     * size are kept.
     */
    public void clearChecks() {
        for (int i = 0; i < users.size(); i++) {
            getCheckedStates().put(i, false);
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ObsUsersAddHolder holder;
        if (convertView == null) {
            holder = new ObsUsersAddHolder();
            convertView = inflater.inflate(R.layout.item_obsusers_add_list, null);
            /* 得到各个控件的对象 */
            holder.nameView = (TextView) convertView.findViewById(R.id.item_tv_obsusers_add);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_cb_obsusers_add);
            convertView.setTag(holder); //绑定ViewHolder对象
        } else {
            holder = (ObsUsersAddHolder) convertView.getTag(); //取出ViewHolder对象
        }

        ObsUsersEntity entity = users.get(position);
        ProjectUserEntity user = DaoProvider.getProjectUserRepo().load(entity.getTeamUserId());
        if (user != null) {
            // Name and ID are joined without a separator. When no user is found the text is
            // cleared.
            holder.nameView.setText(LocaleUtils.getLocalizedUserName(context, user)+ user.getUserID());
        } else {
            holder.nameView.setText("");
        }

        /* 根据checkedStates设置CheckBox的状态 */
        Boolean flage = getCheckedStates().get(position);
        // Positions never entered in the map are shown unchecked.
        if (flage != null) {
            holder.checkBox.setChecked(flage);
        } else {
            holder.checkBox.setChecked(false);
        }
        // The box carries its entity, so code holding the box can reach the user without the
        // position.
        holder.checkBox.setTag(entity);
        return convertView;
    }

    public static class ObsUsersAddHolder {
        TextView nameView;
        public CheckBox checkBox;
    }
}
