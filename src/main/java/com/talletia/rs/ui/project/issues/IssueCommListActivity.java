/*
 * Shows a single-choice list of key/value entries and returns the chosen one to the caller. The
 * integer extra "DATA_TYPE" picks the source in setListDatas. Some types fill kvList at once from
 * local repositories, fixed state lists or model queries. Others register receiverTask, start a
 * model query and return an empty list, which the broadcast handler later fills before refreshing
 * the adapter. Choosing an entry normally returns it under "SELECTED_ITEM" with RESULT_OK; for
 * type 15 it instead starts a schedule calculation, and the activity closes when the success
 * broadcast arrives.
 */
package com.talletia.rs.ui.project.issues;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;

import com.talletia.rs.R;
import com.talletia.rs.business.issue.IssueCommListModel;
import com.talletia.rs.business.logistics.LgtSelMatModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.project.IssueFilterByStateEntity;
import com.talletia.rs.entity.task.ScopeEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskAssignObsEntity;
import com.talletia.rs.entity.task.TaskAssignObsUserEntity;
import com.talletia.rs.entity.task.TaskDelayReasonEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivityChooseListDatas;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.view.PullToRefreshView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IssueCommListActivity extends BaseActivityChooseListDatas {

    /**
     * Backing list returned by setListDatas; receiverTask appends to or clears this same instance
     * and then calls setAdapterNotifyChanged, so the reference must not be replaced.
     */
    private List<KeyValueEntity> kvList = new ArrayList<KeyValueEntity>();
    /**
     * Entry whose key matched the incoming "SELECTED_ITEM" extra, or the last entry tapped; while
     * it is null, onButtomButtonClick finishes without setting a result.
     */
    private KeyValueEntity selectedItem;
    /**
     * Read from the "TASK_INFO" extra in setListDatas and passed to the logistics queries used by
     * types 7, 10 and 11.
     */
    private TaskInfoEntity taskInfoEntity;
    private boolean isStation;
    /**
     * Created on demand in the toolbar and item handlers and created anew in cases 13, 14, 15 and
     * 17; onDestroy unregisters whichever instance this field holds at that time.
     */
    private receiverTask receiver;
    /**
     * Page index for the type 15 scope query: starts at 0 and goes up by one on each footer
     * refresh.
     */
    private int currentPage = 0;

    /**
     * On API 33 (TIRAMISU) and above, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out
     * of this receiver; older levels lack the flag argument, so the two-argument overload is used.
     */
    private void registerAppReceiver(BroadcastReceiver broadcastReceiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
    }

    /**
     * Fixed issue states for type 5, with ids "1", "2" and "3"; these ids are the keys compared
     * against the "SELECTED_ITEM" extra.
     */
    private List<IssueFilterByStateEntity> initIssueStateList() {
        List<IssueFilterByStateEntity> list = new ArrayList<IssueFilterByStateEntity>();
        IssueFilterByStateEntity entity1 = new IssueFilterByStateEntity();
        entity1.setId("1");
        entity1.setName(getResources().getString(R.string.issue_filter_state_cteat));
        IssueFilterByStateEntity entity2 = new IssueFilterByStateEntity();
        entity2.setId("2");
        entity2.setName(getResources().getString(R.string.issue_filter_state_response));
        IssueFilterByStateEntity entity3 = new IssueFilterByStateEntity();
        entity3.setId("3");
        entity3.setName(getResources().getString(R.string.issue_filter_state_finish));
        list.add(entity1);
        list.add(entity2);
        list.add(entity3);
        return list;
    }

    /**
     * Fixed task-list states for type 9, with ids "0", "1" and "2" and labels from string
     * resources.
     */
    private List<IssueFilterByStateEntity> initTaskListStateList() {
        List<IssueFilterByStateEntity> list = new ArrayList<IssueFilterByStateEntity>();
        IssueFilterByStateEntity entity1 = new IssueFilterByStateEntity();
        entity1.setId("0");
        entity1.setName(getResources().getString(R.string.task_status_not_start));
        IssueFilterByStateEntity entity2 = new IssueFilterByStateEntity();
        entity2.setId("1");
        entity2.setName(getResources().getString(R.string.task_status_in_review));
		IssueFilterByStateEntity entity3 = new IssueFilterByStateEntity();
		entity3.setId("2");
		entity3.setName(getResources().getString(R.string.taskmodeactivity_the_completed_task));
        list.add(entity1);
		list.add(entity2);
		list.add(entity3);
        return list;
    }

    /**
     * Fixed schedule states for type 8; the ids are "0", "1", "2" and "4", with no "3", so a
     * caller passing "3" gets nothing pre-checked.
     */
    private List<IssueFilterByStateEntity> initTaskStateList() {
        List<IssueFilterByStateEntity> list = new ArrayList<IssueFilterByStateEntity>();
        IssueFilterByStateEntity entity1 = new IssueFilterByStateEntity();
        entity1.setId("0");
        entity1.setName(getResources().getString(R.string.schedule_status_not_started));
        IssueFilterByStateEntity entity2 = new IssueFilterByStateEntity();
        entity2.setId("1");
        entity2.setName(getResources().getString(R.string.schedule_status_in_progress));
		IssueFilterByStateEntity entity3 = new IssueFilterByStateEntity();
		entity3.setId("2");
		entity3.setName(getResources().getString(R.string.schedule_status_completed));
		IssueFilterByStateEntity entity4 = new IssueFilterByStateEntity();
		entity4.setId("4");
		entity4.setName(getResources().getString(R.string.schedule_status_uploading));
        list.add(entity1);
		list.add(entity2);
		list.add(entity3);
		list.add(entity4);
        return list;
    }

	@Override
	public void initToolBarDatas() {
		super.initToolBarDatas();
		setTitle(getIntent().getIntExtra("title", 0));
		// Only the PO-line list (type 16) gets the right-hand sync action, which reloads the list
		// through the PO_LINE_* broadcasts.
		if(getIntent().getIntExtra("DATA_TYPE", 0) == 16){
			setRightText(R.string.static_sync,new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reuses an existing receiver, then registers it again with a filter for the
					// PO-line result actions on every tap.
					if(receiver == null){
						receiver = new receiverTask();
					}
					IntentFilter localintentfilter = new IntentFilter();
					localintentfilter.addAction(IssueCommListModel.PO_LINE_FAILE);
					localintentfilter.addAction(IssueCommListModel.PO_LINE_SUCCESS);
					IssueCommListActivity.this.registerAppReceiver(receiver, localintentfilter);
					// workModel is inherited; when it is false, only the offline prompt is shown,
					// even though the receiver was registered just above.
					if (workModel)
					{
						IssueCommListModel.showSearchPoDialog(IssueCommListActivity.this);
					} else
					{
						IssueCommListActivity.this.prompt(R.string.offline_toast);
					}
				}
			});
		}
	}
    /**
     * Hands the selection back by putting selectedItem as a Serializable under "SELECTED_ITEM"
     * with RESULT_OK; with nothing selected it finishes without calling setResult.
     */
    @Override
    public void onButtomButtonClick() {
        if (selectedItem != null) {
            Intent intent = new Intent();
            intent.putExtra("SELECTED_ITEM", (Serializable) selectedItem);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();

    }

    /**
     * Unregisters only the receiver instance currently held in the field, and only if one was ever
     * created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Each list-building case follows the same pattern: it walks the source in order, marks the
     * entry whose key equals selectedItemKey as checked and keeps it in selectedItem, and adds
     * every other entry unchecked. If nothing matches, selectedItem stays null. Cases 13, 14, 15
     * and 17 return the still-empty list and rely on receiverTask to fill it. An unknown DATA_TYPE
     * returns an empty list.
     */
    @Override
    public List<KeyValueEntity> setListDatas() {

        // May be null; equals(null) is false in every branch below, so a missing extra leaves
        // every entry unchecked.
        String selectedItemKey = getIntent().getStringExtra("SELECTED_ITEM");
        taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TASK_INFO");
        isStation = getIntent().getBooleanExtra("isStation", false);
        switch (getIntent().getIntExtra("DATA_TYPE", 0)) {
            // Members of the current project, keyed by user GUID and labelled as localized name
            // plus user ID in brackets. For example, name "A" and ID "7" give "A(7)". Case 3
            // builds the identical list.
            case 2:
                List<ProjectUserEntity> projectUserEntities = DaoProvider.getProjectUserRepo().findByKey(mCurrentProjectID);
                if (!ListUtils.isEmpty(projectUserEntities)) {
                    for (ProjectUserEntity projectUserEntity : projectUserEntities) {
                        if (projectUserEntity.getUserGUID().equals(selectedItemKey)) {
                            selectedItem = new KeyValueEntity(selectedItemKey,
                                    LocaleUtils.getLocalizedUserName(this, projectUserEntity) + "(" + projectUserEntity.getUserID() + ")", true);
                            kvList.add(selectedItem);
                        } else {
                            kvList.add(new KeyValueEntity(projectUserEntity.getUserGUID(),
                                    LocaleUtils.getLocalizedUserName(this, projectUserEntity) + "(" + projectUserEntity.getUserID() + ")", false));

                        }
                    }
                }
                break;
            case 3:
                List<ProjectUserEntity> projectUserEntities2 = DaoProvider.getProjectUserRepo().findByKey(mCurrentProjectID);
                if (!ListUtils.isEmpty(projectUserEntities2)) {
                    for (ProjectUserEntity projectUserEntity : projectUserEntities2) {
                        if (projectUserEntity.getUserGUID().equals(selectedItemKey)) {
                            selectedItem = new KeyValueEntity(selectedItemKey,
                                    LocaleUtils.getLocalizedUserName(this, projectUserEntity) + "(" + projectUserEntity.getUserID() + ")", true);
                            kvList.add(selectedItem);
                        } else {
                            kvList.add(new KeyValueEntity(projectUserEntity.getUserGUID(),
                                    LocaleUtils.getLocalizedUserName(this, projectUserEntity) + "(" + projectUserEntity.getUserID() + ")", false));

                        }
                    }
                }
                break;
            // Issue levels from the system enum table, keyed by enum code and labelled with the
            // localized enum name.
            case 4:
                List<SystemEnumEntity> systemEnumEntities = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.ISSUES_LEVEL);
                if (!ListUtils.isEmpty(systemEnumEntities)) {
                    for (SystemEnumEntity systemEnumEntity : systemEnumEntities) {
                        if (systemEnumEntity.getCode().equals(selectedItemKey)) {
                            selectedItem = new KeyValueEntity(systemEnumEntity.getCode(), LocaleUtils.getLocalizedEnumName(this, systemEnumEntity), true);
                            kvList.add(selectedItem);
                        } else {
                            kvList.add(new KeyValueEntity(systemEnumEntity.getCode(),
                                    LocaleUtils.getLocalizedEnumName(this, systemEnumEntity), false));
                        }
                    }
                }
                break;
            case 5:
                List<IssueFilterByStateEntity> issueFilterByStateEntities = initIssueStateList();
                if (!ListUtils.isEmpty(issueFilterByStateEntities)) {
                    for (IssueFilterByStateEntity filterByStateEntity : issueFilterByStateEntities) {
                        if (filterByStateEntity.getId().equals(selectedItemKey)) {
                            selectedItem = new KeyValueEntity(filterByStateEntity.getId(), filterByStateEntity.getName(), true);
                            kvList.add(selectedItem);
                        } else {
                            kvList.add(new KeyValueEntity(filterByStateEntity.getId(), filterByStateEntity.getName(), false));

                        }
                    }
                }
                break;
            // Active delay reasons for the project in the "projId" extra, not mCurrentProjectID,
            // keyed by reason category ID and labelled with the category.
            case 6:
                List<TaskDelayReasonEntity> taskDelayReasonEntities = DaoProvider.getTaskDelayReasonRepo().listActiveByKey(getIntent().getStringExtra("projId"));
                if (!ListUtils.isEmpty(taskDelayReasonEntities)) {
                    for (TaskDelayReasonEntity taskDelayReasonEntity : taskDelayReasonEntities) {
                        if (taskDelayReasonEntity.getReasonCategoryID().equals(selectedItemKey)) {
                            selectedItem = new KeyValueEntity(taskDelayReasonEntity.getReasonCategoryID(), taskDelayReasonEntity.getCategory(), true);
                            kvList.add(selectedItem);
                        } else {
                            kvList.add(new KeyValueEntity(taskDelayReasonEntity.getReasonCategoryID(), taskDelayReasonEntity.getCategory(), false));
                        }
                    }
                }
                break;
			case 7:
			{
				// Task accounts built by LgtSelMatModel for the given task and station flag, keyed
				// by account ID.
				List<TaskAccountEntity> inner = LgtSelMatModel.initSelControlDate(taskInfoEntity,isStation);
				if (!ListUtils.isEmpty(inner)) {
					for (TaskAccountEntity taskAccountEntity : inner) {
						if (taskAccountEntity.getTaskAccountId().equals(selectedItemKey)) {
							selectedItem = new KeyValueEntity(taskAccountEntity.getTaskAccountId(), taskAccountEntity.getTaskAccountName(), true);
							kvList.add(selectedItem);
						} else {
							kvList.add(new KeyValueEntity(taskAccountEntity.getTaskAccountId(), taskAccountEntity.getTaskAccountName(), false));
						}
					}
				}
			}
				break;	
			// Cases 9 and 8 differ only in their state list: task-list states here, schedule
			// states in case 8.
			case 9:
			{
				List<IssueFilterByStateEntity> issueTaskListEntities = initTaskListStateList();
				if (!ListUtils.isEmpty(issueTaskListEntities)) {
					for (IssueFilterByStateEntity filterByStateEntity : issueTaskListEntities) {
						if (filterByStateEntity.getId().equals(selectedItemKey)) {
							selectedItem = new KeyValueEntity(filterByStateEntity.getId(), filterByStateEntity.getName(), true);
							kvList.add(selectedItem);
						} else {
							kvList.add(new KeyValueEntity(filterByStateEntity.getId(), filterByStateEntity.getName(), false));
		
						}
					}
				}
			}
				break;
			case 8:
			{
				List<IssueFilterByStateEntity> issueTaskstateEntities = initTaskStateList();
				if (!ListUtils.isEmpty(issueTaskstateEntities)) {
					for (IssueFilterByStateEntity filterByStateEntity : issueTaskstateEntities) {
						if (filterByStateEntity.getId().equals(selectedItemKey)) {
							selectedItem = new KeyValueEntity(filterByStateEntity.getId(), filterByStateEntity.getName(), true);
							kvList.add(selectedItem);
						} else {
							kvList.add(new KeyValueEntity(filterByStateEntity.getId(), filterByStateEntity.getName(), false));
		
						}
					}
				}
			}
				break;
			case 10:
			{
				// Same key and label scheme as case 7, but the accounts come from
				// LogisticsListModel.
				List<TaskAccountEntity> inner = LogisticsListModel.queryAllTaskAccountEntities(taskInfoEntity,isStation);
				if (!ListUtils.isEmpty(inner)) {
					for (TaskAccountEntity taskAccountEntity : inner) {
						if (taskAccountEntity.getTaskAccountId().equals(selectedItemKey)) {
							selectedItem = new KeyValueEntity(taskAccountEntity.getTaskAccountId(), taskAccountEntity.getTaskAccountName(), true);
							kvList.add(selectedItem);
						} else {
							kvList.add(new KeyValueEntity(taskAccountEntity.getTaskAccountId(), taskAccountEntity.getTaskAccountName(), false));
						}
					}
				}
			}
				break;
			case 11:
			{
				// Box numbers serve as both key and label, so the incoming selection is itself a
				// box number.
				List<String> inner = LogisticsListModel.queryAllBoxNoEntities(taskInfoEntity);
				if (!ListUtils.isEmpty(inner)) {
					for (String taskBoxNoEntity : inner) {
						if (taskBoxNoEntity.equals(selectedItemKey)) {
							selectedItem = new KeyValueEntity(taskBoxNoEntity, taskBoxNoEntity, true);
							kvList.add(selectedItem);
						} else {
							kvList.add(new KeyValueEntity(taskBoxNoEntity, taskBoxNoEntity, false));
		
						}
					}
				}
			}
				break;
			// Selection is matched by label text rather than by code, so the caller must pass the
			// localized label. The serialized label maps to key "0" and the batch label to "1";
			// for example, passing the batch text yields ("1", batch text, checked).
			case 12:
			{
				List<String> barcodeEntities = new ArrayList<String>();
				barcodeEntities.add(getResources().getString(R.string.lgt_barcode_serialize));
				barcodeEntities.add(getResources().getString(R.string.lgt_barcode_batch));
				for (String barselText : barcodeEntities) {
					if (barselText.equals(selectedItemKey)) {
						if (barselText.equals(getResources().getString(R.string.lgt_barcode_serialize))) {
							selectedItem = new KeyValueEntity("0", barselText, true);
						}else {
							selectedItem = new KeyValueEntity("1", barselText, true);
						}
						kvList.add(selectedItem);
					} else {
						if (barselText.equals(getResources().getString(R.string.lgt_barcode_serialize))) {
							kvList.add(new KeyValueEntity("0", barselText, false));
						}else {
							kvList.add(new KeyValueEntity("1", barselText, false));
						}
					}
				}
			}
				break;
			// Asynchronous: the receiver listens for the OBS list result, a progress dialog covers
			// the wait, and the success branch of receiverTask appends the OBS entries.
			case 13:
				{
	                receiver = new receiverTask();
	                IntentFilter issueIntentFilter = new IntentFilter();
	                issueIntentFilter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS);
	                issueIntentFilter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR);
	                registerAppReceiver(receiver, issueIntentFilter);
	                showProgressDialog( getResources().getString(R.string.issue_list_checking));
	                IssueCommListModel.queryAssignObsList(this);
				}
				break;
			case 14:
			{
				// Same flow as case 13, but for the users of the OBS given in the "obsId" extra.
				receiver = new receiverTask();
                IntentFilter issueIntentFilter = new IntentFilter();
                issueIntentFilter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_SUCCESS);
                issueIntentFilter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_ERROR);
                registerAppReceiver(receiver, issueIntentFilter);
                showProgressDialog( getResources().getString(R.string.issue_list_checking));
                IssueCommListModel.queryAssignObsUserList(this,getIntent().getStringExtra("obsId"));
			}
			    break; 
			case 15: 
		    {
			// Loads page currentPage (0 at first) of site scopes; later pages come from the footer
			// refresh and are appended by the receiver.
			receiver = new receiverTask();
			IntentFilter issueIntentFilter = new IntentFilter();
			issueIntentFilter.addAction(IssueCommListModel.TASK_SCHEDULE_LIST_ERROR);
			issueIntentFilter.addAction(IssueCommListModel.TASK_SCHEDULE_LIST_SUCCESS);
			registerAppReceiver(receiver, issueIntentFilter);
			showProgressDialog( getResources().getString(R.string.issue_list_checking));
			IssueCommListModel.querySiteScopeModel(this,currentPage);
		    }
				break;
				case 16:
			    {
				// PO lines are keyed by PO line ID and labelled with the PO number; the loop has
				// no empty check, so getPoNoList must return a non-null list here.
				List<CoPoEntity> poEntities = IssueCommListModel.getPoNoList();
				for (CoPoEntity coPoEntity : poEntities) {
					if (coPoEntity.getPoLineId().equals(selectedItemKey)) {
						selectedItem = new KeyValueEntity(selectedItemKey, coPoEntity.getPoNo(), true);
						kvList.add(selectedItem);
					} else {
						kvList.add(new KeyValueEntity(coPoEntity.getPoLineId(), coPoEntity.getPoNo(), false));
		
					}
				}
			    }
				break;
				case 17:
				{
					// Listens for the same actions as case 13, so results from
					// queryAssignObsListData go through the same OBS-list branch of receiverTask.
					receiver = new receiverTask();
					IntentFilter issueMultiIntentFilter = new IntentFilter();
					issueMultiIntentFilter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS);
					issueMultiIntentFilter.addAction(IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR);
	                registerAppReceiver(receiver, issueMultiIntentFilter);
	                showProgressDialog( getResources().getString(R.string.issue_list_checking));
	                IssueCommListModel.queryAssignObsListData(this);
				}
				break;
				default:break;
	        }
        return kvList;
    }

    /**
     * Ends the refresh indicator at once; only type 15 pages. The next page number is requested,
     * for example page 1 on the first pull, and its results are appended by the receiver.
     */
    @Override
    public OnFooterRefreshListener setOnFooterRefreshListener() {

        return new OnFooterRefreshListener() {

            @Override
            public void onFooterRefresh2(PullToRefreshView view) {
                view.onFooterRefreshComplete();
                if (getIntent().getIntExtra("DATA_TYPE", 0) == 15) {
                    currentPage++;
                    IssueCommListModel.querySiteScopeModel(IssueCommListActivity.this,currentPage);
                }
            }
        };
    }


    /**
     * For type 15, a tap submits the chosen scope key for schedule calculation and waits for the
     * calculate broadcasts. Every other type returns the tapped item at once through
     * onButtomButtonClick.
     */
    @Override
    public OnItemChosenListener setOnItemClickListener() {

        return new BaseActivityChooseListDatas.OnItemChosenListener() {

            @Override
            public void onItemChosen(int field, KeyValueEntity item) {
                selectedItem = item;
                if(getIntent().getIntExtra("DATA_TYPE", 0) == 15){
                //计算排产
                if (receiver == null) {
                    receiver = new receiverTask();
                }
                IntentFilter scheduledintentfilter = new IntentFilter();
                scheduledintentfilter.addAction(IssueCommListModel.TASK_CALCULATESCHEDULE_ERROR);
                scheduledintentfilter.addAction(IssueCommListModel.TASK_CALCULATESCHEDULE_SUCCESS);
                registerAppReceiver(receiver, scheduledintentfilter);
                showProgressDialog(getResources().getString(R.string.issue_list_checking));
                // The scope key of the tapped entry is what the schedule calculation receives.
                IssueCommListModel.submitSchedule(IssueCommListActivity.this,selectedItem.key);
            }else{
                onButtomButtonClick();
            }

            }
        };
    }

    /**
     * Inner class, so it works directly on the activity's kvList, dialogs and lifecycle. The OBS,
     * OBS-user and scope branches append to the existing list, which is how scope pages build up.
     * The PO-line branch rebuilds the list. The OBS, scope and calculation error branches do
     * nothing beyond closing the dialog.
     */
    public class receiverTask extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for every action, errors included, so the progress dialog opened before any
            // query is always dismissed.
            closeProgressDialog();
            String action = intent.getAction();
            if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_LIST_SUCCESS)) {
                // The list arrives as a Serializable extra under "entities"; a null or empty
                // result adds nothing, but the adapter is still notified.
                List<TaskAssignObsEntity> result = (List<TaskAssignObsEntity>) intent.getSerializableExtra("entities");
                if (!ListUtils.isEmpty(result)) {
                    for (TaskAssignObsEntity assignObsEntity : result) {
                        kvList.add(new KeyValueEntity(assignObsEntity.getObsId(), assignObsEntity.getObsName(), false));
                    }
                }
                setAdapterNotifyChanged();
            } else if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_LIST_ERROR)) {

            } else if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_SUCCESS)) {
                List<TaskAssignObsUserEntity> result = (List<TaskAssignObsUserEntity>) intent.getSerializableExtra("entities");
                if (!ListUtils.isEmpty(result)) {
                    for (TaskAssignObsUserEntity assignObsUserEntity : result) {
                        kvList.add(new KeyValueEntity(assignObsUserEntity.getUserGuid(), assignObsUserEntity.getUserName(), false));
                    }
                }
                setAdapterNotifyChanged();
            } else if (action.equals(IssueCommListModel.TASK_ASSIGN_OBS_USER_LIST_ERROR)) {

            } else if (action.equals(IssueCommListModel.TASK_SCHEDULE_LIST_SUCCESS)) {
                // Appends rather than replaces, so each footer-refresh page adds to the scopes
                // already shown.
                List<ScopeEntity> result = (List<ScopeEntity>) intent.getSerializableExtra("entities");
                if (!ListUtils.isEmpty(result)) {
                    for (ScopeEntity scopeEntity : result) {
                        kvList.add(new KeyValueEntity(scopeEntity.getScopId(),scopeEntity.getScopName(), false));
                    }
                }
                setAdapterNotifyChanged();
            } else if (action.equals(IssueCommListModel.TASK_SCHEDULE_LIST_ERROR)) {

            }else if(action.equals(IssueCommListModel.TASK_CALCULATESCHEDULE_SUCCESS)){
                // After a successful calculation the activity closes without calling setResult, so
                // no selection is returned for type 15.
                prompt(R.string.task_calculate_scheduled_toast);
                finish();
            }else if(action.equals(IssueCommListModel.TASK_CALCULATESCHEDULE_ERROR)){

            }else if (action.equals(IssueCommListModel.PO_LINE_SUCCESS)) {
				// Re-reads the PO lines from the model and rebuilds the list from scratch; all
				// entries come back unchecked, while selectedItem keeps its previous value.
				List<CoPoEntity> poEntities = IssueCommListModel.getPoNoList();
				kvList.clear();
				for (CoPoEntity coPoEntity : poEntities) {
					kvList.add(new KeyValueEntity(coPoEntity.getPoLineId(), coPoEntity.getPoNo(), false));
				}
				setAdapterNotifyChanged();
			}else if (action.equals(IssueCommListModel.PO_LINE_FAILE)) {
				// A failed PO-line reload keeps the current list and only shows the server-error
				// prompt.
				prompt(R.string.server_error_try_later);
			}
        }
    }
}
