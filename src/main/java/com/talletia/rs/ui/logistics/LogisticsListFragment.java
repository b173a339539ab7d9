/*
 * Shows a task's material scan records in a paged list and runs barcode lookups for them. Codes
 * come from the camera scanner result (request 1), from a key-event scanner buffered until Enter,
 * or from a manual-input broadcast. The first two go through scanBarcodeEditText, whose watcher
 * accepts only the remembered scanBarcode and starts a background lookup. LogisticsActionReceiver
 * handles the actions registered in registerEvent: it closes the progress dialog and clears the
 * box, then reloads the list, shows a dialog or opens a screen. showLogisticsList reads the shared
 * stateType, filter fields and currentpage, and initData needs the views and mContext that
 * initView sets.
 */
package com.talletia.rs.ui.logistics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.logistics.LogisticsChildAdapter;
import com.talletia.rs.business.logistics.KeyDownListener;
import com.talletia.rs.business.logistics.LgtTaskDetailLgtListModel;
import com.talletia.rs.business.logistics.LogisticsListModel;
import com.talletia.rs.business.task.TaskProgressReplyModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.KeyValueEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.project.issues.IssueCommListActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.CommonSearchView;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsListFragment extends BaseFragment {
	private ListView listView;
	private PullToRefreshView view_pull_to_refresh;
	private ImageView addImageView;
	private ImageView scanImageView;
	private ImageView editImageView;
	private TextView numberTextView;
	private TextView showFilterTextView;
	private CommonSearchView mEtSearch;
	private RelativeLayout filterRelativeLayout;
	private ImageView deleteFilterImageView;
	private EditText scanBarcodeEditText;
	private ArrayAdapter reason_adapter;
	/**
	 * Spinner labels; their order fixes the position-to-stateType mapping used in the spinner
	 * listener.
	 */
	private List<String> reasonList;

	/**
	 * Registered in registerEvent and unregistered in onDestroy on the same mContext.
	 */
	private LogisticsActionReceiver receiver;
	private String taskId;
	private boolean isStation;
	private LogisticsChildAdapter adapter;
	/**
	 * Last code from the camera result or the key scanner; the watcher accepts box text only when
	 * it equals this value.
	 */
	private String scanBarcode;
	/**
	 * Page index for LogisticsListModel.queryListByPage; 0 makes showLogisticsList clear the
	 * adapter first, and higher values append.
	 */
	private int currentpage = 0;

	/**
	 * Status code for the page query, set from the spinner position: 0 gives -2, 1 gives 0, 2
	 * gives 10, 3 gives 11, 4 gives 20, 5 gives 30.
	 */
	private int stateType;
	/**
	 * Key chosen under request 3; filterBoxNo holds the value chosen under request 2, and the
	 * delete icon clears both.
	 */
	private String filterControlId;
	private String filterBoxNo;
	private String keyWord = null;
	private Spinner spStatus;
	private Context mContext;
	private Button finishButton, saveButton,quoteButton;
	private TaskInfoEntity taskInfoEntity;
	/**
	 * True while a Shift key is held down, so scanner letters are built in upper case.
	 */
	private boolean mCaps;
	/**
	 * Characters collected from scanner key events; emptied on each Enter.
	 */
	private StringBuffer mStringBufferResult = new StringBuffer();
	private String filterBarcodeType;
	private Button completeButton;
	/**
	 * Lets refreshListDate start base-data loading; the worker clears it and HANDLER_REFRESH_1
	 * sets it again.
	 */
	private boolean isRefreshListview = true;
	/**
	 * Gates the quote action; its worker clears it and HANDLER_REFRESH_8 sets it again.
	 */
	private boolean enableQuoteCode=true;

	/**
	 * Source of the current code (scan_phone, scan_bluetooth, scan_input), -1 until one is set; it
	 * goes to the lookup and to AddLogisticsActivity.
	 */
	private int scanModel = -1;

	@Override
	public int getContentView() {
		return R.layout.activity_logistics_list;

	}

	/**
	 * Reads the task id and station flag from the host activity's intent, loads the task and binds
	 * the adapter, then starts base-data loading and builds the status spinner. The list fills
	 * when HANDLER_REFRESH_1 arrives or when the spinner listener runs.
	 */
	@Override
	public void initData() {
		taskId = getActivity().getIntent().getStringExtra("taskId");
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
		isStation = getActivity().getIntent().getBooleanExtra("isStationType", false);
		adapter = new LogisticsChildAdapter(mContext, isStation,taskId);
		listView.setAdapter(adapter);
		refreshListDate();
		initSpinner();
	}

	/**
	 * 每个界面重写此方法，设置标题
	 */
	@Override
    public void initToolBarDatas() {
        super.initToolBarDatas();
        setTitle("物料");
		setRightSearchAndMenuIcon(R.drawable.icon_setting_projcet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second listener toggles the search view between shown and gone.
                if (mEtSearch.getVisibility() == View.VISIBLE) {
                    mEtSearch.setVisibility(View.GONE);
                } else {
                    mEtSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

	/**
	 * 获取填写了的序列号条目
	 */
	private void initNumberText() {
		// Shows scanned over total for the task, e.g. 3 scanned of 10 records gives "3 / 10"; each
		// side is its own query.
		numberTextView.setText((DaoProvider.getLgtDnScanRepo2().queryByTaskAndType(taskInfoEntity, LgtDnScanEntity.ScanStatus.alreadyScan).size()) + " / "
				+ DaoProvider.getLgtDnScanRepo2().queryByTaskAndType(taskInfoEntity, LgtDnScanEntity.ScanStatus.all).size());
	}

	/**
	 * 判断按钮的显示
	 */
	private void isShowButton() {
		// A completed task hides the editing and adding controls and disables the scan icon.
		// Otherwise all of them are shown, except the quote button, which appears only for
		// non-station tasks.
		if (taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.COMPLETE) {
			completeButton.setVisibility(View.GONE);
			finishButton.setVisibility(View.GONE);
			editImageView.setVisibility(View.GONE);
			saveButton.setVisibility(View.GONE);
			addImageView.setVisibility(View.GONE);
			scanImageView.setEnabled(false);
			quoteButton.setVisibility(View.GONE);
		} else {
			completeButton.setVisibility(View.VISIBLE);
			finishButton.setVisibility(View.VISIBLE);
			editImageView.setVisibility(View.VISIBLE);
			saveButton.setVisibility(View.VISIBLE);
			addImageView.setVisibility(View.VISIBLE);
			scanImageView.setEnabled(true);
			if(!isStation)
			{
				quoteButton.setVisibility(View.VISIBLE);
			}else{
				quoteButton.setVisibility(View.GONE);
			}
			
		}
	}

	/**
	 * 创建spinner
	 */
	private void initSpinner() {
		// 将可选内容与ArrayAdapter连接起来
		reasonList = new ArrayList<String>();
		// Six labels; position 4 is worded for station or install depending on the task type, and
		// both map to stateType 20.
		reasonList.add(getResources().getString(R.string.lgt_all_state));
		reasonList.add(getResources().getString(R.string.scan_unstart));
		reasonList.add(getResources().getString(R.string.scan_finish));
		reasonList.add(getResources().getString(R.string.no_scan_spin_nobarcode));
		if (isStation) {
			reasonList.add(getResources().getString(R.string.lgt_state_finish_station));
		} else {
			reasonList.add(getResources().getString(R.string.lgt_state_finish_install));
		}
		reasonList.add(getResources().getString(R.string.scan_cancle));

		reason_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, reasonList);
		// 设置下拉列表的选项内容样式
		reason_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spStatus.setAdapter(reason_adapter);
		// A completed task opens on position 4 (stateType 20) and any other task on position 1
		// (stateType 0); stateType is set here too so it agrees with the spinner listener's
		// mapping.
		if (taskInfoEntity.getStatus() == TaskInfoEntity.TaskStatusCode.COMPLETE) {
			stateType = 20;
			spStatus.setSelection(4, true);
		} else {
			stateType = 0;
			spStatus.setSelection(1, true);
		}
	}

	@Override
	public void initView(View root) {
		// mContext is taken from the activity here, so initData and registerEvent, which use it,
		// depend on initView having run first.
		mContext = getActivity();
		listView = (ListView) root.findViewById(R.id.lv_lgt_list);
		view_pull_to_refresh = (PullToRefreshView) root.findViewById(R.id.view_pull_lgt_list);
		mEtSearch = (CommonSearchView) root.findViewById(R.id.lgt_list_serarchview);
		mEtSearch.setListView(listView);
		addImageView = (ImageView) root.findViewById(R.id.img_add_lgt_list);
		scanImageView = (ImageView) root.findViewById(R.id.img_lgt_scan);
		editImageView = (ImageView) root.findViewById(R.id.img_lgt_edit);
		deleteFilterImageView = (ImageView) root.findViewById(R.id.iv_delete_lgt_list_filter);
		scanBarcodeEditText = (EditText) root.findViewById(R.id.edit_lgt_scan);
		numberTextView = (TextView) root.findViewById(R.id.tv_lgt_list_number);
		showFilterTextView = (TextView) root.findViewById(R.id.tv_filter_show_lgt_list);
		filterRelativeLayout = (RelativeLayout) root.findViewById(R.id.rl_filter_lgt_list);
		spStatus = (Spinner) root.findViewById(R.id.sp_lgt_scan);
        finishButton = (Button) root.findViewById(R.id.btn_lgtlist_process);
        completeButton = (Button) root.findViewById(R.id.btn_lgtlist_submit);
        quoteButton=(Button)root.findViewById(R.id.btn_already_install);
        saveButton = (Button) root.findViewById(R.id.btn_lgtlist_save);
	}

	@Override
	public void registerEvent() {
		super.registerEvent();
		// 注册广播接收者
		receiver = new LogisticsActionReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_0);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_1);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_2);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_3);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_4);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_5);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_6);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_7);
		filter.addAction(LgtTaskDetailLgtListModel.HANDLER_REFRESH_8);
        filter.addAction(TaskProgressReplyModel.TASK_SAVE_ERROR);
        filter.addAction(TaskProgressReplyModel.TASK_SAVE_SUEEESS);
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }

		// 触摸事件监听器
		if (mKeyDownListener != null && context != null) {
			KeyDownListener.registerMyTouchListener(mKeyDownListener);
		}
		// Opens the detail screen for the tapped record, passing the task, the record and the
		// control account found by the record's control account id.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LgtDnScanEntity lgtDnScanEntity = adapter.getItem(position);
				TaskAccountEntity taskAccount = DaoProvider.getTaskAccountRepo().findByCode(
						lgtDnScanEntity.getControlAccountId());
				Intent intent = new Intent(mContext, LgtDetailActivity.class);
				intent.putExtra("TASK_INFO", taskInfoEntity);
				intent.putExtra("detail", lgtDnScanEntity);
				intent.putExtra("controlAccountEntity", taskAccount);
				intent.putExtra("isStation", isStation);
				startActivity(intent);
			}
		});
		addImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, AddLogisticsActivity.class);
				intent.putExtra("TASK_INFO", taskInfoEntity);
				intent.putExtra("isStation", isStation);
				startActivity(intent);
			}
		});
		scanImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LgtQRCodeScannerActivity.class);
				// Camera scanning uses request code 1, which onActivityResult handles.
				startActivityForResult(intent, 1);
			}
		});
		quoteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				referenceBarcode();
			}
		});
		editImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LgtTaskDetailLgtListModel.showInputBarcodeDialog(mContext);

			}
		});

		view_pull_to_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The next page loads after a one-second delay. The null-activity check skips the
				// work if the fragment has left its activity in the meantime, since
				// showLogisticsList needs getActivity().
				view_pull_to_refresh.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (getActivity() == null) {
							return;
						}
						currentpage++;
						showLogisticsList();
						view_pull_to_refresh.onFooterRefreshComplete();
					}
				}, 1000);
			}
		});

		filterRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		spStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					stateType = -2;
				} else if (position == 1) {
					stateType = 0;
				} else if (position == 2) {
					stateType = 10;
				} else if (position == 3) {
					stateType = 11;
				} else if (position == 4) {
					stateType = 20;
				} else if (position == 5) {
					stateType = 30;
				}
				// Any status change restarts at page 0, so the adapter is cleared before the first
				// page for the new state is added.
				currentpage = 0;
				showLogisticsList();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		deleteFilterImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the control, box and barcode-type filters, resets the label and reloads
				// from page 0.
				deleteFilterImageView.setVisibility(View.INVISIBLE);
				filterBoxNo = null;
				filterControlId = null;
				filterBarcodeType = null;
				currentpage = 0;
				showFilterTextView.setText(R.string.lgt_list_filter_state);
				showLogisticsList();
			}
		});
		scanBarcodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box below runs this watcher again with empty text, and the empty
				// check makes that pass a no-op. A code is accepted only if it is the scanned code
				// (scanBarcode) and at most 31 characters long.
				if (!StringUtils.isEmpty(scanBarcodeEditText.getText().toString())) {
					// A 32-character code fails the length test and is rejected. Hand-typed text
					// differs from scanBarcode and is rejected too. A null scanBarcode makes
					// equals false before length is read.
					if (scanBarcodeEditText.getText().toString().equals(scanBarcode) && scanBarcode.length() < 32) {
						refreshList(scanBarcode);
					} else {
						prompt(R.string.lgt_scan_error_toast);
						scanBarcodeEditText.setText("");
					}
				}
			}
		});
	}

	/**
	 * 刷新列表方法
	 */
	private void refreshList(final String barcode) {
		// Lookups run only for unfinished tasks, on a new thread so they stay off the UI thread.
		// For a completed task the code stays in the box, so scanner input is ignored until
		// onPause or a broadcast clears it.
		if (taskInfoEntity.getStatus() != TaskInfoEntity.TaskStatusCode.COMPLETE) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					LgtTaskDetailLgtListModel.queryLgtScanDetailByBarcode(mContext, barcode, taskInfoEntity, isStation,scanModel);
				}
			}).start();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity mActivity = getActivity();
		// Request codes: 1 is the camera scan, 2 the box number filter and 3 the control number
		// filter, the last two started in showPopupWindow.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					// scanBarcode is stored before the box text is set, so the watcher's equality
					// check passes and the lookup starts.
					scanBarcode = data.getStringExtra("scanCode");
					scanModel = LgtDnScanEntity.ScanModel.scan_phone;
					scanBarcodeEditText.setText(scanBarcode);
				}
				break;
			case 2:
				if (data != null) {
					KeyValueEntity entity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
					// The label joins both filters with "+", e.g. with filterControlId "C1" set,
					// choosing box "B7" shows "C1+B7".
					if (StringUtils.isEmpty(filterControlId)) {
						showFilterTextView.setText(entity.value);
					} else {
						showFilterTextView.setText(filterControlId + "+" + entity.value);
					}
					filterBoxNo = entity.value;
					currentpage = 0;
					showLogisticsList();
					deleteFilterImageView.setVisibility(View.VISIBLE);
				}
				break;
			case 3:
				if (data != null) {
					KeyValueEntity entity = (KeyValueEntity) data.getSerializableExtra("SELECTED_ITEM");
					if (StringUtils.isEmpty(filterBoxNo)) {
						showFilterTextView.setText(entity.value);
					} else {
						showFilterTextView.setText(entity.value + "+" + filterBoxNo);
					}
					// The key goes into the query while the label shows the value.
					filterControlId = entity.key;
					showLogisticsList();
					deleteFilterImageView.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters with the same mContext that registerEvent used.
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// Removes the key listener added in registerEvent under the same condition.
		if (mKeyDownListener != null && context != null) {
			KeyDownListener.unRegisterMyTouchListener(mKeyDownListener);
		}
		super.onDetach();
	}

	@Override
	public void onPause() {
		// Clearing the box on pause leaves it empty for scanner input after resume; the watcher
		// sees empty text and does nothing.
		scanBarcodeEditText.setText("");
		super.onPause();
	}

	@Override
	public void onResume() {
        // Re-reads the task on each resume, so isShowButton and later lookups use its stored
        // status rather than the copy loaded in initData.
        taskInfoEntity = DaoProvider.getTaskInfoRepo().getTaskById(taskId);
		isShowButton();
		super.onResume();
	}

	/**
	 * 扫描枪按键输入监听器，回车时提交条码
	 */
	private KeyDownListener.MyKeyDownListener mKeyDownListener = new KeyDownListener.MyKeyDownListener() {

		// Builds a code from key-down events: digits and A to Z letters are appended, with letter
		// case taken from the Shift state. Any other key adds nothing, and Enter submits the
		// buffer.
		@Override
		public void onTouchEvent(KeyEvent event) {
			int keyCode = event.getKeyCode();
			checkLetterStatus(event);
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				char aChar = 0;
				// For example, KEYCODE_5 gives '0' + 5 = '5', and KEYCODE_C with Shift up gives
				// 'a' + 2 = 'c'.
				if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
					aChar = (char) ('0' + keyCode - KeyEvent.KEYCODE_0);
				} else if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
					aChar = (char) ((mCaps ? 'A' : 'a') + keyCode - KeyEvent.KEYCODE_A);
				}
				if (aChar != 0) {
					mStringBufferResult.append(aChar);
				}
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					Log.d("lgt", "barcode=" + mStringBufferResult.toString());
					// A scanner code is taken only while the box is empty. Each broadcast and
					// onPause clear the box, so one lookup is handled at a time. The buffer is
					// emptied on every Enter.
					if (scanBarcodeEditText.getText().length() == 0) {
						scanModel = LgtDnScanEntity.ScanModel.scan_bluetooth;
						scanBarcode = mStringBufferResult.toString();
						scanBarcodeEditText.setText(mStringBufferResult.toString());
					}
					mStringBufferResult.setLength(0);
				}
			}

		}
	};

	/**
	 * 根据Shift键判断大小写状态
	 */
	private void checkLetterStatus(KeyEvent event) {
		// Only Shift keys change mCaps: a key-down sets it and any other action, such as the
		// release, clears it.
		int keyCode = event.getKeyCode();
		if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				mCaps = true;
			} else {
				mCaps = false;
			}
		}
	}

	/**
	 * 刷新页面的广播接收者
	 */
	private class LogisticsActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast first closes the progress dialog and empties the scan box, which
			// readies the box for the next scanner code.
			closeProgressDialog();
			scanBarcodeEditText.setText("");
			final String action = intent.getAction();
			if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_0)) { // 查询数据库，刷新listview方法
				showLogisticsList();
				// An arg1 of 1 adds a success toast after the reload.
				if (intent.getIntExtra("arg1", 0) == 1) {
					prompt(R.string.lgt_scan_success_toast);
				}
			} else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_1)) {
				// Base data is ready: allow the next refreshListDate, update the buttons for the
				// task status and load the list. A non-station task that has no records after this
				// load gets a notice.
				isRefreshListview = true;
				isShowButton();
				showLogisticsList();
				if (adapter.getItems().size() == 0 && !isStation) {
					prompt(R.string.lgt_no_installdnscan_toast);
				}
			} else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_2)) {
				prompt(R.string.lgt_scan_success_toast);
				LgtDnScanEntity lgtDnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
				String barcode = intent.getStringExtra("barcode");
				int flg = intent.getIntExtra("arg1", -1);
			} else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_3)) {
				prompt(R.string.lgt_scan_success_toast);
				LgtDnScanEntity lgtDnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
				int flg = intent.getIntExtra("arg1", -1);
				// REFRESH_3 and REFRESH_4 both show the add-quantity dialog and differ only in the
				// message string.
				LgtTaskDetailLgtListModel.showAddActQuantity(mContext, R.string.logistic_add_quantity_toast,
						lgtDnScanEntity, flg);
			} else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_4)) {
				prompt(R.string.lgt_scan_success_toast);
				LgtDnScanEntity lgtDnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
				int flg = intent.getIntExtra("arg1", -1);
				LgtTaskDetailLgtListModel.showAddActQuantity(mContext, R.string.logistic_add_quantity_toast2,
						lgtDnScanEntity, flg);
			} else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_5)) {
				prompt(R.string.lgt_scan_success_toast);
				LgtDnScanEntity lgtDnScanEntity = (LgtDnScanEntity) intent.getSerializableExtra("entity");
				int flg = intent.getIntExtra("arg1", -1);
				String barcode = intent.getStringExtra("barcode");
				// Shows the activation dialog for the barcode and record from the extras.
				LgtTaskDetailLgtListModel.showActivation(mContext, barcode, lgtDnScanEntity, flg);
			} else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_6)) {
				// Manual entry: an arg1 of 1 marks the source as scan_input, then the lookup runs
				// directly, bypassing the box and its watcher.
				int flg = intent.getIntExtra("arg1", 0);
				if (flg == 1) {
					scanModel = LgtDnScanEntity.ScanModel.scan_input;
				}
				refreshList(intent.getStringExtra("barcode"));

			} else if (action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_7)) {
				String barcode = intent.getStringExtra("barcode");
				// Opens the add screen filled in with the barcode and the current source.
				Intent intent1 = new Intent(mContext, AddLogisticsActivity.class);
				intent1.putExtra("TASK_INFO", taskInfoEntity);
				intent1.putExtra("barcode", barcode);
				intent1.putExtra("isStation", isStation);
				intent1.putExtra("scanModel", scanModel);
				startActivity(intent1);
			} 
			else if(action.equals(LgtTaskDetailLgtListModel.HANDLER_REFRESH_8))
			{
				// Quote work has finished: allow the quote action again and reload the list.
				enableQuoteCode=true;
				showLogisticsList();
			}
			else if (action.equals(TaskProgressReplyModel.TASK_SAVE_ERROR)) {
				// A failed save shows two toasts, the failure and the upload-queue notice.
				prompt(R.string.taskdetailsactivity_task_save_fail);
				prompt(R.string.save_task_add_in_upload_queue);
			} else if (action.equals(TaskProgressReplyModel.TASK_SAVE_SUEEESS)) {
				prompt(R.string.taskdetailsactivity_task_save_success);
			}
		}
	}

	/**
	 * 分页加载list列表数据
	 */
	private void showLogisticsList() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Page 0 clears the adapter first so a reload replaces the list, and later pages
				// append. A null result leaves the list and the count unchanged.
				if (currentpage == 0) {
					adapter.clear();
				}
				List<LgtDnScanEntity> lgtList = LogisticsListModel.queryListByPage(taskInfoEntity, isStation,stateType, currentpage,
						filterControlId, filterBoxNo, keyWord, filterBarcodeType);
				if (lgtList != null) {
					adapter.getItems().addAll(lgtList);
					adapter.notifyDataSetChanged();
					initNumberText();
				}

			}
		});

	}

	/***
	 * 引用物料条码
	 */
	private void referenceBarcode()
	{
		showQuoteDialog();
	}
	
	
	/**
	 * 初始化数据
	 */
	private void refreshListDate() {
		// The progress dialog is closed by the receiver on the next broadcast.
		showProgressDialog(getResources().getString(R.string.issue_list_checking));
		if (isRefreshListview) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The flag stays false until HANDLER_REFRESH_1 sets it, so calls made in
					// between start no load; the broadcast sent after initBaseDataLgtList triggers
					// the display.
					isRefreshListview = false;
					LogisticsListModel.initBaseDataLgtList(taskInfoEntity, isStation);
					LgtTaskDetailLgtListModel.sendBroadcastToRefreshUI(mContext, LgtTaskDetailLgtListModel.HANDLER_REFRESH_1, null, null, 0);
				}
			}).start();
		}
	}

	/**
	 * 筛选框
	 */
	private void showPopupWindow(View view) {
		// The callback's value is compared with the items' string ids: control number opens the
		// picker with request 3 and box number with request 2.
		ListPopupMenu popupMenu = new ListPopupMenu(mContext, view);

		List<ListPopupMenu.MenuItem2> list = new ArrayList<>();
		list.add(new ListPopupMenu.MenuItem2(R.string.lgt_list_filter_dn, 0));
		list.add(new ListPopupMenu.MenuItem2(R.string.lgt_list_filter_boxno, 0));

		popupMenu.setItems(list);
		popupMenu.setWhiteBackground(true);
		popupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {
			@Override
			public void onMenuItemSelected(int position) {
				switch (position) {
				case R.string.lgt_list_filter_dn:
					Intent intent = new Intent(mContext, IssueCommListActivity.class);
					intent.putExtra("TASK_INFO", taskInfoEntity);
					intent.putExtra("title", R.string.control_number);
					intent.putExtra("isStation", isStation);
					intent.putExtra("DATA_TYPE", 10);
					startActivityForResult(intent, 3);
					break;
				case R.string.lgt_list_filter_boxno:
					Intent intent1 = new Intent(mContext, IssueCommListActivity.class);
					intent1.putExtra("TASK_INFO", taskInfoEntity);
					intent1.putExtra("title", R.string.box_no);
					intent1.putExtra("DATA_TYPE", 11);
					startActivityForResult(intent1, 2);
					break;
				}
			}
		});
		popupMenu.show();
	}

	/***
	 * 已安装弹窗
	 */
	private void showQuoteDialog()
	{
		// Confirming runs the quote on a worker only while enableQuoteCode is true. The worker
		// clears the flag and HANDLER_REFRESH_8 restores it, so confirmations in between do
		// nothing.
		UiHelper.showOkCancelDialog(mContext, R.string.lgt_quote_dialog_message, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(enableQuoteCode){
				showProgressDialog(getResources().getString(R.string.issue_list_checking));
				new Thread(new Runnable() {	
					@Override
					public void run() {
						enableQuoteCode=false;
						LgtTaskDetailLgtListModel.referenceStationBarcode(mContext,taskInfoEntity);
						}
					}).start();
				}
			}
		}, null);
	}
}
