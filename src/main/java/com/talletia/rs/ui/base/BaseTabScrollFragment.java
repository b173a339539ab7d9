/*
 * Builds a tab screen the same way as BaseTabFramework, except that tab fragments go into
 * android.R.id.tabcontent, every label is shown and the toolbar is set up after the tabs. onCreate
 * creates numOnTabItemList and textViewState before initView, because getTabItemView fills the
 * list and colours labels from that state table. setCurrentTabItem and setNumberOnTabItem address
 * tabs by position, and badges are indexed in the order the tabs were added.
 */
package com.talletia.rs.ui.base;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.util.ActivityStack;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabScrollFragment extends BaseLogAppCompatActivity {

	private LayoutInflater layoutInflater;

	private FragmentTabHost mTabHost;

    public List<TextView> numOnTabItemList;

    public int[][] textViewState;

    protected Context mContext;

	/**
	 * 初始化数据
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

		// Every fragment the manager already holds is removed before tabs are added, with no
		// isAdded check. The commit happens only when the list is not empty.
		List<Fragment> list = getSupportFragmentManager().getFragments();
		if (list != null && list.size() > 0) {
			FragmentTransaction transactionfm = getSupportFragmentManager().beginTransaction();
			for (Fragment fragment : list) {
				transactionfm.remove(fragment);
			}
			transactionfm.commit();
		}

		// The tab count comes from the fragment array, so the text and image arrays need at least
		// as many entries. Each label is also its tab's tag.
		int count = getFragmentArray().length;

		/**给每个tab按钮设置图标、文字和内容*/
		for (int i = 0; i < count; i++) {
			FragmentTabHost.TabSpec tabSpec = mTabHost.newTabSpec(
					getMenuTextArray()[i]).setIndicator(getTabItemView(i));
				mTabHost.addTab(tabSpec, getFragmentArray()[i], null);
		}
		mTabHost.setCurrentTab(0);
	}

	public abstract int[] getMenuImageArray();

	public abstract String[] getMenuTextArray();

	public abstract int getTabItemSelector();

	public abstract int getContentView();

	public abstract Class<?>[] getFragmentArray();

	public int getcurrentTab(){
		return this.mTabHost.getCurrentTab();
	}
	/**
	 * 初始化每个Tab按钮的图标和文字
	 */
	public View getTabItemView(int index) {
		// Each call appends the badge view to numOnTabItemList, so calling it once per tab in
		// order keeps list indices equal to tab indices. Labels are blue when selected and gray
		// otherwise.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(getMenuImageArray()[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(getMenuTextArray()[index]);
        textView.setTextColor(new ColorStateList(textViewState,
                new int[] {this.getResources().getColor(R.color.zte_blue),
                        this.getResources().getColor(R.color.text_gray)
                }));
        TextView num = (TextView) view.findViewById(R.id.num);
		numOnTabItemList.add(num);
		return view;
	}

    public Toolbar initToolbar() {

        // Uses the view with id toolbar as the support action bar and returns it so subclasses can
        // set it up further.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        return toolbar;

    }



	/**
	 * Leaves outState empty. super is not called.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
        mContext = this;
        ActivityStack.getInstance().push(this);
        numOnTabItemList = new ArrayList<TextView>();

        textViewState = new int[][]{
                {
                        android.R.attr.state_selected
                },

                {}
        };

		// 初始化控件
		initView();
        initToolbar();

	}

    public void setCurrentTabItem(int index, boolean isVertify) {
        int currentTab = 0;
        if(isVertify){
            // Out-of-range indices keep the current tab only when isVertify is true. For example,
            // with two tabs, (2, true) stays on the current tab while (2, false) passes 2 through.
            currentTab = (index < 0 || index >= getFragmentArray().length)?this.mTabHost.getCurrentTab():index;
        }else{
            currentTab = index;
        }
        this.mTabHost.setCurrentTab(currentTab);
    }

    public void setNumberOnTabItem(int index, int count){
        // Indices past the end of the badge list are ignored. A count above zero is shown as text;
        // otherwise the badge is hidden.
        if(numOnTabItemList == null || numOnTabItemList.size()<=index){
            return;
        }
        TextView textView = numOnTabItemList.get(index);
        if(count > 0){
            textView.setText(count + "");
            textView.setVisibility(View.VISIBLE);
        } else
            textView.setVisibility(View.GONE);
    }

}
