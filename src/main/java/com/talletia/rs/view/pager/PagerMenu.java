/*
 * Lays out string labels as buttons across the pages of a ViewPager, three per page, with one
 * indicator dot per page in a separate container. setLabels, setDotContainer and setClickListener
 * must all be called before setup. setup builds the dots, prebuilds every page view into pages,
 * and then attaches an adapter that only adds and removes those stored views. The shared click
 * listener receives each button with its label as its tag. Dot highlighting is set only for the
 * first page during setup, and getDots exposes the array for any later updates.
 */
package com.talletia.rs.view.pager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.rs.R;

import java.util.ArrayList;
import java.util.List;

public class PagerMenu {
	private List<String> labels;
	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private Context context;
	private int currentPage = 0;
	/**
	 * Ceiling of labels.size()/3, e.g. 7 labels give 3 pages.
	 */
	private int pageCount;
	private ImageView[] dots;
	private View.OnClickListener clickListener;
	/**
	 * Filled once by setup and served by the adapter; it is never cleared, so a second setup call
	 * appends another set of pages and dots.
	 */
	private List<View> pages = new ArrayList<View>();

	public PagerMenu(Context context, ViewPager viewPager) {
		this.context = context;
		this.viewPager = viewPager;
	}

	/**
     * 每一个Pager其实就是一个Button容器布局，最多3个Button
     * 
     * @param buttonCount
     *            Button个数（控件单元个数）
     * @param pageIndex
     *            当前view页的下标
     * @return 当前页的view
     */
    private View createPage(int buttonCount, int pageIndex) {
        // Inflated without a parent; the layout's ly_item_menu area is emptied and replaced by a
        // row built here.
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_menu_view, null);
        LinearLayout headerRowContainer = (LinearLayout) view
                .findViewById(R.id.ly_item_menu);

        // 动态创建新的布局容器（也就是一个空的横向线性布局）
        LinearLayout newMenuContainer = new LinearLayout(context);
        LinearLayout.LayoutParams newMenuContainerLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        newMenuContainer.setLayoutParams(newMenuContainerLP);

        for (int i = 0; i < buttonCount; i++) {
            LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lpBtn.gravity = Gravity.LEFT;
            // 设置Button布局参数
            lpBtn.setMargins(10, 20, 10, 10);
            Button btn = new Button(context);
            btn.setLayoutParams(lpBtn);
            btn.setBackgroundResource(R.drawable.btn_circle);
            // The label index is pageIndex*3+i, so with 7 labels the single button on page 2 shows
            // label 6.
            if (pageIndex * 3 + i < labels.size()) {
                btn.setText(labels.get(pageIndex * 3 + i));
                // The tag carries the label so the shared listener can tell which button was
                // pressed.
                btn.setTag(labels.get(pageIndex * 3 + i));
            }
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(14);
            // The listener is read at this point, so setClickListener must come before setup, and
            // a later change does not reach buttons already built.
            btn.setOnClickListener(this.clickListener);
            newMenuContainer.addView(btn);
        }

        // 当前页的Button个数小于3
        if (buttonCount < 3 && buttonCount>0) {
            // 添加空白的填充格子
            for (int i = 0; i < 3 - buttonCount; i++) {
                LinearLayout.LayoutParams lpBtnCL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1);
                lpBtnCL.gravity = Gravity.LEFT;
                // 设置Button布局参数
                lpBtnCL.setMargins(10, 20, 10, 10);
                Button btn = new Button(context);
                btn.setLayoutParams(lpBtnCL);

                btn.setBackgroundResource(R.drawable.btn_circle);
                // Invisible rather than gone, so each filler keeps its weight-1 slot and the
                // buttons on a short last page stay one third wide, like those on full pages.
                btn.setVisibility(View.INVISIBLE);
                
                newMenuContainer.addView(btn);
            }
        }
        // Drops whatever the inflated layout had in that area before adding the new row.
        headerRowContainer.removeAllViews();
        headerRowContainer.addView(newMenuContainer);
        return view;
    }

    public void setup(){
    	// Ceiling division: 7 labels give 2 + 1 = 3 pages, 6 give 2 + 0 = 2, and an empty list
    	// gives 0 pages and no dots; null labels throw here.
    	pageCount = labels.size()/3 + (labels.size()%3 == 0 ? 0:1 );
    	dots = new ImageView[pageCount];
        for(int i= 0; i< pageCount; i++){
        	ImageView dot = new ImageView(context);
        	ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(30,30);
        	dot.setLayoutParams(layoutParams);
        	dots[i] = dot;
        	// Only the first dot starts highlighted, matching setCurrentItem(0) below.
        	if(i == 0){
        		dot.setBackgroundResource(R.drawable.circle_starting);
        	} else {
        		dot.setBackgroundResource(R.drawable.circle_unstart);
        	}
        	
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = 7;
            lp.rightMargin = 7;
            
            dotContainer.addView(dot, lp);
        }
        
        // The remainder is the button count on the last page; 0 means every page is full, e.g. 7
        // labels leave 1 button on the last page.
        final int lastCount = labels.size()%3;
        for (int i = 0; i < pageCount; i++) {
            View view;
            if (lastCount == 0) {
                //整除
                view = createPage(3, i);
            } else {
                if (i == pageCount - 1) {
                    view = createPage(lastCount, i);
                } else {
                    view = createPage(3, i);
                }
            }
            pages.add(view);
        }
        // The adapter is attached only after every page exists, because getCount reads
        // pages.size().
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
    }
    
    PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		// Adds the stored view rather than creating one, so a destroyed page returns to the pager
		// as the same object.
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// An identity check is enough because instantiateItem returns the page view itself as
			// the key.
			return view == object;
		}
    };
    
	public void setClickListener(View.OnClickListener clickListener ){
		this.clickListener = clickListener;
	}
	
	public void setDotContainer(LinearLayout dotContainer){
		this.dotContainer = dotContainer;
	}
	
	public void setLabels(List<String> labels){
		this.labels = labels;
	}

	/**
	 * Null before setup.
	 */
	public ImageView[] getDots() {
		return dots;
	}
}
