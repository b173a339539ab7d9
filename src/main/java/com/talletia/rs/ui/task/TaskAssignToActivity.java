/*
 * Lets the user set a plan start time and, unless only the time is being changed, pick an assignee
 * for the tasks passed in selectedList, then submits them. initView reads obsId, selectType,
 * selectedList and isScheduleTime from the launching intent; isScheduleTime hides the person
 * picker. Otherwise initData registers receiverTask and queries the users of obsId; the receiver
 * appends them to mDatas, which KeyValueAdapter shows and filters by the text in et_filter. A row
 * tap or the result of IssueCommListActivity (request 14) sets userId. Submit sends selectedList,
 * userId and the start time to TaskReceiveModel.submitTaskAssign and closes the screen.
 */
package com.talletia.rs.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.talletia.rs.R;
import com.talletia.rs.business.issue.IssueCommListModel;
import com.talletia.rs.business.task.TaskReceiveModel;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.task.TaskAssignObsUserEntity;
import com.talletia.rs.entity.task.TaskReceiveEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.LineTextChooseView;
import com.talletia.rs.view.LineTextView;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择分派员
 */
public class TaskAssignToActivity extends BaseActivity {

    private String obsId;
    private EditText et_filter;
    private receiverTask receiver;
    private KeyValueAdapter mAdapter;
    /**
     * The same list object is handed to the adapter in initView, so users the receiver appends
     * here appear after notifyDataSetChanged.
     */
    private List<KeyValueEntity> mDatas = new ArrayList<>();
    private int selectType;
    /**
     * Key of the chosen user. It stays null until a row is tapped or a choice returns from
     * IssueCommListActivity, and submit rejects an empty value unless isScheduleTime is set.
     */
    private String userId;
    private LineTextView startTimeView;
    private LineTextChooseView chooseView;
    private View ll_assign_person;
    private ListView mListView;
    private PullToRefreshView refresh_view;
    private List<TaskReceiveEntity> selectedList;
    private boolean isScheduleTime;

    @Override
    public int getContentView() {
        return R.layout.activity_task_assign_to;
    }

    /**
     * isScheduleTime must already have been read from the intent by initView. In schedule-time
     * mode no receiver is registered and no users are queried, so receiver stays null and
     * onDestroy skips unregistering.
     */
    @Override
    public void initData() {
        if(!isScheduleTime){
            receiver = new receiverTask();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_SUCCESS);
            filter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_ERROR);
            filter.addAction(TaskReceiveModel.SHOW_DIALOG);
            // Besides the user-list actions, the receiver also handles the progress and result
            // broadcasts of the submission.
            filter.addAction("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success");
            filter.addAction(TaskReceiveModel.RECEIVE_ERROR);
            registerReceiver(receiver, filter);
            // 显示进度对话框
            showProgressDialog(getResources().getString(R.string.issue_list_checking));
            // 调用业务接口，查询数据
            IssueCommListModel.queryAssignObsUserList(this,obsId);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.assign_person);
        // Checks run in order: an empty start time is rejected first, then a missing user, but
        // only outside schedule-time mode. If both pass, the assignment is submitted and the
        // screen finishes at once.
        setRightText(R.string.submit,new View.OnClickListener(){
            @Override
            public void onClick( View pView ){
                String startTime = startTimeView.getRightText().toString();
                if(TextUtils.isEmpty(startTime)){
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.task_assign_time_toast), Toast.LENGTH_LONG).show();
                }else if(!isScheduleTime && TextUtils.isEmpty(userId)){
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.task_assign_person_toast), Toast.LENGTH_LONG).show();
                }else{
                    TaskReceiveModel.submitTaskAssign(ctx,selectedList,userId,startTime);
                    finish();
                    // 0 means no enter animation for the screen underneath; only the exit
                    // animation plays.
                    overridePendingTransition(0, R.anim.buttom_out_top);
                }
            }
        } );
        setLeftText(R.string.common_cancel, new View.OnClickListener(){
            @Override
            public void onClick( View pView) {
                finish();
                overridePendingTransition(0, R.anim.buttom_out_top);
            }
        });
    }

    public void initView() {
        Intent intent = getIntent();
        obsId = intent.getStringExtra("obsId");
        selectType = intent.getIntExtra("selectType",-1);
        selectedList = (List<TaskReceiveEntity>) intent.getSerializableExtra("selectedList");
        isScheduleTime = intent.getBooleanExtra("isScheduleTime",false);

        startTimeView = (LineTextView) findViewById(R.id.ltv_dialog_assign);
        startTimeView.setLeftText(R.string.task_plan_start_time);
        startTimeView.initStyle();
        // For selectType 1 the start time comes from the selected tasks via getSelectListDate,
        // reduced to its date part. If that is empty, and for every other selectType, today's date
        // is used.
        if(selectType == 1){
            String startDate = TaskReceiveModel.getSelectListDate(selectedList);
            if(!StringUtils.isEmpty(startDate)){
                startTimeView.setRightText(DateUtils.toDateOnly(startDate));
            }else{
                startTimeView.setRightText(DateUtils.getTodayDate());
            }
        }else{
            startTimeView.setRightText(DateUtils.getTodayDate());
        }

        chooseView = (LineTextChooseView) findViewById(R.id.ltv_dialog_assign_person);
        chooseView.initStyle();

        ll_assign_person = findViewById(R.id.ll_assign_person);
        et_filter = (EditText) findViewById(R.id.et_filter);
        if(isScheduleTime){
            chooseView.setVisibility(View.GONE);
            ll_assign_person.setVisibility(View.GONE);
            setTitle(R.string.task_assgin_time);
        }


        refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mListView = (ListView)findViewById(R.id.lv_task_assign);
        mAdapter = new KeyValueAdapter(ctx,mDatas);
        mListView.setAdapter(mAdapter);

    }

    /**
     * Request 14 matches the startActivityForResult call in chooseView's click handler. The
     * returned entity's key becomes userId and its value is shown as the chosen name.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 14:{
                    KeyValueEntity entity = data.getParcelableExtra("SELECTED_ITEM");
                    if(entity != null){
                        chooseView.setRightText(entity.value);
                        userId = entity.key;
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        startTimeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Only selectType 0 limits the calendar to today or later.
                if (selectType == 0){  // 计划开始时间不能选择过去时间
                    calendarPopupWindow.setMinDate(new Date());
                }
                // Parses the date currently shown so the popup opens on it, and writes the chosen
                // date back in the same format via formatDate.
                calendarPopupWindow.setDate(DateUtils.parseDate(startTimeView.getRightText().toString()));//显示日期
                calendarPopupWindow.showPopup(v, ctx.getResources().getString(R.string.task_plan_start_time), new OnDateSelectedListener(){
                    @Override
                    public void onDateSelected( MaterialCalendarView widget, CalendarDay date, boolean selected) {
                        //选择日期
                        calendarPopupWindow.hidePopup();
                        startTimeView.setRightText(DateUtils.formatDate(date.getDate()));
                    }
                }, new OnMonthChangedListener(){

                    @Override
                    public void onMonthChanged( MaterialCalendarView pMaterialCalendarView, CalendarDay pDay ){
                    }
                });
            }
        });

        chooseView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                Intent intent = new Intent(ctx, IssueCommListActivity.class);
                intent.putExtra("title", R.string.choose_person);
                intent.putExtra("DATA_TYPE",14);
                intent.putExtra("obsId",obsId);
                startActivityForResult(intent,14);
            }
        });

        // Both refresh listeners end the refresh at once without reloading, so pulling only plays
        // the animation.
        refresh_view.setOnHeaderRefreshListener( new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh( PullToRefreshView view) {
                view.onHeaderRefreshComplete();
            }
        });

        refresh_view.setOnFooterRefreshListener( new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh( PullToRefreshView view) {
                view.onFooterRefreshComplete();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getData returns the list the adapter currently shows, which may be filtered, so
                // position indexes the visible rows.
                List<KeyValueEntity> data = mAdapter.getData();
                // originalValues stays null until the filter has run once, so before any typing
                // data is the full list. Afterwards, clearing state on every original entry,
                // including rows hidden by the filter, keeps at most one user marked.
                List<KeyValueEntity> all = mAdapter.originalValues != null ? mAdapter.originalValues : data;
                for(KeyValueEntity entity:all){
                    entity.state = false;
                }
                // With rows Alpha, Beta and Phone, the filter text "ph" shows Alpha and Phone, and
                // a tap at position 1 selects Phone.
                KeyValueEntity entity = data.get(position);
                entity.state = true;
                userId = entity.key;
                mDatas = data;
                mAdapter.notifyDataSetChanged();
            }
        });

        et_filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke restarts filtering with the whole current text; results arrive
                // later through publishResults.
                mAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public class receiverTask extends BroadcastReceiver {

        @Override
        public void onReceive( Context context, Intent intent ){
            String action = intent.getAction();
            // Each returned user becomes an unselected entry keyed by its user GUID and labelled
            // with its name. An empty or missing list still refreshes the adapter.
            if(action.equals(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_SUCCESS)){
                closeProgressDialog();
                List<TaskAssignObsUserEntity> list = (List<TaskAssignObsUserEntity>) intent
                        .getSerializableExtra("entities");
                if(!ListUtils.isEmpty(list)){
                    for(TaskAssignObsUserEntity entity:list){
                        mDatas.add(new KeyValueEntity(entity.getUserGuid(),entity.getUserName(),false));
                    }
                }
                mAdapter.notifyDataSetChanged();

            }else if(action.equals(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_ERROR)){
                closeProgressDialog();
            }else if(action.equals(TaskReceiveModel.SHOW_DIALOG)){
                showProgressDialog(ctx.getResources().getString(R.string.receive_task_submit_prompt_process));
            }else if(action.equals("com.talletia.rs.ui.task.TaskReceiveActivity.receive.success")){
                closeProgressDialog();
                prompt(R.string.assign_task_submit_prompt_success);
            }else if(action.equals(TaskReceiveModel.RECEIVE_ERROR)){
                closeProgressDialog();
                prompt(R.string.assign_task_submit_prompt_failure);
            }
        }
    }

    /**
     * Shows user names, marking the selected one with a visible icon and blue text. Filtering
     * swaps the data reference for a new list, while originalValues keeps the full list taken at
     * the first filtering.
     */
    static class KeyValueAdapter extends BaseAdapter implements Filterable {
        LayoutInflater inflater;
        List<KeyValueEntity> data;
        private KeyValueFilter filter;
        Context context;
        private final Object lock = new Object();
        private ArrayList<KeyValueEntity> originalValues;

        public KeyValueAdapter(Context context, List<KeyValueEntity> data) {
            this.inflater = LayoutInflater.from(context);
            this.data = data;
            this.context = context;
        }

        public KeyValueEntity getEntity(int pPosition) {
            return data.get(pPosition);
        }

        public List<KeyValueEntity> getData(){
            return data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public Filter getFilter() {
            if (filter == null) {
                filter = new KeyValueFilter();
            }
            return filter;
        }

        @Override
        public Object getItem(int pPosition) {
            return getEntity(pPosition);
        }

        @Override
        public long getItemId(int pPosition) {
            return pPosition;
        }

        @Override
        public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when none is given, and its views are
            // kept in a ViewHolder tag so later calls skip findViewById.
            if (pConvertView == null) {
                holder = new ViewHolder();
                pConvertView = inflater.inflate(R.layout.item_me_setting_storage, null);
                holder.textView = (TextView) pConvertView.findViewById(R.id.tv_item_me_setting_storage);
                holder.iconView = (ImageView) pConvertView.findViewById(R.id.iv_item_me_setting_storage);
                pConvertView.setTag(holder);
            } else {
                holder = (ViewHolder) pConvertView.getTag();
            }
            KeyValueEntity entity = getEntity(pPosition);
            holder.textView.setText(entity.value);
            holder.iconView.setVisibility(entity.state?View.VISIBLE:View.GONE);
            if(entity.state){
                holder.textView.setTextColor(context.getResources().getColor(R.color.blue));
            }else{
                holder.textView.setTextColor(context.getResources().getColor(R.color.common_text_333));
            }
            return pConvertView;
        }

        private class KeyValueFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                // 原始数据备份
                synchronized (lock) {
                    // The snapshot is taken once, from data at the first filtering, and every
                    // later filter works from it.
                    if (originalValues == null) {
                        originalValues = new ArrayList<KeyValueEntity>(
                                data);
                    }
                }
                String prefixString;
                // An empty query returns a copy of the whole snapshot, restoring the unfiltered
                // list.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<KeyValueEntity> list;
                    synchronized (lock) {
                        list = new ArrayList<KeyValueEntity>(
                                originalValues);
                    }
                    results.values = list;
                    results.count = list.size();

                } else {
                    prefixString = prefix.toString().toLowerCase();

                    ArrayList<KeyValueEntity> values;
                    synchronized (lock) {
                        values = new ArrayList<KeyValueEntity>(
                                originalValues);
                    }
                    final int count = values.size();

                    final ArrayList<KeyValueEntity> valueFilter = new ArrayList<KeyValueEntity>();

                    for (int i = 0; i < count; i++) {
                        final KeyValueEntity value = values.get(i);

                        if (value.value.toLowerCase().contains(
                                prefixString) ) {
                            valueFilter.add(value);
                        }
                    }
                    results.values = valueFilter;
                    results.count = valueFilter.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence pConstraint,
                                          FilterResults results) {
                // publishResults runs on the main thread and replaces data. With no matches it
                // calls notifyDataSetInvalidated instead of notifyDataSetChanged.
                data = (List<KeyValueEntity>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

        static class ViewHolder {
            TextView textView;
            ImageView iconView;
        }
    }
}
