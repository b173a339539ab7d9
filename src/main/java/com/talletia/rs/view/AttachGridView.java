/*
 * A GridView that measures its height without a limit, so all rows show at once inside another
 * list, as in AttachMentView's footer.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class AttachGridView extends GridView {

	public AttachGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AttachGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AttachGridView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a measure spec can carry, so every row is measured.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
