/*
 * Hosts the download and upload fragments as two top tabs on the tab framework, supplying a
 * fragment class, a label and a tab view for each index. getFragmentArray and getMenuTextArray are
 * matched by index, so index 0 is the download page and index 1 the upload page.
 */
package com.talletia.rs.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseTabFramework;

public class DataAsyMainActivity extends BaseTabFramework {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View getTabItemView(int position) {
		// Each call appends this tab's count view to numOnTabItemList, in the order the tabs are
		// built.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_top_item_view, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_tab_top_item);
		textView.setText(getMenuTextArray()[position]);
		// The two colours pair with the states in textViewState by position: the first state gets
		// the first colour and the second state gets the gray.
		textView.setTextColor(new ColorStateList(textViewState, new int[] {  getResources().getColor(R.color.zte_blue), getResources().getColor(R.color.text_gray)}) );
		TextView num = (TextView) view.findViewById(R.id.tv_tab_top_item_num);
		numOnTabItemList.add(num);
		return view;
	}

	@Override
	public Class<?>[] getFragmentArray() {
		Class<?> fragmentArray[] = {DataAsyDownLoadActivity.class,
				DataAsyUploadActivity.class
				};
		return fragmentArray;
	}

	@Override
	public String[] getMenuTextArray() {
		String menuTextArray[] = {
				getResources().getString(R.string.dataasymainactivity_download),
				getResources().getString(R.string.dataasymainactivity_upload),
		};
		return menuTextArray;
	}

	@Override
	public int[] getMenuImageArray() {
		// Null means the tabs carry no images.
		return null;
	}

	@Override
	public int getTabItemSelector() {
		return R.drawable.tab_item_bg;
	}

	@Override
	public int getContentView() {
		return R.layout.base_tab_top_framework;
	}

}
