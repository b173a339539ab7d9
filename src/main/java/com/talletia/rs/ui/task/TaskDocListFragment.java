/*
 * Shows a paged, filterable list of locally stored documents and lets the user select rows and
 * queue them for download. initView reads the filters and the source page from the host activity's
 * intent and picks the download folder. It then loads page 0 from the document repository and
 * posts the rows to the handler, which fills the adapter. Pull-down and pull-up reuse the same
 * query with a reset or incremented page index. Row selection lives in DocumentListAdapter's
 * static checked-state map, which the select-all box and the download button both read and write
 * by row position.
 */
package com.talletia.rs.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.ui.document.DocumentDetailActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TaskDocListFragment extends BaseFragment implements View.OnClickListener,
        PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

	private Button download;
	List<SystemEnumEntity> docuDefis;
	List<SystemEnumEntity> docuClassifications;
	private EditText etKey;
	private int documentType;

	private Spinner sp_documentClass;
	private PullToRefreshView mPullToRefreshView;
	private String mDocumentFloder;
	private DocumentListAdapter adapter;
	private ListView listView;
	private CheckBox checkbox;
	private Context ctx;
	/**
	 * Backing list handed to the adapter; the select-all and download loops use its size and
	 * indexes as row positions.
	 */
	private ArrayList<DocumentInfoEntity> documentInfoEntityList;
	public int currentPage = 0;
	/**
	 * Page index for queryPage: set to 0 by pull-down and advanced by pull-up. Handler cases 3 and
	 * 4 clear the list only while it is 0.
	 */
	public int unLineCurrentPage = 0;
	private String strKeyword = "";
	private String strSiteId = "";
	private String strTaskId = "";

	private String strClassificationID = "";
	private String strDefinitionID = "";

	private SystemEnumEntity entity5;
	private String strPhaseID = "";
	private ArrayAdapter<SystemEnumEntity> docuClass_adapter;
	private ArrayAdapter<SystemEnumEntity> docuDefi_adapter;
	private ArrayAdapter<SystemEnumEntity> sitePhase_adapter;
	List<SystemEnumEntity> sitePhases;
	private int endityId;
	private boolean isProjectDocument=false;
	private String projectId;

	@Override
	public int getContentView() {
		return R.layout.fragment_task_doc_list;
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView(View view) {
		ctx = getActivity();
		projectId = DaoProvider.getSessionRepo().currentProjectId();
		checkbox = (CheckBox) view.findViewById(R.id.isCheckAll);
		// Writes true or false for every row index into the shared checked-state map, then redraws
		// so each row's checkbox reflects it.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// 选中所有的checkbox
					for (int i = 0; i < documentInfoEntityList.size(); i++) {
						DocumentListAdapter.getCheckedStates().put(i, true);
					}
					dataChanged();
				} else {
					// 全不选中
					for (int i = 0; i < documentInfoEntityList.size(); i++) {
						DocumentListAdapter.getCheckedStates().put(i, false);
					}
					dataChanged();
				}
			}
		});
		// 批量下载
		download = (Button) view.findViewById(R.id.download);
		// Only rows marked true in the checked-state map are queued. Once every queued record is
		// saved, the download service is started.
		download.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				// onClick already runs on the UI thread, so runOnUiThread runs this at once and
				// the dialog is shown before the loop starts.
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						showProgressDialog(getResources().getString(R.string.documentshowListactivity_being_processed_please_later));
						
					}
				});
				for (int i = 0; i < documentInfoEntityList.size(); i++) {
					// A null entry means the row was never toggled, so it counts as unchecked.
					Boolean isChecked = null;
					isChecked = DocumentListAdapter.getCheckedStates().get(i);
					if (isChecked != null && isChecked) {
						DocumentInfoEntity doc = documentInfoEntityList.get(i);
						String docPath="";
						// Project documents go into a subfolder of the default document folder,
						// named after the document's definition enum. If that enum is not found,
						// docPath stays empty.
						if(isProjectDocument){
							SystemEnumEntity systemEnumEntity = DaoProvider.getSystemEnumRepo()
							        .load(doc.getDocumentDefinition());
							if(systemEnumEntity!=null){
								docPath=FileUtils2.joinPath(mDocumentFloder, systemEnumEntity.getName());
							}
						}else{
							docPath=mDocumentFloder;
						}
						DocumentDownloadModel.saveNewAndStartService(ctx, documentInfoEntityList.get(i), docPath );
					}
				}
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Started once after the loop, rather than once per document, so the
						// single intent covers every record queued above.
						ctx.startService(IntentFactory.downloadIntent(ctx));
						closeProgressDialog();
					}
				});
			}
		});
		/*************** 补加传过来的数据****************/
		Intent intent = getActivity().getIntent();
		strDefinitionID = intent.getStringExtra("strDefinitionID");
		strClassificationID = intent.getStringExtra("strClassificationID");
		strSiteId = intent.getStringExtra("siteId");
		strTaskId = intent.getStringExtra("taskId");
		strKeyword = intent.getStringExtra("key");
		strPhaseID = intent.getStringExtra("strSitePhase");
		// Missing extras fall back to 1 for the id and the document type. The string filters may
		// be null and are passed to queryPage as they are.
		endityId = intent.getIntExtra("id", 1);
		documentType = getActivity().getIntent().getIntExtra("documentType", 1);
		mDocumentFloder = FileUtils2.getDocumentDir(ctx);

		// 根据来源页面确定下载目录
		switch (getActivity().getIntent().getIntExtra("srcActivity", 0)) {
		// Source 1 supplies the site object itself in the "Site" extra, and its site folder
		// replaces the default document folder.
		case 1:
			SiteInfoEntity siteInfoEntity = (SiteInfoEntity) getActivity().getIntent().getSerializableExtra("Site");
			mDocumentFloder = FileUtils2.getSiteDocumentPath(ctx, siteInfoEntity);
			break;
		case 2:
			// Source 2 keeps the default folder and switches the download loop to per-definition
			// subfolders.
			isProjectDocument=true;
			break;
		case 3:
			// Source 3 supplies only a site id, so the site is loaded from the database before its
			// folder is resolved.
			SiteInfoEntity site=DaoProvider.getSiteInfoRepo().findById(getActivity().getIntent().getStringExtra("siteId"));
			mDocumentFloder = FileUtils2.getSiteDocumentPath(ctx, site);
			break;
		default:
			break;
		}

		// 碎片数据获取列表
		documentInfoEntityList = new ArrayList<DocumentInfoEntity>();
		docuClassifications = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.DOCUMENT_CLASSIFICATION); // 文档分类
		// A null or empty result is replaced by a new list so that the label entry can still be
		// inserted at index 0.
		if (ListUtils.isEmpty(docuClassifications)) {
			docuClassifications = new ArrayList<SystemEnumEntity>();
		}
		// Entry with only a name and no id, inserted at position 0 as a prompt label ahead of the
		// real classifications.
		SystemEnumEntity docClass = new SystemEnumEntity();
		docClass.setName(getResources().getString(
		        R.string.documentclassifcationactivity_document_type));
		docuClassifications.add(0, docClass);
		
		docuDefis=DaoProvider.getSystemEnumRepo().queryByTypeAndProject(1,projectId); //文档定义
		if (ListUtils.isEmpty(docuDefis)) {
			docuDefis = new ArrayList<SystemEnumEntity>();
		}
		SystemEnumEntity docDefi = new SystemEnumEntity();
		docDefi.setName(getResources().getString(
		        R.string.documentclassifcationactivity_document_definition));
		docuDefis.add(0, docDefi);

		adapter = new DocumentListAdapter(documentInfoEntityList, ctx);

		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) view.findViewById(R.id.attendancequery_list);
		listView.setAdapter(adapter);
		/** 点击进入详情 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {// 进入详情展现
				// The detail screen gets the document, the base download folder, and the same
				// srcActivity code this screen was opened with.
				DocumentInfoEntity doc = (DocumentInfoEntity) parent.getItemAtPosition(pos);
				Intent popIntent = new Intent(ctx, DocumentDetailActivity.class);
				popIntent.putExtra("documentInfo", doc);
				popIntent.putExtra("DocumentDownloadPath", mDocumentFloder);
				popIntent.putExtra("srcActivity",getActivity().getIntent().getIntExtra("srcActivity", 0));
				startActivity(popIntent);
			}
		});

		// 页面第一次刷新
		List<DocumentInfoEntity> documentList = new ArrayList<DocumentInfoEntity>();

		// First load: page index 0 with the intent filters, the same call used by both refresh
		// gestures.
		List<DocumentInfoEntity> documententUnLineList = DaoProvider
		        .getDocumentInfoRepo()
		        .queryPage(10, 0,
		                strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword,
		                documentType, strTaskId);
		if (!ListUtils.isEmpty(documententUnLineList)) {
			documentList = (ArrayList<DocumentInfoEntity>) documententUnLineList;
		}
		if (ListUtils.isEmpty(documentList)) {
			// An empty first page goes through case 4, which clears the list and unticks
			// select-all.
			handler.sendEmptyMessage(4);
		} else {
			{
				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = documentList;
				handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}

	}

	/**
	 * Cases 3 and 4 are the ones posted by this fragment. Cases 1 and 2 do the same work but
	 * decide whether to clear by currentPage instead of unLineCurrentPage.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Clearing only on page 0 makes page 0 replace the list while later pages append
				// to it.
				if (currentPage == 0) {
					adapter.getDocuments().clear();
				}
				ArrayList<DocumentInfoEntity> documentList = (ArrayList<DocumentInfoEntity>) msg.obj;
				adapter.getDocuments().addAll(documentList);
				// 增加新添的将所有为checked设为false;
				adapter.resetCheckedStates();
				adapter.notifyDataSetChanged();
				break;
			case 2:
				if (currentPage == 0) {
					adapter.getDocuments().clear();
				}
				// If the box was ticked, this fires the select-all listener, which writes false
				// for every row index.
				checkbox.setChecked(false);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				if (unLineCurrentPage == 0) {
					adapter.getDocuments().clear();
				}
				ArrayList<DocumentInfoEntity> documentListUnLine = (ArrayList<DocumentInfoEntity>) msg.obj;
				adapter.getDocuments().addAll(documentListUnLine);
				// 增加新添的将所有为checked设为false;
				adapter.resetCheckedStates();
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// An empty page after the first (for example page 3 returning nothing) keeps the
				// rows already shown and only unticks select-all.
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
	 * 数据更新,刷新动态列表
	 */
	private void dataChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * 上拉
	 */
	@Override
    public void onFooterRefresh(final PullToRefreshView view) {
		// Runs on the UI thread after 1000 ms. The counter is incremented before the query, so the
		// first pull-up from page 0 asks for page 1.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The counter is not rolled back when a page comes back empty, so the next pull-up
				// asks for the page after it.
				unLineCurrentPage = unLineCurrentPage + 1;
				List<DocumentInfoEntity> documentList = DaoProvider
				        .getDocumentInfoRepo()
				        .queryPage(10, unLineCurrentPage,
				                strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword,
				                documentType, strTaskId);
				if (documentList == null || documentList.size() == 0) {
					handler.sendEmptyMessage(4); // 都没数据
				} else {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = documentList;
					handler.sendMessage(msg);
				}
				// The spinner is closed before the handler processes the queued message that
				// updates the list.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);

	}

	/**
	 * 下拉
	 */
	@Override
    public void onHeaderRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resetting to 0 before the query makes handler case 3 or 4 clear the list, so the
				// result replaces the rows instead of appending to them.
				unLineCurrentPage = 0;

				List<DocumentInfoEntity> documentList = DaoProvider
				        .getDocumentInfoRepo()
				        .queryPage(10, unLineCurrentPage,
				                strClassificationID, strDefinitionID, strPhaseID, strSiteId, strKeyword,
				                documentType, strTaskId);

				if (documentList == null || documentList.size() == 0) {
					handler.sendEmptyMessage(4); // 都没数据
				} else {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = documentList;
					handler.sendMessage(msg);
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

}
