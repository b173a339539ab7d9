/*
 * Provides a base screen that shows a single-choice list of key/value items with a search bar and
 * pull-to-refresh, leaving the items, the choice callback, the footer refresh callback and a
 * bottom button action to subclasses. initView asks the subclass for its list and listeners, then
 * wires the list, the refresh view and the search bar, ending with initNewSearch. Choosing a row
 * clears every item's state flag, sets it on the chosen item and redraws the list. Typing in the
 * search bar runs the adapter's filter, which points the adapter at a list of matching items while
 * the activity's own list keeps all items.
 */
package com.talletia.rs.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivityChooseListDatas extends BaseActivity {

	public RelativeLayout top_menu;
	public RelativeLayout rel_search;
	public TextView tv_cancel;
	public SearchView searchView;
	/**
	 * The list returned by setListDatas(); the adapter starts with this same list object, but
	 * filtering later points the adapter at new lists, so this one keeps every item.
	 */
	private List<KeyValueEntity> mDatas;

	public abstract List<KeyValueEntity> setListDatas();

	private OnItemChosenListener onItemClickListener;// 单选监听

	public abstract OnItemChosenListener setOnItemClickListener();

	/**
	 * Last chosen item and its index; the index counts rows in the adapter's current list, which
	 * is the filtered one while a search is active.
	 */
	private KeyValueEntity itemAtPosition;// 此为选中的item
	private int positionover;

	private ListView mListView;
	private ChooseListAdapter mAdapter;


	/**
	 * 条目选中回调接口
	 */
	public interface OnItemChosenListener {
		public void onItemChosen(int position, KeyValueEntity keyValueEntity);
	}

	public abstract void onButtomButtonClick();

	@Override
	public int getContentView() {
		return R.layout.activity_single_list_view;
	}

	@Override
	public void initData() {

	}

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		// The search icon swaps the top menu for the search bar; tv_cancel in initNewSearch swaps
		// them back.
		setRightIcon(R.drawable.search_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rel_search.setVisibility(View.VISIBLE);
				top_menu.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void initView() {

		// The abstract getters are called only here, so a subclass must have its data and
		// listeners ready when initView runs.
		mDatas = setListDatas();
		onItemClickListener = setOnItemClickListener();
		onFooterRefreshListener = setOnFooterRefreshListener();
		mListView = (ListView) findViewById(R.id.lv_me_setting);
		 refresh_view = (PullToRefreshView) findViewById(R.id.single_pull_refresh_view);

		mAdapter = new ChooseListAdapter(ctx, mDatas);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // 刷新之前先全部跟新为false
                for (KeyValueEntity keyValueEntity : mDatas) {
                    keyValueEntity.state=false;
                }
                // position indexes the adapter's current list; for example, with items A, B, C
                // filtered down to C, tapping the only row gives position 0 and item C.
                itemAtPosition = mAdapter.getItemAt(position);
                itemAtPosition.state = true;
				positionover = position;
				mAdapter.notifyDataSetChanged();
				if (onItemClickListener != null) {
					onItemClickListener.onItemChosen(positionover,
							itemAtPosition);
				}
			}
		});

		// Footer pulls are forwarded to the subclass listener only when one was returned.
		refresh_view.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				if (onFooterRefreshListener != null) {
					onFooterRefreshListener.onFooterRefresh2(view);
				}
			}
		});

		refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Header pulls finish at once; nothing is reloaded.
				refresh_view.onHeaderRefreshComplete();
			}
		});


		mSearchView = (CommonSearchView) findViewById(R.id.serarchview);
		mSearchView.setListView(mListView);


		initNewSearch();

	}


	/**
	 * 根据传入的数据设置新的数据源
	 *
	 * @param datas
	 */
	public void setListDatas(List<KeyValueEntity> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		// Resets the filter's snapshot so the next search, or clearing the query, matches against
		// the new items.
		mAdapter.originalDatas = new ArrayList<KeyValueEntity>(mDatas);
	}

	/**
	 * 刷新adapter
	 */
	public void setAdapterNotifyChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Item适配器，用于加载数据
	 *
	 */
	static class ChooseListAdapter extends BaseAdapter implements Filterable{
		LayoutInflater inflater;
		/**
		 * The rows shown; the filter replaces this reference with its result list, while
		 * originalDatas keeps the full set the filter matches against.
		 */
		List<KeyValueEntity> datas;
		Context context;

		private ValueFilter filter;
		// A copy of the original datas
		private ArrayList<KeyValueEntity> originalDatas;//保存一次原始值
		public ChooseListAdapter(Context context, List<KeyValueEntity> datas) {
			inflater = LayoutInflater.from(context);
			this.datas = datas;
			this.context = context;
		}

		public KeyValueEntity getItemAt(int position) {
			return datas.get(position);
		}

		public List<KeyValueEntity> getDatas() {
			return datas;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {

			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Rows are recycled: a view is inflated only when none is passed in, and its child
			// views are kept in the tag for later reuse.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_me_setting_storage, null);
				vh.textView = (TextView) convertView
						.findViewById(R.id.tv_item_me_setting_storage);
				vh.imageView  = (ImageView) convertView
						.findViewById(R.id.iv_item_me_setting_storage);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			KeyValueEntity entity = getItemAt(position);
			vh.textView.setText(entity.value);
			// The state flag drives both the mark image and the text color, and both branches set
			// a color so a recycled row never keeps the previous row's color.
			vh.imageView.setVisibility(entity.state ? View.VISIBLE:View.GONE);
			if (entity.state) {
				vh.textView.setTextColor(context.getResources().getColor(R.color.blue));
			}else {
				vh.textView.setTextColor(context.getResources().getColor(R.color.common_text_333));
			}
			return convertView;
		}

		static class ViewHolder {
			TextView textView;
			ImageView imageView;
		}

		@Override
		public Filter getFilter() {
			if (filter == null){
				filter = new ValueFilter();
			}
			return filter;
		}

		/*
	 * With this class we can filter the objects by value
	 */
		private class ValueFilter extends Filter {

			private final Object lock = new Object();


			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				FilterResults results = new FilterResults();

				// Filter runs performFiltering on a worker thread, so the one-time snapshot of the
				// full list is taken under the lock.
				synchronized (lock) {
					if (originalDatas == null) {
						originalDatas = new ArrayList<KeyValueEntity>(datas);
					}
				}

				// A null or empty query returns a copy of the whole snapshot, which restores the
				// unfiltered list.
				if (charSequence == null || charSequence.length() == 0) {
					ArrayList<KeyValueEntity> list;
					synchronized (lock) {
						list = new ArrayList<KeyValueEntity>(originalDatas);
					}

					results.values = list;
					results.count = list.size();
				} else {
					// Matching is case-insensitive and may hit anywhere in the value: query "Ab"
					// becomes "ab", which matches "Cabin" but not "Bay".
					String prefixString = charSequence.toString().toLowerCase();

					final ArrayList<KeyValueEntity> values;
					synchronized (lock) {
						values = new ArrayList<KeyValueEntity>(originalDatas);
					}

					final int count = values.size();
					final ArrayList<KeyValueEntity> newValues = new ArrayList<KeyValueEntity>();

					for (int i = 0; i < count; i++) {
						final KeyValueEntity value = values.get(i);
						final String valueText = value.value.toLowerCase();

						if (valueText.contains(prefixString)) {
							newValues.add(value);
						}
					}

					results.values = newValues;
					results.count = newValues.size();
				}

				return results;

			}

			@Override
			protected void publishResults(CharSequence charSequence,
					FilterResults filterResults) {
				// Runs on the UI thread; the adapter then shows the result list, and an empty
				// result marks the data invalid instead of changed.
				datas = (List<KeyValueEntity>) filterResults.values;
				if (filterResults.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}

			}
		}

	}




	private CommonSearchView mSearchView;

	private PullToRefreshView refresh_view;
	/**
	 * Set from setOnFooterRefreshListener() in initView and checked for null before each forwarded
	 * footer pull.
	 */
	private OnFooterRefreshListener onFooterRefreshListener;

	public interface OnFooterRefreshListener {
		public void onFooterRefresh2(PullToRefreshView view);
	}

	public abstract OnFooterRefreshListener setOnFooterRefreshListener();

	/**
	 * 初始化搜索栏
	 */
	private void initNewSearch() {

			try {

				top_menu = (RelativeLayout) findViewById(R.id.top_menu);
				rel_search = (RelativeLayout) findViewById(R.id.rel_search);
				tv_cancel = (TextView) findViewById(R.id.tv_cancel);
				searchView = (SearchView) findViewById(R.id.searchView);


				// Looks up the framework id of the SearchView's inner text field to shrink its
				// text, with top padding chosen by DeviceInfoUtils.isMiui().
				int searchSrcTextId = searchView.getContext().getResources()
						.getIdentifier("android:id/search_src_text", null, null);
				final TextView searchSrcTextView =
						(TextView) searchView.findViewById(searchSrcTextId);
				searchSrcTextView.setTextSize(12);
				searchSrcTextView.setHeight(10);

				if (DeviceInfoUtils.isMiui()) {
					searchSrcTextView.setPadding(0, 0, 0, 0);
				}else {
					searchSrcTextView.setPadding(0, 45, 0, 0);
				}

				// Reads private SearchView fields by reflection to clear the plate background and
				// replace the hint icon; if a field is missing, the exception is printed and the
				// listener setup below still runs.
				Class<?> argClass = searchView.getClass();
				Field ownField = argClass.getDeclaredField("mSearchPlate");
				ownField.setAccessible(true);
				View mView = (View) ownField.get(searchView);
				mView.setBackgroundColor(0);

				// 替换图标
				Class<?> c = searchView.getClass();
				Field searchField = c.getDeclaredField("mSearchHintIcon");
				searchField.setAccessible(true);
				ImageView mSearchButton = (ImageView) searchField.get(searchView);
				mSearchButton.setImageResource(R.drawable.search_icon1);

			} catch (Exception e) {
				e.printStackTrace();
			}


		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				rel_search.setVisibility(View.GONE);
				top_menu.setVisibility(View.VISIBLE);
				// Hiding the bar also resets the query on mSearchView, passing true as the submit
				// flag.
				mSearchView.setQuery("", true);
			}
		});


		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String s) {
				// Returning false leaves submit handling to the SearchView's default action;
				// filtering already follows each text change.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Each change starts a new filter request; Filter cancels earlier requests not yet
				// run, so the list follows the latest text.
				mAdapter.getFilter().filter(newText);
				return true;
			}
		});
	}

}
