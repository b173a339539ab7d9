/*
 * Shows a swipeable, full-screen set of local pictures and closes itself when there is nothing to
 * show. With type TYPE_TASK it looks up one document in the database and shows its local file;
 * with any other type it takes the files, document list and start position from the intent.
 * initData turns each file into an ImageBean carrying the path, read-only flag, field id, task id
 * and document id, and feeds it to the NewPhotoCollectionAdapter that initView creates.
 * registerEvent and onDestroy register and unregister a receiver that finishes the screen on the
 * adapter's finish broadcast.
 */
package com.talletia.rs.ui.picture;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.talletia.rs.R;
import com.talletia.rs.adapter.NewPhotoCollectionAdapter;
import com.talletia.rs.business.TaskModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.ImageBean;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoCollectionDetailActivity extends BaseActivity {
    public static final String TAG = "PhotoCollectionDetailActivity";
    public static final String KEY_TYPE = "type";
    public static final String KEY_DOCINFO_ID = "doc_id";

    public static final String KEY_READONLY = "READONLY";
    public static final String KEY_TASK_ID = "taskId";
    public static final String KEY_FIELD_ID = "WorkItemFormFieldID";

    public static final String KEY_POSITION = "position";
    public static final String KEY_FILES = "files";
    public static final String KEY_DOCINFOS = "docList";
    public final static int TYPE_TASK = 0;
    public final static int TYPE_NONE = -1;

    /**
     * Not read anywhere in this class.
     */
    private static final String VIDEO = ".3gp";
    private int mPosition;

    private ViewPager mViewPager;
    /**
     * For non-task screens this list is replaced by the list passed in the intent, so it can
     * become null if the extra is missing.
     */
    private List<File> mFiles = new ArrayList<>();
    /**
     * Paired with mFiles by index; initData reads mDocInfos.get(i) for each file.
     */
    private List<DocumentInfoEntity> mDocInfos = new ArrayList<>();
    private NewPhotoCollectionAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. Beans are added to it, not to a new list, so
     * notifyDataSetChanged picks them up.
     */
    private List<ImageBean> mImageBeens = new ArrayList<>();
    private CloseReceiver receiver;


    @Override
    public int getContentView() {
        return R.layout.activity_photo_collection;
    }
    /**
     * Walks docInFieldID and adds to files and docInTask every document that resolves to a local
     * file. It returns the index of docId in docInFieldID, compared without regard to case, or -1
     * after reporting a bug. The index counts every entry of docInFieldID, including those with no
     * local file, so it can differ from the same document's position in files.
     */
    private int getAllPicFiles(String docId, List<DocumentInfoEntity> docInFieldID, List<File> files, List<DocumentInfoEntity> docInTask){
        int res = -1;
		if (!ListUtils.isEmpty(docInFieldID))
            for (int i = 0; i < docInFieldID.size(); i++) {
                DocumentInfoEntity doc = docInFieldID.get(i);
                File file = ImageUtils.getLocalFile(this,doc);
                if (file!=null) {
                    files.add(file);
                    docInTask.add(doc);
                }
                // No break, so if the id appears twice the last match wins.
                if(docId.equalsIgnoreCase(doc.getDocumentId())){
                    res = i;
                }
            }
        if(res==-1){
            BugLogger.reportBug(TAG+" find the bug: picture id in value is not attach cerrect fieldId.");
        }
        return res;
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new NewPhotoCollectionAdapter(mImageBeens, this);
        mViewPager.setAdapter(mAdapter);
        // A limit of 0 is below ViewPager's minimum, so the pager keeps its default of one page on
        // each side.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.e("position", position + "");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    @Override
    public void initData() {
        boolean readonly = getIntent().getBooleanExtra(KEY_READONLY, false);
        String taskId = getIntent().getStringExtra(KEY_TASK_ID);
        String fieldId = getIntent().getStringExtra(KEY_FIELD_ID);

        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_NONE);
        // Task mode shows only the single requested document. The lists gathered by getAllPicFiles
        // are not passed on to mFiles.
        if (type == TYPE_TASK) {
            String doc_id = getIntent().getStringExtra(KEY_DOCINFO_ID);
            List<File> files = new ArrayList<>();
            List<DocumentInfoEntity> mDocInfosInTask = new ArrayList<>();
            List<DocumentInfoEntity> docInfos = TaskModel.getAllDocIDs(taskId);
            mPosition = getAllPicFiles(doc_id,docInfos,files,mDocInfosInTask);
            mPosition = 0;

            DocumentInfoEntity docInfo = DaoProvider.getDocumentInfoRepo().findFirstByDocumentId(doc_id);
            if(docInfo!=null){
            	File file = ImageUtils.getLocalFile(this,docInfo);
            	if(file!=null){
            		mFiles.add(file);
            		mDocInfos.add(docInfo);
            	}else{
            		BugLogger.reportBug(TAG+" not found in FS:"+doc_id);
            		// finish() does not stop this method. mFiles stays empty, so the check below
            		// calls finish() again and builds no pages.
            		finish();
            	}
            }else{
            	BugLogger.reportBug(TAG+" not found in DB:"+doc_id);
            	finish();
            }
        } else {
            // Defaults to -1 when no position is given. setCurrentItem below then receives that
            // value.
            mPosition = getIntent().getIntExtra(KEY_POSITION, -1);
            mFiles = (ArrayList<File>) getIntent().getSerializableExtra(KEY_FILES);
            mDocInfos = (List<DocumentInfoEntity>) getIntent().getSerializableExtra(KEY_DOCINFOS);
        }

        BugLogger.logWithTag(TAG,"mFiles: "+(mFiles==null?"null":mFiles.size()));
        if (mFiles != null && mFiles.size() > 0) {
        	  for (int i = 0; i < mFiles.size(); i++) {
                  ImageBean imageBean = new ImageBean();
                  imageBean.setFILE_PATH(mFiles.get(i).getAbsolutePath());
                  BugLogger.logWithTag(TAG,"pass FILE-PATH:"+mFiles.get(i).getAbsolutePath());
                  
                  imageBean.setREADONLY(readonly);
                  imageBean.setWorkItemFormFieldID(fieldId);
                  imageBean.setTaskId(taskId);
                  // When mDocInfos is present it must have at least as many entries as mFiles, or
                  // get(i) throws.
                  if(!ListUtils.isEmpty(mDocInfos)){
                      imageBean.setDocId(mDocInfos.get(i).getDocumentId());
                  }
                  mImageBeens.add(imageBean);
              }
            // mAdapter and mViewPager must already exist, so initView has to run before this.
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(mPosition);
        } else {
            finish();
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected boolean isNoTitleBar() {
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFiles != null) {
            mFiles.clear();
        }
        mFiles = null;
        if(receiver!=null){
        	 // Unregisters the receiver from registerEvent. The null check covers a screen
        	 // destroyed before registerEvent ran.
        	 unregisterReceiver(receiver);
        }
       
    }

    @Override
    protected void registerEvent() {
        super.registerEvent();
        receiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NewPhotoCollectionAdapter.ACTION_FINISH_PICTUREDETAILACTIVITY);
        registerReceiver(receiver,intentFilter);
    }

    /**
     * Lets the adapter close this screen through a broadcast, because the adapter holds no
     * reference to the activity.
     */
    private class CloseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(NewPhotoCollectionAdapter.ACTION_FINISH_PICTUREDETAILACTIVITY)){
                finish();
            }
        }
    }
}
