/*
 * Lets the user pick a camera type from the data_camera_type string array and saves the choice in
 * cameraPlusPref as "0" or "1". initData reads the stored value as a row index and depends on the
 * settings object and list view that initView creates. A row tap only moves the in-memory
 * selection and redraws the list. Save toggles the preference if the selection changed, then
 * returns the chosen label to the caller with RESULT_OK and closes.
 */
package com.talletia.rs.ui.me;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.MainActivity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.SettingsPreferences;

public class ChangeCameraActivity extends BaseActivity {
    private ListView lv_me_camera_setting;
    /**
     * The row currently checked in the list; changed by taps.
     */
    private int selectedCameraIndex;
    /**
     * The index stored when the screen opened; compared with selectedCameraIndex on save.
     */
    private int preSelectCameraIndex;
    private SettingsPreferences settings;
    private CameraOptionAdapter cameraAdapter;
    private String[] cameraArray;

    /**
     * Flips the stored value: "0" becomes "1", and any other value becomes "0". It never writes
     * the selected index itself, so it is called only when the selection differs from the stored
     * one. Example: stored "0", user taps row 1, Save, and the value becomes "1".
     */
    private void changeCamera() {
        if ("0".equals(settings.cameraPlusPref.getValue())) {
            settings.cameraPlusPref.set("1");
        } else {
            settings.cameraPlusPref.set("0");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_change_camera;
    }

    @Override
    public void initView() {
        // 初始化配置对象
        settings = new SettingsPreferences(this);
        setTitle(R.string.select_camera);
        // 初始化顶部栏的保存按钮
        setRightTextNew(R.string.save, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving without a change leaves the preference untouched but still returns
                // RESULT_OK with the label.
                if (preSelectCameraIndex != selectedCameraIndex) {
                    changeCamera();
                }
                Intent intent = new Intent(ChangeCameraActivity.this, MeSettingActivity.class);
                // The extra carries the row's display text, not its index.
                intent.putExtra("cameraType",cameraArray[selectedCameraIndex]);
                ChangeCameraActivity.this.setResult(RESULT_OK, intent);
                ChangeCameraActivity.this.finish();

            }
        });
        // 初始化logo
        setLogo(R.drawable.ic_me_normal);
        lv_me_camera_setting = (ListView) findViewById(R.id.lv_me_camera_setting);
        lv_me_camera_setting.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // A tap on the row that is already checked does nothing. Any other row becomes
                // selected, and a redraw moves the check mark.
                if (position != selectedCameraIndex) {
                    selectedCameraIndex = position;
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void initData() {
        cameraArray = getResources().getStringArray(R.array.data_camera_type);
        // The stored value must parse as an int, since it doubles as the list position. Anything
        // non-numeric throws NumberFormatException.
        preSelectCameraIndex = Integer.parseInt(settings.cameraPlusPref.getValue());
        selectedCameraIndex = preSelectCameraIndex;
        cameraAdapter = new CameraOptionAdapter();
        lv_me_camera_setting.setAdapter(cameraAdapter);
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra("TAB_ITEM_INDEX", 3);
        return intent;
    }

    /**
     * Draws cameraArray rows and marks the one at selectedCameraIndex.
     */
    class CameraOptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cameraArray.length;
        }

        @Override
        public Object getItem(int position) {
            return cameraArray[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CameraOptionViewHolder holder = null;
            // Inflates a row and its holder only when no recycled view exists; otherwise it reuses
            // the views cached in the tag.
            if(convertView == null){
                convertView = View.inflate(ctx, R.layout.item_me_map_setting, null);
                holder = new CameraOptionViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_item_me_map_setting);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_item_me_map_setting);
                convertView.setTag(holder);
            }else{
                holder = (CameraOptionViewHolder) convertView.getTag();
            }

            holder.title.setText(cameraArray[position]);
            // Both branches set colour and icon visibility, because a recycled view still shows
            // the previous row's state.
            if(position == selectedCameraIndex){
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.title.setTextColor(getResources().getColor(R.color.blue));
            }else{
                holder.title.setTextColor(getResources().getColor(R.color.common_text_333));
                holder.checkIcon.setVisibility(View.GONE);
            }
            
            return convertView;
        }
        
    }

    class CameraOptionViewHolder {
        TextView title;
        ImageView checkIcon;
    }
}
