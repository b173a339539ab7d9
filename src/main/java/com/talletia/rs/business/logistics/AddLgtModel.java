/*
 * Matches a scanned material barcode against a task's logistics scan records and reports each
 * outcome to the screens by broadcast. queryLgtScanDetailByBarcode loads the task's station or
 * install records through LgtSelMatModel. It asks queryBarcode for each record's expected barcode,
 * which also fills in the record's barcode type and DN type, and acts on the first record whose
 * barcode matches, ignoring case. Every update passes through setLocationToLgtDnScanEntity before
 * saveOrUpdate, so each save stamps the update date and, when the project flag is on, the current
 * coordinates. The show* methods open dialogs whose confirm actions change and save a record or
 * broadcast again.
 */
package com.talletia.rs.business.logistics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.SystemParamEntity;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.logistics.AddLogisticsActivity;
import com.talletia.rs.util.BugLogger;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;

import java.util.List;

public class AddLgtModel {

    /**
     * Intent actions sent through sendBroadcastToRefreshUI, one per scan outcome: 0 when an
     * unstarted record took the scan, 5 when the matching record is cancelled, 3 when a scanned
     * record has quantity 0, 2 or 8 when a scanned record of barcode type "0" differs from or
     * equals its station or parent barcode, 4 when a scanned record of type "1" or no type is hit
     * again, 6 after showActivation confirms, and 7 when nothing matched or a replacement was
     * declined.
     */
    public static final String HANDLER_REFRESH_5 = "com.talletia.rs.business.addLgt.five";
    public static final String HANDLER_REFRESH_4 = "com.talletia.rs.business.addLgt.four";
    public static final String HANDLER_REFRESH_3 = "com.talletia.rs.business.addLgt.three";
    public static final String HANDLER_REFRESH_2 = "com.talletia.rs.business.addLgt.two";
    public static final String HANDLER_REFRESH_0 = "com.talletia.rs.business.addLgt.zero";

    public static final String HANDLER_REFRESH_6 = "com.talletia.rs.business.addLgt.six";
    public static final String HANDLER_REFRESH_7 = "com.talletia.rs.business.addLgt.seven";
    public static final String HANDLER_REFRESH_8 = "com.talletia.rs.bussiness.addLgt.eight";

    private static final String TAG = "AddLgtModel";

    /**打开新增物流记录界面*/
    public static void addNewBarcode(Context context, TaskInfoEntity taskInfoEntity, String barcode, boolean isStation){
        // The task, the scanned barcode and the station flag travel as extras under the keys
        // "TASK_INFO", "barcode" and "isStation", which the started screen has to read by the same
        // names.
        Intent intent = new Intent(context, AddLogisticsActivity.class);
        intent.putExtra("TASK_INFO", taskInfoEntity);
        intent.putExtra("barcode", barcode);
        intent.putExtra("isStation", isStation);
        context.startActivity(intent);
    }
        
    /**对比物料标签与局点标签是否一致*/
    private static boolean barcodeIsEquelStationBarcode(LgtDnScanEntity entity, boolean isStation){
        // Returns true only when the record's own barcode equals, ignoring case, the barcode it is
        // expected to carry: in station mode the one on the DN detail found by dnDetailId,
        // otherwise the one on the parent record found by parentId. An empty id or a missing
        // record leaves the result false.
        boolean flag = false;
        if(isStation){
            if(!StringUtils.isEmpty(entity.getDnDetailId())){
                LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(entity.getDnDetailId());
                if(dnDetailEntity != null){
                    if(entity.getMatBarcode().equalsIgnoreCase(dnDetailEntity.getMatBarcode())){
                        flag = true;
                    }
                }
            }
        } else {
            if(!StringUtils.isEmpty(entity.getParentId())){
                LgtDnScanEntity parentEntity = DaoProvider.getLgtDnScanRepo2().load(entity.getParentId());
                if(parentEntity != null){
                    if(entity.getMatBarcode().equalsIgnoreCase(parentEntity.getMatBarcode())){
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**当前项目是否需要定位*/
    public static boolean isProjectNeedLocationInLgt()
    {
        // Looks up the system parameter for "13" with findParamForProject; only a name of exactly
        // "1" turns location capture on, and a missing record or name means off. This runs a query
        // on every call, and setLocationToLgtDnScanEntity calls it once per save.
        SystemParamEntity systemParamEntity = DaoProvider.getSystemParamRepo().findParamForProject("13");
        if(systemParamEntity != null && systemParamEntity.getName() != null && systemParamEntity.getName().equals("1"))
            return true;
        else
            return  false;
    }
    
    /**查询当前物流单据中的箱号，包含：没有箱号的情况、父物流扫的箱号、自己扫的箱号*/
    public static String queryBarcode(LgtDnScanEntity entity, boolean isStation){
        String baseBarcode = null;
        // Because this runs first, a record whose lookups below find nothing keeps type "0"; in
        // station mode only a found DN detail replaces it.
        entity.setBarcodeType("0");  //如没匹配到则认为该单据不需要标签, 不需要标签的箱号也要扫描
        if(isStation){
            if(!StringUtils.isEmpty(entity.getDnDetailId())){
                // In station mode the DN detail is the source: its barcode and barcode type are
                // used and the DN type becomes SAME_THE_DN_TYPE. A dnDetailId that finds no detail
                // returns null even when the record has its own barcode, since the own-barcode
                // branch is only taken when dnDetailId is empty.
                LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(entity.getDnDetailId());
                if(dnDetailEntity != null){
                    entity.setDnType(LgtDnScanEntity.DnType.SAME_THE_DN_TYPE);
                    baseBarcode = dnDetailEntity.getMatBarcode();
                    entity.setBarcodeType(dnDetailEntity.getBarcodeType());
                    
                }
            } else if(!StringUtils.isEmpty(entity.getMatBarcode())){
                baseBarcode = entity.getMatBarcode();
            }
        } else {
            if(!StringUtils.isEmpty(entity.getParentId())){
                // Install records take their expected barcode and DN type from the parent record;
                // a missing parent gives null, and the record's own barcode is used only when it
                // has no parentId.
                LgtDnScanEntity parentEntity = DaoProvider.getLgtDnScanRepo2().load(entity.getParentId());
                if(parentEntity != null){
                    entity.setDnType(parentEntity.getDnType());
                    baseBarcode = parentEntity.getMatBarcode();
                    
                }
            } else if(!StringUtils.isEmpty(entity.getMatBarcode())){
                baseBarcode = entity.getMatBarcode();
                
            }
            //依据dndetailID更新扫描结果里面对应物料的条码类型
            if(!StringUtils.isEmpty(entity.getDnDetailId())){
                LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(entity.getDnDetailId());
                if(dnDetailEntity != null){
                    entity.setBarcodeType(dnDetailEntity.getBarcodeType());
                }
            }
        }
        return baseBarcode;
    }
    
    /**依据标签框中扫描的箱号查询扫描详情*/
    public static void queryLgtScanDetailByBarcode(final Context context, final String matBarcode, final TaskInfoEntity taskInfoEntity, boolean isStation, int scanMode){
        BugLogger.logWithTag(TAG, "isStation=" + String.valueOf(isStation));
        List<LgtDnScanEntity> listDate = null;
        if(isStation){
            // Records of every scan status are loaded, so cancelled and already scanned records
            // can match too.
            listDate = LgtSelMatModel.initStationListData(taskInfoEntity, LgtDnScanEntity.ScanStatus.all); 
        } else {
            listDate = LgtSelMatModel.initInstallListData(taskInfoEntity, LgtDnScanEntity.ScanStatus.all);
        }
        boolean isFound = false;  //是否找到匹配的标签
        // With an empty list the method returns without any broadcast, not even HANDLER_REFRESH_7.
        if(!ListUtils.isEmpty(listDate)){
            for(final LgtDnScanEntity entity : listDate){
                // queryBarcode also writes barcode type and DN type into the record, so the checks
                // below see those values; records whose expected barcode is empty or differs are
                // skipped.
                final String baseBarcode = queryBarcode(entity, isStation);
                if(StringUtils.isEmpty(baseBarcode) || !baseBarcode.equalsIgnoreCase(matBarcode)){
                    continue;
                }
                //1.箱号扫过、未提交，则将实际理数增加1；
                BugLogger.logWithTag(TAG, "baseBarcode=" + baseBarcode);
                BugLogger.logWithTag(TAG, "status=" + entity.getStatus().toString());
                BugLogger.logWithTag(TAG, "BarcodeType=" + entity.getBarcodeType());
                // Only the first matching record is handled: every branch below ends in a break,
                // either its own or the one after the branches.
                if(entity.getStatus() == LgtDnScanEntity.ScanStatus.unStart){

                    // Type "0": one scan completes the record; the actual quantity is set to 1 and
                    // the status to alreadyScan whatever the planned quantity, then it is saved
                    // and HANDLER_REFRESH_0 goes out with arg1 1.
                    if(!StringUtils.isEmpty(entity.getBarcodeType()) && entity.getBarcodeType().equals("0")){
                        entity.setMatBarcode(matBarcode);
                        entity.setActQuantity(1);
                        entity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
                        entity.setScanMode(scanMode);
                        setLocationToLgtDnScanEntity(entity);
                        DaoProvider.getLgtDnScanRepo2().saveOrUpdate(entity);
                        sendBroadcastToRefreshUI(context, HANDLER_REFRESH_0, null, null, 1);
                        isFound = true;
                    } else if(!StringUtils.isEmpty(entity.getBarcodeType()) && !entity.getBarcodeType().equals("1")){
                        isFound = true;
                        BugLogger.logWithTag(TAG, "Error,ScanBarcodeType is NONE_CODE");
                    } else {
	                    // Type "1" or no type: each scan adds 1 to the actual quantity and sets
	                    // the scanned barcode, and the record is saved whether or not it is
	                    // complete.
	                    entity.setActQuantity(entity.getActQuantity() + 1);
	                    entity.setMatBarcode(matBarcode);
                        entity.setScanMode(scanMode);
	                    setLocationToLgtDnScanEntity(entity);
	                    // Complete once the actual quantity reaches the planned one within 0.0001
	                    // or passes it. Example: planned 3, actual 2, the scan makes 3, so the
	                    // status becomes alreadyScan; from actual 1 the scan makes 2 and it stays
	                    // unStart.
	                    if(Math.abs(entity.getActQuantity() - entity.getQuantity()) <= 0.0001 ||entity.getActQuantity() > entity.getQuantity()){
	                        entity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
	                    }
	                    DaoProvider.getLgtDnScanRepo2().saveOrUpdate(entity);
	                    //更新已扫描界面
	                    sendBroadcastToRefreshUI(context, HANDLER_REFRESH_0, null, null, 1);
	                    isFound = true;
                    }
                    //2.箱号扫过、已提交，则提示再次扫描与否；
                }else if(entity.getStatus() == LgtDnScanEntity.ScanStatus.cancel){
                    sendBroadcastToRefreshUI(context, HANDLER_REFRESH_5, matBarcode, entity, 0);
                    isFound = true;
                }else {
                    if(entity.getStatus() == LgtDnScanEntity.ScanStatus.alreadyScan){
                        //3.未参考行项
                        if(entity.getQuantity() == 0){
                            sendBroadcastToRefreshUI(context, HANDLER_REFRESH_3, null, entity, 0);
                            isFound = true;
                            break;
                        }
                        //4.物料编码与箱号不一致
                        if(!StringUtils.isEmpty(entity.getBarcodeType()) && entity.getBarcodeType().equals("0")){
                            //判断物料标签与局点标签是否一致
                            if(!barcodeIsEquelStationBarcode(entity, isStation)){
                                // barcodeIsEquelStationBarcode re-reads the detail or parent and
                                // compares it with the barcode the record already holds, not with
                                // the scanned one; a difference sends HANDLER_REFRESH_2 with the
                                // barcode and record, equality sends HANDLER_REFRESH_8 with the
                                // barcode only.
                                sendBroadcastToRefreshUI(context, HANDLER_REFRESH_2, matBarcode, entity, 0);
                                isFound = true;
                                break;
                            } else {
                                //物料标签与局点标签是一致
                                sendBroadcastToRefreshUI(context, HANDLER_REFRESH_8, matBarcode, null, 0);
                                isFound = true;
                                break;
                            }
                        //6.箱号扫过、使用数量=计划数量，则提示超数量；
                        }else if(StringUtils.isEmpty(entity.getBarcodeType()) || entity.getBarcodeType().equals("1")){
                            // HANDLER_REFRESH_4 carries the record but no barcode.
                            sendBroadcastToRefreshUI(context, HANDLER_REFRESH_4, null, entity, 0);
                            isFound = true;
                            break;
                        }
                    }
                    // Reached by alreadyScan records of any other barcode type and by statuses
                    // other than unStart, cancel and alreadyScan; these count as found and send
                    // nothing.
                    isFound = true;
                }
                break;
            }

            // False only when no record matched, because every matched branch sets it.
            if (!isFound) {
                sendBroadcastToRefreshUI(context, HANDLER_REFRESH_7, matBarcode, null, 0);
            }
        }
    }

    /**标签更换时，进行直接替换*/
    public static void replaceMatBarcode(LgtDnScanEntity entity, String matBarcode){
        // Overwrites the barcode without touching quantity or status; the save still stamps the
        // date and, if enabled, the location.
        entity.setMatBarcode(matBarcode);
        setLocationToLgtDnScanEntity(entity);
        DaoProvider.getLgtDnScanRepo2().saveOrUpdate(entity);
    }
    
    /**发送广播，更新UI*/
    public static void sendBroadcastToRefreshUI(Context context, String action, String barcode, LgtDnScanEntity entity, int arg1){
        // Barcode and entity may be null and are still put as extras; arg1 is 1 only for the scans
        // that updated a record in queryLgtScanDetailByBarcode and 0 for every other call.
        Intent intent = new Intent(action);
        intent.putExtra("barcode", barcode);
        intent.putExtra("entity", entity);
        intent.putExtra("arg1", arg1);
        context.sendBroadcast(intent);
    }
    
    /**设置定位信息到物流明细*/
    public static void setLocationToLgtDnScanEntity(LgtDnScanEntity entity){
        // The update date is set on every call; coordinates only when isProjectNeedLocationInLgt
        // is true and a location is available, stored as the string form of lng and lat. With no
        // location the previous coordinates remain.
        entity.setUpdateDate(DateUtils.getTodayDate());
        if(isProjectNeedLocationInLgt()){
            LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
            if (locationEntity != null) {
                entity.setLongitude(locationEntity.lng+"");
                entity.setLatitude(locationEntity.lat+"");
            }
        }
    }

    /**提示被激活*/
    public static void showActivation(Context context, final String barcode, final LgtDnScanEntity entity){
        // Confirming sets the record back to unStart, saves it without stamping date or location,
        // then sends HANDLER_REFRESH_6 with the barcode; the record must be non-null.
        UiHelper.showOkDialog(context, R.string.logistic_activation_toast, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                entity.setStatus(LgtDnScanEntity.ScanStatus.unStart);
                DaoProvider.getLgtDnScanRepo2().saveOrUpdate(entity);
                sendBroadcastToRefreshUI(context, HANDLER_REFRESH_6, barcode, null, 0);
            }
        });
    }

    /**提示超数量,简单处理，实际理数+1*/
    public static void showAddActQuantity(final Context context, int messageId, final LgtDnScanEntity entity){
        // Confirming adds 1 to the actual quantity and saves it with date and location; the status
        // is left as it is and no broadcast is sent.
        UiHelper.showOkDialog(context, messageId, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                entity.setActQuantity(entity.getActQuantity() + 1);
                setLocationToLgtDnScanEntity(entity);
                DaoProvider.getLgtDnScanRepo2().saveOrUpdate(entity);
            }
        });
    }

    /**提示替换标签*/
    public static void showOccupiedDialog(final Context context, TaskInfoEntity taskInfoEntity, final LgtDnScanEntity entity, final String barcode, boolean isStation){
        // Confirm puts the scanned barcode on the record through replaceMatBarcode; cancel sends
        // HANDLER_REFRESH_7 with the barcode, the same action as a scan that matched nothing.
        UiHelper.showOkCancelDialog(context, R.string.logistic_occupited_toast, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                replaceMatBarcode(entity, barcode);
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendBroadcastToRefreshUI(context, HANDLER_REFRESH_7, barcode, null, 0);
            }
        });
    }

}
