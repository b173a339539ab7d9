/*
 * Static helpers for a logistics scanning screen. They build per-account expandable lists of
 * material scan records and match scanned or stored barcodes against those records. They update
 * quantity, status, barcode, scan mode and location in the repositories reached through
 * DaoProvider, then report each outcome either as a Message with a numeric what code to a caller's
 * Handler or as a broadcast with "barcode", "entity" and "arg1" extras. Building a list first
 * inserts any missing scan records, then queries children and counts. Dialog helpers write nothing
 * until a button listener runs.
 */
package com.talletia.rs.business.logistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.business.map.LocationManagerService;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.logistics.LgtExpandListEntity;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.entity.me.LocationEntity;
import com.talletia.rs.entity.task.TaskAccountEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.ui.logistics.AddLogisticsActivity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.line.LineSpinnerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * No instance state is kept and every member is static, so all state lives in the repositories and
 * in the entities that callers pass in.
 */
public class LgtTaskDetailLgtListModel {

	/**
	 * Broadcast actions sent by sendBroadcastToRefreshUI and by direct Intents below; receivers
	 * must register these exact strings, and comments below name each one as "action" plus its
	 * numeric suffix.
	 */
	public static final String HANDLER_REFRESH_0 = "com.talletia.rs.business.lgtTaskDetailLgt.zero";
	public static final String HANDLER_REFRESH_1 = "com.talletia.rs.business.lgtTaskDetailLgt.one";
	public static final String HANDLER_REFRESH_2 = "com.talletia.rs.business.lgtTaskDetailLgt.two";
	public static final String HANDLER_REFRESH_3 = "com.talletia.rs.business.lgtTaskDetailLgt.three";
	public static final String HANDLER_REFRESH_4 = "com.talletia.rs.business.lgtTaskDetailLgt.four";
	public static final String HANDLER_REFRESH_5 = "com.talletia.rs.business.lgtTaskDetailLgt.five";
	public static final String HANDLER_REFRESH_6 = "com.talletia.rs.business.lgtTaskDetailLgt.six";
	public static final String HANDLER_REFRESH_7 = "com.talletia.rs.business.lgtTaskDetailLgt.seven";
	public static final String HANDLER_REFRESH_8 = "com.talletia.rs.bussiness.lgtTaskDetailLgt.eight";
	public static final String HANDLER_REFRESH_9 = "com.talletia.rs.bussiness.lgtTaskDetailLgt.nine";
	public static final String HANDLER_REFRESH_10 = "com.talletia.rs.bussiness.lgtTaskDetailLgt.ten";
	public static final String HANDLER_REFRESH_11 = "com.talletia.rs.bussiness.lgtTaskDetailLgt.matchBarcodeList";
	public static final String HANDLER_REFRESH_12 = "com.talletia.rs.bussiness.lgtTaskDetailLgt.ensureQuantity";
	public static final String HANDLER_REFRESH_13 = "com.talletia.rs.bussiness.lgtTaskDetailLgt.isMatcodeAndHasBarcode";

	/**
	 * 添加新条码
	 */
	public static void addNewBarcode(Context context, TaskInfoEntity task, String barcodeNum, boolean isStation, int scanModel) {
		// The extra keys "TASK_INFO", "barcode", "isStation" and "scanModel" must match what
		// AddLogisticsActivity reads.
		Intent intent = new Intent(context, AddLogisticsActivity.class);
		intent.putExtra("TASK_INFO", task);
		intent.putExtra("barcode", barcodeNum);
		intent.putExtra("isStation", isStation);
		intent.putExtra("scanModel", scanModel);
		context.startActivity(intent);
	}

	/**
	 * 判断扫描条码是否跟当前站点条码一致的
	 * @param isStation 是否站点签入
	 */
	private static boolean barcodeIsEquelStationBarcode(LgtDnScanEntity dnScanEntity, boolean isStation){
		// Returns true only when the record's barcode equals the reference barcode, ignoring case.
		// For station check-in the reference is the detail record found by dnDetailId; otherwise
		// it is the parent scan record found by parentId. An empty id or a failed lookup gives
		// false.
		boolean result = false;
		if(isStation){
			if(!StringUtils.isEmpty(dnScanEntity.getDnDetailId())){
				LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(dnScanEntity.getDnDetailId());
				if(dnDetailEntity!=null){
					if(dnScanEntity.getMatBarcode().equalsIgnoreCase(dnDetailEntity.getMatBarcode())){
						result = true;
					}
				}
			}
		}else{
			if(!StringUtils.isEmpty(dnScanEntity.getParentId())){
				LgtDnScanEntity parentDnScanEntity = DaoProvider.getLgtDnScanRepo2().load(dnScanEntity.getParentId());
				if(parentDnScanEntity!=null){
					if(dnScanEntity.getMatBarcode().equalsIgnoreCase(parentDnScanEntity.getMatBarcode())){
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 获取展开列表的数据源
	 */
	public static List<LgtExpandListEntity> initExpandListData(TaskInfoEntity task, boolean isStation, int scanStatus) {
		// Chooses the builder by mode. Both builders insert missing scan records before they
		// query, so this call can write to the database.
		List<LgtExpandListEntity> expandList = new ArrayList<LgtExpandListEntity>();
		final List<LgtDnScanEntity> childList = new ArrayList<LgtDnScanEntity>();
		expandList.clear();
		childList.clear();
		if(isStation){
			expandList = initStationExpandListData(task, scanStatus);
		}else{
			expandList = initInstallExpandListData(task,scanStatus);
		}
		return expandList;
	}

	/**
	 * 获取装机展开列表的数据源
	 */
	public static List<LgtExpandListEntity> initInstallExpandListData(TaskInfoEntity task, int scanStatus){
		// Builds one group per task account for install mode. Finished station records are first
		// turned into install records. Each account then gets its children filtered by scanStatus,
		// sorted, and two counts.
		List<LgtExpandListEntity> expandList = new ArrayList<LgtExpandListEntity>();
		final List<LgtDnScanEntity> childList = new ArrayList<LgtDnScanEntity>();
		expandList.clear();
		childList.clear();
		List<LgtDnScanEntity> stationDnScanList = DaoProvider.getLgtDnScanRepo2().queryByTaskAndType(task, LgtDnScanEntity.ScanStatus.finish);
		// Must run before the per-account queries, otherwise install records for newly finished
		// station records would be missing from this build.
		updateLgtStationToInstall(stationDnScanList);
		// Accounts come from listByTaskInfo with the whole task, whereas the station builder
		// filters by task, project and site ids.
		List<TaskAccountEntity> taskAccountList = queryTaskInfoAllControlAccountRelate(task);
		if (!ListUtils.isEmpty(taskAccountList)) {
			for (TaskAccountEntity taskAccount : taskAccountList) {
				LgtExpandListEntity expEntity = new LgtExpandListEntity();
				expEntity.setParentList(taskAccount);
				List<LgtDnScanEntity> accountChildList = DaoProvider.getLgtDnScanRepo2().queryInstallList(taskAccount.getTaskAccountId(), task, scanStatus);
				// lgtSize comes from the count with filter -2 and unStartSize from the count with
				// filter 10. The child list itself uses scanStatus.
				long size = DaoProvider.getLgtDnScanRepo2().countByControlAccountType(taskAccount.getTaskAccountId(), task, -2);
				long unSize = DaoProvider.getLgtDnScanRepo2().countByControlAccountType(taskAccount.getTaskAccountId(), task, 10);
				// Sorts the child list in place before it is attached to the group.
				sortList(accountChildList);
				expEntity.setChildList(accountChildList);
				expEntity.setLgtSize(size);
				expEntity.setUnStartSize(unSize);
				expandList.add(expEntity);
			}
		}
		return expandList;
	}

	/**
	 * 获取站点签入展开列表的数据源
	 */
	public static List<LgtExpandListEntity> initStationExpandListData(TaskInfoEntity task, int scanStatus) {
		// Station check-in counterpart of initInstallExpandListData. Detail records seed the scan
		// records, accounts come from queryTaskInfoAllControlAccount, and children come from
		// queryStationList.
		List<LgtExpandListEntity> expandList = new ArrayList<LgtExpandListEntity>();
		final List<LgtDnScanEntity> childList = new ArrayList<LgtDnScanEntity>();
		expandList.clear();
		childList.clear();
		List<LgtDnDetailEntity> lgtDnDetailEntitys = DaoProvider.getLgtDnDetailRepo().findByTask(task);
		// Inserts a station scan record for each detail record that has none yet, so the account
		// queries below see every detail line.
		updateLgtBaseToStation(lgtDnDetailEntitys);
		List<TaskAccountEntity> taskAccountList = queryTaskInfoAllControlAccount(task);
		if (!ListUtils.isEmpty(taskAccountList)) {
			for (TaskAccountEntity taskAccount : taskAccountList) {
				LgtExpandListEntity expEntity = new LgtExpandListEntity();
				expEntity.setParentList(taskAccount);
				List<LgtDnScanEntity> accountChildList = DaoProvider.getLgtDnScanRepo2().queryStationList(taskAccount.getTaskAccountId(), task, scanStatus);
				// Uses the same -2 and 10 filters as the install builder, but through
				// countByControlAccount rather than countByControlAccountType.
				long size = DaoProvider.getLgtDnScanRepo2().countByControlAccount(taskAccount.getTaskAccountId(), task, -2);
				long unSize = DaoProvider.getLgtDnScanRepo2().countByControlAccount(taskAccount.getTaskAccountId(), task, 10);
				sortList(accountChildList);
				expEntity.setChildList(accountChildList);
				expEntity.setLgtSize(size);
				expEntity.setUnStartSize(unSize);
				expandList.add(expEntity);
			}
		}
		return expandList;
	}

	/**
	 * 进行条码查询
	 */
	public static String queryBarcode(LgtDnScanEntity entity, boolean isStation){
		// Returns the barcode the record is expected to carry, or null. As a side effect it sets
		// barcodeType, and sometimes dnType, on the passed entity in memory only. In station mode
		// a found detail record supplies barcode and type and sets dnType to SAME_THE_DN_TYPE.
		// With no detail id the record's own barcode is used, and a detail id whose lookup fails
		// gives null. In install mode the parent supplies barcode and dnType, else the record's
		// own barcode is used, and a found detail record supplies barcodeType.
		String barcodeNum = null;
		// Reset first, so any path that finds no detail record leaves barcodeType as "0" for the
		// checks callers make afterwards.
		entity.setBarcodeType("0");
		if (isStation) {
			if (!StringUtils.isEmpty(entity.getDnDetailId())) {
				LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(entity.getDnDetailId());
				if (dnDetailEntity != null) {
					entity.setDnType(LgtDnScanEntity.DnType.SAME_THE_DN_TYPE);
					entity.setBarcodeType(dnDetailEntity.getBarcodeType());
					barcodeNum = dnDetailEntity.getMatBarcode();
				}
			}else {
				if (!StringUtils.isEmpty(entity.getMatBarcode())) {
					barcodeNum = entity.getMatBarcode();
				}
			}
		} else {
			if (!StringUtils.isEmpty(entity.getParentId())) {
				LgtDnScanEntity parentEntity = DaoProvider.getLgtDnScanRepo2().load(entity.getParentId());
				if (parentEntity != null) {
					entity.setDnType(parentEntity.getDnType());
					barcodeNum = parentEntity.getMatBarcode();
				}
			}else {
				if (!StringUtils.isEmpty(entity.getMatBarcode())) {
					barcodeNum = entity.getMatBarcode();
				}
			}
			if(!StringUtils.isEmpty(entity.getDnDetailId())){
				LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(entity.getDnDetailId());
				if(dnDetailEntity!=null){
					entity.setBarcodeType(dnDetailEntity.getBarcodeType());
				}
			}
		}
		return barcodeNum;
	}

	/**
	 * 进行箱号查询
	 */
	public static String queryBoxNo(LgtDnScanEntity entity){
		// Returns the box number of the record's detail line, or null when the record has no
		// detail id or the lookup finds nothing.
		String boxNo = null;
		if (!StringUtils.isEmpty(entity.getDnDetailId())) {
			LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(entity.getDnDetailId());
			if(dnDetailEntity!=null){
				boxNo = dnDetailEntity.getBoxNo();
			}
		}
		return boxNo;
	}

	/**
	 * Matches each barcode in barcodeList against every scan record of the task and reports
	 * through mHandler. For each barcode the records are walked in order, and the first box-number
	 * match or expected-barcode match ends the walk. A box match goes to
	 * LogisticsBoxDetailModel.scanBoxLgt and sends what 0 with arg1 1. A barcode match branches on
	 * the record's status. After all barcodes, one what 7 message carries them.
	 */
	public static void queryLgtScanDetailByBarcode(Context context, Handler mHandler, List<String> barcodeList, TaskInfoEntity task, int scanModel) {
		List<String> matchedBarcodeList = new ArrayList<String>();
		List<String> doneBarcodeList = new ArrayList<String>();
		// With no records for the task nothing is sent at all, not even the closing what 7
		// message.
		final List<LgtDnScanEntity> allList = DaoProvider.getLgtDnScanRepo2().queryByTaskAndType(task, LgtDnScanEntity.ScanStatus.all);
		String barcode;
		if (!ListUtils.isEmpty(allList)) {
			for (String code : barcodeList) {
				barcode = code;
				for (final LgtDnScanEntity dnScanDetailEntity : allList) {
					String boxNo = queryBoxNo(dnScanDetailEntity);			//箱号
					// Called in station mode for every record. It also overwrites the record's
					// barcodeType, so the "0"/"1" checks below see the detail's type, or "0" when
					// no detail was found.
					String mcBarcode = queryBarcode(dnScanDetailEntity,true);			//条码
					// Within one record the box number is tested before the material barcode, so a
					// barcode equal to both is handled as a box scan.
					if(!StringUtils.isEmpty(boxNo)){
						if (barcode.equalsIgnoreCase(boxNo)) {
							matchedBarcodeList.add(barcode);
							LogisticsBoxDetailModel.scanBoxLgt(context, task, barcode);
							Message msg = new Message();
							msg.arg1 = 1;
							msg.what = 0;
							mHandler.sendMessage(msg);
							break;
						}
					}
					if (!StringUtils.isEmpty(mcBarcode)) {
						if (mcBarcode.equalsIgnoreCase(barcode)) {
							matchedBarcodeList.add(barcode);
							// For a record not yet started, a single-unit record ("0") is finished
							// by one scan and a batch record ("1" or no type) counts up by one.
							// Both are saved and answered with what 0, arg1 1.
							if (dnScanDetailEntity.getStatus().intValue() == LgtDnScanEntity.ScanStatus.unStart) {
								if (!StringUtils.isEmpty(dnScanDetailEntity.getBarcodeType()) && dnScanDetailEntity.getBarcodeType().equals("0")) {
									dnScanDetailEntity.setMatBarcode(barcode);
									dnScanDetailEntity.setActQuantity(1);
									dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
									dnScanDetailEntity.setScanMode(scanModel);
									setLocationToLgtDnScanEntity(dnScanDetailEntity);
									DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);

									Message msg = new Message();
									msg.arg1 = 1;
									msg.what = 0;
									mHandler.sendMessage(msg);

								} else if (StringUtils.isEmpty(dnScanDetailEntity.getBarcodeType()) || dnScanDetailEntity.getBarcodeType().equals("1")) {
									// Worked example: quantity 3 with actQuantity 2 becomes 3,
									// which reaches the target and marks alreadyScan. With
									// actQuantity 0 the count becomes 1 and the status stays
									// unStart.
									dnScanDetailEntity.setActQuantity(dnScanDetailEntity.getActQuantity()+1);
									dnScanDetailEntity.setMatBarcode(barcode);
									dnScanDetailEntity.setScanMode(scanModel);
									setLocationToLgtDnScanEntity(dnScanDetailEntity);
									// A difference of at most 0.0001 counts as equal, and any
									// count above the target also counts as reached.
									if (Math.abs(dnScanDetailEntity.getActQuantity() - dnScanDetailEntity.getQuantity()) <= 0.0001 || dnScanDetailEntity.getActQuantity() > dnScanDetailEntity.getQuantity()) {
										dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
									}
									DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);

									Message msg = new Message();
									msg.arg1 = 1;
									msg.what = 0;
									mHandler.sendMessage(msg);
								}
							} else if (dnScanDetailEntity.getStatus().intValue() == LgtDnScanEntity.ScanStatus.cancel) {
								Message msg = new Message();
								msg.what = 5;
								Bundle bundle = new Bundle();
								bundle.putString("barcode", barcode);
								bundle.putSerializable("entity", dnScanDetailEntity);
								bundle.putInt("arg1", scanModel);
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} else if (dnScanDetailEntity.getStatus().intValue() == LgtDnScanEntity.ScanStatus.alreadyScan) {
								// An already scanned record with a target of 0 sends what 3 with
								// the record.
								if (dnScanDetailEntity.getQuantity() == 0) {
									Message msg = new Message();
									msg.what = 3;
									Bundle bundle = new Bundle();
									bundle.putSerializable("entity", dnScanDetailEntity);
									bundle.putInt("arg1", scanModel);
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								} else if (!StringUtils.isEmpty(dnScanDetailEntity.getBarcodeType()) && dnScanDetailEntity.getBarcodeType().equals("0")) { //判断物料属性为单台物料
									// For a single-unit record already scanned: if its current
									// barcode differs from the detail's barcode, what 2 passes the
									// barcode and record on. If they match, what 10 reports the
									// barcode with arg1 1.
									if (!barcodeIsEquelStationBarcode(dnScanDetailEntity,true)) {
										Message msg = new Message();
										msg.what = 2;
										Bundle bundle = new Bundle();
										bundle.putString("barcode", barcode);
										bundle.putSerializable("entity", dnScanDetailEntity);
										bundle.putInt("arg1", scanModel);
										msg.setData(bundle);
										mHandler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = 10;
										Bundle bundle = new Bundle();
										bundle.putString("barcode", barcode);
										bundle.putInt("arg1", 1);
										msg.setData(bundle);
										mHandler.sendMessage(msg);
									}
								} else if (StringUtils.isEmpty(dnScanDetailEntity.getBarcodeType()) || dnScanDetailEntity.getBarcodeType().equals("1")) {  //判断物料属性为批量物料
									// For an already scanned batch record, what 4 sends the
									// record; its count is not changed here.
									Message msg = new Message();
									msg.what = 4;
									Bundle bundle = new Bundle();
									bundle.putSerializable("entity", dnScanDetailEntity);
									bundle.putInt("arg1", scanModel);
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								}

							}
							// Only the first record whose expected barcode matches is handled;
							// later records with the same barcode are not examined for this
							// barcode.
							break;
						}
					}
				}
				// Every input barcode is added, matched or not, so the what 7 list follows
				// barcodeList in order, duplicates included.
				doneBarcodeList.add(barcode);
			}
			if (doneBarcodeList.size() > 0) {
				Message msg = new Message();
				msg.what = 7;
				Bundle bundle = new Bundle();
				bundle.putSerializable("barcode", (Serializable) doneBarcodeList);
				bundle.putInt("arg1", 0);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Single-barcode variant that reports by broadcast. Lookups run in a fixed order: packed
	 * records first (action 9), then located records by keyword, then unlocated records by detail
	 * keyword. No hit anywhere gives action 7. For a located record, its status and the detail's
	 * barcodeType choose the action.
	 */
	public static void queryLgtScanDetailByBarcode(Context context, String barcode, TaskInfoEntity task, boolean isStation, int scanModel) {
		List<LgtDnScanEntity> lostList = DaoProvider.getLgtDnScanRepo2().queryPackedByDetailKeyword(barcode, task);
		if(!ListUtils.isEmpty(lostList)){
			sendBroadcastToRefreshUI(context, HANDLER_REFRESH_9, barcode, null, scanModel);
		}else{
			//如果定位物料表中存在条码信息
			List<LgtDnScanEntity> matchBarcodeList = DaoProvider.getLgtDnScanRepo2().queryByKeyword(barcode, task);
			if(ListUtils.isEmpty(matchBarcodeList)){
				//如果未定位物料表中存在条码信息
				List<LgtDnScanEntity> notLocatedMatDnScanList = DaoProvider.getLgtDnScanRepo2().queryByDetailKeyword(barcode, task);
				if(ListUtils.isEmpty(notLocatedMatDnScanList)){
					//完全不存在该条码信息
					sendBroadcastToRefreshUI(context,  HANDLER_REFRESH_7, barcode, null, scanModel);
				}else{
					//不是配单范围内的条码
					List<LgtDnScanEntity> matchIntelligentBarcodeList = DaoProvider.getLgtDnScanRepo2().queryScopeByKeyword(barcode, task);
					// If the scope query finds nothing, the first unlocated record is stamped with
					// the scan time and sent with action 12. Otherwise action 13 is sent without a
					// record.
					if(ListUtils.isEmpty(matchIntelligentBarcodeList)){
						LgtDnScanEntity notMatDnScanEntity = notLocatedMatDnScanList.get(0);
						notMatDnScanEntity.setScanDate(DateUtils.getCurrentDateTime());
						sendBroadcastToRefreshUI(context, HANDLER_REFRESH_12, barcode, notMatDnScanEntity, scanModel);
					}else{
						sendBroadcastToRefreshUI(context,  HANDLER_REFRESH_13, barcode, null, scanModel);
					}
				}
			}else{
				// Only the first located record is used. Its scan date is set in memory and saved
				// only on the path that calls update; other paths carry it inside the broadcast.
				final LgtDnScanEntity dnScanDetailEntity = matchBarcodeList.get(0);
				dnScanDetailEntity.setScanDate(DateUtils.getCurrentDateTime());
				LgtDnDetailEntity dnDetailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(dnScanDetailEntity.getDnDetailId());
				// A located record with no detail line goes out as action 12 with the record, the
				// same action used below for batch material.
				if(dnDetailEntity == null){
					sendBroadcastToRefreshUI(context, HANDLER_REFRESH_12, barcode, dnScanDetailEntity, scanModel);
				}else{
					if (dnScanDetailEntity.getStatus().intValue() == LgtDnScanEntity.ScanStatus.unStart) {
						// Unlike the Handler variant, barcodeType is read from the detail record
						// rather than from the scan record.
						if (!StringUtils.isEmpty(dnDetailEntity.getBarcodeType()) && dnDetailEntity.getBarcodeType().equals("0")) {
							dnScanDetailEntity.setMatBarcode(barcode);
							// The scan finishes a single-unit record, which is saved, then action
							// 0 sends the record without a barcode.
							dnScanDetailEntity.setActQuantity(1);
							dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
							dnScanDetailEntity.setScanMode(scanModel);
							setLocationToLgtDnScanEntity(dnScanDetailEntity);
							DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
							sendBroadcastToRefreshUI(context, HANDLER_REFRESH_0, null, dnScanDetailEntity, scanModel);

						} else if (StringUtils.isEmpty(dnDetailEntity.getBarcodeType()) || dnDetailEntity.getBarcodeType().equals("1")) {
							// Batch material not yet started is not counted here; action 12 hands
							// the barcode and record to the receiver.
							sendBroadcastToRefreshUI(context, HANDLER_REFRESH_12, barcode, dnScanDetailEntity, scanModel);
						}
					} else if (dnScanDetailEntity.getStatus().intValue() == LgtDnScanEntity.ScanStatus.cancel) {
						// A cancelled record is passed on unchanged with action 5.
						sendBroadcastToRefreshUI(context, HANDLER_REFRESH_5, barcode, dnScanDetailEntity, scanModel);
					} else if (dnScanDetailEntity.getStatus().intValue() == LgtDnScanEntity.ScanStatus.alreadyScan) {
						if (dnScanDetailEntity.getQuantity() == 0) {
							// An already scanned record with target 0 gives action 3.
							sendBroadcastToRefreshUI(context, HANDLER_REFRESH_3, null, dnScanDetailEntity, scanModel);
						} else {
							if (!StringUtils.isEmpty(dnDetailEntity.getBarcodeType()) && dnDetailEntity.getBarcodeType().equals("0")) { //判断物料属性为单台物料
								// Here isStation picks the reference, either the detail line or
								// the parent record. The Handler variant always compares with the
								// detail line. A mismatch gives action 2 and a match gives action
								// 10.
								if (!barcodeIsEquelStationBarcode(dnScanDetailEntity,isStation)) {
									sendBroadcastToRefreshUI(context, HANDLER_REFRESH_2, barcode, dnScanDetailEntity, scanModel);
								} else {
									sendBroadcastToRefreshUI(context, HANDLER_REFRESH_10, barcode, null, scanModel);
								}
							} else if (StringUtils.isEmpty(dnDetailEntity.getBarcodeType()) || dnDetailEntity.getBarcodeType().equals("1")) {  //判断物料属性为批量物料
								sendBroadcastToRefreshUI(context, HANDLER_REFRESH_12, barcode, dnScanDetailEntity, scanModel);
							}
						}
					}
				}

			}
		}
	}

	public static List<TaskAccountEntity> queryTaskInfoAllControlAccount(TaskInfoEntity item) {

		// Accounts of the task filtered by its task, project and site ids; the station builder
		// uses this.
		return DaoProvider.getTaskAccountRepo().listByTaskProjectSite(item.getTaskId(), item.getProjectId() , item.getSiteId());
	}

	public static List<TaskAccountEntity> queryTaskInfoAllControlAccountRelate(TaskInfoEntity item) {

		// Accounts found from the whole task entity; the install builder uses this.
		return DaoProvider.getTaskAccountRepo().listByTaskInfo(item);
	}

	/**
	 * 检查条码记录中的条码是否存在于物料清单中
	 */
	public static void referenceBarcodeRecord(Context context, Handler mHandler, TaskInfoEntity taskEntity) {
		// Links the site's stored barcode records to the scan records that
		// LgtSelMatModel.allListDate returns for status unStart. An empty site id returns at once
		// with no message. For each scan record, the first stored barcode equal to its expected
		// barcode (ignoring case) supplies count, coordinates, scan mode, barcode, document id and
		// description. The record is saved and the barcode is added to the result.
		List<String> barcodeRecordList = new ArrayList<String>();
		if(StringUtils.isEmpty(taskEntity.getSiteId()))
			return;

		List<BarcodeEntity> barcodeEntityList = DaoProvider.getBarcodeRepo().queryBySiteId(taskEntity.getSiteId()); // 记录表中的所有数据
		List<LgtDnScanEntity> dnScanDetailEntityList = LgtSelMatModel.allListDate(taskEntity, true, LgtDnScanEntity.ScanStatus.unStart); // 获取物料清单中的所有数据

		// 均不为空时，才进行下一步扫描关联
		if (!ListUtils.isEmpty(dnScanDetailEntityList) && !ListUtils.isEmpty(barcodeEntityList)) {
			for (LgtDnScanEntity dnScanDetailEntity : dnScanDetailEntityList) { // 物料清单
				// Computed once per scan record in station mode; an empty result never matches any
				// stored barcode.
				String mcBarcode = queryBarcode(dnScanDetailEntity,true);
				for (BarcodeEntity barcodeEntity : barcodeEntityList) {
					if (!StringUtils.isEmpty(mcBarcode)) {
						if (mcBarcode.equalsIgnoreCase(barcodeEntity.getBarcode())) {
							// Added once per matched scan record, so a barcode matched by two
							// records appears twice.
							barcodeRecordList.add(barcodeEntity.getBarcode());
							dnScanDetailEntity.setUpdateDate(DateUtils.getTodayDate());
							// The stored number replaces actQuantity rather than adding to it.
							// Quantity 5 with stored number 5 marks alreadyScan; a stored number 2
							// leaves the record unStart with 2.
							dnScanDetailEntity.setActQuantity(barcodeEntity.getNumber());
							dnScanDetailEntity.setLatitude("" + barcodeEntity.getLatitude());
							dnScanDetailEntity.setLongitude("" + barcodeEntity.getLongitude());
							dnScanDetailEntity.setScanMode(barcodeEntity.getScanModel());
							dnScanDetailEntity.setMatBarcode(barcodeEntity.getBarcode());
							dnScanDetailEntity.setDocumentId(barcodeEntity.getDocumentID());
							dnScanDetailEntity.setDeviceDescription(barcodeEntity.getBarcodeDesc());
							if (Math.abs(dnScanDetailEntity.getActQuantity() - dnScanDetailEntity.getQuantity()) <= 0.0001 || dnScanDetailEntity.getActQuantity() > dnScanDetailEntity.getQuantity()) {
								dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
							}

							DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
							// Stops at the first stored record that matches; the remaining stored
							// records are not tried for this scan record.
							break;
						}
					}
				}
			}
		}

		// Sent whenever the site id is present, even when either list was empty and nothing was
		// linked; the list may be empty.
		Message msg = new Message();
		msg.what = 8;
		Bundle bundle = new Bundle();
		bundle.putSerializable("barcodeRecord", (Serializable) barcodeRecordList);
		bundle.putInt("arg1", 1);
		msg.setData(bundle);
		mHandler.sendMessage(msg);

	}

	/**
	 * 检查条码记录中的条码是否存在于物料清单中
	 */
	public static void referenceBarcodeRecord(Context context, Handler mHandler, TaskInfoEntity taskEntity, String searchText) {
		List<String> barcodeRecordList = new ArrayList<String>();
		if(StringUtils.isEmpty(taskEntity.getSiteId()))
			return;
		// Same as the two-argument Handler version, except the records are filtered by searchText.
		List<BarcodeEntity> barcodeEntityList = DaoProvider.getBarcodeRepo().queryBySiteIdAndCondition(taskEntity.getSiteId(), searchText); // 记录表中的数据
		// Scan records come from the same allListDate call as in the other variants; only the
		// stored records are narrowed.
		List<LgtDnScanEntity> dnScanDetailEntityList = LgtSelMatModel.allListDate(taskEntity, true, LgtDnScanEntity.ScanStatus.unStart); // 获取物料清单中的所有数据

		// 均不为空时，才进行下一步扫描关联
		if (!ListUtils.isEmpty(dnScanDetailEntityList) && !ListUtils.isEmpty(barcodeEntityList)) {
			for (LgtDnScanEntity dnScanDetailEntity : dnScanDetailEntityList) { // 物料清单
				String mcBarcode = queryBarcode(dnScanDetailEntity,true);
				for (BarcodeEntity barcodeEntity : barcodeEntityList) {
					if (!StringUtils.isEmpty(mcBarcode)) {
						if (mcBarcode.equalsIgnoreCase(barcodeEntity.getBarcode())) {
							barcodeRecordList.add(barcodeEntity.getBarcode());
							dnScanDetailEntity.setUpdateDate(DateUtils.getTodayDate());
							dnScanDetailEntity.setActQuantity(barcodeEntity.getNumber());
							dnScanDetailEntity.setLatitude("" + barcodeEntity.getLatitude());
							dnScanDetailEntity.setLongitude("" + barcodeEntity.getLongitude());
							dnScanDetailEntity.setScanMode(barcodeEntity.getScanModel());
							dnScanDetailEntity.setMatBarcode(barcodeEntity.getBarcode());
							dnScanDetailEntity.setDocumentId(barcodeEntity.getDocumentID());
							dnScanDetailEntity.setDeviceDescription(barcodeEntity.getBarcodeDesc());
							if (Math.abs(dnScanDetailEntity.getActQuantity() - dnScanDetailEntity.getQuantity()) <= 0.0001 || dnScanDetailEntity.getActQuantity() > dnScanDetailEntity.getQuantity()) {
								dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
							}
							DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
							break;
						}
					}
				}
			}
		}

		// The result message matches the other Handler variant: what 8, arg1 1, key
		// "barcodeRecord".
		Message msg = new Message();
		msg.what = 8;
		Bundle bundle = new Bundle();
		bundle.putSerializable("barcodeRecord", (Serializable) barcodeRecordList);
		bundle.putInt("arg1", 1);
		msg.setData(bundle);
		mHandler.sendMessage(msg);

	}

	/**
	 * 检查条码记录中的条码是否存在于物料清单中
	 */
	public static void referenceBarcodeRecord(Context context, TaskInfoEntity taskEntity) {
		// Broadcast variant of referenceBarcodeRecord. It uses the same unfiltered site records
		// and matching, but sends the result as a HANDLER_REFRESH_8 broadcast. An empty site id
		// returns without broadcasting.
		List<String> barcodeRecordList = new ArrayList<String>();
		if(StringUtils.isEmpty(taskEntity.getSiteId()))
			return;

		List<BarcodeEntity> barcodeEntityList = DaoProvider.getBarcodeRepo().queryBySiteId(taskEntity.getSiteId()); // 记录表中的所有数据
		List<LgtDnScanEntity> dnScanDetailEntityList = LgtSelMatModel.allListDate(taskEntity, true, LgtDnScanEntity.ScanStatus.unStart); // 获取物料清单中的所有数据

		// 均不为空时，才进行下一步扫描关联
		if (!ListUtils.isEmpty(dnScanDetailEntityList) && !ListUtils.isEmpty(barcodeEntityList)) {
			for (LgtDnScanEntity dnScanDetailEntity : dnScanDetailEntityList) { // 物料清单
				String mcBarcode = queryBarcode(dnScanDetailEntity,true);
				for (BarcodeEntity barcodeEntity : barcodeEntityList) {
					if (!StringUtils.isEmpty(mcBarcode)) {
						if (mcBarcode.equalsIgnoreCase(barcodeEntity.getBarcode())) {
							barcodeRecordList.add(barcodeEntity.getBarcode());
							dnScanDetailEntity.setUpdateDate(DateUtils.getTodayDate());
							dnScanDetailEntity.setActQuantity(barcodeEntity.getNumber());
							dnScanDetailEntity.setLatitude("" + barcodeEntity.getLatitude());
							dnScanDetailEntity.setLongitude("" + barcodeEntity.getLongitude());
							dnScanDetailEntity.setScanMode(barcodeEntity.getScanModel());
							dnScanDetailEntity.setMatBarcode(barcodeEntity.getBarcode());
							dnScanDetailEntity.setDocumentId(barcodeEntity.getDocumentID());
							dnScanDetailEntity.setDeviceDescription(barcodeEntity.getBarcodeDesc());
							if (Math.abs(dnScanDetailEntity.getActQuantity() - dnScanDetailEntity.getQuantity()) <= 0.0001 || dnScanDetailEntity.getActQuantity() > dnScanDetailEntity.getQuantity()) {
								dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
							}

							DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
							break;
						}
					}
				}
			}
		}

		// The list goes under "barcodeRecord" with arg1 1. referenceStationBarcode sends the same
		// action and keys with arg1 0.
		Intent intent = new Intent(HANDLER_REFRESH_8);
		intent.putExtra("barcodeRecord", (Serializable) barcodeRecordList);
		intent.putExtra("arg1", 1);
		context.sendBroadcast(intent);
	}

	/**
	 * 检查物料装机站点签出中存在的条码是否存在于装机物料清单中
	 * 即站点签出中的条码与装机物料清单中的条码一一对应
	 */
	public static void referenceStationBarcode(Context context, TaskInfoEntity taskEntity) {
		// Copies finished station results into the records that LgtSelMatModel.initInstallListData
		// returns for status unStart, following each one's parentId. The parent's barcode, actual
		// count and dnType are copied, date and location are stamped, and the record is saved.
		// updateLgtStationToInstall sets the install quantity to the station's actQuantity, so the
		// copy normally reaches the target: station count 4 gives quantity 4 and actQuantity 4,
		// which is alreadyScan.
		List<LgtDnScanEntity> dnScanDetailEntityList = LgtSelMatModel.initInstallListData(taskEntity, LgtDnScanEntity.ScanStatus.unStart);
		List<String> barcodeRecordList = new ArrayList<String>();
		LgtDnScanEntity dnStationScanDetailEntity = null;
		if (!ListUtils.isEmpty(dnScanDetailEntityList)) {
			for (LgtDnScanEntity dnScanDetailEntity : dnScanDetailEntityList) { // 物料清单
				if (!StringUtils.isEmpty(dnScanDetailEntity.getParentId())) {
					dnStationScanDetailEntity = DaoProvider.getLgtDnScanRepo2().load(dnScanDetailEntity.getParentId());
					if (dnStationScanDetailEntity != null) {
						// Only parents in finish state contribute; records whose parent is missing
						// or unfinished are left alone and not listed.
						if (dnStationScanDetailEntity.getStatus().intValue() == LgtDnScanEntity.ScanStatus.finish) {
							barcodeRecordList.add(dnStationScanDetailEntity.getMatBarcode());
							dnScanDetailEntity.setMatBarcode(dnStationScanDetailEntity.getMatBarcode());
							dnScanDetailEntity.setActQuantity(dnStationScanDetailEntity.getActQuantity());
							dnScanDetailEntity.setDnType(dnStationScanDetailEntity.getDnType());
							setLocationToLgtDnScanEntity(dnScanDetailEntity);
							if (Math.abs(dnScanDetailEntity.getActQuantity() - dnScanDetailEntity.getQuantity()) <= 0.0001 || dnScanDetailEntity.getActQuantity() > dnScanDetailEntity.getQuantity()) {
								dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.alreadyScan);
							}

							DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
						}
					}
				}
			}
		}

		// Always broadcast, even with an empty list.
		Intent intent = new Intent(LgtTaskDetailLgtListModel.HANDLER_REFRESH_8);
		intent.putExtra("barcodeRecord", (Serializable) barcodeRecordList);
		intent.putExtra("arg1", 0);
		context.sendBroadcast(intent);
	}

	/**
	 * 移除条码列表中的第一个条码，列表中仍有剩余条码时返回true
	 */
	public static boolean removeBarcodeList(List<String> barcodeList) {
		// Examples: [a, b] becomes [b] and returns true; [a] becomes empty and returns false; a
		// null or empty list returns false unchanged.
		if (barcodeList != null) {
			if (barcodeList.size() > 1) {
				barcodeList.remove(0);
				return true;
			} else if (barcodeList.size() == 1) {
				barcodeList.clear();
			}
		}
		return false;
	}

	/**
	 * 条码占用时，替换当前物料占有的条码
	 */
	public static void replaceMatBarcode(final LgtDnScanEntity dnScanDetailEntity, String barcode, int scanModel) {
		// Overwrites barcode, scan mode, update date and location, then saves; status and counts
		// stay as they were.
		dnScanDetailEntity.setScanMode(scanModel);
		dnScanDetailEntity.setMatBarcode(barcode);
		setLocationToLgtDnScanEntity(dnScanDetailEntity);
		DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
	}

	/**
	 * 发广播来刷新业务逻辑的UI
	 */
	public static void sendBroadcastToRefreshUI(Context context, String action, String barcode, LgtDnScanEntity entity, int siecie) {
		// Every extra is put even when null, so receivers get null for a missing barcode or
		// entity. The last parameter lands under "arg1", which callers fill with a scan mode or a
		// flag.
		Intent intent1 = new Intent(action);
		intent1.putExtra("barcode", barcode);
		intent1.putExtra("entity", entity);
		intent1.putExtra("arg1", siecie);
		context.sendBroadcast(intent1);
	}

	public static List<String> setChooseSpinnerData(Context context, LineSpinnerView choose_spinnerview, String siteId) { // 设置下拉框中需要展示的数据

		// Collects the distinct, non-empty titles of the site's stored barcode records in query
		// order and gives them to the spinner. An empty site id yields an empty list.
		List<String> dataList = new ArrayList<String>();

		if (!StringUtils.isEmpty(siteId)){
			List<BarcodeEntity> list = DaoProvider.getBarcodeRepo().queryBySiteId(siteId);
			if (!ListUtils.isEmpty(list))
				for (BarcodeEntity barcodeEntity : list) {
					String title = barcodeEntity.getTitle();
					if (!TextUtils.isEmpty(title) && !dataList.contains(title)) {
						dataList.add(title);
					}
				}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dataList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		choose_spinnerview.setSpinnerData(dataList);
		return dataList;
	}

	/**
	 * 设置位置参数到DnScanEntity中
	 */
	public static void setLocationToLgtDnScanEntity(LgtDnScanEntity entity) {
		// The update date is always set, but coordinates only when the location service returns a
		// location; otherwise earlier coordinates stay. Nothing is saved here, so callers save the
		// entity afterwards.
		entity.setUpdateDate(DateUtils.getTodayDate());
		LocationManagerService locationManagerService = LocationManagerService.getInstance();
		LocationEntity locationEntity = locationManagerService.getLocation();
		if (locationEntity != null) {
			entity.setLongitude("" + locationEntity.lng);
			entity.setLatitude("" + locationEntity.lat);
		}
	}

	/**
	 * 弹出提示对话框，并把把数据置为活动状态
	 */
	public static void showActivation(Context context, Handler mHandler, String barcode, final LgtDnScanEntity dnScanDetailEntity, final int scanModel) {
		// The record changes only inside the listener: status back to unStart, the new scan mode,
		// a save. Then what 6 sends the barcode with arg1 0.
		UiHelper.showOkDialog(context, R.string.logistic_activation_toast, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.unStart);
				dnScanDetailEntity.setScanMode(scanModel);
				DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
				Message msg = new Message();
				msg.what = 6;
				Bundle bundle = new Bundle();
				bundle.putString("barcode", barcode);
				bundle.putInt("arg1", 0);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 弹出提示对话框，并把把数据置为活动状态
	 */
	public static void showActivation(final Context context, final String barcode, final LgtDnScanEntity dnScanDetailEntity, final int scanModel) {
		// Broadcast variant with two listeners; the message starts with the barcode. The first
		// listener also clears reasonDesc before saving and broadcasts action 6 with the barcode.
		// The second changes nothing and broadcasts action 11.
		UiHelper.showOkCancelDialog(context, barcode + context.getResources().getString(R.string.logistic_activation_toast), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.unStart);
				dnScanDetailEntity.setReasonDesc("");
				dnScanDetailEntity.setScanMode(scanModel);
				DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
				sendBroadcastToRefreshUI(context, HANDLER_REFRESH_6, barcode, null, 0);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				sendBroadcastToRefreshUI(context, HANDLER_REFRESH_11, null, null, 0);
			}
		});
	}

	/**
	 * 弹出提示对话框，实际数量+1
	 */
	public static void showAddActQuantity(final Context context, int message, final LgtDnScanEntity dnScanDetailEntity, final int scanModel) {
		// message is a string resource id, shown after the record's barcode. The first listener
		// adds one to actQuantity, stamps location and saves without re-checking status. Both
		// listeners then broadcast action 11 with the scan mode.
		UiHelper.showOkCancelDialog(context, dnScanDetailEntity.getMatBarcode() + context.getResources().getString(message), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				dnScanDetailEntity.setActQuantity(dnScanDetailEntity.getActQuantity() + 1);
				dnScanDetailEntity.setScanMode(scanModel);
				setLocationToLgtDnScanEntity(dnScanDetailEntity);
				DaoProvider.getLgtDnScanRepo2().update(dnScanDetailEntity);
				sendBroadcastToRefreshUI(context, HANDLER_REFRESH_11, null, null, scanModel);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				sendBroadcastToRefreshUI(context, HANDLER_REFRESH_11, null, null, scanModel);

			}
		});
	}

	/**
	 * 弹出提示框：提供输入条码的输入框
	 */
	public static void showInputBarcodeDialog(Context context, final Handler mHandler) {
		// Tapping OK with an empty field does nothing and keeps the dialog open. Otherwise what 6
		// carries the untrimmed text with arg1 1, while showActivation sends what 6 with arg1 0.
		View inputBarcodeView = LayoutInflater.from(context).inflate(R.layout.dialog_lgt_inputbarcode, null);
		final EditText barcodeView = (EditText) inputBarcodeView.findViewById(R.id.edit_lgt_input_scan);
		Button cancelBtn = (Button) inputBarcodeView.findViewById(R.id.btn_dialog_lgt_input_close);
		Button okBtn = (Button) inputBarcodeView.findViewById(R.id.btn_dialog_lgt_input_complete);
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setView(inputBarcodeView);
		dialog.show();

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (barcodeView.getText().toString().length() > 0) {
					Message msg = new Message();
					msg.what = 6;
					Bundle bundle = new Bundle();
					bundle.putString("barcode", barcodeView.getText().toString());
					bundle.putInt("arg1", 1);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					dialog.dismiss();
				}
			}
		});

	}

	public static void showInputBarcodeDialog(final Context mContext) {
		// Broadcast counterpart: a non-empty entry is sent as action 6 with arg1 1, the same flag
		// as the Handler version.
		View inputBarcodeView = LayoutInflater.from(mContext).inflate(R.layout.dialog_lgt_inputbarcode, null);
		final EditText barcodeView = (EditText) inputBarcodeView.findViewById(R.id.edit_lgt_input_scan);
		Button cancelBtn = (Button) inputBarcodeView.findViewById(R.id.btn_dialog_lgt_input_close);
		Button okBtn = (Button) inputBarcodeView.findViewById(R.id.btn_dialog_lgt_input_complete);
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		dialog.setView(inputBarcodeView);
		dialog.show();

		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (barcodeView.getText().toString().length() > 0) {
					sendBroadcastToRefreshUI(mContext, HANDLER_REFRESH_6, barcodeView.getText().toString(), null, 1);
					dialog.dismiss();
				}
			}
		});

	}

	/**
	 * 弹出对话框显示扫描结果
	 */
	public static void showMatchResultDialog(Context context, TaskInfoEntity taskEntity, List<String> dnScanDetailEntityList, String searchText) {
		// Builds a text summary for the site's stored records narrowed by searchText. It shows a
		// title, then the matched count and barcodes, then the unmatched count and barcodes; the
		// listener does nothing.
		StringBuffer resultStr = new StringBuffer();
		resultStr.append(context.getResources().getString(R.string.scan_result_title) + "\n");
		StringBuffer resultMatchList = new StringBuffer();
		StringBuffer resultUnMatchList = new StringBuffer();
		List<BarcodeEntity> recordList = DaoProvider.getBarcodeRepo().queryBySiteIdAndCondition(taskEntity.getSiteId(), searchText);

		// The unmatched count is the number of records minus the number of matched records. Example:
		// 5 records of which 3 are matched give 3 matched and 2 unmatched. This expects
		// dnScanDetailEntityList to hold the barcodes matched against the same searchText records.
		int matchCount = 0;
		if (!ListUtils.isEmpty(recordList)) {
			for (BarcodeEntity recordEntity : recordList) {
				// The list holds stored barcode strings as they were recorded, so an exact
				// contains check finds them.
				if (dnScanDetailEntityList.contains(recordEntity.getBarcode())) {
					matchCount++;
				}
			}
		}
		resultMatchList.append(matchCount + context.getResources().getString(R.string.scan_result_match_title) + "\n");
		resultUnMatchList.append(recordList.size() - matchCount + context.getResources().getString(R.string.scan_result_unmatch_title) + "\n");
		// This second pass lists each barcode under its heading, after both counts were written.
		if (!ListUtils.isEmpty(recordList)) {
			for (BarcodeEntity recordEntity : recordList) {
				if (dnScanDetailEntityList.contains(recordEntity.getBarcode())) {
					resultMatchList.append(recordEntity.getBarcode() + "\n");
				} else {
					resultUnMatchList.append(recordEntity.getBarcode() + "\n");
				}
			}
		}
		resultStr.append(resultMatchList).append(resultUnMatchList);
		UiHelper.showOkDialog(context, resultStr.toString(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
	}

	/**
	 * 弹出提示对话框，并把里面替换原有扫描结果
	 */
	public static void showOccupiedDialog(final Context context, final TaskInfoEntity taskEntity, final LgtDnScanEntity dnScanDetailEntity, final String barcode, final boolean isStation, final int scanModel, final List<String> barcodeList) {
		// The first listener puts the barcode on this record through replaceMatBarcode, and
		// broadcasts action 11 only when barcodeList is not null. The second listener opens
		// AddLogisticsActivity to add the barcode as a new record instead.
		UiHelper.showOkCancelDialog(context, barcode + context.getResources().getString(R.string.logistic_occupited_toast), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				replaceMatBarcode(dnScanDetailEntity, barcode, scanModel);
				if (barcodeList != null)
					sendBroadcastToRefreshUI(context, HANDLER_REFRESH_11, null, null, 0);
			}
		}, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				addNewBarcode(context, taskEntity, barcode, isStation, scanModel);
			}
		});
	}

	/**
	 * 弹出对话框显示规则号为对应的描述
	 */
	public static void showSequenceCodeToast(Context context, int title) {
		// Shows the string resource title in a dialog whose listener does nothing.
		UiHelper.showOkDialog(context, title, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
	}

	/**
	 * 对展开List进行排序
	 */
	public static void sortList(List<LgtDnScanEntity> dnList) {
		// Two stable sorts, first by material name, then by box number. The final order is by box
		// number, with equal boxes kept in name order. Null names or box numbers count as empty
		// strings and sort first. Example: (B, y), (A, z), (A, x) ends as (A, x), (A, z), (B, y).
		// Comparison is case-sensitive by character code.
		Collections.sort(dnList, new Comparator<LgtDnScanEntity>() {
			public int compare(LgtDnScanEntity lhs, LgtDnScanEntity rhs) {
				String name1 = "";
				String name2 = "";
				if (lhs.getMatName() != null)
					name1 = lhs.getMatName();
				if (rhs.getMatName() != null)
					name2 = rhs.getMatName();
				return name1.compareTo(name2);
			}
		});
		// Each comparison looks up as many as two detail records, so this sort issues a number of
		// queries that grows with n log n.
		Collections.sort(dnList, new Comparator<LgtDnScanEntity>() {
			public int compare(LgtDnScanEntity lhs, LgtDnScanEntity rhs) {
				LgtDnDetailEntity detailEntity;
				String name1 = "";
				String name2 = "";
				if (lhs.getDnDetailId() != null) {
					detailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(lhs.getDnDetailId());
					if(detailEntity!=null){
						if(detailEntity.getBoxNo()!=null)
							name1 = detailEntity.getBoxNo();
					}
				}

				if (rhs.getDnDetailId() != null) {
					detailEntity = DaoProvider.getLgtDnDetailRepo().findByDnNo(rhs.getDnDetailId());
					if(detailEntity!=null){
						if(detailEntity.getBoxNo()!=null)
							name2 = detailEntity.getBoxNo();
					}
				}
				return name1.compareTo(name2);
			}
		});
	}

	/**
	 * 根据物料清单生成站点签入中尚不存在的物料记录
	 */
	public static void updateLgtBaseToStation(List<LgtDnDetailEntity> lgtDnDetailEntityList) {
		// Turns detail lines into station check-in scan records: quantity from the detail, actual
		// count 0, status unStart, no barcode, default dnType, and the current user as creator and
		// updater. Only records for which findExisting returns null are kept, and they are
		// inserted in one call. An empty input does nothing.
		LgtDnScanEntity lgtDnScanDetailEntity;
		List<LgtDnScanEntity> lgtDnScanDetailEntityList = new ArrayList<LgtDnScanEntity>();
		if (!ListUtils.isEmpty(lgtDnDetailEntityList)) {
			// Read once, and only when there is something to convert.
			String mPeopleNo = DaoProvider.getDomainRepo().getCurrentUserNo();
			lgtDnScanDetailEntityList.clear();
			for (LgtDnDetailEntity lgtDnDetailEntity : lgtDnDetailEntityList) {
				lgtDnScanDetailEntity = new LgtDnScanEntity();
				lgtDnScanDetailEntity.setBussinessId(LgtDnScanEntity.Bussiness.bussiness_station);
				lgtDnScanDetailEntity.setProjId(lgtDnDetailEntity.getProjId());
				lgtDnScanDetailEntity.setControlAccountId(lgtDnDetailEntity.getControlAccountId());
				lgtDnScanDetailEntity.setSiteId(lgtDnDetailEntity.getSiteId());
				lgtDnScanDetailEntity.setDnDetailId(lgtDnDetailEntity.getDnDetailId());
				lgtDnScanDetailEntity.setEnableFlag(lgtDnDetailEntity.getEnableFlag());
				lgtDnScanDetailEntity.setDeviceDescription(lgtDnDetailEntity.getDeviceDescription());
				lgtDnScanDetailEntity.setMatName(lgtDnDetailEntity.getMatName());
				lgtDnScanDetailEntity.setQuantity(lgtDnDetailEntity.getQuantity());
				lgtDnScanDetailEntity.setActQuantity(0);
				lgtDnScanDetailEntity.setCreateUser(mPeopleNo);
				lgtDnScanDetailEntity.setCreateDate(DateUtils.getTodayDate());
				lgtDnScanDetailEntity.setUpdateDate(DateUtils.getTodayDate());
				lgtDnScanDetailEntity.setUpdateUser(mPeopleNo);
				lgtDnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.unStart);
				lgtDnScanDetailEntity.setScanType(LgtDnScanEntity.ScanType.normal);
				lgtDnScanDetailEntity.setMatBarcode(null);
				lgtDnScanDetailEntity.setDnType(LgtDnScanEntity.DnType.DEFAULT_DN_TYPE);
				if (DaoProvider.getLgtDnScanRepo2().findExisting(lgtDnScanDetailEntity) == null) {
					lgtDnScanDetailEntityList.add(lgtDnScanDetailEntity);
				}
			}
			if (lgtDnScanDetailEntityList.size() > 0) {
				DaoProvider.getLgtDnScanRepo2().insertList(lgtDnScanDetailEntityList);
			}
		}

	}

	/**
	 * 根据站点签入中已完成的物料生成装机中尚不存在的物料记录
	 */
	public static List<LgtDnScanEntity> updateLgtStationToInstall(List<LgtDnScanEntity> lgtDnScanDetailEntityList) {
		// Creates an install record for each station record passed in. Its target quantity is the
		// station's actual count and its parentId is the station's scanGuid. Creator and updater
		// are copied from the station's creator. Records already found by findExisting are
		// skipped; the new ones are inserted together and returned, or an empty list when none.
		LgtDnScanEntity lgtDnScanDetailEntity;
		List<LgtDnScanEntity> chargedList = new ArrayList<LgtDnScanEntity>();
		if (!ListUtils.isEmpty(lgtDnScanDetailEntityList)) {
			for (LgtDnScanEntity chargedDnScanEntity : lgtDnScanDetailEntityList) {
				lgtDnScanDetailEntity = new LgtDnScanEntity();
				lgtDnScanDetailEntity.setBussinessId(LgtDnScanEntity.Bussiness.bussiness_install);
				lgtDnScanDetailEntity.setProjId(chargedDnScanEntity.getProjId());
				lgtDnScanDetailEntity.setControlAccountId(chargedDnScanEntity.getControlAccountId());
				lgtDnScanDetailEntity.setSiteId(chargedDnScanEntity.getSiteId());
				lgtDnScanDetailEntity.setDnDetailId(chargedDnScanEntity.getDnDetailId());
				lgtDnScanDetailEntity.setEnableFlag(chargedDnScanEntity.getEnableFlag());
				lgtDnScanDetailEntity.setDeviceDescription(chargedDnScanEntity.getDeviceDescription());
				lgtDnScanDetailEntity.setMatName(chargedDnScanEntity.getMatName());
				lgtDnScanDetailEntity.setQuantity(chargedDnScanEntity.getActQuantity());
				lgtDnScanDetailEntity.setActQuantity(0);
				lgtDnScanDetailEntity.setCreateUser(chargedDnScanEntity.getCreateUser());
				lgtDnScanDetailEntity.setCreateDate(DateUtils.getTodayDate());
				lgtDnScanDetailEntity.setUpdateDate(DateUtils.getTodayDate());
				lgtDnScanDetailEntity.setUpdateUser(chargedDnScanEntity.getCreateUser());
				lgtDnScanDetailEntity.setStatus(LgtDnScanEntity.ScanStatus.unStart);
				lgtDnScanDetailEntity.setMatBarcode(null);
				// queryBarcode, barcodeIsEquelStationBarcode and referenceStationBarcode follow
				// this link back to the station record.
				lgtDnScanDetailEntity.setParentId(chargedDnScanEntity.getScanGuid());
				lgtDnScanDetailEntity.setScanType(LgtDnScanEntity.ScanType.normal);
				lgtDnScanDetailEntity.setDnType(LgtDnScanEntity.DnType.DEFAULT_DN_TYPE);
				if (DaoProvider.getLgtDnScanRepo2().findExisting(lgtDnScanDetailEntity) == null) {
					chargedList.add(lgtDnScanDetailEntity);
				}
			}
			if(chargedList.size()>0){
				DaoProvider.getLgtDnScanRepo2().insertList(chargedList);
			}
		}
		return chargedList;
	}

}
