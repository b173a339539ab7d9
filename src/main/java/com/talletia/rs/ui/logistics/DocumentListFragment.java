/*
 * Shows the current task's documents from the local document repository, ten per page, filtered by
 * classification, definition, phase, site, keyword, document type and task. initView reads those
 * filters from the host activity's intent and picks a download folder. It then loads page 0 and
 * posts the result to the handler, which fills the adapter. Pull-down, pull-up and the search
 * dialog run the same query again and post messages that either replace or append the adapter
 * contents. The select-all box and the download button share the adapter's static checked-state
 * map, keyed by row position, to decide which documents to queue for download.
 */
package com.talletia.rs.ui.logistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentListAdapter;
import com.talletia.rs.business.DocumentDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.SignInOrOutActivity;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.document.DocumentDetailActivity;
import com.talletia.rs.ui.project.issues.IssuesRegistActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DocumentListFragment extends BaseFragment implements OnClickListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

	/**
	 * Page index that handler messages 1 and 2 check: when it is 0, those messages clear the list
	 * before doing anything else.
	 */
	public int currentPage = 0;

	/**
	 * Zero-based page of the local query. Footer refresh increments it, while header refresh and
	 * search reset it to 0. Handler messages 3 and 4 clear the list only when it is 0, so page 0
	 * replaces the rows and later pages append to them.
	 */
	public int unLineCurrentPage = 0;

	private PullToRefreshView mPullToRefreshView;

	private DocumentListAdapter adapter;

	/**
	 * ListView
	 */
	private ListView listView;

	private CheckBox checkbox;

	private Button download;
	// Down load folder
	private String mDocumentFloder;

	/**
	 * Document type filter taken from the intent (default 8) and passed to every query.
	 */
	private int documentType;

	/*
	 * Parameters for querying
	 */
	private Context ctx;

	/**
	 * These "" defaults are overwritten in initView by intent extras, which are null when an extra
	 * is absent.
	 */
	private String strKeyword = "";

	private String strSiteId = "";

	private String strTaskId = "";

	private String strClassificationID = "";
	private String strDefinitionID = "";
	private String strPhaseID = "";

	private EditText etKey;

	/**
	 * Spinner backing lists. initView puts a name-only placeholder at index 0 of the first two.
	 */
	List<SystemEnumEntity> docuClassifications;
	List<SystemEnumEntity> docuDefis;
	List<SystemEnumEntity> sitePhases;

	private SystemEnumEntity entity5;

	private Spinner sp_documentClass;

	private ArrayAdapter<SystemEnumEntity> docuClass_adapter;
	private ArrayAdapter<SystemEnumEntity> docuDefi_adapter;
	private ArrayAdapter<SystemEnumEntity> sitePhase_adapter;

	/**
	 * Taken from the intent extra "id", default 01, which is simply 1. A value of 1 makes the
	 * search dialog preselect entity5 in the class spinner.
	 */
	private int endityId;

	/**
	 * Set only when srcActivity is 2. It makes downloads go into a subfolder per document
	 * definition.
	 */
	private boolean isProjectDocument = false;

	private ArrayList<DocumentInfoEntity> documentInfoEntityList;
	private String taskId;
	private TaskInfoEntity taskInfoEntity;
	private String projectId;

	private void dataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Toolbar popup with two entries: sign in, and register an issue for the task loaded in
	 * initView.
	 */
	private void showPopupWindow(View v) {
		ListPopupMenu popupMenu = new ListPopupMenu(getActivity(), v);
		List<ListPopupMenu.MenuItem2> items = new ArrayList<ListPopupMenu.MenuItem2>();
		items.add(new ListPopupMenu.MenuItem2(R.string.workspace_sign_in, 0));
		items.add(new ListPopupMenu.MenuItem2(R.string.issue_register_problem, 0));
		popupMenu.setItems(items);
		popupMenu.setCallback(new ListPopupMenu.OnMenuItemSelectedListener() {

			@Override
			public void onMenuItemSelected(int id) {
				switch (id) {
				case R.string.workspace_sign_in:
					Intent intent2 = new Intent(getActivity(), SignInOrOutActivity.class);
					startActivity(intent2);
					break;
				case R.string.issue_register_problem:
					Intent intent1 = new Intent(getActivity(), IssuesRegistActivity.class);

					// Uses taskInfoEntity, so this entry depends on initView having found the
					// task.
					intent1.putExtra("taskId", taskInfoEntity.getTaskId());
					DocumentListFragment.this.startActivity(intent1);
					break;
				}
			}
		});
		popupMenu.show();
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_document_list;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initToolBarDatas() {
		setTitle(R.string.workspace_projcet_task);
		setRightMenuIcon(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
	}

	@Override
	public void initView(View view) {

		ctx = getActivity();

		projectId = DaoProvider.getAppSettingRepo().getProjId();

		checkbox = (CheckBox) view.findViewById(R.id.isCheckAll);

		// Select-all writes true or false into the adapter's static map for positions 0 to size-1
		// of documentInfoEntityList, then redraws. For example, three rows give keys 0, 1 and 2.
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					for (int i = 0, len = documentInfoEntityList.size(); i < len; i++) {
						DocumentListAdapter.getCheckedStates().put(i, true);
					}
					dataChanged();
				} else {
					for (int i = 0, len = documentInfoEntityList.size(); i < len; i++) {
						DocumentListAdapter.getCheckedStates().put(i, false);
					}
					dataChanged();
				}
			}
		});
		download = (Button) view.findViewById(R.id.download);

		// Queues one download record for each checked row, then starts the download service once.
		download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog(getResources().getString(R.string.documentshowListactivity_being_processed_please_later));
					}
				});
				// A position with no entry in the map returns null and counts as unchecked.
				for (int order = 0, len = documentInfoEntityList.size(); order < len; order++) {
					Boolean isCheck = DocumentListAdapter.getCheckedStates().get(order);
					if (isCheck != null && isCheck == true) {

						DocumentInfoEntity documentInfo = documentInfoEntityList.get(order);
						// For project documents the target is the base folder joined with the name
						// of the document's definition enum. If that enum is not found, the base
						// folder is used.
						String Path = mDocumentFloder;
						// 如果是项目文档,则按照文档的定义创建相应的文件夹
						if (isProjectDocument) {
							String strDocumentDefinition = documentInfo.getDocumentDefinition();
							SystemEnumEntity sysEntity = DaoProvider.getSystemEnumRepo().findById(strDocumentDefinition);
							if (sysEntity != null) {
								Path = FileUtils2.joinPath(mDocumentFloder, sysEntity.getName());
							}
						} else {
							Path = mDocumentFloder;
						}
						DocumentDownloadModel.saveNewAndStartService(ctx, documentInfo, Path);
					}
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Started only after every checked document has been saved through
						// saveNewAndStartService, then the progress dialog closes.
						ctx.startService(IntentFactory.downloadIntent(ctx));
						closeProgressDialog();
					}
				});

			}
		});

		// Query filters come from the hosting activity's intent.
		Intent intent = getActivity().getIntent();
		strDefinitionID = intent.getStringExtra("strDefinitionID");
		strClassificationID = intent.getStringExtra("strClassificationID");
		taskId = intent.getStringExtra("taskId");
		// The task's site id and task id become filters, so initView needs a task with this id to
		// exist.
		taskInfoEntity = DaoProvider.getTaskInfoRepo().findById(taskId);

		strSiteId = taskInfoEntity.getSiteId();
		strTaskId = taskInfoEntity.getTaskId();
		strKeyword = intent.getStringExtra("key");

		strPhaseID = intent.getStringExtra("strSitePhase");
		endityId = intent.getIntExtra("id", 01);
		documentType = getActivity().getIntent().getIntExtra("documentType", 8);
		// srcActivity defaults to 3 (the task's site) when the extra is missing.
		mDocumentFloder = FileUtils2.getDocumentDir(getActivity());
		// differentiate from different location enter document module
		switch (getActivity().getIntent().getIntExtra("srcActivity", 3)) {

		// 1.Site document
		case 1:
			// Source 1 takes its folder from the serialized "Site" extra.
			SiteInfoEntity siteInfoEntity2 = (SiteInfoEntity) getActivity().getIntent().getSerializableExtra("Site");
			mDocumentFloder = FileUtils2.getSiteDocumentPath(getActivity(), siteInfoEntity2);
			break;
		// 2.Project document
		case 2:
			isProjectDocument = true;
			break;
		// 3.Site of the task
		case 3:
			// Source 3 looks up the task's site. If it is not found, the general document
			// directory stays in place.
			SiteInfoEntity site = DaoProvider.getSiteInfoRepo().findById(strSiteId);
			if (site != null) {
				mDocumentFloder = FileUtils2.getSiteDocumentPath(getActivity(), site);
			}
			break;
		default:
			break;
		}

		// This list is handed to the adapter. The select-all and download loops use its size and
		// its indexes.
		documentInfoEntityList = new ArrayList<DocumentInfoEntity>();

		// An empty or missing result is replaced with a new list so that the placeholder can
		// always be inserted at index 0.
		docuClassifications = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.DOCUMENT_CLASSIFICATION);
		if (ListUtils.isEmpty(docuClassifications)) {
			docuClassifications = new ArrayList<SystemEnumEntity>();
		}
		SystemEnumEntity default_docuClass = new SystemEnumEntity();
		default_docuClass.setName(getResources().getString(R.string.documentclassifcationactivity_document_type));
		docuClassifications.add(0, default_docuClass);
		// Definitions of enum type 1 that belong to the current project id from the app settings.
		docuDefis = DaoProvider.getSystemEnumRepo().findByTypeAndProject(1, projectId);
		if (ListUtils.isEmpty(docuDefis)) {
			docuDefis = new ArrayList<SystemEnumEntity>();
		}
		SystemEnumEntity default_defiClass = new SystemEnumEntity();
		default_defiClass.setName(getResources().getString(R.string.documentclassifcationactivity_document_definition));
		docuDefis.add(0, default_defiClass);

		adapter = new DocumentListAdapter(documentInfoEntityList, ctx);
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		// This fragment handles both pull gestures, and both re-query after a delay.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.attendancequery_list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the detail screen with the document, the chosen download folder and the
				// srcActivity (default 0 here).
				DocumentInfoEntity documentInforBo = (DocumentInfoEntity) parent.getItemAtPosition(position);
				Intent intent = new Intent(ctx, DocumentDetailActivity.class);
				intent.putExtra("documentInfo", documentInforBo);
				intent.putExtra("DocumentDownloadPath", mDocumentFloder);
				intent.putExtra("srcActivity", getActivity().getIntent().getIntExtra("srcActivity", 0));
				startActivity(intent);
			}
		});

		ArrayList<DocumentInfoEntity> documentInfoList = new ArrayList<DocumentInfoEntity>();
		// Loads the first page: page size 10, page 0. The cast below needs the repository to
		// return an ArrayList.
		List<DocumentInfoEntity> unLineDocumentList = DaoProvider.getDocumentInfoRepo().queryDocuments(10, 0, strClassificationID,
				strDefinitionID, strPhaseID, strSiteId, strKeyword, documentType, strTaskId);
		if (!ListUtils.isEmpty(unLineDocumentList)) {
			documentInfoList = (ArrayList<DocumentInfoEntity>) unLineDocumentList;
		}

		// An empty result sends 4, which clears the list because the page is 0. Otherwise 3
		// carries the rows.
		if (ListUtils.isEmpty(documentInfoList)) {
			handler.sendEmptyMessage(4);
		} else {
			Message message = Message.obtain();
			message.what = 3;
			message.obj = documentInfoList;
			handler.sendMessage(message);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 1000 ms delay, moves to the next page and loads 10 more rows. For example, the
		// first pull after the initial load asks for page 1. An empty page sends 4. Since the page
		// is no longer 0, that keeps the rows and only unticks select-all, and the counter stays
		// advanced.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				unLineCurrentPage++;
				List<DocumentInfoEntity> unLineDocumentInfoList = DaoProvider.getDocumentInfoRepo().queryDocuments(10, unLineCurrentPage,
						strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword, documentType, strTaskId);

				if (unLineDocumentInfoList != null && unLineDocumentInfoList.size() != 0) {
					Message message = Message.obtain();
					message.what = 3;
					message.obj = unLineDocumentInfoList;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(4);
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay, reloads page 0, so message 3 or 4 replaces the whole list.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				unLineCurrentPage = 0;
				List<DocumentInfoEntity> unLineDocumentInfoList = DaoProvider.getDocumentInfoRepo().queryDocuments(10, unLineCurrentPage,
						strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword, documentType, strTaskId);

				if (unLineDocumentInfoList != null && unLineDocumentInfoList.size() != 0) {
					Message message = Message.obtain();
					message.what = 3;
					message.obj = unLineDocumentInfoList;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(4);
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu id 2 opens the search dialog built from the query layout and the spinner lists.
		switch (item.getItemId()) {

		case 2:
			View searchView = getActivity().getLayoutInflater().inflate(R.layout.activity_query_document, null);
			etKey = (EditText) searchView.findViewById(R.id.query_keyword_edit_text);
			sp_documentClass = (Spinner) searchView.findViewById(R.id.documenttype_spinner);
			sitePhase_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, sitePhases);
			sitePhase_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			docuClass_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, docuClassifications);
			docuClass_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_documentClass.setAdapter(docuClass_adapter);
			docuDefi_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, docuDefis);
			docuDefi_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			switch (endityId) {
			case 1:
				sp_documentClass.setSelection(docuClassifications.indexOf(entity5));
				break;
			default:
				break;
			}
			new AlertDialog.Builder(getActivity()).setTitle(R.string.documentclassifcationactivity_select)
					.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog result sets the keyword and classification filters. The
							// definition, phase, site, type and task filters stay as they are.
							strKeyword = etKey.getText().toString();
							if (strKeyword == null || "".equals(strKeyword)) {
								strKeyword = "";
							}
							// If the placeholder at index 0 is chosen, its id becomes the
							// classification filter.
							SystemEnumEntity selectedClass = (SystemEnumEntity) sp_documentClass.getSelectedItem();
							if (selectedClass == null) {
								strClassificationID = "";
							} else {
								strClassificationID = selectedClass.getId();
							}
							// A search always restarts at page 0 so that its results replace the
							// list.
							unLineCurrentPage = 0;
							List<DocumentInfoEntity> queriedDocumentList = DaoProvider.getDocumentInfoRepo().queryDocuments(10, unLineCurrentPage,
									strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword, documentType, strTaskId);

							if (queriedDocumentList != null && queriedDocumentList.size() != 0) {
								Message message = Message.obtain();
								message.what = 3;
								message.obj = queriedDocumentList;
								handler.sendMessage(message);
							} else {
								// An empty search result sends 2, which clears the list based on
								// currentPage rather than unLineCurrentPage.
								handler.sendEmptyMessage(2);
							}
							dialog.dismiss();
						}
					}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setView(searchView).create().show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sets the title and logo again each time the fragment returns to the foreground.
		setTitle(R.string.workspace_projcet_task);
		setLogo(R.drawable.ic_document_query);
	}

	/**
	 * Applies query results. Messages 3 and 4 follow unLineCurrentPage, while 1 and 2 follow
	 * currentPage. On page 0 the list is cleared, then any rows in msg.obj are appended.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (currentPage == 0) {
					adapter.getDocuments().clear();
				}
				ArrayList<DocumentInfoEntity> onLineInfoEntities = (ArrayList<DocumentInfoEntity>) msg.obj;
				adapter.getDocuments().addAll(onLineInfoEntities);
				// Resets the checked states after the row set changes, so earlier selections do
				// not stick to shifted positions.
				adapter.resetCheckedStates();
				adapter.notifyDataSetChanged();
				break;
			case 2:
				if (currentPage == 0) {
					adapter.getDocuments().clear();
				}
				checkbox.setChecked(false);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				if (unLineCurrentPage == 0) {
					adapter.getDocuments().clear();
				}
				// msg.obj must be an ArrayList, which every query sender above relies on.
				ArrayList<DocumentInfoEntity> unLineDocumentList3 = (ArrayList<DocumentInfoEntity>) msg.obj;
				adapter.getDocuments().addAll(unLineDocumentList3);
				adapter.resetCheckedStates();
				// Unticking select-all here means adding a page also clears the box.
				checkbox.setChecked(false);
				adapter.notifyDataSetChanged();
				break;
			case 4:
				if (unLineCurrentPage == 0) {
					adapter.getDocuments().clear();
				}
				checkbox.setChecked(false);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}

		}
	};
}
