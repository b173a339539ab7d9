/*
 * Turns logistics scan states into display text and colours, fetches pages of tasks, and opens a
 * map of the sites behind a task list. The status helpers compare against the
 * LgtDnScanEntity.ScanStatus constants. queryTask picks the scoped or the plain paged task query
 * by one flag. showTaskOnMap reads each task's site from the local store and hands the usable
 * points to whichever map screen the saved map mode selects.
 */
package com.talletia.rs.business.logistics;

import android.content.Context;
import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.me.LocationInfoEntity;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.location.BaiduMapActivity;
import com.talletia.rs.ui.location.LocationActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.entity.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogisticsTaskListModel {
	
	
	/**
	 * The finish state has two labels, station or install, chosen by isStation; a status with no
	 * branch gives an empty string.
	 */
	public static String getStateString(Context context,Boolean isStation,int status) {
		String string;
		if (status == LgtDnScanEntity.ScanStatus.cancel) {
			string = context.getResources().getString(R.string.lgt_state_cancle);
		} else if (status == LgtDnScanEntity.ScanStatus.unStart) {
			string = context.getResources().getString(R.string.lgt_state_unstart);
		} else if (status == LgtDnScanEntity.ScanStatus.alreadyScan) {
			string = context.getResources().getString(R.string.lgt_state_already);
		} else if (status == LgtDnScanEntity.ScanStatus.noBarcode) {
			string = context.getResources().getString(R.string.no_scan_spin_nobarcode);
		} else if (status == LgtDnScanEntity.ScanStatus.finish) {
			if (isStation) {
				string = context.getResources().getString(R.string.lgt_state_finish_station);
			}else{
				string = context.getResources().getString(R.string.lgt_state_finish_install);
			}
		}else if(status == LgtDnScanEntity.ScanStatus.OVERSite){
			string = context.getResources().getString(R.string.lgt_state_oversite);
		} else {
			string = "";

		}
		return string;
	}
	
	/**
	 * Only cancel, unstart, scanned and no-barcode get colours of their own; finish, OVERSite and
	 * any other status share the scanned colour.
	 */
	public static int getStateColor(Context context, int status) {
		int statuscolor;
		if (status == LgtDnScanEntity.ScanStatus.cancel) {
			statuscolor = context.getResources().getColor(R.color.lgt_status_cancle);
		} else if (status == LgtDnScanEntity.ScanStatus.unStart) {
			statuscolor = context.getResources().getColor(R.color.lgt_status_unscan);
		} else if (status == LgtDnScanEntity.ScanStatus.alreadyScan) {
			statuscolor = context.getResources().getColor(R.color.lgt_status_scan);
		} else if (status == LgtDnScanEntity.ScanStatus.noBarcode) {
			statuscolor = context.getResources().getColor(R.color.lgt_status_no_barcode);
		} else {
			statuscolor = context.getResources().getColor(R.color.lgt_status_scan);

		}

		return statuscolor;
	}
	
	/**
	 * aBoolean true runs the scoped task query and false the plain paged one, with the same paging
	 * and filter arguments; the list created first is always replaced by the query result.
	 */
	public static List<TaskInfoEntity> queryTask(Boolean aBoolean, int limit, int offset,
												 String keyword, int[] taskStatus, int unreadForTask, String groupId, String siteId) {
	    List<TaskInfoEntity> taskInfoEntities = new ArrayList<>();

        if(aBoolean) {
            taskInfoEntities = DaoProvider.getTaskInfoRepo().queryScopedTasks(limit, offset, keyword, taskStatus,
					unreadForTask, groupId, siteId);
        }else {
			taskInfoEntities = DaoProvider.getTaskInfoRepo().queryTasksPage(limit, offset, keyword, taskStatus,
					unreadForTask, groupId, siteId);
        }


		return taskInfoEntities;

	}
	
	public static void showTaskOnMap(Context context, List<TaskInfoEntity> listTask) {
		// An empty task list opens nothing, but a non-empty list whose tasks are all skipped still
		// opens the map with no points.
		if (listTask.size() > 0) {
            List<LocationInfoEntity> locationInfoList = new ArrayList<>();
 
            for (TaskInfoEntity taskInfoEntity : listTask) {
        		if (taskInfoEntity == null
                        || StringUtils.isEmpty(taskInfoEntity.getSiteId())) {
                    continue;
                }
        		
        		// Tasks without a site id, sites missing from the store and sites with blank
        		// coordinates are all skipped before any parsing.
        		SiteInfoEntity siteInfoEntity = DaoProvider.getSiteInfoRepo().findById(taskInfoEntity.getSiteId());
        		
        		if (siteInfoEntity == null
                        || StringUtils.isBlank(siteInfoEntity.getLatitude())
                        || StringUtils.isBlank(siteInfoEntity.getLongitude())) {
                    continue;
                }
        		
        		LocationInfoEntity locationInfoEntity = new LocationInfoEntity();
        		
        		locationInfoEntity.title = siteInfoEntity.getName();
        		locationInfoEntity.siteInfoEntity = siteInfoEntity;
        		
        		// A coordinate that fails to parse is logged, and the point is skipped.
        		try {
                    locationInfoEntity.lat = Double.valueOf(siteInfoEntity.getLatitude());
                    locationInfoEntity.lng = Double.valueOf(siteInfoEntity.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
        		
        		// contains relies on LocationInfoEntity's equals to decide whether a point is
        		// already in the list.
        		if (!locationInfoList.contains(locationInfoEntity)) {
                    locationInfoList.add(locationInfoEntity);
                }
			}
            
            int mapType = DaoProvider.getAppSettingRepo().getMapMode();
            
            Intent intent;
            
            // map type 2 opens the Baidu map
            if (mapType == Constants.MAP_MODE.BAIDU_MAP) {
            	intent = new Intent(context, BaiduMapActivity.class);
            }else{
            	intent = new Intent(context, LocationActivity.class);
            }
            
            // The cast selects the Serializable overload of putExtra, and both map screens receive
            // the points under this same key.
            intent.putExtra("LocationActivity.DATA",(Serializable) locationInfoList);
            context.startActivity(intent);

		}
	}

}
