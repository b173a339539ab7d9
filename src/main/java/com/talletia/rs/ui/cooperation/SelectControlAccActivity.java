/*
 * Lets the user pick one control account of the current project and returns it to the caller.
 * Accounts come from the local repository; if none are stored, they are fetched from the server,
 * saved, and then read locally. The entry whose name equals the "controlName" extra is shown as
 * checked. ControlAccountAdapter keeps a checked flag per entity, and each list replace resets
 * every flag to false.
 */
package com.talletia.rs.ui.cooperation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.task.cooperation.QueryControlAccountRequest;
import com.talletia.rs.ui.base.BaseListActivity;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectControlAccActivity extends BaseListActivity<ControlAccountEntity> {

	/**
	 * Holds the account name from the "controlName" extra, compared with getControlAccountName,
	 * not an id.
	 */
	private String selectedId;

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(R.string.select_scope);
         setRightSearch(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
             toggleSearchView();
            }
        });	
	}

	@Override
	public void initView() {
		super.initView();
		selectedId = getIntent().getStringExtra("controlName");
	}

	@Override
	public void loadDatas(int clearOrLoadMore, int pageIndex) {
		// The paging arguments are not used; the whole project list is loaded on each call.
		List<ControlAccountEntity> list = DaoProvider.getControlAccountRepo()
				.findByProject(mCurrentProjectID);
		if (ListUtils.isEmpty(list)) {
			// The repository's last update date goes with the request, and the response is parsed
			// and saved inside readResponse before onSuccess reloads.
			String lastUpdateDate = DaoProvider.getControlAccountRepo()
					.getLastUpdateDate();
			new QueryControlAccountRequest(this, mCurrentProjectID,
					lastUpdateDate, new ResultListener() {

				public String readResponse(String content) {
					List<ControlAccountEntity> list = JsonUtils.parseList(
							content, ControlAccountEntity.class);
					// An empty or unparsable reply saves nothing, so loadLocal finds an empty list
					// and shows the no-data prompt.
					if (!ListUtils.isEmpty(list)) {
						DaoProvider.getControlAccountRepo().saveAll(list);
					}
					return "ok";
				}

				@Override
				public void onSuccess(Object result) {
					handleSuccess((String) result);
				}

				public void handleSuccess(String result) {
					loadLocal();

				}

				@Override
				public void onError(Exception e) {
					onRefreshComplete();
					prompt(getResources().getString(R.string.issue_load_fail));
				}

				@Override
				public Object parseResponse(String content) {
					return readResponse(content);
				}

			}).executeTask();
		} else {
			loadLocal();
		}
	}

	public void loadLocal() {
		List<ControlAccountEntity> list = DaoProvider.getControlAccountRepo()
				.findByProject(mCurrentProjectID);
		ControlAccountEntity selectControlEntity = null;
		for (ControlAccountEntity entity : list) {
			if (TextUtils.equals(entity.getControlAccountName(), selectedId)) {
				selectControlEntity = entity;
				break;
			}
		}
		// replaceAll sets every flag to false, so the matching entry must be checked afterward or
		// the reset would clear it. With no match, setChecked ignores the null.
		getAdapter().replaceAll(list);
		((ControlAccountAdapter) getAdapter()).setChecked(selectControlEntity,
				true);

		if (ListUtils.isEmpty(list)) {
			prompt(getIntent().getStringExtra("title")
					+ getResources().getString(R.string.issue_data_null));
		}
		onRefreshComplete();
	}

	@Override
	public void onListItemClick(ControlAccountEntity t) {
		// A null item finishes without a result, so the caller gets no RESULT_OK and keeps its
		// previous account.
		if (t != null) {
			selectedId = t.getControlAccountName();
			((ControlAccountAdapter) getAdapter()).setChecked(t, true);
			Intent intent = new Intent();
			intent.putExtra("ControlAccountEntity", t);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public FilterableListAdapter<ControlAccountEntity> setAdapter() {
		return new ControlAccountAdapter(mContext);
	}

	public static class ControlAccountAdapter extends
			FilterableListAdapter {

		/**
		 * Flags are looked up by entity through HashMap, so they depend on ControlAccountEntity's
		 * equals and hashCode.
		 */
		private HashMap<ControlAccountEntity, Boolean> checkedMap = new HashMap<ControlAccountEntity, Boolean>();

		public ControlAccountAdapter(Context context) {
			super(context, R.layout.item_me_setting_storage,
					new ArrayList<ControlAccountEntity>());
		}

		public void removeItem(ControlAccountEntity t) {
			// Sets the flag to false, then calls add2 on the base adapter.
			setChecked(t, false);
			super.add2(t);
		}

		public Boolean isChecked(ControlAccountEntity t) {
			// Returns null for an entity with no entry; replaceAll gives every listed item an
			// entry, so the entities drawn in bindItem have one.
			return checkedMap.get(t);
		}

		public void setChecked(ControlAccountEntity t, Boolean isChecked) {
			if (t == null)
				return;
			checkedMap.put(t, isChecked);
			notifyDataSetChanged();
		}

		public void removeChecked(ControlAccountEntity t) {
			checkedMap.remove(t);
		}

		public void clearChecked() {
			checkedMap.clear();
		}

		public void setAllChecked(Boolean isChecked) {
			// Walks the base adapter's items and sets each flag, then redraws once.
			for (Object t : items) {
				checkedMap.put((ControlAccountEntity) t, isChecked);
			}
			notifyDataSetChanged();
		}

		public void addItem(ControlAccountEntity t) {
			// Drops the entity's flag before removing it from the list.
			removeChecked(t);
			super.remove(t);
		}

		@Override
		public void clear() {
			clearChecked();
			super.clear();
		};

		@Override
		public void replaceAll(
				List controlAccountEntities) {
			super.replaceAll(controlAccountEntities);
			setAllChecked(false);
		};

		@Override
		public void convert(ViewHolder viewHolder,
				Object controlAccountEntity) {
			bindItem(viewHolder, (ControlAccountEntity) controlAccountEntity);
		}

		public void bindItem(ViewHolder holder, ControlAccountEntity t) {
			TextView tvItem = (TextView) holder
					.findView(R.id.tv_item_me_setting_storage);
			ImageView ivImageView = (ImageView) holder
					.findView(R.id.iv_item_me_setting_storage);
			tvItem.setText(t.toString());
			// Shows the check icon only for an entity whose flag is true; the label comes from the
			// entity's toString.
			ivImageView.setVisibility(isChecked(t) ? View.VISIBLE : View.GONE);
		}
		
		@Override
		public void remove(Object object) {
			// remove is routed through addItem, which clears the flag and then removes the item.
			addItem((ControlAccountEntity) object);
		}
		
		public void add(Object object) {
			// add is routed through removeItem, which sets the flag to false and then calls add2.
			removeItem((ControlAccountEntity) object);
		}

	}

}
