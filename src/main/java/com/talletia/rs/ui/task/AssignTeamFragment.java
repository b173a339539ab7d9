/*
 * Fetches the project's team list from the web API and lets the user pick one team. While the
 * request runs, a progress dialog is shown; on success each team becomes a key-value row (key =
 * team id, value = name, state = checked). The team whose id matches the static
 * NewScheduleAssignToActivity.obsId is pre-checked. A tap leaves exactly one row checked and
 * writes its key back to that field. The filter box narrows the rows by a case-insensitive
 * substring match on the name.
 */
package com.talletia.rs.ui.task;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.service.webapi.upload.AssignObsListResponse;
import com.talletia.rs.entity.task.TaskAssignObsEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.task.task.AssignObsListDataRequest;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

//团队
public class AssignTeamFragment extends BaseFragment {

	private EditText et_filter;
	private ListView mListView;
	private View emptyView;
	private TeamAdapter mAdapter;
	/**
	 * The adapter is given this same list instance, so rows added in onSuccess appear after
	 * notifyDataSetChanged.
	 */
	private List<KeyValueEntity> mDatas = new ArrayList<KeyValueEntity>();

    @Override
    public int getContentView() {
        return R.layout.fragment_assign_team;
    }
    
	@Override
	public void initView(View rootView) {
		mListView = (ListView) rootView.findViewById(R.id.lv_task_assign_schedule);
		emptyView = rootView.findViewById(R.id.ll_empty);
		mListView.setEmptyView(emptyView);
		mAdapter = new TeamAdapter(getActivity(), mDatas);
		mListView.setAdapter(mAdapter);
		et_filter = (EditText) rootView.findViewById(R.id.et_filter);
	}

	@Override
	public void initData() {

		// onBefore opens the progress dialog and both outcomes close it; an error leaves the list
		// empty.
		AssignObsListDataRequest assignObsListDataRequest = new AssignObsListDataRequest(new ApiCallback<Object>() {
			@Override
			public void onBefore() {
				showProgressDialog(AssignTeamFragment.this.getResources().getString(R.string.issue_list_checking));
			}

			@Override
			public void onError(Exception ex) {
				closeProgressDialog();
			}

			@Override
			public void onSuccess(Object data) {
				closeProgressDialog();
				// Any other result type leaves the list unchanged.
				if (data instanceof AssignObsListResponse) {
					List<TaskAssignObsEntity> taskAssignObsEntities = ((AssignObsListResponse) data).getTableResult();
					if (!ListUtils.isEmpty(taskAssignObsEntities)) {
						for (TaskAssignObsEntity entity : taskAssignObsEntities) {
							// Every team starts unchecked; the loop below then sets the one to
							// restore.
							mDatas.add(new KeyValueEntity(entity.getObsId(), entity.getObsName(),false));
						}
						//查找上次选择OBS的记录
						if(!TextUtils.isEmpty(NewScheduleAssignToActivity.obsId)){
							// Runs only when a team was chosen before; each key is compared with
							// the stored id, so any row whose key equals it ends up checked.
							for(int i = 0 ; i < mDatas.size(); i ++){
								KeyValueEntity entit = mDatas.get(i);
								if(entit.key.equals(NewScheduleAssignToActivity.obsId)){
									entit.state = true;
								}
							}
						}
						// Runs only when the response has at least one team.
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public Object parseResponse(String json) {
				// Turns the raw JSON into an AssignObsListResponse, which is the type onSuccess
				// checks for.
				return JsonUtils.parseObject(json, AssignObsListResponse.class);
			}
		});

		assignObsListDataRequest.execute();
	}

	@Override
	public void registerEvent() {
		super.registerEvent();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<KeyValueEntity> list = mAdapter.getEntities();
				// Once a filter has run, the snapshot holds every row, including those the filter
				// hides, and the visible rows are the same objects, so clearing it unchecks all of
				// them; before any filter, the current list is the full list.
				for(KeyValueEntity entity : mAdapter.originalEntities != null ? mAdapter.originalEntities : list){
					entity.state = false;
				}
				// position refers to the list currently shown, which may be filtered.
				KeyValueEntity entity = list.get(position);
				entity.state = true;
				// Static field read by initData to restore this choice the next time the list
				// loads.
				NewScheduleAssignToActivity.obsId = entity.key;
				
				// Repoints only the fragment's field; the adapter keeps its own list reference.
				mDatas = list;
				mAdapter.notifyDataSetChanged();
			}
		});

		et_filter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private class TeamAdapter extends BaseAdapter implements Filterable{
		LayoutInflater inflater;
		List<KeyValueEntity> entities;
		Context context;
		private ArrayList<KeyValueEntity> originalEntities;
		private final Object lock = new Object();
		public TeamAdapter(Context context, List<KeyValueEntity> entities) {
			inflater = LayoutInflater.from(context);
			this.entities = entities;
			this.context = context;
		}

		public KeyValueEntity getEntity(int position) {
			return entities.get(position);
		}

		public List<KeyValueEntity> getEntities() {
			return entities;
		}

		@Override
		public int getCount() {
			// entities is never null here: it starts as mDatas, and publishResults always assigns
			// the list built in performFiltering.
			return entities.size();
		}

		@Override
		public Object getItem(int position) {
			return getEntity(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TeamViewHolder holder;
			if (convertView == null) {
				holder = new TeamViewHolder();
				convertView = inflater.inflate(R.layout.item_me_setting_storage, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_me_setting_storage);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_item_me_setting_storage);
				convertView.setTag(holder);
			} else {
				holder = (TeamViewHolder) convertView.getTag();
			}
            final KeyValueEntity entity = getEntity(position);
            holder.titleView.setText(entity.value);
            // The icon and colour are set in both branches, because recycled views keep their
            // previous state.
            holder.checkIcon.setVisibility(entity.state ? View.VISIBLE : View.GONE);
            if(entity.state){
            	holder.titleView.setTextColor(context.getResources().getColor(R.color.blue));
            }else{
            	holder.titleView.setTextColor(context.getResources().getColor(R.color.common_text_333));
            }
			return convertView;
		}

		class TeamViewHolder {
			TextView titleView;
			ImageView checkIcon;
		}
		@Override
		public Filter getFilter() {
			// Built lazily and reused for every keystroke.
			if(filter==null)
			{
				filter=new TeamFilter();
			}
			return filter;
		}
		
		private TeamFilter filter;
		
		private class TeamFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				synchronized (lock) {
					// The full list is snapshotted on the first filter call, so later filters
					// always start from every team.
					if (originalEntities == null) {
						originalEntities = new ArrayList<KeyValueEntity>(entities);
					}
				}
				// An empty constraint returns a copy of the whole snapshot.
				if (constraint == null || constraint.length() == 0) {
					ArrayList<KeyValueEntity> list;
					synchronized (lock) {
						list = new ArrayList<KeyValueEntity>(originalEntities);
					}
					results.values = list;
					results.count = list.size();
				} else {
					// The name is matched case-insensitively anywhere in the text; for example,
					// "north" matches "North Zone".
					String prefixString = constraint.toString().toLowerCase();

					final ArrayList<KeyValueEntity> values;
					synchronized (lock) {
						// The loop works on a copy taken under the lock, not on the shared
						// snapshot itself.
						values = new ArrayList<KeyValueEntity>(originalEntities);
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

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// From here on, the adapter shows the filtered list; a zero count invalidates the
				// list so the empty view can show.
				entities = (List<KeyValueEntity>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}
	}
}
