/*
 * Shows one group of documents, received as the "ITEM-LIST" extra, as a grid of thumbnails.
 * Tapping an item with a local file plays it if its extension is ".3gp". Any other such item opens
 * a read-only photo viewer over every document in the group that has a local file. A
 * download-finish broadcast redraws the grid.
 */
package com.talletia.rs.ui.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talletia.rs.R;
import com.talletia.rs.adapter.DocumentThumbAdapter2;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagesGridView extends BaseActivity {

    private GridView mGridView;
    private DocumentThumbAdapter2 mAdapter;
    private ArrayList<DocumentInfoEntity> docus;
    private BroadcastReceiver receiver;
    private ArrayList<File> files;

    /**
     * Keeps only documents for which ImageUtils.getLocalFile returns a file, in their original
     * order.
     */
    private ArrayList<File> documentToFile(ArrayList<DocumentInfoEntity> docus){
        ArrayList<File> filesTemp = new ArrayList<File>();
        for (DocumentInfoEntity docu: docus) {
            File file = ImageUtils.getLocalFile(ctx, docu);
            if (file != null) {
                filesTemp.add(file);
            }
        }
        return  filesTemp;
    }

    @Override
    public void initData() {
        // The received list both fills the adapter and is kept in docus for building the viewer's
        // file list on each tap.
        docus = (ArrayList<DocumentInfoEntity>) getIntent().getExtras().getSerializable("ITEM-LIST");
        mAdapter.getItems().addAll(docus);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter("com.talletia.rs.ACTION_DOWNLOAD_FINISH");
        // Registered in initView and unregistered in onDestroy, so it only redraws while this
        // screen exists.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mAdapter.notifyDataSetChanged();
            }
        };
        registerReceiver(receiver,intentFilter);

        files = new ArrayList<File>();


        mGridView = (GridView) findViewById(R.id.log_grid_view);
        mAdapter = new DocumentThumbAdapter2(this, R.layout.my_picture_grid_item);
        mGridView.setAdapter(mAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;
                DocumentInfoEntity nowEntity = (DocumentInfoEntity) parent.getItemAtPosition(position);
                File localFile = ImageUtils.getLocalFile(ctx, nowEntity);
                // Taps on documents without a local file do nothing.
                if (localFile != null) {

                    // The comparison includes the dot and is case-sensitive, so only exactly
                    // ".3gp" goes to the video player.
                    if(nowEntity.getExtension().equals(".3gp")){
                        intent = new Intent(ctx,PlayVideoActivity.class);
                        intent.putExtra("FILE_PATH",localFile.getAbsolutePath());
                        startActivity(intent);
                    }else{
                        intent = new Intent(ctx, PhotoCollectionDetailActivity.class);
                        // Rebuilt on every tap so that files downloaded since the last tap are
                        // included.
                        files = documentToFile(docus);
                        // The position is looked up in the filtered file list, not the grid: with
                        // docs [d0 without file, d1, d2], tapping d2 gives files [f1, f2] and
                        // position 1. indexOf relies on File.equals matching the path from the
                        // earlier getLocalFile call.
                        intent.putExtra("position",files.indexOf(localFile));
                        intent.putExtra("files",files);
                        intent.putExtra("READONLY",true);
                        startActivity(intent);
                    }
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
        return R.layout.activity_photos_from_log;
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(R.string.menu_query_image_title);
        setLogo(R.drawable.ic_image_query);
    }
}
