/*
 * Marks every scan record tied to a scanned box label as fully scanned, and saves lists of records
 * edited in box mode. Both scanBoxLgt methods fetch the records for the barcode; for each
 * unstarted record with a DN detail, or for install records a parent, they fill a missing barcode,
 * raise the actual quantity to the planned one, set alreadyScan and scan_boxno, stamp date and
 * location and save. saveLgtList and the five-argument scanBoxLgt end with a broadcast; the
 * three-argument version sends none.
 */
package com.talletia.rs.business.logistics;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.List;

/**
 * 箱明细扫描辅助函数
 */
public class LogisticsBoxDetailModel {

	/**
	 * Broadcast actions with no extras: the first is sent after saveLgtList, the second after the
	 * five-argument scanBoxLgt.
	 */
	public final static String ACTION_LGT_BOX_SAVE = "com.talletia.rs.business.logistics.LogisticsBoxDetailModel.saveBoxDetail";
	public final static String ACTION_LGT_SCAN_BOX = "com.talletia.rs.business.logistics.LogisticsBoxDetailModel.scanfinish";
	/**
	 * 保存箱扫描
	 */
	public static void saveLgtList(Context context, List<LgtDnScanEntity> lgtDnScanEntities,boolean isStation) {
		if (!ListUtils.isEmpty(lgtDnScanEntities)) {
			for (LgtDnScanEntity dnScanEntity : lgtDnScanEntities) {
				// Only unstarted records already holding a barcode are promoted, and only when the
				// actual quantity is set and has reached the planned one within 0.0001: planned 4
				// with actual 4 or 5 becomes alreadyScan, actual 3 stays unStart.
				if(dnScanEntity.getStatus() == LgtDnScanEntity.ScanStatus.unStart && !StringUtils.isEmpty(dnScanEntity.getMatBarcode())){  //已扫描未提交，理数等于数量
	                if(dnScanEntity.getActQuantity() != null && (Math.abs(dnScanEntity.getActQuantity() - dnScanEntity.getQuantity()) <= 0.0001 ||dnScanEntity.getActQuantity() > dnScanEntity.getQuantity())){
	                    dnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
	                }
				}
				
				// Every record, promoted or not, is marked as box mode and saved.
				dnScanEntity.setScanMode(LgtDnScanEntity.ScanModel.scan_boxno);
				DaoProvider.getLgtDnScanRepo2().saveOrUpdate(dnScanEntity);
			}
		}
		// Sent even for a null or empty list.
		Intent intent = new Intent(ACTION_LGT_BOX_SAVE);
		context.sendBroadcast(intent);
	}

	/**
	 * 根据箱标签扫描
	 */
	public static void scanBoxLgt(Context context, TaskInfoEntity taskInfoEntity, String barcode) {
		// Reads by task, -2 and the barcode through queryByTaskAndDnDetail, the same query the
		// five-argument version uses for stations.
		List<LgtDnScanEntity> lgtDnScanEntities = DaoProvider.getLgtDnScanRepo2().queryByTaskAndDnDetail(taskInfoEntity, -2, barcode);
		if (!ListUtils.isEmpty(lgtDnScanEntities)) {
			for (LgtDnScanEntity dnScanEntity : lgtDnScanEntities) {
				if(dnScanEntity.getStatus() == LgtDnScanEntity.ScanStatus.unStart && !StringUtils.isEmpty(dnScanEntity.getDnDetailId())){
					LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(dnScanEntity.getDnDetailId());
					if(dnDetailEntity != null){
						if(StringUtils.isEmpty(dnScanEntity.getMatBarcode())){
							dnScanEntity.setMatBarcode(dnDetailEntity.getMatBarcode());
						}
						// The quantity is only raised: planned 3 with actual null or 2 becomes 3,
						// actual 5 stays 5. The status becomes alreadyScan even if the detail had
						// no barcode to copy.
						if(dnScanEntity.getActQuantity() == null || dnScanEntity.getActQuantity() < dnScanEntity.getQuantity()){
							dnScanEntity.setActQuantity(dnScanEntity.getQuantity());
						}
						dnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
	                    dnScanEntity.setScanMode(LgtDnScanEntity.ScanModel.scan_boxno);
	                    // No scan date is set here, unlike the five-argument version.
	                    setLocationToLgtDnScanEntity(dnScanEntity);
						DaoProvider.getLgtDnScanRepo2().saveOrUpdate(dnScanEntity);
					}
				}
			}
		}
	}
	
    /**
     * 根据箱标签扫描
     */
    public static void scanBoxLgt(Context context, List<LgtDnScanEntity> lgtDnScanEntities,TaskInfoEntity taskInfoEntity, String barcode,boolean isStation) {
        
        List<LgtDnScanEntity> newLgtDnScanEntities;
        if(isStation){
            // Station records are found with queryByTaskAndDnDetail, install records with
            // queryScopeTaskByKey.
            newLgtDnScanEntities = DaoProvider.getLgtDnScanRepo2().queryByTaskAndDnDetail(taskInfoEntity, -2, barcode);
        }else{
            newLgtDnScanEntities = DaoProvider.getLgtDnScanRepo2().queryScopeTaskByKey(taskInfoEntity, -2, barcode);
        }
        
        if (!ListUtils.isEmpty(newLgtDnScanEntities)) {
            if (!ListUtils.isEmpty(lgtDnScanEntities)) {
                // The passed-in list is saved before the box records are updated, and only when
                // the barcode query found records; with no match these edits are not saved here.
                DaoProvider.getLgtDnScanRepo2().saveOrUpdateList(lgtDnScanEntities);
            } 
            // Taken once before the loop so every record of this box gets the same scan date.
            String curScanDate = DateUtils.getCurrentDateTime();
            for (LgtDnScanEntity dnScanEntity : newLgtDnScanEntities) {
                if (dnScanEntity.getStatus() == LgtDnScanEntity.ScanStatus.unStart) {  //如果是未提交的
                    if (isStation) {  //局点表有标签
                        if (!StringUtils.isEmpty(dnScanEntity.getDnDetailId())) {
                            // A record whose dnDetailId is empty or finds no detail is left
                            // unchanged.
                            LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(dnScanEntity.getDnDetailId());
                            if (dnDetailEntity != null) {
                                if (StringUtils.isEmpty(dnScanEntity.getMatBarcode())) {
                                    dnScanEntity.setMatBarcode(dnDetailEntity.getMatBarcode());
                                }
                                if (dnScanEntity.getActQuantity() == null || dnScanEntity.getActQuantity() < dnScanEntity.getQuantity()) {
                                    dnScanEntity.setActQuantity(dnScanEntity.getQuantity());
                                }
                                dnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
                                dnScanEntity.setScanDate(curScanDate);
                                dnScanEntity.setScanMode(LgtDnScanEntity.ScanModel.scan_boxno);
                                setLocationToLgtDnScanEntity(dnScanEntity);
                                DaoProvider.getLgtDnScanRepo2().saveOrUpdate(dnScanEntity);
                            }
                        }
                    } else {  //局点表无标签，看父安装表是否有标签
                        if (!StringUtils.isEmpty(dnScanEntity.getParentId())) {
                            // Install records take a missing barcode from the parent record; an
                            // empty parentId or a missing parent leaves the record unchanged.
                            LgtDnScanEntity lgtDnScanEntity = DaoProvider.getLgtDnScanRepo2().load(dnScanEntity.getParentId());
                            if (lgtDnScanEntity != null) {
                                if (StringUtils.isEmpty(dnScanEntity.getMatBarcode())) {  //安装表无标签
                                    dnScanEntity.setMatBarcode(lgtDnScanEntity.getMatBarcode());
                                }
                                if (dnScanEntity.getActQuantity() == null || dnScanEntity.getActQuantity() < dnScanEntity.getQuantity()) {
                                    dnScanEntity.setActQuantity(dnScanEntity.getQuantity());
                                }
                                dnScanEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
                                dnScanEntity.setScanDate(curScanDate);
                                dnScanEntity.setScanMode(LgtDnScanEntity.ScanModel.scan_boxno);
                                setLocationToLgtDnScanEntity(dnScanEntity);
                                DaoProvider.getLgtDnScanRepo2().saveOrUpdate(dnScanEntity);
                            }
                        }
                    }
                }
            }
        }
        
        // Sent whether or not any record matched or changed.
        Intent intent = new Intent(ACTION_LGT_SCAN_BOX);
        context.sendBroadcast(intent);
    }
	
	/**设置定位信息到物流明细*/
    public static void setLocationToLgtDnScanEntity(LgtDnScanEntity entity){
        // Unlike AddLgtModel.setLocationToLgtDnScanEntity, no project location flag is checked:
        // the date is always set and the coordinates whenever a location is available.
        entity.setUpdateDate(DateUtils.getTodayDate());
        LocationEntity locationEntity = LocationManagerService.getInstance().getLocation();
        if (locationEntity != null) {
            entity.setLongitude(locationEntity.lng+"");
            entity.setLatitude(locationEntity.lat+"");
        }
    }
}
