/*
 * Supplies the arrays and views that BaseTabFramework uses to build a three-tab sync screen.
 * Fragment classes, drawables and labels are parallel arrays indexed by tab position. Tab 0 is
 * DownloadDataFragment; tabs 1 and 2 are DataAsyDownLoadActivity and DataAsyUploadActivity.
 * getTabItemView builds each tab's view from those arrays and adds its count view to the inherited
 * numOnTabItemList.
 */
package com.talletia.rs.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseTabFramework;
import com.talletia.rs.ui.me.DownloadDataFragment;

public class SyncDataMainActivity
        extends BaseTabFramework {

    private TextView titleTv;
    private Spinner spinner;
    private ArrayAdapter reason_adapter;


    /**
     * Order must match getMenuImageArray and getMenuTextArray, since getTabItemView indexes all
     * three by the same position.
     */
    @Override
    public Class<?>[] getFragmentArray() {
        return new Class[]{DownloadDataFragment.class, DataAsyDownLoadActivity.class, DataAsyUploadActivity.class};
    }

    @Override
    public int getContentView() {

        return R.layout.activity_sync_data_main;
    }

    @Override
    public int getTabItemSelector() {
        return Color.TRANSPARENT;
    }

    @Override
    public int[] getMenuImageArray() {
        return new int[]{R.drawable.common_tab_border,
                R.drawable.common_tab_border, R.drawable.common_tab_border};
    }

    @Override
    public String[] getMenuTextArray() {

        return new String[]{getResources().getString(R.string.toolsfragment_data_download),
                getResources().getString(R.string.dataasymainactivity_download), getResources().getString(R.string.dataasymainactivity_upload)};
    }

    /**
     * Inflates a fresh tab view for the given position; a position outside 0–2 would overrun the
     * arrays.
     */
    @Override
    public View getTabItemView(int position) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.tab_item_view_sync, null);

        ImageView tabIv = (ImageView) view.findViewById(R.id.imageview);
        tabIv.setImageResource(getMenuImageArray()[position]);

        TextView tabTv = (TextView) view.findViewById(R.id.textview);
        // An empty label hides the text view so only the image shows.
        if ("".equals(getMenuTextArray()[position])) {
            tabTv.setVisibility(View.GONE);
        } else {
            tabTv.setText(getMenuTextArray()[position]);
            final int[] colors = new int[]{getResources().getColor(R.color.task_status_approval), getResources().getColor(R.color.text_gray)};
            // Pairs each state in the inherited textViewState with the color at the same index:
            // the approval color first, gray second.
            tabTv.setTextColor(new ColorStateList(textViewState, colors));
        }

        TextView numTv = (TextView) view.findViewById(R.id.num);
        // Count views are collected in the order the tabs are built.
        numOnTabItemList.add(numTv);

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mainactivity_data_sync);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
