/*
 * Shows a modal drop-down list of menu entries anchored to a view and reports the chosen entry's
 * value through a listener. Callers set the items and an optional callback, then call show. Each
 * call to show builds a new ListPopupWindow bound to the shared adapter. The adapter renders each
 * entry's value as a string resource and picks one of two color schemes from the whiteBackground
 * flag each time a row is bound.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;

import java.util.List;

public class ListPopupMenu{

	private Context context;
	private View anchorView;
	
	List<MenuItem2> items;
	private ListPopupWindow popupWindow;
	private OnMenuItemSelectedListener callback;
	
	/**
	 * The adapter reads this on every bind, so it must be set before show for the first rendering
	 * to use it.
	 */
	boolean whiteBackground = false;
	
	public ListPopupMenu(Context context, View anchorView){
		this.anchorView = anchorView;
		this.context = context;
	}
	
	public ListPopupMenu setCallback(OnMenuItemSelectedListener callback){
		this.callback = callback;
		return this;
	}
	
	public ListPopupMenu setItems(List<MenuItem2> items){
		this.items = items;
		return this;
	}
	
	public void show(){
		// A fresh window is created on each call, and its click handler reads items and callback
		// from the fields when a click happens.
		popupWindow = new ListPopupWindow(context);
		popupWindow.setAdapter(adapter);
		popupWindow.setAnchorView(anchorView);
		popupWindow.setModal(true);
		// Width is in pixels.
		popupWindow.setWidth(500);
		popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(callback != null){
					// The listener receives the item's value, not the clicked position.
					final MenuItem2 item = items.get(position);
					callback.onMenuItemSelected(item.value);
				}
				// Dismisses on every click, even when no callback is set.
				popupWindow.dismiss();
			}
		});
		popupWindow.show();
		
		// The list view exists only once the window is shown, so divider and scrolling setup has
		// to follow show.
		ListView listView = popupWindow.getListView();
		listView.setDivider(new ColorDrawable(Color.WHITE));
		listView.setDividerHeight(1);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setVerticalScrollBarEnabled(false);
	}
	
	public void setWhiteBackground(boolean white) {
		whiteBackground = white;
	}
	
	public BaseAdapter adapter = new BaseAdapter(){
		@Override
		public int getCount() {
			// items must be set before show; a null list throws here.
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if(view == null){
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_menu,null);
				ItemViewHolder holder = new ItemViewHolder();
				holder.title = (TextView)view.findViewById(R.id.title);
				view.setTag(holder);
			}
			
			final MenuItem2 item = items.get(position);
			ItemViewHolder holder = (ItemViewHolder)view.getTag();
			// value is an int, so TextView treats it as a string resource id.
			holder.title.setText(item.value);
			if(whiteBackground) {
				view.setBackgroundColor(0xFFFFFFFF);
				holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.text_gray));
			} else {
				view.setBackgroundColor(parent.getContext().getResources().getColor(R.color.zte_blue));
				holder.title.setTextColor(0xFFFFFFFF);
			}
			return view;
		}
		
		// Kept as the row's tag so a recycled row reuses its title view without another
		// findViewById.
		class ItemViewHolder{
			public TextView title;
		}
	};
	
	public static interface OnMenuItemSelectedListener {
		public void onMenuItemSelected(int pos);
	}
	
	public static class MenuItem2 {
		/**
		 * Used both as the displayed string resource id and as the value passed to the listener.
		 */
		public int value;
        public int extra;
		public MenuItem2(int value){
			this.value = value;
		}
		public MenuItem2(int value, int extra){
			this.value = value;
			this.extra = extra;
		}
	}

	/** A menu item under the name some screens use. */
	public static class MenuItem extends MenuItem2 {
		public MenuItem(int value) {
			super(value);
		}

		public MenuItem(int value, int extra) {
			super(value, extra);
		}
	}
}
