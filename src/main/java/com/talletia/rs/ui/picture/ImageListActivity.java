/*
 * Shows a list of document groups, one row per document-list ID. The documents come either from
 * the launching intent or from a local repository query, chosen by the "SourcePage" extra.
 * initView must run first, because it creates the adapter and the grouping list that initData
 * fills. Tapping a row with more than three documents hands that group to ImagesGridView. While
 * the screen exists, a receiver for the download-finish broadcast redraws the list.
 */
package com.talletia.rs.ui.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentPreviewAdapter;
import com.talletia.rs.business.DocumentDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageListActivity extends BaseActivity {

    private String siteId = ""; //站点ID
    private ListView listView;
    private DocumentPreviewAdapter imageAdapter;
    private int currentPage = 0;
    /**
     * Groups in first-seen order; the adapter holds these same group lists, so a row position
     * indexes straight into this field.
     */
    private ArrayList<ArrayList<DocumentInfoEntity>> documentInfoList;

    private List<DocumentInfoEntity> allDocumentInfos;

    private String key = "";
    /**
     * Appends one group per distinct getDocumentListId() value to documentInfoList, keeping the
     * order in which each ID first appears; for IDs A, B, A the result is [[A1, A2], [B1]]. A null
     * ID is a valid HashMap key, so all null-ID documents share one group.
     */
    private void devidedByDocuListId(List<DocumentInfoEntity> documentInfoEntityList)
    {
        Map<String, ArrayList<DocumentInfoEntity>> map = new HashMap<>();
        for (DocumentInfoEntity docuEntity: documentInfoEntityList){
            if (map.containsKey(docuEntity.getDocumentListId())) {

                map.get(docuEntity.getDocumentListId()).add(docuEntity);
            }else{
                ArrayList<DocumentInfoEntity> documentInfoTemp = new ArrayList<DocumentInfoEntity>();
                documentInfoTemp.add(docuEntity);
                map.put(docuEntity.getDocumentListId(),documentInfoTemp);
                // The list put in the map is the same object added here, so later documents with
                // this ID land in this group too.
                documentInfoList.add(map.get(docuEntity.getDocumentListId()));
            }
        }
    }

    @Override
    public void initData() {
        // Is -1 when the extra is absent, which falls to default and leaves the list empty.
        int sourcePage = getIntent().getIntExtra("SourcePage", -1);
        String keyWord = getIntent().getStringExtra("keyWord");
        switch (sourcePage)
        {
            //本地文档查询
            case 1:
                TaskInfoEntity taskInfoEntity = (TaskInfoEntity) getIntent().getSerializableExtra("TaskInfo");
                // Without a task, the repository is searched with the keyWord extra; with one,
                // documents are fetched by its task ID.
                if (taskInfoEntity == null) {
                    allDocumentInfos = DaoProvider.getDocumentInfoRepo().queryDocuments(20,0, "", "", "","", keyWord,1);
                } else {
                    allDocumentInfos = DaoProvider.getDocumentInfoRepo().queryByKey(taskInfoEntity.getTaskId());
                }
                devidedByDocuListId(allDocumentInfos);
                // Cleared before adding so the adapter shows exactly the groups just built.
                imageAdapter.getItems().clear();
                imageAdapter.getItems().addAll(documentInfoList);
                imageAdapter.notifyDataSetChanged();
                break;

            case 2:
                // Cases 2 and 3 read a ready-made document list from different extra keys; a
                // missing extra yields null for the grouping step.
                allDocumentInfos = (ArrayList<DocumentInfoEntity>) getIntent().getSerializableExtra("Docus");
                devidedByDocuListId(allDocumentInfos);
                imageAdapter.getItems().clear();
                imageAdapter.getItems().addAll(documentInfoList);
                imageAdapter.notifyDataSetChanged();
                break;

            case 3:
                allDocumentInfos = (ArrayList<DocumentInfoEntity>) getIntent().getSerializableExtra("CREATOR-Docus");
                devidedByDocuListId(allDocumentInfos);
                imageAdapter.getItems().clear();
                imageAdapter.getItems().addAll(documentInfoList);
                imageAdapter.notifyDataSetChanged();
                break;

            case 4:
                // Only records the site ID; no documents are loaded, so the list stays empty.
                siteId = getIntent().getStringExtra("siteId");
                break;


            default:
                break;
        }
    }

    /**
     * Writes every document back to the repository, then starts a download only for those where
     * ImageUtils.getLocalFile returns null.
     */
    private void downloadDocuIfNotExist(ArrayList<DocumentInfoEntity> docuList) {
        for (DocumentInfoEntity documentInfo : docuList){
            File localDoc = ImageUtils.getLocalFile(ctx, documentInfo);
            DaoProvider.getDocumentInfoRepo().updateDocument(documentInfo);
            if (localDoc == null) {
                downLoadDocument(documentInfo);
            }
        }
    }

    private void downLoadDocument(DocumentInfoEntity documentInfo) {
        String saveDir = FileUtils2.getDocumentDir(this);
        DocumentDownloadModel.saveNewAndStartService(ctx,documentInfo, saveDir);
    }

    private BroadcastReceiver receiver;
    @Override
    public void initView() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter("com.talletia.rs.ACTION_DOWNLOAD_FINISH");
        // A finished download only triggers a redraw of the existing rows; the group lists are not
        // rebuilt.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                imageAdapter.notifyDataSetChanged();
            }
        };
        // Registered here and unregistered in onDestroy; the two must stay paired.
        registerReceiver(receiver,intentFilter);

        // Must exist before initData runs the grouping, which appends into it.
        documentInfoList=new ArrayList<ArrayList<DocumentInfoEntity>>();
        listView = (ListView) findViewById(R.id.imagelist_listView);
        imageAdapter = new DocumentPreviewAdapter(this, R.layout.activity_query_image_item);
        listView.setAdapter(imageAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches documentInfoList because the adapter was filled from that same
                // list.
                ArrayList<DocumentInfoEntity> item = documentInfoList.get(position);
                // Groups of three or fewer documents do nothing on tap; a group of four opens the
                // grid with all four.
                if (item.size()>3) {
                    Intent resultIntent = new Intent(ImageListActivity.this, ImagesGridView.class);
                    resultIntent.putExtra("ITEM-LIST", item);
                    startActivity(resultIntent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_image_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(R.string.menu_query_image_title);
        setLogo(R.drawable.ic_image_query);
    }
}
