package com.talletia.rs.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * Records a video with the system camera into the folder its caller names
 * (DocumentModel.setIntentWithDocumentInfo), keeps it as a document waiting for upload, and
 * broadcasts it as ACTION_CAPTURE_VIDEO with the caller's "other_data_map", which the form
 * adapters bind to their field.
 */
public class SystemVideoActivity extends Activity {

    private static final String TAG = "SystemVideoActivity";
    public static final String ACTION_CAPTURE_VIDEO = "com.talletia.rs.action.ACTION_CAPTURE_VIDEO";
    private static final int REQUEST_VIDEO = 3152;

    private DocumentInfoEntity documentInfo;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getIntent().getStringExtra("CURRENT_DOCUMENT_SAVEPATH");
        String createDate = savedInstanceState == null ? DateUtils.getCurrentDateTime() : savedInstanceState.getString("created");
        documentInfo = new DocumentInfoEntity();
        documentInfo.setDocumentId(savedInstanceState == null ? UUID.randomUUID().toString() : savedInstanceState.getString("document_id"));
        documentInfo.setDocumentType(getIntent().getIntExtra("CURRENT_DOCUMENT_TYPE", -1));
        documentInfo.setName(savedInstanceState == null ? System.currentTimeMillis() + ".3gp" : savedInstanceState.getString("name"));
        documentInfo.setExtension(".3gp");
        documentInfo.setCreated(createDate);
        documentInfo.setTimestampCollection(createDate);
        documentInfo.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
        documentInfo.setLatitudeCollection(getIntent().getStringExtra("LATITUDE"));
        documentInfo.setLongitudeCollection(getIntent().getStringExtra("LONGITUDE"));
        documentInfo.setUploadFlag(false);
        documentInfo.setEnabled(true);
        documentInfo.setPath(dir);

        File folder = new File(dir == null ? getExternalFilesDir(null).getAbsolutePath() : dir);
        folder.mkdirs();
        videoFile = new File(folder, documentInfo.getDocumentId() + documentInfo.getExtension());
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        if (savedInstanceState == null) {
            startActivityForResult(capture, REQUEST_VIDEO);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("document_id", documentInfo.getDocumentId());
        outState.putString("name", documentInfo.getName());
        outState.putString("created", documentInfo.getCreated());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BugLogger.logWithTag(TAG, "requestCode=" + requestCode + ", resultCode=" + resultCode);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && videoFile.exists()) {
            DaoProvider.getDocumentInfoRepo().save(documentInfo);
            Intent intent = new Intent(ACTION_CAPTURE_VIDEO);
            intent.putExtra("com.talletia.rs.data", documentInfo);
            HashMap<String, Object> otherData = (HashMap<String, Object>) getIntent().getSerializableExtra("other_data_map");
            if (otherData != null) {
                intent.putExtra("other_data_map", otherData);
            }
            sendBroadcast(intent);
        }
        finish();
    }
}
