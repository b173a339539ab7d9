/*
 * Lists local picture folders as a searchable grid, each entry with a count of the image files
 * found beneath it. The grid holds an "OtherPicture" entry when that folder exists, followed by
 * every child of the "SitePicture" folder. The list is rebuilt from disk on each onResume. Tapping
 * an entry opens LocalImageLibrarySingleActivity with that folder plus the selection-mode,
 * document and size settings this screen received. A page-view record is started in initData,
 * restarted on resume, finished on pause and passed to discardIfShort on destroy, and an
 * EmptyHolderOne event on RxBus finishes the screen.
 */
package com.talletia.rs.ui.picture;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.talletia.rs.R;
import com.talletia.rs.adapter.FilePictureAdapter;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.FileBean;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.ActivityStack;
import com.talletia.rs.util.EmptyHolderOne;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.RxBus;
import com.talletia.rs.view.CommonSearchViewNew;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 本地图片库
 */
public class LocalImageLibraryByFileNameActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView picture_grid_view;
    private RelativeLayout rel_top;
    private CommonSearchViewNew commonSearchViewNew;
    private FilePictureAdapter adapter;

    //文件夹路径
    private String mCurrentFloderPath;
    //当前文档保存路径
    private String mCurrentDocumnetPath;
    /**
     * Is -1 when the caller passes no document type.
     */
    private int mCurrentDocumentType;
    /**
     * Forwarded as received to the next screen on tap.
     */
    private HashMap<String,Object >mOtherData;

    /**
     * Extra key carrying the tapped entry's folder path; TITLE carries its name.
     */
    private String PATH = "path";
    //选取图片的Action
    public static final String ACTION_CHOOSE_PICTURE = "com.talletia.rs.action.ACTION_CHOOSE_PICTURE";
    //是否为选择模式
    public static final String CHECK_MODE = "check_mode";

    public static final String CHECKED_PICTURE_DATA = "com.talletia.rs.data";

    public static final String OTHER_DATA_MAP = "other_data_map_library";

    boolean isCheckMode;
    private String record_id;

    private List<FileBean> fileBeen = new ArrayList<FileBean>();
    private Subscription rxfinish;
    private String TITLE = "title";

    /**
     * Defaults of 600 by 800, replaced by the "pic_width" and "pic_height" extras and forwarded on
     * tap.
     */
    private int picture_with = 600;
    private  int picture_height = 800;

    private String OTHERPICTURE = "OtherPicture";
    private String SITEPICTURE = "SitePicture";

    /**
     * Set by AddData when the scan finds the matching folder; the path fields hold that folder's
     * location.
     */
    private boolean issitepic;
    private String sitepath;

    private boolean isotherpic;
    private String otherpath;

    /**
     * Fills fileBeen with an "OtherPicture" entry first, then one entry per child of the
     * "SitePicture" folder. The flags are cleared at the start of each scan.
     */
    private void AddData() {
        issitepic = false;
        isotherpic = false;
        List<MixFolderItem> other=PictureFolderScanner.scan(FileUtils2.getPictureDir(ctx),true);
        for (int i=0;i<other.size();i++){
            // Only items with a folder are checked; if a name appears twice, the later path wins.
            if (other.get(i).folder!=null) {
                if(other.get(i).folder.fileName.equals(SITEPICTURE)){
                    issitepic  =true;
                    sitepath = other.get(i).folder.filePath;
                }else if(other.get(i).folder.fileName.equals(OTHERPICTURE)){
                    isotherpic = true;
                    otherpath = other.get(i).folder.filePath;
                }
            }
        }

        // This entry is counted here, and recounted inside getPicNum when SitePicture is
        // present.
        if (isotherpic){
            FileBean fileBean=new FileBean();
            fileBean.setPath(otherpath);
            fileBean.setName(OTHERPICTURE);
            // Reset before counting because getPicNumchild accumulates into this shared list;
            // without the reset, counts would carry over from earlier folders.
            imagePathList =new ArrayList<String>();
            fileBean.setCount(getPicNumchild(otherpath).size());
            fileBeen.add(fileBean);
        }

        // With neither folder present, fileBeen stays empty and the grid shows nothing.
        if (issitepic){
            getPicNum(sitepath);
        }
    }

    /**
     * 判断是否为图片类型
     * @param path
     * @return
     */
    private boolean checkIsImageFile(String path) {
        boolean isImageFile = true;
        // Takes the text after the last dot and compares it case-sensitively, so "a.JPG" is not an
        // image; a path with no dot is compared whole and fails.
        String FileEnd = path.substring(path.lastIndexOf(".") + 1, path.length());
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            isImageFile = true;
            // Under OtherPicture an image must sit in a subfolder: "/OtherPicture/a.jpg" leaves
            // "/a.jpg", which splits to ["", "a.jpg"] (length 2) and is rejected, while
            // "/OtherPicture/x/a.jpg" gives ["", "x", "a.jpg"] and is kept.
            if (path.contains(OTHERPICTURE)){
                String[] pictrue=path.split(OTHERPICTURE);
                String[] pictureChild=pictrue[1].split("/");
                if (pictureChild==null || pictureChild.length<=2)
                {
                    isImageFile=false;
                }
            }
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * Adds a bean for every child of the SitePicture folder, files as well as folders, then
     * recounts every bean in fileBeen. A child that is a plain file has nothing to list, so its
     * count is 0. If the folder cannot be listed, fileBeen is returned unchanged.
     */
    private List<FileBean> getPicNum(String filepath) {
        File file = new File(filepath);
        File[] files = file.listFiles();
        if (files == null) {
            return fileBeen;
        }
        for (int i = 0; i < files.length; i++) {

            FileBean newInfo = new FileBean();
            File childFile = files[i];
            newInfo.setPath(files[i].toString());
            newInfo.setName(files[i].getName());
            fileBeen.add(newInfo);
        }


        for (int i =0;i<fileBeen.size();i++){
            // A fresh list for each bean so that each count covers only that bean's path.
            imagePathList =new ArrayList<String>();
            fileBeen.get(i).setCount(getPicNumchild(fileBeen.get(i).getPath()).size());

        }

        return fileBeen;
    }

    List<String> imagePathList=new ArrayList<String>();
    Handler handler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    /**
     * Depth-first walk that appends every image path under filepath to imagePathList and returns
     * that shared list, so callers reset it first; a folder holding a.jpg and sub/b.png yields 2.
     * A path that cannot be listed adds nothing.
     */
    private List<String> getPicNumchild(final String filepath) {
        File file = new File(filepath);
        File[] files = file.listFiles();
        if (files == null) {
            return imagePathList;
        }
        for (int i = 0; i < files.length; i++) {

            File childFile = files[i];

            if (childFile.isDirectory()) {
                getPicNumchild(files[i].toString());
            }
            if (checkIsImageFile(childFile.getPath())) {
               imagePathList.add(childFile.getPath());
            }
        }

        return imagePathList;
    }
    @Override
    public int getContentView() {
        return R.layout.choise_site_main;
    }

    @Override
    public void initData() {
        record_id= DaoProvider.getPVInfoRepo().startEvent(this,getClass().getSimpleName());
        commonSearchViewNew.setGridView(picture_grid_view);
        // Any EmptyHolderOne posted on RxBus closes this screen; the subscription is released in
        // onDestroy.
        rxfinish= RxBus.getInstance().toObservable(EmptyHolderOne.class).subscribe(new Action1<EmptyHolderOne>() {
            public void onFinishEvent(EmptyHolderOne event) {
                finish();
            }

            @Override
            public void call(EmptyHolderOne emptyHolderOne) {
                onFinishEvent(emptyHolderOne);
            }
        });
    }

    public void initIntentData()
    {
        //是否是选择模式
        isCheckMode = getIntent().getBooleanExtra(CHECK_MODE,false);
        mCurrentDocumentType = getIntent().getIntExtra("CURRENT_DOCUMENT_TYPE", -1);
        mCurrentDocumnetPath = getIntent().getStringExtra("CURRENT_DOCUMENT_SAVEPATH");
        picture_with = getIntent().getIntExtra("pic_width", 600);
        picture_height=getIntent().getIntExtra("pic_height",800);
        mOtherData = (HashMap<String, Object>) getIntent().getSerializableExtra(OTHER_DATA_MAP);
    }
    @Override
    public void initToolBarDatas()
    {
        super.initToolBarDatas();
        setRightSearch(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search mode swaps the top bar for the search view; onClear swaps back.
                rel_top.setVisibility(View.GONE);
                commonSearchViewNew.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initView() {
        // Pushed here and removed in onDestroy.
        ActivityStack.getInstance().push(this);
        initIntentData();
        picture_grid_view = (GridView) findViewById(R.id.picture_grid_view);

        // The adapter starts with the shared fileBeen list, which onResume clears and refills.
        adapter = new FilePictureAdapter(this,fileBeen);

        picture_grid_view.setAdapter(adapter);
        picture_grid_view.setOnItemClickListener(this);
        rel_top = (RelativeLayout) findViewById(R.id.rel_top);
        commonSearchViewNew = (CommonSearchViewNew) findViewById(R.id.line_search);
        commonSearchViewNew.setActionDo(new CommonSearchViewNew.SearchActionCallback() {
            @Override
            public void onClear() {
                commonSearchViewNew.setVisibility(View.GONE);
                rel_top.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryChanged(String query, boolean submit) {
                if (picture_grid_view != null) {
                    // Filters on every query change as well as on submit.
                    adapter.getFilter().filter(query.toString());
                }

            }
        },true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rxfinish != null && !rxfinish.isUnsubscribed()) {
            rxfinish.unsubscribe();
        }
        ActivityStack.getInstance().remove(this);
        DaoProvider.getPVInfoRepo().discardIfShort(record_id);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tap while searching first restores the top bar and drops the grid's text filter, then
        // opens the next screen.
        if (commonSearchViewNew.getVisibility() == View.VISIBLE) {
            commonSearchViewNew.setVisibility(View.GONE);
            rel_top.setVisibility(View.VISIBLE);
            picture_grid_view.clearTextFilter();//解决search表格筛选
        }
        // The bean is taken from the adapter by position, since the grid shows the adapter's
        // items.
        FileBean fileBean=adapter.getFileBean(i);
        Intent intent = new Intent();
        intent.putExtra(TITLE, fileBean.getName());
        intent.putExtra(PATH, fileBean.getPath());
        intent.putExtra(CHECK_MODE,isCheckMode);
        intent.putExtra("CURRENT_DOCUMENT_SAVEPATH", mCurrentDocumnetPath);
        intent.putExtra("CURRENT_DOCUMENT_TYPE", mCurrentDocumentType);
        intent.putExtra("pic_width", picture_with);
        intent.putExtra("pic_height", picture_height);
        intent.putExtra(OTHER_DATA_MAP,mOtherData);
        intent.setClass(this, LocalImageLibrarySingleActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DaoProvider.getPVInfoRepo().finishEvent(record_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DaoProvider.getPVInfoRepo().updateStartTime(record_id);
        // Cleared first because AddData only appends; without this, every entry would be
        // duplicated on each resume.
        fileBeen.clear();

        AddData();
        adapter.setFiles(fileBeen);
        //刷新头部
        setTitle(R.string.toolsfragment_the_local_library);

    }

}
