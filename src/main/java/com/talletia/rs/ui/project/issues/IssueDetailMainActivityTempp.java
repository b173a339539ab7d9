/*
 * Builds a three-tab issue detail screen on BaseTabFramework. It supplies tab labels for base
 * info, progress and attachments, a fragment class for each tab, and a custom view for each tab
 * item. The label array and the fragment array are both three long and are matched by index, so
 * position 1 pairs the progress label with IssueDetailProgressFragment.
 */
package com.talletia.rs.ui.project.issues;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.ui.base.BaseTabFramework;

/**
 * 问题详情主界面：基本信息，进度，关联文件
 *
 */
@Deprecated
public class IssueDetailMainActivityTempp extends BaseTabFramework {

    private Context context;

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
    public int getTabItemSelector() {
        return 0;
    }

    @Override
    public View getTabItemView(int position) {
        // Each tab item shows its label from getMenuTextArray at the same position. Its count
        // TextView is appended to the inherited numOnTabItemList, so that list's order follows the
        // order in which tab views are created.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_top_item_view,
                null);

        TextView textView = (TextView) view.findViewById(R.id.tv_tab_top_item);
        textView.setText(getMenuTextArray()[position]);

        // ColorStateList pairs each state set in the inherited textViewState with the color at the
        // same index, and the first matching state set wins.
        ColorStateList csl = new ColorStateList(textViewState,
                new int[]{getResources().getColor(R.color.zte_blue),
                        getResources().getColor(R.color.text_gray)});
        textView.setTextColor(csl);

        numOnTabItemList.add((TextView) view.findViewById(R.id.tv_tab_top_item_num));
        return view;
    }

    @Override
    public String[] getMenuTextArray() {
        return new String[]{getResources().getString(R.string.issue_detail_base),
                getResources().getString(R.string.issue_detail_progress), getResources().getString(R.string.issue_detail_attachment)};
    }

    @Override
    public int[] getMenuImageArray() {
        // Tabs carry no images, only the text labels above.
        return null;
    }

    @Override
    public Class<?>[] getFragmentArray() {
        return new Class<?>[]{IssueDetailBaseFragment.class, IssueDetailProgressFragment.class, IssueDetailExtraFilesFragment.class};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
