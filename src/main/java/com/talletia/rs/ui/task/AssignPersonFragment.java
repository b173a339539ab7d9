/*
 * Builds a selectable list of team members from the locally stored team-user links and lets the
 * user pick one of them. initData turns each link into a display row by looking up the team name
 * and the user's localized name. It then re-checks the row whose team and user ids match the
 * static fields on NewScheduleAssignToActivity. A tap leaves exactly one row checked and writes
 * its ids back to those static fields, which is how the choice outlives this fragment. Text typed
 * in the filter box narrows the list by a case-insensitive substring match on the team or user
 * name.
 */
package com.talletia.rs.ui.task;

import android.content.Context;
import android.text.Editable;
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
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectObsEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.entity.group.ObsUsersSelectEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

//人员
public class AssignPersonFragment extends BaseFragment {

	private EditText et_filter;
	private ListView mListView;
	private View emptyView;
	private ObsUserAdapter mAdapter;
	/**
	 * The adapter is given this same list instance in initView, so rows appended in initData
	 * become visible after a single notifyDataSetChanged.
	 */
	private List<ObsUsersSelectEntity> obsUsersSelectEntityList = new ArrayList<ObsUsersSelectEntity>(); // 项目组成员

	@Override
	public int getContentView() {
		return R.layout.fragment_assign_person;
	}

	@Override
	public void initView(View rootView) {
		et_filter = (EditText) rootView.findViewById(R.id.et_filter);
		mListView = (ListView) rootView.findViewById(R.id.lv_task_assign_schedule_person);
		emptyView = rootView.findViewById(R.id.ll_empty);
		mListView.setEmptyView(emptyView);
		// The adapter keeps its own reference to the list, so later reassigning
		// obsUsersSelectEntityList does not change what the adapter shows.
		mAdapter = new ObsUserAdapter(context,obsUsersSelectEntityList);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void initData() {
		// Each stored link becomes exactly one row, in repository order.
		List<ObsUsersEntity> list = DaoProvider.getObsUsersRepo().findAll();
		if (!ListUtils.isEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				ObsUsersEntity entity = list.get(i);
				ObsUsersSelectEntity selEntity = new ObsUsersSelectEntity();
				
				
				selEntity.setProjId(entity.getProjId());
				selEntity.setTeamObsId(entity.getTeamObsId());
				selEntity.setTeamUserId(entity.getTeamUserId());
		        // A team id with no stored team gives an empty name rather than null, so the
		        // filter's toLowerCase always has a string to work on.
		        ProjectObsEntity obs = DaoProvider.getProjectObsRepo().findById(entity.getTeamObsId());
		        if(obs!=null){
		        	selEntity.setTeamObsName(obs.getObsName());
		        }else{
		        	selEntity.setTeamObsName("");
		        }
		        ProjectUserEntity user = DaoProvider.getProjectUserRepo().findById(entity.getTeamUserId());
		        if(user!=null){
		        	String userId = user.getUserID();
		        	String username = LocaleUtils.getLocalizedUserName(context,user);
		        	// The shown text is the localized name followed directly by the user ID with
		        	// no separator; for example, name "Ann" and ID "A7" give "AnnA7", so typing
		        	// the ID in the filter also finds the person.
		        	selEntity.setTeamUserName(username+userId);
		        }else{
		        	selEntity.setTeamUserName("");
		        }
		        selEntity.setChecked(false);
				obsUsersSelectEntityList.add(selEntity);
			}
			//将上次选择的记录，保持状态
			for(int i = 0 ; i < obsUsersSelectEntityList.size();i++){
				// A row is checked only when both its team id and its user id match, so a person
				// who belongs to several teams is restored in just the team that was chosen.
				ObsUsersSelectEntity selEntity = obsUsersSelectEntityList.get(i);
				if(selEntity.getTeamObsId().equals(NewScheduleAssignToActivity.teamObsId)&&selEntity.getTeamUserId().equals(NewScheduleAssignToActivity.teamPersonId)){
					selEntity.setChecked(true);
				}
			}
			// Runs only when at least one link was found; with none, the empty view stays visible.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void registerEvent() {
		super.registerEvent();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//切换选择
				List<ObsUsersSelectEntity> list = mAdapter.getEntities();
				// The visible list may be a filtered subset, so clearing it alone would leave any
				// hidden checked row still checked.
				for(ObsUsersSelectEntity entity : list){
					entity.setChecked(false);
				}
				if (mAdapter.originalEntities != null) {
					// originalEntities holds the same row objects as the full list, so clearing it
					// also unchecks rows that the current filter hides; it stays null until the
					// first filter call.
					for (ObsUsersSelectEntity entity : mAdapter.originalEntities) {
						entity.setChecked(false);
					}
				}
				// position indexes the list currently shown, which may be filtered, so the row
				// that was tapped is the one that gets checked.
				ObsUsersSelectEntity entity = list.get(position);
				entity.setChecked(true);
				// These static fields are the ones initData reads to restore the selection the
				// next time the list is built.
				NewScheduleAssignToActivity.teamObsId = entity.getTeamObsId();
				NewScheduleAssignToActivity.teamPersonId = entity.getTeamUserId();
				
				// Only the fragment's field is repointed; the adapter keeps the list it already
				// holds.
				obsUsersSelectEntityList = list;
				mAdapter.notifyDataSetChanged();
			}
		});

		et_filter.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filter runs performFiltering off the UI thread and then applies the result in
				// publishResults, so the list updates asynchronously after each keystroke.
				mAdapter.getFilter().filter(s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	/** 项目组成员列表适配器，支持按成员名称和团队名称过滤 */
	class ObsUserAdapter extends BaseAdapter implements Filterable {
		private Context context;
		private List<ObsUsersSelectEntity> entities;
		/**
		 * Snapshot of the full list, taken on the first filter call and used as the source for
		 * every later filter, so clearing the text can bring back rows that an earlier filter hid.
		 */
		private ArrayList<ObsUsersSelectEntity> originalEntities;
		
		private final LayoutInflater inflater;
		/**
		 * Guards the creation and copying of the snapshot, which happen on the filter's worker
		 * thread.
		 */
		private final Object lock = new Object();

		public ObsUserAdapter(Context context, List<ObsUsersSelectEntity> entities) {
			this.context = context;
			this.entities = entities;
			inflater = LayoutInflater.from(context);
		}

		public ObsUsersSelectEntity getEntity(int position) {
			return entities.get(position);
		}

		public List<ObsUsersSelectEntity> getEntities() {
			return entities;
		}

		@Override
		public int getCount() {
			// A null or empty list counts as zero rows, which makes the ListView show its empty
			// view.
			return !ListUtils.isEmpty(entities) ? entities.size() : 0;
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
			ObsUserViewHolder holder;
			// A recycled row keeps its holder in the tag, which avoids repeated findViewById
			// calls.
			if (convertView == null) {
				holder = new ObsUserViewHolder();
				convertView = inflater.inflate(R.layout.item_assign_schedule_person, null);
				holder.userInfoView = (TextView) convertView.findViewById(R.id.tv_item_assign_schedule_person_userinfo);
				holder.teamInfoView = (TextView) convertView.findViewById(R.id.tv_item_assign_schedule_person_teaminfo);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_item_assign_schedule_person_storage);
				convertView.setTag(holder);
			} else {
				holder = (ObsUserViewHolder) convertView.getTag();
			}
            final ObsUsersSelectEntity entity = getEntity(position);
            holder.userInfoView.setText(entity.getTeamUserName());
            holder.teamInfoView.setText(entity.getTeamObsName());
            // Both branches set the icon and the colours, because a recycled view still carries
            // the state of the row it showed before.
            holder.checkIcon.setVisibility(entity.isChecked() ? View.VISIBLE : View.GONE);
            if(entity.isChecked()){
            	holder.userInfoView.setTextColor(context.getResources().getColor(R.color.blue));
            	holder.teamInfoView.setTextColor(context.getResources().getColor(R.color.blue));
            }else{
            	holder.userInfoView.setTextColor(context.getResources().getColor(R.color.common_text_333));
            	holder.teamInfoView.setTextColor(context.getResources().getColor(R.color.common_text_333));
            }
			return convertView;
		}

		class ObsUserViewHolder {
			TextView userInfoView;
			ImageView checkIcon;
			TextView teamInfoView;
		}
		@Override
		public Filter getFilter() {
			// Created once and reused, so every keystroke goes through the same Filter instance.
			if(filter==null){
				filter=new ObsUserFilter();
			}
			return filter;
		}
		
		private ObsUserFilter filter;
		
		private class ObsUserFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				synchronized (lock) {
					if (originalEntities == null) {
						originalEntities = new ArrayList<ObsUsersSelectEntity>(entities);
					}
				}
				// An empty or null constraint returns a fresh copy of the whole snapshot, which
				// restores every row.
				if (constraint == null || constraint.length() == 0) {
					ArrayList<ObsUsersSelectEntity> list;
					synchronized (lock) {
						list = new ArrayList<ObsUsersSelectEntity>(originalEntities);
					}
					results.values = list;
					results.count = list.size();
				} else {
					// Both sides are lowercased and matched anywhere in the text; for example,
					// "ann" matches "AnnA7" and also any team name that contains "ann".
					String prefixString = constraint.toString().toLowerCase();

					final ArrayList<ObsUsersSelectEntity> values = originalEntities;
					final int count = values.size();

					final ArrayList<ObsUsersSelectEntity> newValues = new ArrayList<ObsUsersSelectEntity>();

					for (int i = 0; i < count; i++) {
						final ObsUsersSelectEntity value = values.get(i);
						final String valueText = value.getTeamObsName().toLowerCase();
						final String valueText1 = value.getTeamUserName().toLowerCase();
						if (valueText1.contains(prefixString)||valueText.contains(prefixString)) {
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
				// The adapter now shows the filtered list, and getEntities returns it, so click
				// positions refer to it; a zero count invalidates the list so the empty view can
				// appear.
				entities = (List<ObsUsersSelectEntity>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

	}
}
