/*
 * Shows a list of field tools and opens the matching screen when one is tapped: camera, video, a
 * map screen, a QR scanner or the sketch drawing screen. initData fills mMenuList with six labels
 * whose order matches the ID_ constants, then copies a subset into itemStr according to system
 * parameter "14" and the current_is_GE_prj preference, and binds that subset to toolsgrid. The
 * click listener set in registerEvent maps a tapped label back to its ID through
 * mMenuList.indexOf. Photo and video first pass checkGpsInfo, which stores the coordinates that
 * are then put into the launch Intent.
 */
package com.talletia.rs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DocumentModel;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.ui.camera.NewSystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.QRCodeScannerActivity;
import com.talletia.rs.ui.camera.SystemPhotoAndVideoActivity;
import com.talletia.rs.ui.camera.SystemVideoActivity;
import com.talletia.rs.ui.location.BaiduMapActivity;
import com.talletia.rs.ui.location.LocationActivity;
import com.talletia.rs.ui.logistics.AddTempLogisticsActivity;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.SharedPrefsUtil;
import com.talletia.rs.view.StringListBinder;

import java.util.ArrayList;

/**
 * 工具页面
 */
public class SystemToolsActivity  extends BaseActivity {


    /**
     * Each ID is the index of that tool's label in mMenuList as filled by initData; the click
     * handler relies on this, so adding or reordering labels must keep the two in step.
     */
    public static final int ID_PHOTO = 0;
    public static final int ID_VIDEO = 1;
    public static final int ID_NAVIGATION = 2;
    public static final int ID_BARCODE_SCAN = 3;
    public static final int ID_SKETCH_MAP = 4;
    public static final int ID_TEMP_SCAN = 5;
    /**
     * Written by checkGpsInfo and read by the photo and video launches; they keep their earlier
     * value, null at first, when the GPS check is skipped.
     */
    private String mSignlongitude;
    private String mSignlatitude;
    private ListView toolsgrid;
    /**
     * Holds all six labels in ID order, while itemStr holds only the subset shown, so a list
     * position is not an ID and must be resolved through this list.
     */
    private ArrayList<String> mMenuList = new ArrayList<String>();

    private String[] itemStr;
    /**
     * 检查GPS
     *
     * @return 是否可以继续（无需GPS或已获取到定位）
     */
    public boolean checkGpsInfo(){
        // Parameter "14" with name "0" skips the check and returns true without touching the
        // coordinate fields; a missing parameter or any other name makes a GPS fix required.
        SystemParamEntity mParamEntity = DaoProvider.getSystemParamRepo().getByKey("14");
        boolean isOpenGps = true;
        if(mParamEntity != null && mParamEntity.getName().equals("0")){

        }else{
            // A disabled GPS returns false without a prompt, while an enabled GPS with no fix
            // shows can_not_get_gps_info before returning false.
            if(!isGPSEnable()){
                isOpenGps = false;
            }else{
                LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
                if(locationEntity != null){
                    // The doubles are turned into text by string concatenation, so the Intent
                    // later receives strings such as "116.4" rather than numbers.
                    mSignlongitude = "" + locationEntity.lng;
                    mSignlatitude = "" + locationEntity.lat;
                }else{
                    prompt(R.string.can_not_get_gps_info);
                    isOpenGps = false;
                }
            }
        }
        return isOpenGps;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_main_project;
    }

    @Override
    public void initData() {
        // Cleared first so a repeated initData does not append a second set of six labels after
        // the first.
        mMenuList.clear();
        mMenuList.add(getResources().getString(R.string.toolsfragment_photos));
        mMenuList.add(getResources().getString(R.string.toolsfragment_video));
        mMenuList.add(getResources().getString(R.string.menu_navigation_title));
        mMenuList.add(getResources().getString(R.string.toolsfragment_barcode_scanning));
        mMenuList.add(getResources().getString(R.string.toolsfragment_the_sketch_map));
        mMenuList.add(getResources().getString(R.string.instal_temp_lation_and_code));
        // Parameter name "0" shows photo, video and sketch (three items); name "1", or no
        // parameter at all, shows the same three for a GE project and otherwise adds navigation
        // for four.
        boolean isGePrj = SharedPrefsUtil.getBoolean3(this, "current_is_GE_prj", false);
        SystemParamEntity mParamEntity = DaoProvider.getSystemParamRepo().getByKey("14");
        if(mParamEntity != null){
            if(mParamEntity.getName().equals("0")){
                itemStr = new String[]{mMenuList.get(0),mMenuList.get(1),mMenuList.get(4)};
            }else if(mParamEntity.getName().equals("1")){
                if(isGePrj){
                    itemStr = new String[]{mMenuList.get(0),mMenuList.get(1),mMenuList.get(4)};
                }else{
                    itemStr = new String[]{mMenuList.get(0),mMenuList.get(1),mMenuList.get(2),mMenuList.get(4)};
                }
            }
        }else{
            if(isGePrj){
                itemStr = new String[]{mMenuList.get(0),mMenuList.get(1),mMenuList.get(4)};
            }else{
                itemStr = new String[]{mMenuList.get(0),mMenuList.get(1),mMenuList.get(2),mMenuList.get(4)};
            }
        }

        // Uses toolsgrid, so initView must already have run; registerEvent depends on it in the
        // same way.
        StringListBinder binder = new StringListBinder(this, toolsgrid);
        binder.setItems(itemStr);
        binder.bindList();
    }

    @Override
    public void initToolBarDatas() {
        setTitle(R.string.tool_title);
        super.initToolBarDatas();
    }

    @Override
    public void initView() {
        toolsgrid =(ListView)findViewById(R.id.gv_main_project);
    }

    @Override
    public void registerEvent() {
        toolsgrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is the label string, and indexOf turns it back into an ID: the
                // sketch label sits at position 2 of a three-item list but resolves to
                // ID_SKETCH_MAP (4). Identical label strings would all resolve to the first match.
                String tempstr = (String) parent.getAdapter().getItem(position);
                Intent intent = null;
                switch (mMenuList.indexOf(tempstr)){
                    case ID_PHOTO:
                        if(checkGpsInfo()){
                            // The target folder is worked out before the device check, so it is
                            // computed even when no camera screen is chosen.
                            String filePath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(SystemToolsActivity.this));
                            // Device info "0" or "1", compared ignoring case, selects the camera
                            // screen; any other value leaves intent null and the tap does nothing.
                            if (DeviceInfoUtils.getDeviceInfo(SystemToolsActivity.this).equalsIgnoreCase("0"))
                            {
                                intent = new Intent(SystemToolsActivity.this, NewSystemPhotoAndVideoActivity.class);
                            } else if (DeviceInfoUtils.getDeviceInfo(SystemToolsActivity.this).equalsIgnoreCase("1"))
                            {
                                intent = new Intent(SystemToolsActivity.this, SystemPhotoAndVideoActivity.class);
                            }
                            if (intent!=null) {
                                intent.putExtra("IS_NEED_CHRONO_PHOTOGRAPHY", true);
                                // The coordinates may still be null here when parameter "14"
                                // turned the GPS check off.
                                DocumentModel.setIntentWithDocumentInfo(intent, mSignlongitude, mSignlatitude, DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT, filePath);
                                startActivity(intent);
                            }
                        }
                        break;
                    case ID_VIDEO:
                        if(checkGpsInfo()){
                            String videofilePath = FileUtils2.getTodayPath(FileUtils2.getOtherPictureDir(SystemToolsActivity.this));
                            // Video always opens one screen, with no device check and no
                            // chrono-photography extra.
                            Intent videointent = new Intent(SystemToolsActivity.this, SystemVideoActivity.class);
                            DocumentModel.setIntentWithDocumentInfo(videointent, mSignlongitude, mSignlatitude, DocumentInfoEntity.DOCUMENT_TYPE.TYPE_LOCAL_DOCUMENT, videofilePath);
                            startActivity(videointent);
                        }
                        break;
                    case ID_NAVIGATION:
                        if(itemStr.length == 5){
                            startActivity(new Intent(SystemToolsActivity.this,QRCodeScannerActivity.class));
                            break;
                        }

                        // The stored map mode picks the Baidu map screen; every other mode opens
                        // the generic location screen.
                        if(DaoProvider.getAppSettingRepo().getMapMode() == Constants.MAP_MODE.BAIDU_MAP){
                            startActivity(new Intent(SystemToolsActivity.this,BaiduMapActivity.class));
                        }else{
                            startActivity(new Intent(SystemToolsActivity.this,LocationActivity.class));
                        }
                        break;
                    case ID_BARCODE_SCAN:
                        if(itemStr.length == 5){
                            startActivity(new Intent(SystemToolsActivity.this,DrawActivity.class));
                            break;
                        }
                        startActivity(new Intent(SystemToolsActivity.this,QRCodeScannerActivity.class));
                        break;
                    case ID_SKETCH_MAP:
                        if(itemStr.length == 5){
                            startActivity(new Intent(SystemToolsActivity.this,AddTempLogisticsActivity.class));
                            break;
                        }
                        startActivity(new Intent(SystemToolsActivity.this,DrawActivity.class));
                        break;
                    case ID_TEMP_SCAN:
                        startActivity(new Intent(SystemToolsActivity.this,AddTempLogisticsActivity.class));
                        break;
                }
            }
        });

    }

}
