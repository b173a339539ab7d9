/*
 * Tab screen for a logistics task that pairs four fragments (basic info, logistics list, issues,
 * documents) with four text labels, index for index. Each tab view gets a label and a count badge
 * that is stored for the base class, and every key event is first passed to all registered key
 * listeners before normal dispatch.
 */
package com.talletia.rs.ui.logistics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.logistics.KeyDownListener;
import com.talletia.rs.ui.base.BaseTabFramework;

public class LgtTaskDetailMainActivity extends BaseTabFramework {
	private Context context; 
	@Override
	public Class<?>[] getFragmentArray() {
		// The order of this array must match getMenuTextArray, because tab index i shows fragment
		// i under label i.
		return new Class<?>[]{LgtTaskDetailbasicFragment.class,LgtTaskDetailLgtListFragment.class,LgtTaskDetailIssueFragment.class, DocumentListFragment.class};
	}

	@Override
	public String[] getMenuTextArray() {
		return new String[]{getResources().getString(R.string.basic), getResources().getString(R.string.logistics),getResources().getString(R.string.problem),getResources().getString(R.string.document)};
	}

	@Override
	public View getTabItemView(int index) {
		// Builds a text-only tab: the label color switches between two colors according to the
		// base class's state array.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_top_item_view, null);
        TextView contentTextView = (TextView) view.findViewById(R.id.tv_tab_top_item);
        contentTextView.setText(getMenuTextArray()[index]);
        contentTextView.setTextColor(new ColorStateList(textViewState, new int[]{getResources().getColor(R.color.zte_blue), getResources().getColor(R.color.text_gray)}));
        TextView numTextView = (TextView) view.findViewById(R.id.tv_tab_top_item_num);
        // Badges are added in the order tabs are built, so a badge's list index is its tab index.
        numOnTabItemList.add(numTextView);
        return view;
	}

	@Override
	public int[] getMenuImageArray() {
		// Null means the tabs carry no icons, only the label text.
		return null;
	}

	@Override
	public int getTabItemSelector() {
		return 0;
	}

	@Override
	public int getContentView() {
		return R.layout.base_tab_top_framework;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every registered listener sees each key event, and its result is ignored, so the event
		// still goes on to normal dispatch.
		for (KeyDownListener.MyKeyDownListener myKeyDownListener : KeyDownListener.myKeyDownListeners) {
			myKeyDownListener.onTouchEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
}
