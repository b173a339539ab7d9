/*
 * Inflates a menu layout whose resource id is fixed at construction and wires click handling for a
 * back row and for download and upload menu rows. initViewEvents first runs the parent's event
 * setup, then makes this fragment the click listener of each row a subclass has assigned, skipping
 * rows left null. onClick handles no ids itself, so subclasses override it to react to those rows.
 * The root view is inflated once and then reused.
 */
package cn.com.talletia.android.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.com.talletia.android.resource.inflater.BaseLayoutInflater;

/**
 * <p>
 * Title: 包含menu的fragment基类
 * </p>
 *
 */
@SuppressLint("ValidFragment")
public class BaseMenuFragment extends BaseFragment implements View.OnClickListener {

    public static final int MENU_DOWNLOAD_DATA = 1;     // 下载数据 
    public static final int MENU_UPLOAD_DATA = 2;       // 上传数据
    
    private final static String TAG = BaseMenuFragment.class.getSimpleName();

    /**
     * Layout resource id that onCreateView inflates.
     */
    protected int menuLayoutResID;

    /**
     * Subclasses must assign these rows before initViewEvents runs, or they get no click listener.
     */
    protected RelativeLayout rlBack = null;              // 返回  

    protected RelativeLayout rlMenuDownload = null;      // 下载数据 
    protected RelativeLayout rlMenuUpload = null;        // 上传数据 

    public BaseMenuFragment(int layoutResId) {
        super();
        menuLayoutResID = layoutResId;
    }

    /**
     * 初始化返回按钮的事件 <br>
     */
    protected void initRLBackEvent() {
        if (rlBack != null) {
            rlBack.setOnClickListener(this);
        }
    }

    /* 下载数据 */
    protected void initRLMenuDownload() {

        if (rlMenuDownload != null) {
            rlMenuDownload.setOnClickListener(this);
        }
    }

    /* 上传数据 */
    protected void initRLMenuUpload() {

        if (rlMenuUpload != null) {
            rlMenuUpload.setOnClickListener(this);
        }
    }

    @Override
    protected void initViewEvents() {
    	// The parent's events are wired before the menu rows.
    	super.initViewEvents();	
        initRLBackEvent();
       initRLMenuDownload();
        initRLMenuUpload();
    }

    @Override
    protected void initViews() {
    	super.initViews();
    }

    @Override
    public void onClick(View v) {
        // No id is matched here, so every click falls to default and does nothing unless a
        // subclass overrides this method.
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    protected View onCreateView(BaseLayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same cached View, and passing
        // false leaves attaching it to the container to the caller.
        if (rootView == null) {
            rootView = inflater.inflate(menuLayoutResID, container, false);
        }
        return rootView;
    }

}
