/*
 * A VideoView whose measured size is whatever its parent allows, because it skips the superclass
 * measuring that would fit the video's aspect ratio.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With minimum 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST and 0 for
		// UNSPECIFIED; an AT_MOST 1080 width gives 1080.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
