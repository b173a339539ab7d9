/*
 * Shows a paged list of locally stored documents, filtered by classification, definition, phase,
 * site, keyword, document type and task, and lets the user queue checked documents for download.
 * initView reads the filters and the download folder from the launching Intent, builds the adapter
 * and loads page 0. The filter dialog, pull-down refresh and pull-up paging all call queryPage
 * with the same filter fields. Each result is posted to the handler, which changes the adapter's
 * list on the main thread. Check states live in a static map on DocumentListAdapter, keyed by row
 * position, which the select-all box and the download button both use.
 */
package com.talletia.rs.ui.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.base.TabDataProvider;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.view.ListPopupMenu;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DocumentShowListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.FooterRefreshListener,
		PullToRefreshView.HeaderRefreshListener {
	private DocumentListAdapter adapter;
	/**
	 * The list handed to the adapter at construction; the select-all box and the download loop
	 * take their size and their entities from this list.
	 */
	private ArrayList<DocumentInfoEntity> documentInfoEntityList;
	private PullToRefreshView mPullToRefreshView;
	private ListView listView;
	/**
	 * Read only by message codes 1 and 2, and nothing in this class changes it, so those codes
	 * clear the list whenever it is still 0.
	 */
	public int currentPage = 0;
	private EditText etKey;
	private CheckBox checkbox;
	private Button download;
	private ArrayAdapter<SystemEnumEntity> docuClass_adapter;
	List<SystemEnumEntity> docuClassifications;
	private ArrayAdapter<SystemEnumEntity> docuDefi_adapter;
	List<SystemEnumEntity> docuDefis;
	private Spinner sp_documentClass;
	private String strKeyword = "";
	private String strSiteId = "";
	private String strTaskId = "";
	private String strClassificationID = "";
	private String strDefinitionID = "";
	private int endityId;
	private SystemEnumEntity entity5;
	private int documentType;

	/**
	 * Page index for the local queryPage calls: 0 means the next result replaces the shown list,
	 * and higher values mean it is appended.
	 */
	public int unLineCurrentPage = 0;

	/**
	 * 是否关联工程文档
	 */
	private boolean isProjectDocument = false;
	private String projectId;

	/**
	 * Created on the main thread with the default constructor, so every message is handled on the
	 * UI thread after the posting code returns. Code 3 carries a non-empty page in obj, while
	 * codes 2 and 4 report an empty result.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (currentPage == 0) {
					adapter.getDocuments().clear();
				}
				@SuppressWarnings("unchecked")
				ArrayList<DocumentInfoEntity> entities = (ArrayList<DocumentInfoEntity>) msg.obj;
				adapter.getDocuments().addAll(entities);
				adapter.resetCheckedStates();
				adapter.notifyDataSetChanged();
				break;
			// Sent by the filter dialog when nothing matches; since currentPage is 0 here, the
			// list is emptied and select-all is unchecked.
			case 2:
				if (currentPage == 0) {
					adapter.getDocuments().clear();
				}
				checkbox.setChecked(false);
				adapter.notifyDataSetChanged();
				break;
			// Appends the page, or replaces the list when it is page 0, then clears every check
			// state because row positions no longer match what the user checked.
			case 3:
				if (unLineCurrentPage == 0) {
					adapter.getDocuments().clear();
				}

				@SuppressWarnings("unchecked")
				ArrayList<DocumentInfoEntity> unLineList = (ArrayList<DocumentInfoEntity>) msg.obj;
				adapter.getDocuments().addAll(unLineList);
				adapter.resetCheckedStates();
				checkbox.setChecked(false);
				adapter.notifyDataSetChanged();
				break;

			// Empty page: only a page-0 result clears the list, so an empty pull-up page leaves
			// the rows already loaded in place.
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
	/**
	 * Base download folder: the app document directory by default, replaced by the site's document
	 * path for task and site sources, and also passed on to the detail screen.
	 */
	private String mDocumentFloder;
	private ArrayAdapter<SystemEnumEntity> sitePhase_adapter;
	private String strPhaseID = "";
	List<SystemEnumEntity> sitePhases;

	private void dataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Supplies the toolbar's right-hand popup menu, built fresh by initMenuDatas, and sends each
	 * selection to onRightMenuClick with the chosen index.
	 */
	@Override
	public void initToolBarDatas() {
		setRightMenuIcon(new TabDataProvider() {

			@Override
			public List<ListPopupMenu.MenuItem2> getTabItems() {
				return initMenuDatas();
			}

			@Override
			public ListPopupMenu.OnMenuItemSelectedListener getTabConfig() {
				return new ListPopupMenu.OnMenuItemSelectedListener() {

					@Override
					public void onMenuItemSelected(int index) {
						onRightMenuClick(index);
					}
				};
			}
		});
	}

	/**
	 * Task-scoped lists get an empty menu, so their filters stay fixed to what the Intent
	 * supplied; otherwise the only entry is the filter item.
	 */
	private List<ListPopupMenu.MenuItem2> initMenuDatas() {
		List<ListPopupMenu.MenuItem2> menus = new ArrayList<ListPopupMenu.MenuItem2>();
		if (StringUtils.isBlank(strTaskId)) {
			menus.add(new ListPopupMenu.MenuItem2(R.string.filter, 0));
		}
		return menus;
	}

	/**
	 * The id is the string resource used for the menu entry, so R.string.filter opens the filter
	 * dialog and any other id does nothing.
	 */
	private void onRightMenuClick(int id) {
		switch (id) {
		case R.string.filter:
			// A new layout and spinner are inflated each time, so etKey and sp_documentClass
			// always point at the dialog currently shown.
			View layout = getLayoutInflater().inflate(R.layout.activity_query_document, null);
			etKey = (EditText) layout.findViewById(R.id.query_keyword_edit_text);

			sp_documentClass = (Spinner) layout.findViewById(R.id.documenttype_spinner);

			sitePhase_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, sitePhases);
			sitePhase_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			docuClass_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, docuClassifications);
			docuClass_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_documentClass.setAdapter(docuClass_adapter);

			docuDefi_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, docuDefis);
			docuDefi_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// With the default id extra of 1, the classification spinner starts at entity5's
			// position in docuClassifications.
			switch (endityId) {
			case 1:
				int position = docuClassifications.indexOf(entity5);
				sp_documentClass.setSelection(position);
				break;
			}

			new AlertDialog.Builder(this).setTitle(R.string.documentclassifcationactivity_select).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Only the keyword and the classification come from the dialog; the
					// definition, phase, site, type and task filters keep their Intent values.
					strKeyword = etKey.getText().toString();
					if (strKeyword == null || "".equals(strKeyword)) {
						strKeyword = "";
					}
					SystemEnumEntity c = (SystemEnumEntity) sp_documentClass.getSelectedItem();
					if (c == null) {
						strClassificationID = "";
					} else {
						strClassificationID = c.getId();
					}

					// Filtering always restarts at page 0, so the result replaces the list rather
					// than extending it.
					unLineCurrentPage = 0;
					ArrayList<DocumentInfoEntity> unLineDocuments = new ArrayList<DocumentInfoEntity>();
					List<DocumentInfoEntity> pageEntities = DaoProvider.getDocumentInfoRepo().queryPage(10, unLineCurrentPage, strClassificationID, strDefinitionID,
							strPhaseID, strSiteId, strKeyword, documentType, strTaskId);
					if (!ListUtils.isEmpty(pageEntities)) {
						unLineDocuments.addAll(pageEntities);
					}
					// An empty result uses code 2, which clears the list and unchecks select-all;
					// a non-empty one uses code 3 as page 0.
					if (ListUtils.isEmpty(unLineDocuments)) {
						handler.sendEmptyMessage(2);
					} else {
						Message message = Message.obtain();
						message.what = 3;
						message.obj = unLineDocuments;
						handler.sendMessage(message);
					}

					dialog.dismiss();
				}
			}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setView(layout).create().show();

			break;

		default:
			break;
		}
	}

	@Override
	public int getContentView() {
		return R.layout.activity_document_list;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {

		// The project id limits which document definitions are loaded further down.
		projectId = DaoProvider.getAppSettingRepo().getProjId();

		checkbox = (CheckBox) findViewById(R.id.isCheckAll);
		// Writes one entry per row index from 0 to the list size minus 1 into the static map, then
		// redraws the rows. For 10 rows, keys 0 to 9 are all set to the new state.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < documentInfoEntityList.size(); i++) {
						DocumentListAdapter.getCheckedStates().put(i, true);
					}
					dataChanged();
				} else {
					for (int i = 0; i < documentInfoEntityList.size(); i++) {
						DocumentListAdapter.getCheckedStates().put(i, false);
					}
					dataChanged();
				}
			}
		});
		download = (Button) findViewById(R.id.download);
		// The click already runs on the UI thread, so runOnUiThread runs the progress dialog at
		// once, before the loop.
		download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showProgressDialog(getResources().getString(R.string.documentshowListactivity_being_processed_please_later));
					}
				});

				// Rows whose entry is missing or false are skipped; each checked row is saved and
				// handed to DocumentDownloadModel with its target folder.
				for (int i = 0; i < documentInfoEntityList.size(); i++) {
					Boolean b = DocumentListAdapter.getCheckedStates().get(i);
					if (b != null && b) {
						DocumentInfoEntity entity = documentInfoEntityList.get(i);
						String documentPath = mDocumentFloder;
						// Project documents go into a subfolder named after their document
						// definition, for example base folder plus the definition name. If the
						// definition is not found, the base folder is used.
						if (isProjectDocument) {
							SystemEnumEntity docDefiEntity = DaoProvider.getSystemEnumRepo().load(entity.getDocumentDefinition());
							if (docDefiEntity != null) {
								documentPath = FileUtils2.joinPath(mDocumentFloder, docDefiEntity.getName());
							}
						} else {
							documentPath = mDocumentFloder;
						}
						DocumentDownloadModel.saveNewAndStartService(ctx, entity, documentPath);
					}
				}
				// After every checked row is queued, the download service is started once through
				// IntentFactory and the progress dialog is closed.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						startService(IntentFactory.downloadIntent(ctx));
						closeProgressDialog();
					}
				});

			}
		});

		// Filter values come from the launching screen; any extra that is absent leaves its field
		// null, which is what queryPage then receives.
		Intent data = getIntent();
		strDefinitionID = data.getStringExtra("strDefinitionID");
		strClassificationID = data.getStringExtra("strClassificationID");
		strSiteId = data.getStringExtra("siteId");
		strTaskId = data.getStringExtra("taskId");
		strKeyword = data.getStringExtra("key");
		strPhaseID = data.getStringExtra("strSitePhase");

		// Both the id and documentType default to 1 when the extra is missing.
		endityId = getIntent().getIntExtra("id", 1);

		documentType = getIntent().getIntExtra("documentType", 1);
		mDocumentFloder = FileUtils2.getDocumentDir(this);
		// 设置文档下载路径
		switch (getIntent().getIntExtra("srcActivity", 0)) {
		// The source screen picks the download folder. Task sources look up the site by the siteId
		// extra, site sources read a serialized Site extra, and project sources keep the default
		// folder but turn on definition subfolders.
		case DocumentDetailActivity.PROJECTDOCUMENT:
			isProjectDocument = true;
			break;
		case DocumentDetailActivity.TASKDOCUMENT:
			SiteInfoEntity site = DaoProvider.getSiteInfoRepo().findById(getIntent().getStringExtra("siteId"));
			mDocumentFloder = FileUtils2.getSiteDocumentPath(ctx, site);
			break;
		case DocumentDetailActivity.SITEDOCUMENT:
			SiteInfoEntity site1 = (SiteInfoEntity) getIntent().getSerializableExtra("Site");
			mDocumentFloder = FileUtils2.getSiteDocumentPath(ctx, site1);
			break;
		}

		documentInfoEntityList = new ArrayList<DocumentInfoEntity>();

		// A missing or empty classification list is replaced by a new list so that the placeholder
		// entry can always be inserted.
		docuClassifications = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.DOCUMENT_CLASSIFICATION);

		if (ListUtils.isEmpty(docuClassifications)) {
			docuClassifications = new ArrayList<SystemEnumEntity>();
		}
		// Placeholder at index 0 that has only a name set, so it shows as the spinner's prompt.
		SystemEnumEntity entity = new SystemEnumEntity();
		entity.setName(getResources().getString(R.string.documentclassifcationactivity_document_type));
		docuClassifications.add(0, entity);

		// only definitions of the current project
		docuDefis = DaoProvider.getSystemEnumRepo().queryByTypeAndProject(SystemEnumEntity.BaseDataType.DOCUMENT_DEFINITION, projectId);
		// Same fallback and placeholder pattern as the classifications, for the definitions of the
		// current project.
		if (ListUtils.isEmpty(docuDefis)) {
			docuDefis = new ArrayList<SystemEnumEntity>();
		}
		SystemEnumEntity entity1 = new SystemEnumEntity();
		entity1.setName(getResources().getString(R.string.documentclassifcationactivity_document_definition));
		docuDefis.add(0, entity1);

		adapter = new DocumentListAdapter(documentInfoEntityList, ctx);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(DocumentShowListActivity.this);
		mPullToRefreshView.setOnFooterRefreshListener(DocumentShowListActivity.this);

		listView = (ListView) findViewById(R.id.attendancequery_list);

		listView.setAdapter(adapter);

		// Opens the detail screen with the tapped entity, the resolved download folder and the
		// same srcActivity code, so the detail screen can follow the same folder rules.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DocumentInfoEntity entity = (DocumentInfoEntity) parent.getItemAtPosition(position);
				Intent intent = new Intent(ctx, DocumentDetailActivity.class);
				intent.putExtra("documentInfo", entity);
				intent.putExtra("DocumentDownloadPath", mDocumentFloder);
				intent.putExtra("srcActivity", getIntent().getIntExtra("srcActivity", 0));
				startActivity(intent);
			}

		});

		// Loads page 0 synchronously with the Intent's filters; the handler then fills the list
		// once initView returns.
		ArrayList<DocumentInfoEntity> unLineDocuments = new ArrayList<DocumentInfoEntity>();
		List<DocumentInfoEntity> pageEntities = DaoProvider.getDocumentInfoRepo().queryPage(10, 0, strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword,
				documentType, strTaskId);
		if (!ListUtils.isEmpty(pageEntities)) {
			unLineDocuments = (ArrayList<DocumentInfoEntity>) pageEntities;
		}

		// An empty first page uses code 4, which clears the list and unchecks select-all.
		if (ListUtils.isEmpty(unLineDocuments)) {
			handler.sendEmptyMessage(4);
		} else {
			Message message = Message.obtain();
			message.what = 3;
			message.obj = unLineDocuments;
			handler.sendMessage(message);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * 下拉刷新
	 *
	 * @param view
	 *            返回刷新门户视图
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs on the UI thread after a one-second delay, then reloads page 0 with the current
		// filters.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				unLineCurrentPage = 0;

				List<DocumentInfoEntity> pageEntities = DaoProvider.getDocumentInfoRepo().queryPage(10, unLineCurrentPage, strClassificationID, strDefinitionID,
						strPhaseID, strSiteId, strKeyword, documentType, strTaskId);

				if (pageEntities == null || pageEntities.size() == 0) {
					handler.sendEmptyMessage(4);
				} else {
					Message message = Message.obtain();
					message.what = 3;
					message.obj = pageEntities;
					handler.sendMessage(message);
				}

				// Called before the posted message is handled, so the refresh indicator closes
				// just before the rows change.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * 上拉加载更多
	 *
	 * @param view
	 *            返回刷新门户视图
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the next page one second after the pull, on the UI thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The counter moves up before the query, so the first pull after the initial page
				// asks for page 1, and code 3 appends that page.
				unLineCurrentPage++;

				List<DocumentInfoEntity> pageEntities = DaoProvider.getDocumentInfoRepo().queryPage(10, unLineCurrentPage, strClassificationID, strDefinitionID,
						strPhaseID, strSiteId, strKeyword, documentType, strTaskId);
				// An empty page sends code 4, which clears nothing because the page is not 0 and
				// only unchecks select-all.
				if (pageEntities == null || pageEntities.size() == 0) {
					handler.sendEmptyMessage(4);
				} else {
					Message message = Message.obtain();
					message.what = 3;
					message.obj = pageEntities;
					handler.sendMessage(message);
				}

				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Menu item id 2 opens the same filter dialog as the toolbar entry, with the same page-0
		// reload.
		case 2:

			View layout = getLayoutInflater().inflate(R.layout.activity_query_document, null);
			etKey = (EditText) layout.findViewById(R.id.query_keyword_edit_text);

			sp_documentClass = (Spinner) layout.findViewById(R.id.documenttype_spinner);

			sitePhase_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, sitePhases);
			sitePhase_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			docuClass_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, docuClassifications);
			docuClass_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_documentClass.setAdapter(docuClass_adapter);

			docuDefi_adapter = new ArrayAdapter<SystemEnumEntity>(ctx, android.R.layout.simple_spinner_item, docuDefis);
			docuDefi_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			switch (endityId) {
			case 1:
				int position = docuClassifications.indexOf(entity5);
				sp_documentClass.setSelection(position);
				break;
			}

			new AlertDialog.Builder(this).setTitle(R.string.documentclassifcationactivity_select).setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					strKeyword = etKey.getText().toString();
					if (strKeyword == null || "".equals(strKeyword)) {
						strKeyword = "";
					}
					SystemEnumEntity c = (SystemEnumEntity) sp_documentClass.getSelectedItem();
					if (c == null) {
						strClassificationID = "";
					} else {
						strClassificationID = c.getId();
					}

					// Resets paging so the filtered result replaces the list through code 3, or
					// clears it through code 2.
					unLineCurrentPage = 0;

					List<DocumentInfoEntity> pageEntities = DaoProvider.getDocumentInfoRepo().queryPage(10, unLineCurrentPage, strClassificationID, strDefinitionID,
							strPhaseID, strSiteId, strKeyword, documentType, strTaskId);
					if (pageEntities == null || pageEntities.size() == 0) {
						handler.sendEmptyMessage(2);
					} else {
						Message message = Message.obtain();
						message.what = 3;
						message.obj = pageEntities;
						handler.sendMessage(message);
					}

					dialog.dismiss();
				}
			}).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setView(layout).create().show();

			break;

		default:
			break;
		}

		// Every item, handled or not, still reaches the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onResume() {
		// The title and logo are set on every resume, before the superclass runs.
		setTitle(R.string.documentshowListactivity_the_document_query);
		setLogo(R.drawable.ic_document_query);
		super.onResume();
	}

}
