/*
 * Lets the user pick a map navigation mode from a resource string list and marks the chosen row.
 * On save, it stores the choice and returns its name to the caller. The stored mode is one-based
 * while list positions are zero-based, so values shift by one on load and on save. initView must
 * run before initData, which attaches the adapter to the list view that initView finds.
 */
package com.talletia.rs.ui.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.base.BaseActivity;

/**
 * 地图导航
 */
public class MapSettingActivity extends BaseActivity {

    private ListView lv_me_map_setting;
    private String[] mapArray;
    /**
     * Zero-based row currently chosen; it is -1 only before initData runs.
     */
    private int selectedMapIndex = -1;
    /**
     * Row that was chosen when the screen opened; used to skip saving an unchanged choice.
     */
    private int preSelectMapIndex = -1;
    private MapAdapter mapAdapter;

    @Override
    public int getContentView() {
        return R.layout.activity_map_setting;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent it = new Intent(ctx, MainActivity.class);
        it.putExtra("TAB_ITEM_INDEX", 3);
        return it;
    }

    @Override
    public void initData() {
        mapArray = getResources().getStringArray(R.array.data_map_mode);

        int mapIndex = DaoProvider.getAppSettingRepo().getMapMode();
        // Example: a stored mode of 3 selects row 2, while a stored 0 or below selects row 1 by
        // default.
        if(mapIndex > 0){
            selectedMapIndex = mapIndex - 1;
        }else{
            selectedMapIndex = 1;
        }
        preSelectMapIndex = selectedMapIndex;
        mapAdapter = new MapAdapter();
        lv_me_map_setting.setAdapter(mapAdapter);
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.menu_navigation_title));
        setRightTextNew(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is written only when it changed. With a stored 0 and no tap, row 1 is
                // shown but nothing is saved, so the stored value stays 0. The result still
                // carries the selected row's name under "mapMethod".
                if(selectedMapIndex >= 0 && preSelectMapIndex != selectedMapIndex){
                    LocationManagerService.getInstance().setMapMode(selectedMapIndex + 1, ctx);
                }
                Intent intent = new Intent(MapSettingActivity.this,
                        MeSettingActivity.class);
                intent.putExtra("mapMethod", mapArray[selectedMapIndex]);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
        setLogo(R.drawable.ic_me_normal);
        lv_me_map_setting = (ListView) findViewById(R.id.lv_me_map_setting);
        lv_me_map_setting
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Tapping the selected row does nothing; any other row becomes selected
                        // and the list redraws.
                        if (position != selectedMapIndex) {
                            selectedMapIndex = position;
                            mapAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    class ViewHolder {
        TextView label;
        ImageView icon;
    }

    class MapAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mapArray.length;
        }

        @Override
        public Object getItem(int position) {
            return mapArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder;
            // Recycled rows reuse the holder kept in the view tag instead of looking up their
            // children again.
            if (convertView == null) {
                view = View.inflate(ctx, R.layout.item_me_map_setting, null);
                holder = new ViewHolder();
                holder.label = (TextView) view
                        .findViewById(R.id.tv_item_me_map_setting);
                holder.icon = (ImageView) view
                        .findViewById(R.id.iv_item_me_map_setting);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.label.setText(mapArray[position]);
            // Only the selected row shows the check icon and blue text. Other rows hide the icon
            // and use the default colour, which also resets recycled rows.
            if (position == selectedMapIndex) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.label
                        .setTextColor(getResources().getColor(R.color.blue));
            } else {
                holder.label.setTextColor(getResources().getColor(
                        R.color.common_text_333));
                holder.icon.setVisibility(View.GONE);
            }
            return view;
        }

    }
}
