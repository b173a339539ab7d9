/*
 * Shows a full-screen list of key/value entries, lets the user pick one, and hands the pick back
 * to a target fragment. newInstance packs the title resource and the list into the arguments,
 * onCreate unpacks them, and onCreateView binds them to a list with a search view. A tap clears
 * the state flag on every adapter item, sets it on the tapped one, and setResult then delivers
 * that entry through the target's onActivityResult before the dialog closes. The adapter reads the
 * same state flag to show or hide each row's check icon.
 */
package com.talletia.rs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.ui.base.BaseLogDialogFragment;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SingleChooseListDialogFragment extends BaseLogDialogFragment {

	private int mTitleResID;
	/**
	 * Replaced in onCreate by the list stored in the arguments; this empty list only covers the
	 * time before that.
	 */
	private List<KeyValueEntity> mDatas = new ArrayList<KeyValueEntity>();

	public static class SingleChooseAdapter extends FilterableListAdapter<KeyValueEntity> {

		public SingleChooseAdapter(Context context, List<KeyValueEntity> datas) {
			super(context, R.layout.item_me_setting_storage, datas);
		}

		@Override
		public void convert(ViewHolder holder, KeyValueEntity data) {
			// Only the entry's value is shown; the key is carried along for the receiver.
			TextView storageView = (TextView) holder.findView(R.id.tv_item_me_setting_storage);
			ImageView checkView = (ImageView) holder.findView(R.id.iv_item_me_setting_storage);

			storageView.setText(data.value);
			// GONE rather than INVISIBLE, so unchecked rows keep no space for the icon.
			checkView.setVisibility(data.state ? View.VISIBLE : View.GONE);
		}

	}

	/**
	 * The target fragment and request code are what setResult uses later, so a caller that passes
	 * no target gets no result back.
	 */
	public static SingleChooseListDialogFragment newInstance(int titleResID, ArrayList<KeyValueEntity> datas, Fragment targetFrag, int requestCode) {
		SingleChooseListDialogFragment instance = new SingleChooseListDialogFragment();
		Bundle bundle = new Bundle();

		bundle.putInt("title", titleResID);
		bundle.putParcelableArrayList("datas", datas);

		instance.setArguments(bundle);
		instance.setTargetFragment(targetFrag, requestCode);
		return instance;
	}

	public static void showDialog(AppCompatActivity activity, SingleChooseListDialogFragment dialog) {
		dialog.show(activity.getSupportFragmentManager(), "showDialog");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		mTitleResID = bundle.getInt("title");
		mDatas = bundle.getParcelableArrayList("datas");
		// Plain full-screen theme with no dialog title bar; the layout supplies its own title
		// view.
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_single_list, container, false);
		((TextView) view.findViewById(R.id.title)).setText(mTitleResID);
		View emptyView = view.findViewById(R.id.empty);

		ListView lv = (ListView) view.findViewById(R.id.task_list);

		// init adapter for list view
		lv.setAdapter(new SingleChooseAdapter(getActivity(), mDatas));
		// With no entries the list is hidden and the layout's empty view shows instead.
		lv.setEmptyView(emptyView);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SingleChooseAdapter adapter = (SingleChooseAdapter)parent.getAdapter();
				Iterator<KeyValueEntity> it = adapter.getItems().iterator();
				// Clearing every flag first leaves exactly one entry checked.
				while(it.hasNext()){
					KeyValueEntity tmp = it.next();
					tmp.state = false;
				}
				KeyValueEntity data = adapter.getItem(position);
				data.state = true;
				adapter.notifyDataSetChanged();

				// The tapped entry object itself is sent, so the receiver sees its state set to
				// true.
				setResult(Activity.RESULT_OK, data);
				dismiss();
			}
		});
		CommonSearchView csv = (CommonSearchView)view.findViewById(R.id.serarchview);
		// Hands the list to the search view, which is made visible here.
		csv.setListView(lv);
		csv.setVisibility(View.VISIBLE);
		return view;
	}

	/**
	 * Puts the entry under the extra key "result" and calls the target fragment's onActivityResult
	 * directly with the stored request code and RESULT_OK; without a target nothing is sent.
	 */
	protected void setResult(int resultCode, KeyValueEntity data) {
		if (getTargetFragment() != null) {
			Intent intent = new Intent();
			intent.putExtra("result", (Parcelable)data);
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		}
	}
}
