/*
 * Logistics entry menu that shows two labelled items in a list and opens a station logistics list
 * or the temporary logistics screen, depending on which item is tapped.
 */
package com.talletia.rs.ui.logistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.view.StringListBinder;

public class LgtMainActivity extends BaseActivity {

	private ListView toolsgrid;
	private String[] itemStr;
	private int[] imageIds;

	@Override
	public int getContentView() {
		return R.layout.activity_main_project;
	}

	@Override
	public void initData() {
		imageIds = new int[] { R.drawable.ic_logistics_station_84,
				R.drawable.ic_logistics_install_84, };
		// Item order here sets the positions that registerEvent switches on.
		itemStr = new String[] {
				getResources().getString(R.string.logistics_station),
				getResources().getString(R.string.instal_temp_lation_and_code) };
		StringListBinder binder = new StringListBinder(this,
				toolsgrid);
		binder.setItems(itemStr);
		binder.bindList();
	}

	@Override
	public void initToolBarDatas() {
		setTitle(R.string.logistics_manager);
		super.initToolBarDatas();
	}

	@Override
	public void initView() {
		toolsgrid = (ListView) findViewById(R.id.gv_main_project);
	}

	@Override
	protected void registerEvent() {
		toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 opens the logistics list in station mode through the "isStationType"
				// extra; position 1 opens the temporary logistics screen with no extras.
				switch (position) {
				case 0:
					Intent intentswitch = new Intent(LgtMainActivity.this,
							NewLogisticsListActivity.class);
					intentswitch.putExtra("isStationType", true);
					startActivity(intentswitch);
					break;
				case 1:
					Intent addlogistic = new Intent(LgtMainActivity.this,
							AddTempLogisticsActivity.class);
					startActivity(addlogistic);
					break;
				default:
					break;
				}
			}
		});
	}
}
