/*
 * Lists the current project's document definitions and leads to DocumentShowListActivity, either
 * for one tapped definition or for a search by keyword and classification. initView reads the
 * project id, the classification list and the project's definitions from the repositories, then
 * builds the list adapter from the siteId and documentType extras. initData then copies docDefine
 * into that adapter, so it depends on initView having run first. Both paths pass on the launching
 * intent's ActivityName, siteId, Site and srcActivity extras, and the last keyword typed in the
 * search dialog is kept for later item taps.
 */
package com.talletia.rs.ui.document;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentClassAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.base.TabDataProvider;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.view.ListPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class DocumentClassifcationActivity extends BaseActivity {

	private ListView listview; // 文档定义Listview
	private DocumentClassAdapter docDefineAdapter;// 文档定义列表Adapter
	private String projectId;
	private ArrayAdapter<SystemEnumEntity> docuClass_adapter;
	private Spinner sp_documentClass;
	private List<SystemEnumEntity> docuClassifications;
	private List<SystemEnumEntity> docDefine;
	/**
	 * Sent as the "id" extra by both the item tap and the search, and nothing in this class
	 * changes it from 1.
	 */
	int id = 1;
	/**
	 * Starts empty and is overwritten each time the search dialog is confirmed, so later taps on a
	 * list item carry the last searched keyword.
	 */
	String strKeyword = "";
	String strClassificationID = "";
	/**
	 * strDefinitionID and strSitePhase are never reassigned in this class, so the search dialog
	 * forwards their initial values.
	 */
	String strDefinitionID = "";
	String strSitePhase = "";
	public int currentPage = 0;
	EditText etKey;
	String siteName;
	public static final int TYPE_SITE = 1;
	public static final int TYPE_GENERAL = 0;

	@Override
	public int getContentView() {
		return R.layout.activity_documentclassfication_listview;
	}

	@Override
	public void initData() {

		// Clears and refills the adapter's own list instead of replacing it, then notifies the
		// ListView; docDefine and the adapter must already exist from initView.
		docDefineAdapter.getItems().clear();
		docDefineAdapter.getItems().addAll(docDefine);
		docDefineAdapter.notifyDataSetChanged();

		if (ListUtils.isEmpty(docDefine)) {
			prompt("数据为空！");
		}

	}

	@Override
	public void initToolBarDatas() {
		// Every selection in the popup menu is routed to onRightMenuClick with the value the menu
		// reports.
		setRightMenuIcon(new TabDataProvider() {
			@Override
			public List<ListPopupMenu.MenuItem2> getTabItems() {
				return initMenuDatas();
			}

			@Override
			public ListPopupMenu.OnMenuItemSelectedListener getTabConfig() {
				return new ListPopupMenu.OnMenuItemSelectedListener() {
					@Override
					public void onMenuItemSelected(int type) {
						onRightMenuClick(type);
					}
				};
			}
		});
	}

	@Override
	public void initView() {
		 // projectId must be read before the definition query below, which filters by it.
		 projectId = DaoProvider.getAppSettingRepo().getProjId();
		 docuClassifications = DaoProvider.getSystemEnumRepo().findByType(SystemEnumEntity.BaseDataType.DOCUMENT_CLASSIFICATION);
		docDefine =
                DaoProvider.getSystemEnumRepo().queryByTypeAndProject(SystemEnumEntity.BaseDataType.DOCUMENT_DEFINITION, projectId);
		listview = (ListView) findViewById(R.id.documentclass_listview);
		// documentType defaults to 2 when absent, the same default used when it is passed on to
		// the next screen.
		docDefineAdapter = new DocumentClassAdapter(
				this,
				R.layout.activity_documentclassfication_listview_item,
				getIntent().getStringExtra("siteId"),
				getIntent().getIntExtra("documentType",
                        2));
		listview.setAdapter(docDefineAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The tapped row is a document definition; its id and the whole entity are
				// forwarded so the next screen can filter by it.
				SystemEnumEntity documentInfo = (SystemEnumEntity) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(ctx, DocumentShowListActivity.class);
				intent.putExtra(
						"ActivityName",
						getIntent().getStringExtra(
								"ActivityName"));
				intent.putExtra("siteId",
						getIntent().getStringExtra("siteId"));
				intent.putExtra("strDefinitionID",
						documentInfo.getId());
				// Qualified with the outer class because the listener's id parameter, the row id,
				// hides the field here.
				intent.putExtra("id", DocumentClassifcationActivity.this.id);
				intent.putExtra("key", strKeyword);
				intent.putExtra("documentInfo", documentInfo);
				intent.putExtra(
						"documentType",
						getIntent().getIntExtra(
								"documentType", 2));
				intent.putExtra(
						"Site",
						getIntent().getSerializableExtra(
								"Site"));
				intent.putExtra("srcActivity", getIntent().getIntExtra("srcActivity",0));
                startActivity(intent);
			}
		});
	}

	private List<ListPopupMenu.MenuItem2> initMenuDatas() {
		// The single entry's first argument is the string resource id that onRightMenuClick checks
		// for, so that value must come back for the dialog to open.
		List<ListPopupMenu.MenuItem2> tabDatas = new ArrayList<ListPopupMenu.MenuItem2>();
		tabDatas.add(new ListPopupMenu.MenuItem2(R.string.documentclassifcationactivity_select,
				0));
		return tabDatas;
	}

	private void onRightMenuClick(int tabLabel) {
		switch (tabLabel) {
			case R.string.documentclassifcationactivity_select: {
				// A name-only entity serves as the spinner's prompt row at index 0; it is inserted
				// only when contains doesn't find it, which depends on how SystemEnumEntity
				// compares instances.
				SystemEnumEntity selectDocuPhase = new SystemEnumEntity();
				selectDocuPhase.setName(getResources().getString(R.string.documentclassifcationactivity_document_type));
				if(!docuClassifications.contains(selectDocuPhase))
					docuClassifications.add(0,selectDocuPhase);
				// The dialog view, spinner and adapter are rebuilt on each opening, and etKey and
				// sp_documentClass are kept in fields so the OK handler reads this opening's
				// inputs.
				View mView = getLayoutInflater().inflate(R.layout.activity_query_document, null);
				etKey = (EditText) mView.findViewById(R.id.query_keyword_edit_text);
				sp_documentClass = (Spinner) mView.findViewById(R.id.documenttype_spinner);
				docuClass_adapter = new ArrayAdapter<SystemEnumEntity>(ctx,
						android.R.layout.simple_spinner_item,docuClassifications);
				docuClass_adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				sp_documentClass.setAdapter(docuClass_adapter);

				new AlertDialog.Builder(this)
						.setTitle(R.string.documentclassifcationactivity_select)
						.setPositiveButton(R.string.dialog_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										strKeyword = etKey.getText().toString();
										SystemEnumEntity selectedClass = (SystemEnumEntity) sp_documentClass
												.getSelectedItem();
										// If the prompt row is still selected, this takes the id
										// of the name-only entity, which was never set.
										strClassificationID = selectedClass
												.getId();
										Intent intent = new Intent(
												DocumentClassifcationActivity.this.ctx,
												DocumentShowListActivity.class);
										intent.putExtra(
												"ActivityName",
												DocumentClassifcationActivity.this.getIntent()
														.getStringExtra(
																"ActivityName"));
										intent.putExtra(
												"siteId",
												DocumentClassifcationActivity.this
														.getIntent()
														.getStringExtra(
																"siteId"));
										intent.putExtra(
												"strClassificationID",
												strClassificationID);
										intent.putExtra(
												"strDefinitionID",
												strDefinitionID);
										intent.putExtra(
												"strSitePhase",
												strSitePhase);
										intent.putExtra("id", id);
										intent.putExtra("key",
												strKeyword);
										intent.putExtra(
												"Site",
												getIntent()
														.getSerializableExtra(
																"Site"));
										intent.putExtra("srcActivity",
												getIntent().getIntExtra("srcActivity",0));
										startActivity(intent);
										dialog.dismiss();
									}
								})
						.setNegativeButton(R.string.dialog_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).setView(mView).create().show();
			}
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so the title becomes "<site>-<list title>" when a site name was
		// passed, or just the list title otherwise.
		siteName = getIntent().getStringExtra("siteName");
		if (siteName != null) {
			setTitle(siteName
                    + "-"
                    + getResources().getString(
                    R.string.documentclassifcationactivity_list_of_documents));
		} else {
            setTitle(R.string.documentclassifcationactivity_list_of_documents);
		}
		setLogo(R.drawable.ic_document_query);
	}
}
