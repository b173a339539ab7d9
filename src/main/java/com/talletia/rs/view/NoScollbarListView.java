/*
 * ListView that measures itself tall enough for all its rows and can animate its own height open
 * and shut. onMeasure swaps the height spec for a huge AT_MOST limit, so the list does not scroll
 * internally. measureContentHeight sums the adapter's rows and dividers into collapsedHeight,
 * which expand later uses as its target; setExpanded picks expand or collapse from isShown and
 * swaps the arrow image the caller passes in. Below Honeycomb the height animation is skipped and
 * only visibility changes.
 */
package com.talletia.rs.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talletia.rs.R;

public class NoScollbarListView extends ListView {

	/**
	 * Target height for expand, in pixels; stays 0 until measureContentHeight runs, in which case
	 * expanding animates from 0 to 0.
	 */
	private int collapsedHeight;  //列表内容总高度

	public NoScollbarListView(Context context) {
		super(context);
	}

	public NoScollbarListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each 600 ms animation frame writes the value into the view's layout params height and
	 * reapplies them, which requests a new layout; the view must already have layout params.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static Animator createHeightAnimator(final View view, int start,int end) {
		ValueAnimator animator = ValueAnimator.ofInt(new int[]{start,end});
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				layoutParams.height = value;
				view.setLayoutParams(layoutParams);
			}
		});
		animator.setDuration(600L);
		return animator;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void expand(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setVisibility(View.VISIBLE);
			// Starts at 0 so the list grows from nothing to the cached content height.
			Animator animator = NoScollbarListView.createHeightAnimator(view, 0, collapsedHeight);
			animator.start();
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static void collapse(final View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Shrinks from the current laid-out height; the view is hidden only when the animation
			// ends, and its layout params height stays at 0.
			int origin = view.getHeight();
			Animator animator = NoScollbarListView
					.createHeightAnimator(view, origin, 0);
			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					view.setVisibility(View.GONE);
				}
			});

			animator.start();
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public void measureContentHeight() {
		ListAdapter adapter = getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			// Each row is built and measured at the list's content width once it is known, so
			// wrapped rows get their full height.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.UNSPECIFIED;
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null builds a fresh row view for each position; each is measured with
				// unlimited height.
				View listItem = adapter.getView(i, null, this);
				listItem.measure(widthSpec, MeasureSpec.UNSPECIFIED);
				totalHeight += listItem.getMeasuredHeight();
			}
			// Dividers sit only between rows: three 48 px rows with a 1 px divider give 144 + 2 =
			// 146; an empty adapter gives 0.
			collapsedHeight = totalHeight + (getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		}
	}

	public void setExpanded(boolean expanded, ImageView expandedArrowView) {
		if (expanded) {
			// isShown also checks ancestors, so a list under a hidden parent counts as not shown
			// and is expanded.
			if (!isShown()) {
				expandedArrowView.setImageResource(R.drawable.expand_show);
				expand(this);
			}
		} else if (isShown()) {
			expandedArrowView.setImageResource(R.drawable.expand_hide);
			collapse(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MIN_VALUE is the AT_MOST mode bit and 0x1fffffff equals Integer.MAX_VALUE >> 2,
		// a size far above any screen, so ListView measures every row instead of capping at its
		// parent's height.
		super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(0x1fffffff, Integer.MIN_VALUE));
	}
}
