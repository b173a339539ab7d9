/*
 * Shows documents grouped by document definition for the current project, and lets the user tick
 * documents and queue them for download. initView wires the list, adapter, toolbar and search bar,
 * and initData then fills the adapter according to the isdoanload extra. When that extra is absent
 * or "1", the top level is built from FOLDER beans, one per definition, each holding FILE beans
 * queried from the local repository. When it is "2", the screen shows a child list handed over in
 * the intent. Tapping a folder reopens this activity with "2" and that folder's children, so each
 * level is its own activity instance, while the download button switches the adapter's check mode
 * and tv_startdown hands checked entries to DocumentDownloadModel.
 */
package com.talletia.rs.ui.document;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentListAdapter2;
import com.talletia.rs.business.DocumentDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemEnumEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.IntentFactory;
import com.talletia.rs.view.CommonSearchViewNew;
import com.talletia.rs.view.treelist.DocumentNode;

import java.util.ArrayList;
import java.util.List;

public class NewDocumentListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView documentclass_listview;
    private DocumentListAdapter2 adapter;
    private TextView toolbar_title;
    private TextView toolbar_title_cancle;
    private ImageView toolbar_title_img;
    private CommonSearchViewNew commonSearchViewNew;
    private ImageView img_search;
    private TextView download;
    private TextView tv_startdown;
    /**
     * Holds the folder list built in initData; each folder bean's documentList carries its file
     * beans, which onItemClick hands to the next screen.
     */
    private DocumentNode documentNode = new DocumentNode();
    /**
     * Extra keys written by onItemClick and read back by initData in the new instance, so both
     * sides must use these same strings.
     */
    private String isdoanload = "isdoanload";
    private String TITLE = "TITLE";//文件名
    private String INTENT_LIST = "INTENT_LIST";//文件的list
    private String FOLDER = "folder";
    private String FILE = "file";
    private RelativeLayout rel_top;
    /**
     * Query filters for queryDocuments; nothing in this class changes them, so every folder is
     * queried with empty strings, an empty task id and documentType 2.
     */
    private String strKeyword = "";
    private String strSiteId = "";
    private String strTaskId = "";
    private String strClassificationID = "";
    private String strDefinitionID = "";
    private String strPhaseID = "";
    private int documentType = 2;
    private String projectId;
    private List<SystemEnumEntity> docDefine;

    @Override
    public int getContentView() {
        return R.layout.project_document_main;
    }

    @Override
    public void initData() {
        // initData uses commonSearchViewNew and adapter, which are both assigned in initView, so
        // initView must already have run.
        commonSearchViewNew.setListView(documentclass_listview);

        projectId = DaoProvider.getAppSettingRepo().getProjId();
        // Each definition returned for the stored project id becomes one folder; an empty result
        // gives an empty folder list.
        docDefine = DaoProvider.getSystemEnumRepo().getEnumsByCategory(SystemEnumEntity.BaseDataType.DOCUMENT_DEFINITION, projectId);

        if (getIntent().hasExtra(isdoanload)){//是否从列表点击过来的
            // Any value other than "1" or "2" leaves the adapter empty and the download button as
            // the layout sets it.
            if (getIntent().getStringExtra(isdoanload).equals("1")){
                try {
                    ArrayList<DocumentNode.DocumentListsBean> list = new ArrayList<>();
                    for (int i = 0; i < docDefine.size(); i++) {
                        DocumentNode.DocumentListsBean documentListsBean = new DocumentNode.DocumentListsBean();
                        documentListsBean.setName(docDefine.get(i).getName());
                        documentListsBean.setDocumentId(docDefine.get(i).getId());
                        documentListsBean.setIscheck(false);
                        documentListsBean.setType(FOLDER);
                        list.add(documentListsBean);
                    }
                    documentNode.setDocumentLists(list);
                    // list1 is replaced after each folder, so every folder keeps its own child
                    // list; the cast to ArrayList holds because each list1 is created as an
                    // ArrayList.
                    List<DocumentNode.DocumentListsBean> list1 = new ArrayList<>();
                    for (int i = 0; i < documentNode.getDocumentLists().size(); i++) {
                        // One query per folder, using that definition's id and the constant
                        // arguments 10 and 0; three definitions mean three queries.
                        List<DocumentInfoEntity> documentInfoEntities = DaoProvider.getDocumentInfoRepo().queryDocuments(10, 0,
                                strClassificationID, documentNode.getDocumentLists().get(i).getDocumentId(), strPhaseID, strSiteId, strKeyword, documentType, strTaskId);
                        for (int j = 0; j < documentInfoEntities.size(); j++) {
                            // Unlike the default branch, the file beans built here are given no
                            // DocumentInfoEntity.
                            DocumentNode.DocumentListsBean documentListsBean = new DocumentNode.DocumentListsBean();
                            documentListsBean.setName(documentInfoEntities.get(j).getName());
                            documentListsBean.setDocumentId(documentInfoEntities.get(j).getDocumentId());
                            documentListsBean.setIscheck(false);
                            documentListsBean.setType(FILE);
                            list1.add(documentListsBean);
                        }
                        documentNode.getDocumentLists().get(i).setDocumentList((ArrayList<DocumentNode.DocumentListsBean>) list1);
                        list1 = new ArrayList<>();
                    }
                    adapter.setDocuments(documentNode.getDocumentLists());
                } catch (Exception e) {
                    // setDocuments is the last step in the try, so after an exception the adapter
                    // keeps what it had; the download button is still hidden below.
                    e.printStackTrace();
                }
                download.setVisibility(View.GONE);
            }else if (getIntent().getStringExtra(isdoanload).equals("2")){
                // Reads the title and child list that the parent instance put in the intent in
                // onItemClick; the download button is shown only at this child level.
                toolbar_title.setText(getIntent().getStringExtra(TITLE).toString());
                ArrayList<DocumentNode.DocumentListsBean> documentListsBeen = (ArrayList<DocumentNode.DocumentListsBean>) getIntent().getSerializableExtra(INTENT_LIST);
                adapter.setDocuments(documentListsBeen);
                download.setVisibility(View.VISIBLE);
            }
        }else{
            // Default entry with no isdoanload extra: the same folder and file tree as "1", but
            // each file bean also keeps its entity.
            try {
                ArrayList<DocumentNode.DocumentListsBean> list = new ArrayList<>();
                for (int i = 0; i < docDefine.size(); i++) {
                    DocumentNode.DocumentListsBean documentListsBean = new DocumentNode.DocumentListsBean();
                    documentListsBean.setName(docDefine.get(i).getName());
                    documentListsBean.setDocumentId(docDefine.get(i).getId());
                    documentListsBean.setIscheck(false);
                    documentListsBean.setType(FOLDER);
                    list.add(documentListsBean);
                }
                documentNode.setDocumentLists(list);
                for (int i = 0; i < documentNode.getDocumentLists().size(); i++) {
                    List<DocumentInfoEntity> documentInfoEntities = DaoProvider.getDocumentInfoRepo().queryDocuments(10, 0,
                            strClassificationID, documentNode.getDocumentLists().get(i).getDocumentId(), strPhaseID, strSiteId, strKeyword, documentType, strTaskId);
                    List<DocumentNode.DocumentListsBean> list2 = new ArrayList<>();
                    for (int j = 0; j < documentInfoEntities.size(); j++) {
                        DocumentNode.DocumentListsBean documentListsBean = new DocumentNode.DocumentListsBean();
                        documentListsBean.setName(documentInfoEntities.get(j).getName());
                        documentListsBean.setDocumentId(documentInfoEntities.get(j).getDocumentId());
                        documentListsBean.setIscheck(false);
                        documentListsBean.setType(FILE);
                        // Keeping the entity lets tv_startdown pass it to DocumentDownloadModel
                        // once the entry is checked.
                        documentListsBean.setDocumentInfoEntity(documentInfoEntities.get(j));
                        list2.add(documentListsBean);
                    }
                    documentNode.getDocumentLists().get(i).setDocumentList((ArrayList<DocumentNode.DocumentListsBean>) list2);
                }
                adapter.setDocuments(documentNode.getDocumentLists());
            } catch (Exception e) {
                e.printStackTrace();
            }
            download.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        documentclass_listview = (ListView) findViewById(R.id.documentclass_listview);
        toolbar_title = ((TextView) findViewById(R.id.toolbar_title));
        toolbar_title.setText(getString(R.string.toolsfragment_the_document_query));
        adapter = new DocumentListAdapter2(this);
        download = (TextView) findViewById(R.id.download);
        tv_startdown = (TextView) findViewById(R.id.tv_startdown);
        tv_startdown.setOnClickListener(this);
        download.setOnClickListener(this);
        documentclass_listview.setAdapter(adapter);
        documentclass_listview.setOnItemClickListener(this);
        documentclass_listview.setTextFilterEnabled(true);
        rel_top = (RelativeLayout) findViewById(R.id.rel_top);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        toolbar_title_img = (ImageView) findViewById(R.id.toolbar_title_img);
        toolbar_title_img.setOnClickListener(this);
        toolbar_title_cancle = (TextView) findViewById(R.id.toolbar_title_cancle);
        // findViewById returns null when the layout has no such view, hence the check before
        // adding the listener.
        if (toolbar_title_cancle != null) {
            toolbar_title_cancle.setOnClickListener(this);
        }
        //初始化搜索bar
        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
        // onClear swaps the search bar back for the top bar; each keyword change runs the
        // adapter's own filter instead of querying the repository again.
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                rel_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String keyword, boolean isCleanAction) {
                // 执行搜索动作
                if (documentclass_listview != null) {
                    adapter.getFilter().filter(keyword.toString());
                }
            }
        }, true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://取消过滤条件
                commonSearchViewNew.setVisibility(View.GONE);
                rel_top.setVisibility(View.VISIBLE);
                tv_startdown.setVisibility(View.GONE);
                break;
            case R.id.toolbar_title_img://返回键
                finish();
                break;
            // This is the label that the download toggle sets to the select-all text when it
            // enters selection mode.
            case R.id.toolbar_title_cancle:
                adapter.setCheckMode("0");
                break;
            case R.id.img_search://搜索
                commonSearchViewNew.setVisibility(View.VISIBLE);
                rel_top.setVisibility(View.GONE);
                tv_startdown.setVisibility(View.GONE);
                break;
            case R.id.download: {
                // The button's own text serves as the mode flag: if it shows the cancel string,
                // selection mode is on and this click leaves it with mode "1"; otherwise it enters
                // selection mode with "2", showing the start button and the select-all label.
                if (download.getText().toString().equals(getString(R.string.common_cancel))) {
                    toolbar_title_cancle.setVisibility(View.GONE);
                    toolbar_title_img.setVisibility(View.VISIBLE);
                    tv_startdown.setVisibility(View.GONE);
                    download.setText(getString(R.string.documentdetailactivity_download));
                    adapter.setCheckMode("1");
                } else {
                    tv_startdown.setVisibility(View.VISIBLE);
                    toolbar_title_cancle.setText(getString(R.string.receive_task_all_select));
                    toolbar_title_cancle.setVisibility(View.VISIBLE);
                    download.setText(getString(R.string.common_cancel));
                    toolbar_title_img.setVisibility(View.GONE);
                    adapter.setCheckMode("2");
                }
                break;
            }
            case R.id.tv_startdown:
                // onClick already runs on the UI thread, so runOnUiThread executes the Runnable at
                // once and the dialog is up before the loop starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(getResources()
                                .getString(R.string.documentshowListactivity_being_processed_please_later));
                    }
                });
                boolean istrue = false;
                // Saves each checked entry from adapter.getSourceDocuments() with an empty third
                // argument; when nothing is checked, nothing is saved, yet the download service
                // below is still started.
                for (int i = 0; i < adapter.getSourceDocuments().size(); i++) {
                    if (adapter.getSourceDocuments().get(i).ischeck()) {
                        istrue = true;
                        DocumentDownloadModel.saveNewAndStartService(this, adapter.getSourceDocuments().get(i).getDocumentInfoEntity(), "");
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startService(IntentFactory.downloadIntent(ctx));
                        closeProgressDialog();
                    }
                });
                // The screen leaves selection mode only when at least one entry was queued, using
                // the same steps as the cancel path of the download toggle.
                if (istrue) {
                    toolbar_title_cancle.setVisibility(View.GONE);
                    toolbar_title_img.setVisibility(View.VISIBLE);
                    tv_startdown.setVisibility(View.GONE);
                    download.setText(getString(R.string.documentdetailactivity_download));
                    adapter.setCheckMode("1");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent is built for every row but started only for FOLDER beans, so tapping a FILE
        // bean does nothing; the folder's children travel as a Serializable in the bundle.
        DocumentNode.DocumentListsBean dynamics = adapter.getDocument(position);
        Intent intent = new Intent();
        intent.setClass(this, NewDocumentListActivity.class);
        intent.putExtra(isdoanload, "2");
        intent.putExtra(TITLE, dynamics.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable(INTENT_LIST, dynamics.getDocumentList());
        intent.putExtras(bundle);
        if (dynamics.getType().equals(FOLDER)) {
            startActivity(intent);
        }
    }

}
