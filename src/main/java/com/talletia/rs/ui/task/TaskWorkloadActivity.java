/*
 * Lets the user view and edit the workload rows of one task, each row tied to a PO line. Rows come
 * in through the intent, either built from a PO list or as a single existing entity, and live only
 * in the adapter's item list until save. The add icon opens a PO line picker with the PO line ids
 * of the current rows, and the PO lines it returns become new rows appended to the list.
 * Long-press removal moves a row into deletedList, and save deletes those rows from storage, then
 * stores all remaining ones. When the task counts as complete, the add, save and cancel controls
 * are hidden on each resume.
 */
package com.talletia.rs.ui.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.task.TaskWorkLoadAdapter;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.business.task.TaskWorkLoadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.entity.task.TaskWorkLoadEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.cooperation.SelectPOLineActivity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写工作量Activity
 *
 */
public class TaskWorkloadActivity extends BaseActivity {

    private TaskWorkLoadAdapter workCountAdapter;
    private PullToRefreshView view_pull_to_refresh;
    private ListView listView;
    private CommonSearchView mEtSearch;
    private ImageView addImageView;
    private Button saveButton;
    private Button cancleButton;
    /**
     * Last PO list received, from the starting intent or from the picker; each result replaces it
     * rather than adding to it.
     */
    private List<CoPoEntity> dataList = new ArrayList<CoPoEntity>();
    /**
     * Rebuilt before the picker opens, so it carries one record per current row with only the PO
     * line id filled in.
     */
    private List<CoPoRecordItemEntity> workCountList = new ArrayList<CoPoRecordItemEntity>();
    /**
     * Rows removed in this session, kept so save can delete them from storage; cancelling drops
     * them along with everything else.
     */
    private List<TaskWorkLoadEntity> deletedList = new ArrayList<TaskWorkLoadEntity>();
    private TaskInfoEntity taskInfoEntity;
    /**
     * Page counter, advanced by the footer pull and reset to 0 whenever the search text changes.
     */
    private int currentpage = 0;
    private String keyWord;

    /**
     * Copies only the PO line id of each adapter row into workCountList, and does nothing when the
     * adapter holds no rows.
     */
    private void initworkcountList() {
        if (workCountAdapter.getItems().size() > 0) {
            workCountList.clear();
            for (TaskWorkLoadEntity entity : workCountAdapter.getItems()) {
                CoPoRecordItemEntity poLineRecord = new CoPoRecordItemEntity();
                poLineRecord.setPoLineId(entity.getPoLineId());
                workCountList.add(poLineRecord);
            }
        }
    }

    /**
     * Called from onResume, so it overrides the GONE that initView puts on the add icon, and it
     * runs again each time the screen returns, including back from the picker.
     */
    private void isShowButton() {
        if (TaskModel.isComplete(taskInfoEntity)) {
            addImageView.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            cancleButton.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            cancleButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_task_workload;
    }

    @Override
    public void initData() {
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        // The task from the TASK_INFO extra is used to look up its site; the site's area, or an
        // empty string when the site is missing or has no area, is passed to the adapter.
        SiteInfoEntity siteInfo = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
        String area = "";
        if (siteInfo != null) {
            area = StringUtils.isEmpty(siteInfo.getArea()) ? "" : siteInfo.getArea();
        }
        workCountAdapter = new TaskWorkLoadAdapter(TaskWorkloadActivity.this, false, false, area);
        // listView must already have been set by initView before this runs.
        listView.setAdapter(workCountAdapter);

        // A non-empty poList extra together with a task wins. Otherwise a taskWorkLoadEntity
        // extra, if present, becomes the only row, and with neither extra the list starts empty.
        dataList = (List<CoPoEntity>) getIntent().getSerializableExtra("poList");
        if (!ListUtils.isEmpty(dataList) && taskInfoEntity != null) {

            List<TaskWorkLoadEntity> taskWorkList = TaskWorkLoadModel.initWorkLoadEntity(dataList, taskInfoEntity);
            workCountAdapter.getItems().addAll(taskWorkList);
            workCountAdapter.notifyDataSetChanged();

        } else if (getIntent().getSerializableExtra("taskWorkLoadEntity") != null) {
            TaskWorkLoadEntity taskWorkLoadEntity = (TaskWorkLoadEntity) getIntent().getSerializableExtra(
                    "taskWorkLoadEntity");
            List<TaskWorkLoadEntity> list = new ArrayList<TaskWorkLoadEntity>();
            list.add(taskWorkLoadEntity);
            workCountAdapter.getItems().addAll(list);
            workCountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle(R.string.work_count);
        setRightSearch(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Each press of the toolbar search action flips the search view between shown and
                // hidden.
                if (mEtSearch.getVisibility() == View.VISIBLE) {
                    mEtSearch.setVisibility(View.GONE);
                } else {
                    mEtSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initView() {

        listView = (ListView) findViewById(R.id.lv_task_workload_list);
        view_pull_to_refresh = (PullToRefreshView) findViewById(R.id.view_pull_task_workload);
        mEtSearch = (CommonSearchView) findViewById(R.id.task_workload_serarchview);
        mEtSearch.setListView(listView);
        addImageView = (ImageView) findViewById(R.id.img_add_task_workload);
        saveButton = (Button) findViewById(R.id.btn_task_workload_save);
        cancleButton = (Button) findViewById(R.id.btn_task_workload_cancle);
        // Stays hidden until isShowButton runs in onResume.
        addImageView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the PO line picker started from the add icon. Other request codes and
        // non-OK results leave the list unchanged, and super still receives every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        dataList = (List<CoPoEntity>) data.getSerializableExtra("poList");
                        if (!ListUtils.isEmpty(dataList) && taskInfoEntity != null) {
                            List<TaskWorkLoadEntity> taskWorkList = TaskWorkLoadModel.initWorkLoadEntity(dataList,
                                    taskInfoEntity);
                            // New rows are appended after the existing ones, not merged with them,
                            // and they stay only in the adapter until save.
                            workCountAdapter.getItems().addAll(taskWorkList);
                            workCountAdapter.notifyDataSetChanged();
                        }
                    }
                    break;

                default:
                    break;
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShowButton();
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        addImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // workCountList is refreshed first so the picker receives the PO lines already on
                // screen.
                initworkcountList();
                Intent intent = new Intent(TaskWorkloadActivity.this, SelectPOLineActivity.class);
                intent.putExtra("workCountList", (Serializable) workCountList);
                startActivityForResult(intent, 100);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Deletes the rows removed by long-press, then stores every row still in the
                // adapter.
                DaoProvider.getTaskWorkLoadRepo().deleteInTx(deletedList);
                DaoProvider.getTaskWorkLoadRepo().saveAll(workCountAdapter.getItems());
                finish();
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Leaves without storing the list, rows added through the picker included.
                finish();
            }
        });
        // 滑动底部加载更多
        view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {

            public void onFooterRefresh(PullToRefreshView view) {
                // Waits one second, then only advances currentpage and stops the footer spinner;
                // no rows are fetched here.
                view_pull_to_refresh.postDelayed(new Runnable() {
                    public void run() {
                        currentpage++;
                        view_pull_to_refresh.onFooterRefreshComplete();
                    }
                }, 1000);
            }
        });
        // 滑动顶部刷新
        view_pull_to_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            public void onHeaderRefresh(PullToRefreshView view) {

                // Ends the header refresh at once without reloading the list.
                view_pull_to_refresh.onHeaderRefreshComplete();
            }
        });
        mEtSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String key) {
                // Stores the text and restarts paging at 0 on every change; returning true marks
                // the change as handled.
                keyWord = key;
                currentpage = 0;
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String key) {
                // Returning false leaves the submit to the SearchView's default handling.
                return false;
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Asks for confirmation before the long-pressed row is removed.
                UiHelper.showOkCancelDialog(TaskWorkloadActivity.this, R.string.task_workload_delete_toast,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is the one captured at the long-press, and the row is
                                // removed only after OK. It is deleted from storage when save is
                                // pressed.
                                deletedList.add(workCountAdapter.getItems().remove(position));
                                workCountAdapter.notifyDataSetChanged();
                            }
                        }, new DialogInterface.OnClickListener() {

                            // Cancel leaves the list and deletedList untouched.
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });

    }

}
