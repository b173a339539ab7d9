/*
 * Lets the user browse picture folders under a directory passed in the intent, and preview, delete
 * or pick pictures from them. onResume scans each subfolder of that directory for image files and
 * hands the list to a FolderAdapter. Item and checkbox callbacks either open
 * PhotoCollectionDetailActivity or update the confirm label. In pick mode, confirming registers
 * each picked picture as a new document record on a worker thread, copies the file into the target
 * document folder, then broadcasts the results and closes. Several views, the context and the
 * extras map are held in static fields so static helpers can reach them until onDestroy clears
 * them.
 */
package com.talletia.rs.ui.picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.talletia.rs.R;
import com.talletia.rs.adapter.FolderAdapter;
import com.talletia.rs.adapter.LocalImageAdapter;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.FileBean;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.task.LocalDocumentInfoEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.EmptyHolderOne;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.ImageUtils;
import com.talletia.rs.util.RxBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 选择照片界面(用于照片库中选择照片)
 */
public class LocalImageLibrarySingleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Broadcast action sent when picks are confirmed; its intent carries the picked entities under
     * CHECKED_PICTURE_DATA and, if present, the extras map under OTHER_DATA_MAP.
     */
    public static final String ACTION_CHOOSE_PICTURE = "com.talletia.rs.action.ACTION_CHOOSE_PICTURE";
    public static final String CHECKED_PICTURE_DATA = "com.talletia.rs.data";
    /**
     * Intent boolean; when true the screen starts in pick mode with a visible confirm button,
     * otherwise it only previews and deletes.
     */
    public static final String CHECK_MODE = "check_mode";
    public static final String OTHER_DATA_MAP = "other_data_map_library";
    static Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    TextView textView;
    private LinearLayout toolbar_back;
    private TextView toolbar_title;
    private ListView list_photo;
    /**
     * Static so getTitleIsDel and the snackbar helpers can read it; its text doubles as the mode
     * flag, and a text starting with the delete string means delete mode.
     */
    private static TextView confirm;
    private FolderAdapter adapter;
    /**
     * Caller-supplied extras read by key: "count" and "sequence" set the pick limit, and
     * "WorkItemFormFieldID" is forwarded to the detail screen. Static, so it holds whatever the
     * latest instance read.
     */
    private static HashMap<String, Object> mOtherData;
    private int mCurrentDocumentType;
    private String mCurrentDocumnetPath;
    private GridView gridView;
    private String intentFilePath;
    private String PATH = "path";
    /**
     * Folder list rebuilt on each onResume; it is cleared there first so repeated resumes do not
     * duplicate folders.
     */
    private List<FileBean> fileBeen = new ArrayList<>();
    private static RelativeLayout top;
    private static Context context;
    private String TITLE = "title";
    /**
     * Width and height handed to the copy step; 600 and 800 unless the intent supplies pic_width
     * and pic_height.
     */
    private int picture_with = 600;
    private int picture_height = 800;

    @Override
    public int getContentView() {
        return R.layout.choise_site_single;
    }

    @Override
    public void initView() {
        // Set before the views so the static helpers have a context to read resources from.
        context = this;
        initIntentData();
        list_photo = (ListView) findViewById(R.id.list_photo);
        adapter = new FolderAdapter(this);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LocalDocumentInfoEntity entity = (LocalDocumentInfoEntity) parent.getAdapter().getItem(position);
                processClickPicOrVideo(entity, false);
            }
        });

        // Long press switches to delete mode: items become selectable and the confirm button reads
        // delete.
        adapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                setMixFolderChooseDeleteMode();

                return true;
            }
        });
        top = (RelativeLayout) findViewById(R.id.top);
        toolbar_back = (LinearLayout) findViewById(R.id.toolbar_back);
        toolbar_back.setOnClickListener(this);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);

        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        confirm.setVisibility(View.GONE);
        list_photo.setAdapter(adapter);

        adapter.setImageClickListener(new LocalImageAdapter.ItemClickListener() {

            @Override
            public void onItemClick(LocalDocumentInfoEntity docEntity) {
                processChoossPicCountView(docEntity);
            }
        });


        // In pick mode, choose mode drops the row click and long-press listeners, and a checkbox
        // tap opens the detail screen read-only; otherwise the same tap opens it with READONLY
        // false.
        if (getIntent().getBooleanExtra(CHECK_MODE, false)) {
            confirm.setVisibility(View.VISIBLE);
            confirm.setText(getString(R.string.common_confirm));
            setMixFolderChooseMode();
            adapter.setImageCheckListener(new LocalImageAdapter.ItemCheckListener() {

                @Override
                public void onItemCheck(LocalDocumentInfoEntity docEntity) {
                    processClickPicOrVideo(docEntity, true);
                }
            });
        } else {
            adapter.setImageCheckListener(new LocalImageAdapter.ItemCheckListener() {

                @Override
                public void onItemCheck(LocalDocumentInfoEntity docEntity) {
                    processClickPicOrVideo(docEntity, false);

                }
            });
        }
    }

    /**
     * Leaves delete mode by turning off selection and hiding the delete panel; the caller hides
     * the confirm button.
     */
    private void setMixFolderPreviewMode() {
        adapter.setSelectable(false);
        adapter.notifyDataSetChanged();

        View bottomBar = findViewById(R.id.delete_panel);
        bottomBar.setVisibility(View.GONE);
    }

    private void setMixFolderChooseDeleteMode() {
        adapter.setSelectable(true);
        confirm.setText(getString(R.string.dataasylistadapter_delete));
        confirm.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Used in pick mode; removing both item listeners means rows no longer open previews or enter
     * delete mode.
     */
    private void setMixFolderChooseMode() {
        adapter.setSelectable(true);
        adapter.setOnItemLongClickListener(null);
        adapter.setOnItemClickListener(null);

        if (isHasPicCount()) {
        }
    }


    /**
     * True only while the confirm label equals the delete string exactly, and false once onDestroy
     * has cleared confirm. context is set before confirm and cleared with it, so it is non-null
     * whenever confirm is.
     */
    public static boolean getTitleIsDel() {
        return (confirm != null) && confirm.getText().toString().equals(context.getResources().getString(R.string.dataasylistadapter_delete));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // Back first leaves delete mode instead of closing; a second back finishes.
                if (confirm.getVisibility() == View.VISIBLE && confirm.getText().toString().startsWith(getString(R.string.dataasylistadapter_delete))) {
                    setMixFolderPreviewMode();
                    confirm.setVisibility(View.GONE);
                } else {
                    finish();
                }
                break;
            case R.id.confirm:// 删除或确认选择

                // After deleting, onResume is called directly to rescan the folders so deleted
                // pictures drop out of the list.
                if (confirm.getText().toString().startsWith(getString(R.string.dataasylistadapter_delete))) {
                    processDeleteFile();
                    onResume();
                } else {
                    processChooseDatasClick();
                }
                break;
        }
    }

    /**
     * Rebuilds the folder list on every resume so files added or removed elsewhere show up.
     * Folders are shown in reverse of listFiles order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fileBeen.clear();
        intentFilePath = getIntent().getStringExtra(PATH);
        String intentTitle = getIntent().getStringExtra(TITLE);
        toolbar_title.setText(intentTitle);
        // Reset so image paths from the previous scan are not carried into the new one.
        imagePathList = new ArrayList<>();

        List<FileBean> list = getPicFileName(intentFilePath);
        Collections.reverse(list);
        adapter.setFolders(list);
    }

    /**
     * Reads the target document type (-1 if absent), the folder new copies are written to, the
     * copy dimensions and the extras map.
     */
    public void initIntentData() {
        Intent intent = getIntent();
        intent.getBooleanExtra(CHECK_MODE, false);
        mCurrentDocumentType = intent.getIntExtra("CURRENT_DOCUMENT_TYPE", -1);
        mCurrentDocumnetPath = intent.getStringExtra("CURRENT_DOCUMENT_SAVEPATH");
        picture_with = getIntent().getIntExtra("pic_width", 600);
        picture_height = getIntent().getIntExtra("pic_height", 800);
        mOtherData = (HashMap<String, Object>) intent.getSerializableExtra(OTHER_DATA_MAP);
    }

    /**
     * Compares the text after the last dot with lowercase extensions, so "a.JPG" fails. A name
     * with no dot has lastIndexOf -1, so the whole name is compared.
     */
    private boolean checkIsImageFile(String fname) {
        String end = fname.substring(fname.lastIndexOf(".") + 1, fname.length());
        return end.equals("jpg") || end.equals("png") || end.equals("gif") || end.equals("jpeg") || end.equals("bmp");
    }

    /**
     * Runs in two passes on a worker thread: first every picked entity gets a new document record
     * and a destination path, then each file is copied, and only then does the UI thread broadcast
     * and finish.
     */
    protected void processChooseDatasClick() {
        List<LocalDocumentInfoEntity> checkedEntities = new ArrayList<>();
        // Stops here when not in pick mode, when nothing valid is picked, or when the pick limit
        // is exceeded.
        boolean needContinue = checkChoosePic(checkedEntities);
        if (!needContinue) {
            return;
        }
        showProgressDialog(getString(R.string.local_image_library_wait));
        runWorkThread(new Runnable() {
            @Override
            public void run() {
                List<LocalDocumentInfoEntity> dealedEntities = new ArrayList<>(checkedEntities.size());
                for (LocalDocumentInfoEntity entity : checkedEntities) {
                    String currentDate = DateUtils.getCurrentDateTime();
                    // A picture that already has a record under this id is duplicated under a
                    // fresh UUID, keeping its size, owner, creation time and coordinates, so the
                    // source record itself is not modified.
                    DocumentInfoEntity sousrceEntity = DaoProvider.getDocumentInfoRepo().findById(entity.id);
                    if (sousrceEntity != null) {
                        //已有文档记录：复制一条新的document记录
                        DocumentInfoEntity documentInfoEntity = new DocumentInfoEntity();
                        documentInfoEntity.setDocumentId(UUID.randomUUID().toString());
                        documentInfoEntity.setDocumentType(mCurrentDocumentType);
                        // Name is the current time in milliseconds plus the entity's existing
                        // extension, read before that extension is overwritten from the source
                        // record below.
                        documentInfoEntity.setName(new Date().getTime() + entity.fileExtension);
                        documentInfoEntity.setSize(sousrceEntity.getSize());
                        documentInfoEntity.setUserID(sousrceEntity.getUserID());
                        documentInfoEntity.setCreated(sousrceEntity.getCreated());
                        documentInfoEntity.setExtension(sousrceEntity.getExtension());
                        documentInfoEntity.setLongitudeCollection(sousrceEntity.getLongitudeCollection());
                        documentInfoEntity.setLatitudeCollection(sousrceEntity.getLatitudeCollection());
                        documentInfoEntity.setTimestampCollection(sousrceEntity.getTimestampCollection());
                        documentInfoEntity.setLastUpdated(DateUtils.getCurrentDateTime());
                        documentInfoEntity.setUploadFlag(false);
                        documentInfoEntity.setEnabled(true);

                        // The entity is rewritten to describe the copy, so the broadcast carries
                        // the new id and name rather than the source's.
                        entity.id = documentInfoEntity.getDocumentId();
                        entity.fileName = documentInfoEntity.getName();
                        entity.fileExtension = documentInfoEntity.getExtension();
                        entity.created = documentInfoEntity.getCreated();
                        entity.lastModified = documentInfoEntity.getLastUpdated();

                        DaoProvider.getDocumentInfoRepo().save(documentInfoEntity);
                    } else {
                        //没有文档记录：添加一条document记录，图片命名为docid.jpg
                        DocumentInfoEntity documentInfoEntity = new DocumentInfoEntity();
                        // With no record, a new one is made with the current time, the project id
                        // from app settings and, when a location fix exists, the current
                        // coordinates as strings; the extension is always .jpg.
                        documentInfoEntity.setDocumentId(UUID.randomUUID().toString());
                        documentInfoEntity.setDocumentType(mCurrentDocumentType);
                        documentInfoEntity.setName(new Date().getTime() + ".jpg");
                        documentInfoEntity.setCreated(currentDate);
                        documentInfoEntity.setProjectedID(DaoProvider.getAppSettingRepo().getProjId());
                        documentInfoEntity.setExtension(".jpg");
                        documentInfoEntity.setTimestampCollection(currentDate);

                        documentInfoEntity.setUploadFlag(false);
                        documentInfoEntity.setEnabled(true);
                        LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
                        if (locationEntity != null) {
                            documentInfoEntity.setLongitudeCollection(locationEntity.lng + "");
                            documentInfoEntity.setLatitudeCollection(locationEntity.lat + "");
                        }

                        entity.fileExtension = ".jpg";
                        entity.created = currentDate;
                        entity.id = documentInfoEntity.getDocumentId();
                        DaoProvider.getDocumentInfoRepo().save(documentInfoEntity);
                    }
                    // The destination file is always named after the new document id plus .jpg,
                    // whichever branch ran, and is created inside mCurrentDocumnetPath.
                    File destFile = FileUtils2.createFileAt(mCurrentDocumnetPath, entity.id + ".jpg");
                    entity.desPath = destFile.getAbsolutePath();
                    dealedEntities.add(entity);
                }
                // checkedEntities is refilled with the same entity objects so the copy loop can
                // remove failures from it while iterating the separate dealedEntities list.
                checkedEntities.clear();
                checkedEntities.addAll(dealedEntities);
                // Copies start only after every record is saved. A failed copy removes its record
                // and its entity from the broadcast list.
                for (LocalDocumentInfoEntity entity : dealedEntities) {
                    copyFileToDownloadDir(entity);
                    if (entity.desPath == null) {
                        checkedEntities.remove(entity);
                    }
                }


                // Back on the main thread: broadcast the results, close the dialog, post an RxBus
                // event and close the screen.
                runUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra(CHECKED_PICTURE_DATA, (Serializable) checkedEntities);
                        intent.setAction(ACTION_CHOOSE_PICTURE);
                        if (mOtherData != null) {
                            intent.putExtra(OTHER_DATA_MAP, mOtherData);
                        }
                        sendBroadcast(intent);
                        closeProgressDialog();
                        RxBus.getInstance().post(new EmptyHolderOne());

                        finish();
                    }
                });
            }
        });
    }

    /**
     * 检查选择的图片
     */
    private boolean checkChoosePic(List<LocalDocumentInfoEntity> checkedEntities) {
        // Outside pick mode it returns false, so the confirm click does nothing.
        boolean isChoosePicMode = getIntent().getBooleanExtra(CHECK_MODE, false);
        if (isChoosePicMode) {
            List<LocalDocumentInfoEntity> entitis = adapter.getCheckedEntities();
            for (LocalDocumentInfoEntity entity : entitis) {
                // Only names containing .jpg are accepted; a checked .3gp shows a prompt and any
                // other checked type is skipped silently.
                if (entity.isChecked && entity.fileName.indexOf(".jpg") != -1) {
                    checkedEntities.add(entity);
                } else if (entity.isChecked && entity.fileName.indexOf(".3gp") != -1) {
                    prompt("Please Choose Picture File! The Video File Can't add the file list!");
                }
            }
            // The limit is count minus sequence; for example count 9 and sequence 4 allow 5 picks,
            // so 6 checked pictures show the snackbar and abort.
            if (isHasPicCount() && checkedEntities.size() > getPicCount()) {
                showToast();
                return false;
            }
            if (checkedEntities.size() == 0) {
                prompt(getResources().getString(R.string.localimagelivraryactivity_please_select_file));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the pick-limit message as a blue top snackbar with white text, built from the static
     * context and top view, so it needs a live instance and a non-null mOtherData.
     */
    public static void showToast() {
        String choose_photo_max = String.format(context.getString(R.string.choose_photo_max), getPicCount());
        TSnackbar snackbar = TSnackbar.make(top, choose_photo_max, TSnackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.common_bg_blue));
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Called on each image click in pick mode. With a limit, going over it shows the same snackbar
     * as showToast; otherwise the confirm label gets the checked count appended in parentheses,
     * e.g. "(3)" for three. Without a limit the label stays unchanged.
     */
    protected void processChoossPicCountView(LocalDocumentInfoEntity entity) {
        boolean isChoosePicMode = getIntent().getBooleanExtra(CHECK_MODE, false);
        if (isChoosePicMode) {
            List<LocalDocumentInfoEntity> entitis = adapter.getCheckedEntities();
            int i = entitis.size();
            if (isHasPicCount()) {
                if (i > getPicCount()) {
                    String choose_photo_max = String.format(context.getString(R.string.choose_photo_max), getPicCount());
                    TSnackbar snackbar   = TSnackbar.make(top, choose_photo_max, TSnackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(Color.WHITE);
                    View snackbarView = snackbar.getView();
                    snackbarView.setBackgroundColor(context.getResources().getColor(R.color.common_bg_blue));
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();

                } else {
                    confirm.setText(getString(R.string.common_confirm)+"("+i+")");
                }
            }
        }
    }

    /**
     * Opens the detail screen on every file in the clicked picture's folder, not just images. Each
     * document id is the file name without its last extension, so "a.b.jpg" gives "a.b". position
     * is the clicked file's index by case-insensitive name match, or -1 if not found; a null
     * listFiles result sends empty lists.
     */
    public void processClickPicOrVideo(LocalDocumentInfoEntity entity, Boolean isFromCheckBox) {
        Intent intent = new Intent(this.ctx, PhotoCollectionDetailActivity.class);
        if (mOtherData != null) {
            if (!TextUtils.isEmpty((String) mOtherData.get("WorkItemFormFieldID"))) {
                intent.putExtra("WorkItemFormFieldID", (String) mOtherData.get("WorkItemFormFieldID"));
            }
        }

        // READONLY is true for checkbox taps in pick mode and false otherwise.
        intent.putExtra("READONLY", isFromCheckBox);
        File file = new File(entity.filePath);
        File parentFile = file.getParentFile();
        File[] files = parentFile.listFiles();
        int currPos = -1;
        List<DocumentInfoEntity> docList = new ArrayList<>();

        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File filePara = files[i];
                DocumentInfoEntity docEntity = new DocumentInfoEntity();
                String filename = filePara.getName();
                if (filename.contains(".")) {
                    docEntity.setDocumentId(filename.substring(0, filename.lastIndexOf(".")));
                } else {
                    docEntity.setDocumentId(filename);
                }
                docList.add(docEntity);
                if (filename.equalsIgnoreCase(file.getName())) {
                    currPos = i;
                }
            }
        }


        List<File> fileList = files != null ? Arrays.asList(files) : new ArrayList<File>();
        intent.putExtra("position", currPos);
        intent.putExtra("files", new ArrayList<>(fileList));
        intent.putExtra("docList", (Serializable) docList);
        startActivity(intent);
    }

    /**
     * True only when the extras map has both "count" and "sequence"; the instance methods check
     * this before calling getPicCount.
     */
    private boolean isHasPicCount() {
        if (mOtherData == null) {
            return false;
        } else {
            Integer count = (Integer) mOtherData.get("count");
            //已拍了多少，可以根据count-sequence得到拍多少
            Integer sequence = (Integer) mOtherData.get("sequence");
            if (count != null && sequence != null) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Remaining picks allowed, count minus sequence, or -1 when either is missing. Requires
     * mOtherData to be non-null.
     */
    private static Integer getPicCount() {
        Integer count = (Integer) mOtherData.get("count");
        //已拍了多少，可以根据count-sequence得到拍多少
        Integer sequence = (Integer) mOtherData.get("sequence");
        if (count != null && sequence != null) {
            return count - sequence;
        } else {
            return -1;
        }
    }

    /**
     * 0 without an extras map, otherwise the unboxed "count" entry.
     */
    public static int getCount() {
        return mOtherData == null ? 0 : (int) mOtherData.get("count");
    }

    /**
     * Shared accumulator for getPicNumchild; getPicFileName resets it per folder so each folder
     * gets its own list.
     */
    List<FileBean.ChildBean> imagePathList = new ArrayList<>();

    /**
     * Lists only the direct subfolders of dirName as FileBeans, so image files sitting directly in
     * dirName are not included. Each folder's children are the images found anywhere beneath it.
     * Returns the fileBeen field itself, so that field must be cleared before a rescan.
     */
    private List<FileBean> getPicFileName(String dirName) {
        /*** 获取指定目录卞的图片文件 ***/
        File map = new File(dirName); //主目录

        File file[] = map.listFiles();
        for (int y = 0; file != null && y < file.length; y++) {
            FileBean fileBean = new FileBean();
            if (file[y].isDirectory()) {
                fileBean.setPath(file[y].toString());
                fileBean.setName(file[y].getName());
                fileBeen.add(fileBean);
            }
        }
        for (int i = 0; i < fileBeen.size(); i++) {
            imagePathList = new ArrayList<>();
            if (new File(fileBeen.get(i).getPath()).isDirectory()) {
                fileBeen.get(i).setChild(getPicNumchild(fileBeen.get(i).getPath()));
            }
        }
        return fileBeen;
    }


    /**
     * Walks dirName recursively; nested calls append to the same imagePathList, so images in
     * deeper subfolders are flattened into the top folder's list and the recursive return value is
     * not needed.
     */
    private List<FileBean.ChildBean> getPicNumchild(String dirName) {
        File[] file = new File(dirName).listFiles();
        for (int k = 0; file != null && k < file.length; k++) {
            File ffile = file[k];
            if (ffile.isDirectory()) {
                getPicNumchild(file[k].toString());
            }
            if (checkIsImageFile(ffile.getPath())) {
                FileBean.ChildBean childBean = new FileBean.ChildBean(ffile.getPath(), false);
                imagePathList.add(childBean);
            }
        }
        return imagePathList;
    }

    @Override
    public void initData() {

    }

    /**
     * Static views and context are cleared only if they still belong to this instance, so
     * destroying an older instance does not wipe a newer one's references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.unsubscribe();
        if (context == this) {
            context = null;
            top = null;
            confirm = null;
        }
    }

    /**
     * A record is deleted only when its file was actually removed; the media scan runs either way
     * so the system gallery reflects the change. In pick mode, choose mode is re-applied
     * afterwards.
     */
    public void processDeleteFile() {
        List<LocalDocumentInfoEntity> entities = adapter.getCheckedEntities();
        for (LocalDocumentInfoEntity entity : entities) {
            File file = new File(entity.filePath);
            boolean deleted = file.delete();
            if (deleted) {
                DaoProvider.getDocumentInfoRepo().deleteByDocumentId(entity.id);
            }
            ImageUtils.scanMediaFile(ctx, file);
        }
        boolean isChoosePicMode = getIntent().getBooleanExtra(CHECK_MODE, false);
        if (isChoosePicMode) {
            setMixFolderChooseMode();
        }
    }

    /**
     * Copies the source into desPath using the configured width and height. On success desPath
     * stays set; the caller treats a null desPath as a failed copy.
     */
    private void copyFileToDownloadDir(LocalDocumentInfoEntity localEntity) {
        File oldFile = new File(localEntity.filePath);
        File newImageFile = new File(localEntity.desPath);

        try {
            // An IOException removes the new record and any partial file, and clears desPath.
            NewSystemPhotoAndVideoActivity.copyNewFile(oldFile, newImageFile, picture_with, picture_height, null);
        } catch (IOException e) {
            e.printStackTrace();
            newImageFile.delete();
            DaoProvider.getDocumentInfoRepo().deleteByDocumentId(localEntity.id);
            localEntity.desPath = null;
        }
    }
}
