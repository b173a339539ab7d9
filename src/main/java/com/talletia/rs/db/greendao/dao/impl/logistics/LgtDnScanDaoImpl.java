/*
 * Reads and writes LgtDnScanEntity rows through greenDAO query builders, and scopes most queries
 * to one site and project, to enabled rows and to one business id. There are two families of
 * queries. The bussiness_station queries admit control accounts found through TASK_ACCOUNT_ENTITY
 * and task_list. The bussiness_install queries admit accounts reached through
 * CONTROL_ACCOUNT_ENTITY and SCOPE_TASK_ACCOUNT_RELATED_ENTITY. The search methods stack dn
 * number, keyword, box number and pack filters on one builder and return pages of 20 rows. Writes
 * go through saveOrUpdate, which uses findExisting's natural key so that an incoming row replaces
 * a stored row with the same key instead of duplicating it.
 */
package com.talletia.rs.db.greendao.dao.impl.logistics;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.cooperation.ControlAccountEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnDetailEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.LgtDnScanEntityDao;
import com.talletia.rs.db.greendao.dao.logistics.ScopeTaskAccountRelatedEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskAccountEntityDao;
import com.talletia.rs.db.greendao.dao.task.TaskInfoEntityDao;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.CrashHandler;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Keyed by String, which matches the scanGuid values that saveOrUpdate generates. Each query
 * method starts from a new queryBuilder() call and returns a list or a count. The catch-wrapped
 * keyword lookups can also return null.
 */
public class LgtDnScanDaoImpl extends BaseDao<LgtDnScanEntity, String> {

	public LgtDnScanDaoImpl(LgtDnScanEntityDao daoAccess) {
		super(daoAccess);
	}

	/**
	 * Returns updateDate under the getPkProperty name, while getPrimaryKey below returns scanGuid.
	 * The two overrides name different columns and cannot be swapped.
	 */
	@Override
	public Property getPkProperty() {
		return LgtDnScanEntityDao.Properties.updateDate;
	}

	@Override
	public Property getPrimaryKey() {
		return LgtDnScanEntityDao.Properties.scanGuid;
	}

	/**
	 * Returns enabled bussiness_station scans in ScanStatus.unStart for the task's site and
	 * project. A scan's control account, lowered, must be a TaskAccountId that TASK_ACCOUNT_ENTITY
	 * lists for that site and project and for this exact task id in task_list. A null project,
	 * site or task id is bound by String.valueOf as the text "null", so that subquery matches only
	 * rows that literally hold that text.
	 */
	public List<LgtDnScanEntity> queryByTask(TaskInfoEntity task) {
		// A getter result is copied only when it is non-null, so each local is null exactly when
		// its getter returns null. The locals then feed both the String.valueOf bindings and
		// eqCondition.
		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		String task_id = null;
		if (task.getTaskId() != null) {
			task_id = task.getTaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		qb.where(LgtDnScanEntityDao.Properties.status.eq(LgtDnScanEntity.ScanStatus.unStart));
		// Five bindings fill the placeholders in order: project and site for TASK_ACCOUNT_ENTITY,
		// then project, site and task id for task_list. A placeholder added to this SQL needs its
		// value at the same position in the argument list, or the ids shift onto the wrong
		// columns. The four conditions after the string are ANDed with it.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " = ?))", String.valueOf(proj_id), String.valueOf(site_id),
				String.valueOf(proj_id), String.valueOf(site_id), String.valueOf(task_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// Every row here already has ScanStatus.unStart, so this ordering does not separate them.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}

	/**
	 * Uses the same account scoping as queryByTask, but the task_list subquery has no task-id
	 * test, so the accounts of every task at the site and project qualify. Example: a site with
	 * tasks A and B returns scans for the accounts of both. type selects one status unless it
	 * equals ScanStatus.all. queryStationList(task, type) forwards here.
	 */
	public List<LgtDnScanEntity> queryByTaskAndType(TaskInfoEntity task, int type) {
		String proj_id = null;
		String site_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		// -2 selects every scan status
		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// Four bindings: project and site for TASK_ACCOUNT_ENTITY, then project and site for
		// task_list.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?))", String.valueOf(proj_id), String.valueOf(site_id),
				String.valueOf(proj_id), String.valueOf(site_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// Ascending status order groups the rows by status when type is ScanStatus.all and all
		// statuses come back together.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}

	/**
	 * Twenty rows per page, and scanMode 1 is required on top of the queryByTaskAndType
	 * filters.
	 */
	public List<LgtDnScanEntity> queryByTaskPage(TaskInfoEntity task, int type, int page) {
		String proj_id = null;
		String site_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		// Follows the same ScanStatus.all rule as queryByTaskAndType. A value other than all
		// restricts the page to that one status.
		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// Compared with queryByTaskAndType, the extra ScanModel.scan_phone test means that a scan
		// recorded in another mode appears in that method's list but on none of these pages.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?))", String.valueOf(proj_id), String.valueOf(site_id),
				String.valueOf(proj_id), String.valueOf(site_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.scanMode.eq(LgtDnScanEntity.ScanModel.scan_phone), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// page is zero-based: page 0 reads rows 0 to 19, and page 3 skips 60 rows and reads rows
		// 60 to 79. No orderAsc is set, so page boundaries follow whatever order the database
		// returns.
		qb.offset(20 * page).limit(20);
		return qb.build().list();

	}
	
	/**
	 * A filtered, optionally paged search over bussiness_station scans. Status, account or dn
	 * number, keyword, matNo and is_pack filters are ANDed in that order, then the site, project,
	 * enabled and business filters, ordered by status. A page of -1 returns every match. Any other
	 * page returns 20 rows starting at 20*page.
	 */
	public List<LgtDnScanEntity> searchByTaskPage(TaskInfoEntity task, int type, int page, String dnNo, String matNo, String key_word, String is_pack) {
		// Returns null rather than an empty list, so callers must test for null as well as for an
		// empty result.
		if (task == null) {
			return null;
		}

		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		String task_id = null;
		if (task.getTaskId() != null) {
			task_id = task.getTaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// A null or empty dnNo keeps the task's account scope. A non-empty dnNo replaces that
		// scope with a dn number match in the else branch.
		if (StringUtils.isEmpty(dnNo)) {
			// Five bindings: project, site, project, site and task id. The second one reads
			// task.getSiteId() directly, which gives the same value as site_id.
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
					+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
					+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
					+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
					+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ? and "
					+ TaskInfoEntityDao.Properties.TaskId.columnName + " = ?))", String.valueOf(proj_id),
					String.valueOf(task.getSiteId()), String.valueOf(proj_id), String.valueOf(site_id), String.valueOf(task_id)));
		} else {
			// Only this branch reaches details by number. It drops the account subquery, so a dn
			// search can return scans of accounts outside the task, still limited by the site,
			// project and business filters added at the end. dnNo is compared whole, ignoring
			// case.
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
					+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
					+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.dnNo.columnName
					+ ") = lower(?))", dnNo));
		}
		
		// Example: key_word "box 7" splits into "box" and "7". Each word adds its own OR group,
		// and greenDAO ANDs the groups, so a row must match both words somewhere. A leading space
		// makes split return an empty first word, whose "%%" patterns match any non-null value, so
		// that group filters almost nothing.
		if (!StringUtils.isEmpty(key_word)) {
			// The pattern \s+ treats any run of spaces, tabs or line breaks as one separator.
			String[] keyWordList = key_word.split("\\s+");
			for (String key : keyWordList) {
				// Surrounding the word with % gives a contains match, and lower() on both sides
				// makes it ignore case. Example: "ab1" matches a detail matBarcode "XAB12".
				WhereCondition.StringCondition detailBarcodeCond = new WhereCondition.StringCondition("lower("
						+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + ") in (select lower("
						+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + ") from LGT_DN_DETAIL_ENTITY where lower("
						+ LgtDnDetailEntityDao.Properties.matBarcode.columnName + ") like lower(?))", "%" + key + "%");
				// This looks up the barcode in the scan table itself, so it matches any scan whose
				// own matBarcode contains the word, ignoring case.
				WhereCondition.StringCondition scanBarcodeCond = new WhereCondition.StringCondition("lower("
						+ LgtDnScanEntityDao.Properties.matBarcode.columnName + ") in (select lower("
						+ LgtDnScanEntityDao.Properties.matBarcode.columnName + ") from LGT_DN_SCAN_ENTITY where lower("
						+ LgtDnScanEntityDao.Properties.matBarcode.columnName + ") like lower(?))", "%" + key + "%");
				// A contains match on the linked detail's boxNo, ignoring case. matNo below
				// compares boxNo as a whole value instead.
				WhereCondition.StringCondition boxNoCond = new WhereCondition.StringCondition("lower("
						+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + ") in (select lower("
						+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + ") from LGT_DN_DETAIL_ENTITY where lower("
						+ LgtDnDetailEntityDao.Properties.boxNo.columnName + ") like lower(?))", "%" + key + "%");
				// A contains match on the linked detail's matCode, ignoring case.
				WhereCondition.StringCondition matCodeCond = new WhereCondition.StringCondition("lower("
						+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + ") in (select lower("
						+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + ") from LGT_DN_DETAIL_ENTITY where lower("
						+ LgtDnDetailEntityDao.Properties.matCode.columnName + ") like lower(?))", "%" + key + "%");
				// The last two terms use the word without % wildcards, so they match only the
				// whole matBarcode or parentId value, unless the word itself holds % or _.
				qb.whereOr(detailBarcodeCond, scanBarcodeCond, boxNoCond,
						new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
						+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
						+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.deviceDescription.columnName
						+ ") like lower(?))", "%" + key + "%"), matCodeCond, LgtDnScanEntityDao.Properties.matBarcode.like(key),
						LgtDnScanEntityDao.Properties.parentId.like(key));
			}
		}
		
		// matNo must equal the detail's boxNo as a whole, ignoring case. Example: matNo "b-01"
		// matches boxNo "B-01" but not "B-010", which the keyword loop's contains match would
		// accept.
		if (!StringUtils.isEmpty(matNo)) {
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
					+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
					+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.boxNo.columnName
					+ ") = lower(?))", matNo));
		}
		
		if (!StringUtils.isEmpty(is_pack)) {
			// "2" selects scans whose detail has a null or empty matBarcode. Any other value
			// is compared with the detail's barcodeType, ignoring case.
			if ("2".equals(is_pack)) {
				// The OR sits inside the detail subquery, so it only widens which details are
				// selected. lower() of null is null, so the IS NULL test still catches a detail
				// that has no barcode.
				qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
						+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
						+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.matBarcode.columnName
						+ ") is null  or " + LgtDnDetailEntityDao.Properties.matBarcode.columnName + " = '' )"));
			} else {
				// lower() is applied to both sides, so is_pack "A" matches a barcodeType of "a".
				qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
						+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
						+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.barcodeType.columnName
						+ ") = lower(?))", is_pack));
			}
		}
		
		// Both branches add the same site, project, enabled and business filters and the same
		// status order. Only the paged branch adds offset and limit: for example, page 1 skips 20
		// rows and returns up to the next 20.
		if (-1 != page) {
			qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
			qb.orderAsc(LgtDnScanEntityDao.Properties.status);
			qb.offset(20 * page).limit(20);
		} else {
			qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
			qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		}
		return qb.build().list();
	}
	
	/**
	 * Lists bussiness_station scans of accounts of any task at the site and project, ordered by
	 * status. An optional filter keeps scans whose detail boxNo equals matNo, ignoring case; a
	 * null or empty matNo leaves that filter off. type selects one status unless it is
	 * ScanStatus.all.
	 */
	public List<LgtDnScanEntity> queryByTaskAndDnDetail(TaskInfoEntity task, int type, String matNo) {
		String proj_id = null;
		String site_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// Four bindings: project, site, project, site. There is no task id, so the accounts of
		// every task at the site and project pass.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?))", String.valueOf(proj_id), String.valueOf(site_id),
				String.valueOf(proj_id), String.valueOf(site_id)));

		// The boxNo match is exact rather than a contains match, in the same way as matNo in
		// searchByTaskPage.
		if (!StringUtils.isEmpty(matNo)) {
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
					+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
					+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.boxNo.columnName
					+ ") = lower(?))", matNo));
		}
		// These filters come last, but greenDAO ANDs every where call, so their place in the
		// sequence does not change which rows match.
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}

	/**
	 * Matches keyword exactly, without lower(), against the scan's matBarcode or its detail's
	 * matBarcode. Any exception, including NullPointerException from a null task, is recorded
	 * through CrashHandler and yields null. Callers must handle null as well as an empty list. A
	 * null keyword is bound as the text "null".
	 */
	public List<LgtDnScanEntity> queryByKeyword(String keyword, TaskInfoEntity task) {
		try {
			QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
			String proj_id = task.getProjectId();
			String site_id = task.getSiteId();
			// Six bindings: project, site, project, site, then keyword twice, once for the scan's
			// matBarcode and once for the detail subquery. The OR is wrapped in parentheses inside
			// the same string, so it joins only the two barcode tests and is ANDed with the
			// account test.
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
					+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
					+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
					+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
					+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?)) and ("
					+ LgtDnScanEntityDao.Properties.matBarcode.columnName + " = ? or "
					+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + " in (select "
					+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + " from LGT_DN_DETAIL_ENTITY where "
					+ LgtDnDetailEntityDao.Properties.matBarcode.columnName + " = ?))",
					String.valueOf(proj_id), String.valueOf(site_id), String.valueOf(proj_id), String.valueOf(site_id),
					String.valueOf(keyword), String.valueOf(keyword)),
					eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
			qb.orderAsc(LgtDnScanEntityDao.Properties.status);
			return qb.build().list();
		} catch (Exception ex) {
			// Logs the exception and falls through to the null return below.
			CrashHandler.saveThrowable(ex);
		}

		return null;
	}
	
	/**
	 * Filters on a single control account given by the caller instead of looking accounts up
	 * through task_list. It returns enabled bussiness_station scans for the task's site and
	 * project. type narrows the result to one status unless it is ScanStatus.all.
	 * queryStationList(account, task, type) forwards here.
	 */
	public List<LgtDnScanEntity> queryByControlAccount(String account, TaskInfoEntity task, int type) {
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.controlAccountId, account), eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// No orderAsc is set here, so rows come back in the database's order even when type is
		// ScanStatus.all.
		return qb.build().list();
	}
	
	/**
	 * Routes the plain save through the natural-key logic of saveOrUpdate below. A save can
	 * therefore replace an existing row, or write nothing when the entity has no scanGuid and a
	 * row with its key is already stored.
	 */
	@Override
	public void save(LgtDnScanEntity entity) {
		saveOrUpdate(entity);
	}
	
	/**
	 * Saves each entity through saveOrUpdateList, so every entry gets the same natural-key
	 * handling as save.
	 */
	@Override
	public void saveList(List<LgtDnScanEntity> scanEntityList){
		saveOrUpdateList(scanEntityList);
	}
	
	/**
	 * Copies the detail's matBarcode onto each enabled scan at the task's site and project that
	 * points at this detail. It also sets a quantity of 1, the current time, the current user and
	 * enableFlag true. The rows are written back through saveOrUpdateList, so each one is found
	 * again by its natural key, deleted and saved again.
	 */
	public void updateByDnDetail(TaskInfoEntity task, LgtDnDetailEntity detail) {
		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		
		List<LgtDnScanEntity> updateEntities = new ArrayList<LgtDnScanEntity>();
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		// There is no business filter here, so linked scans of both station and install business
		// are updated.
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.dnDetailId.eq(detail.getDnDetailId()));
		updateEntities = qb.build().list();
		// ListUtils.isEmpty guards both the loop and the write, so when no scan matches, the table
		// is left untouched.
		if (!ListUtils.isEmpty(updateEntities)) {
			for (LgtDnScanEntity scan : updateEntities) {
				scan.setMatBarcode(detail.getMatBarcode());
				// Each matched scan gets a quantity of exactly 1, whatever value it held before.
				scan.setActQuantity(Integer.valueOf(1));
				// createDate and createUser are overwritten, so afterwards the row reads as
				// created by the current user at the moment of this update.
				scan.setCreateDate(DateUtils.getCurrentTime());
				scan.setCreateUser(CurrentUser.getInstance().getUserAccount());
				scan.setEnableFlag(true);
			}
			// Each scan loaded above carries its scanGuid, so saveOrUpdate takes its
			// delete-then-save path for every entry.
			saveOrUpdateList(updateEntities);
		}
	}
	
	/**
	 * Apart from the -2 test, type's value is not used: any other value counts statuses 20, 10 and
	 * 11. With -2 every status except 30 is counted. Rows whose status is null are left out
	 * in both cases, because IN and NOT IN are unknown for null.
	 */
	public long countByControlAccount(String account, TaskInfoEntity task, int type) {

		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.in(Integer.valueOf(LgtDnScanEntity.ScanStatus.finish), Integer.valueOf(LgtDnScanEntity.ScanStatus.alreadyScan), Integer.valueOf(LgtDnScanEntity.ScanStatus.noBarcode)));
		} else {
			qb.where(LgtDnScanEntityDao.Properties.status.notIn(Integer.valueOf(LgtDnScanEntity.ScanStatus.cancel)));// 取反
		}
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.controlAccountId, account), eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// count() runs a count over the same filters instead of loading the rows, and no ordering
		// is needed.
		return qb.count();
	}
	
	/**
	 * Returns enabled business-5000 scans with status 0 or 11 whose detail has barcodeType '0'.
	 * Accounts come from TASK_ACCOUNT_ENTITY rows of the site and project with AccountTypeFlag
	 * '1', whose control account appears among enabled SCOPE_TASK_ACCOUNT_RELATED_ENTITY rows for
	 * this scope task and project. Bindings run project, site, scope task id, project, and every
	 * id is compared through lower().
	 */
	public List<LgtDnScanEntity> queryScopeTask(TaskInfoEntity scopeTaskEntity) {
		String proj_id = null;
		if (scopeTaskEntity.getProjectId() != null) {
			proj_id = scopeTaskEntity.getProjectId();
		}
		String site_id = null;
		if (scopeTaskEntity.getSiteId() != null) {
			site_id = scopeTaskEntity.getSiteId();
		}
		String scopetask_id = null;
		if (scopeTaskEntity.getScopetaskId() != null) {
			scopetask_id = scopeTaskEntity.getScopetaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		// whereOr adds one parenthesised OR group for ScanStatus.unStart and ScanStatus.noBarcode.
		// That group is ANDed with every condition from the where call below.
		qb.whereOr(LgtDnScanEntityDao.Properties.status.eq(LgtDnScanEntity.ScanStatus.unStart), LgtDnScanEntityDao.Properties.status.eq(LgtDnScanEntity.ScanStatus.noBarcode));
		
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where lower(" + TaskAccountEntityDao.Properties.ProjId.columnName
				+ ") = lower(?) and lower(" + TaskAccountEntityDao.Properties.SiteId.columnName + ") = lower(?) and "
				+ TaskAccountEntityDao.Properties.AccountTypeFlag.columnName + " = '1' and lower("
				+ TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in (select lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") from CONTROL_ACCOUNT_ENTITY where lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") in (select lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
				+ ") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) and lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?) and "
				+ ScopeTaskAccountRelatedEntityDao.Properties.enabled.columnName + "= '1')))", String.valueOf(proj_id),
				String.valueOf(site_id), String.valueOf(scopetask_id), String.valueOf(proj_id)),
				new WhereCondition.StringCondition("lower (" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
				+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
				+ ") from LGT_DN_DETAIL_ENTITY where " + LgtDnDetailEntityDao.Properties.barcodeType.columnName + " = '0')"),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		// Ascending status order lists all the rows of one status before those of the other.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}

	/**
	 * Like queryByTaskAndType but without the enableFlag filter, so disabled scans are returned
	 * too.
	 */
	public List<LgtDnScanEntity> queryTaskTypeNoStatus(TaskInfoEntity task, int type) {
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		String proj_id = null;
		String site_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// The task_list subquery carries no task id, so the accounts of every task at the site and
		// project qualify. Only bussinessId and the site and project filters follow, with no
		// enableFlag filter.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?))", String.valueOf(proj_id), String.valueOf(site_id),
				String.valueOf(proj_id), String.valueOf(site_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}
	
	/**
	 * Twenty rows per page of enabled business-5000 scans with scanMode 1, limited to the scope
	 * task's linked accounts.
	 */
	public List<LgtDnScanEntity> queryScopeTaskPage(TaskInfoEntity scopeTaskEntity, int type, int page) {
		String proj_id = null;
		String site_id = null;
		if (scopeTaskEntity.getProjectId() != null) {
			proj_id = scopeTaskEntity.getProjectId();
		}
		if (scopeTaskEntity.getSiteId() != null) {
			site_id = scopeTaskEntity.getSiteId();
		}
		String scopetask_id = null;
		if (scopeTaskEntity.getScopetaskId() != null) {
			scopetask_id = scopeTaskEntity.getScopetaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// The nested subqueries go from TASK_ACCOUNT_ENTITY.ScopetaskAccountId to
		// CONTROL_ACCOUNT_ENTITY.controlAccount, and from there to enabled
		// SCOPE_TASK_ACCOUNT_RELATED_ENTITY rows of this scope task and project. They return the
		// TaskAccountId of each task account that has AccountTypeFlag '1'. Four bindings: project,
		// site, scope task id, project.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where lower(" + TaskAccountEntityDao.Properties.ProjId.columnName
				+ ") = lower(?) and lower(" + TaskAccountEntityDao.Properties.SiteId.columnName + ") = lower(?) and "
				+ TaskAccountEntityDao.Properties.AccountTypeFlag.columnName + " = '1' and lower("
				+ TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in (select lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") from CONTROL_ACCOUNT_ENTITY where lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") in (select lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
				+ ") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) and lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?) and "
				+ ScopeTaskAccountRelatedEntityDao.Properties.enabled.columnName + "= '1')))", String.valueOf(proj_id),
				String.valueOf(site_id), String.valueOf(scopetask_id), String.valueOf(proj_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true),
				LgtDnScanEntityDao.Properties.scanMode.eq(LgtDnScanEntity.ScanModel.scan_phone),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		// page 2 skips 40 rows and returns up to the next 20. No ordering is set, so page contents
		// follow the order the database returns.
		qb.offset(20 * page).limit(20);
		return qb.build().list();
	}
	
	/**
	 * The bussiness_install version of searchByTaskPage, with status, account or dn number,
	 * keyword, matNo and is_pack filters, then the site, project, enabled and business filters. A
	 * page of -1 returns all matches; any other page returns 20 rows at 20*page. There is no
	 * null-task check here, so a null task throws NullPointerException at the first getter.
	 */
	public List<LgtDnScanEntity> searchScopeTaskPage(TaskInfoEntity task, int type, int page, String dnNo, String matNo, String key_word, String is_pack) {
		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		String scopetask_id = null;
		if (task.getScopetaskId() != null) {
			scopetask_id = task.getScopetaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// Without a dnNo, accounts are limited to the scope task's linked accounts through the
		// same nested subqueries as queryScopeTaskPage, bound as project, site, scope task id,
		// project.
		if (StringUtils.isEmpty(dnNo)) {
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
					+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
					+ ") from TASK_ACCOUNT_ENTITY where lower(" + TaskAccountEntityDao.Properties.ProjId.columnName
					+ ") = lower(?) and lower(" + TaskAccountEntityDao.Properties.SiteId.columnName
					+ ") = lower(?) and " + TaskAccountEntityDao.Properties.AccountTypeFlag.columnName
					+ " = '1' and lower(" + TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in (select lower("
					+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") from CONTROL_ACCOUNT_ENTITY where lower("
					+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") in (select lower("
					+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
					+ ") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
					+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) and lower("
					+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?) and "
					+ ScopeTaskAccountRelatedEntityDao.Properties.enabled.columnName + "= '1')))", String.valueOf(proj_id),
					String.valueOf(site_id), String.valueOf(scopetask_id), String.valueOf(proj_id)));
		} else {
			// With a dnNo, the scope-task account filter is not applied. Scans are selected by the
			// linked detail's dnNo, compared whole and ignoring case.
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
					+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
					+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.dnNo.columnName
					+ ") = lower(?))", dnNo));
		}
		
		// This keyword group has a parent-barcode term and no contains terms on the scan's or the
		// detail's own matBarcode. A word that appears only inside a scan's own barcode, rather
		// than as the whole value, therefore matches nothing here, although searchByTaskPage would
		// match it.
		if (!StringUtils.isEmpty(key_word)) {
			// Runs of whitespace separate the words, and each word adds one more ANDed OR group.
			String[] keyWordList = key_word.split("\\s+");
			for (String key : keyWordList) {
				// Matches child scans whose parentId points at a scan whose matBarcode contains
				// the word, ignoring case.
				WhereCondition.StringCondition parentBarcodeCond = new WhereCondition.StringCondition("lower("
						+ LgtDnScanEntityDao.Properties.parentId.columnName + ") in (select lower("
						+ LgtDnScanEntityDao.Properties.scanGuid.columnName + ") from LGT_DN_SCAN_ENTITY where lower("
						+ LgtDnScanEntityDao.Properties.matBarcode.columnName + ") like lower(?))", "%" + key + "%");
				// A contains match on the detail's matCode, ignoring case. "%" + key + "%" places
				// the word anywhere in the value.
				WhereCondition.StringCondition matCodeCond = new WhereCondition.StringCondition("lower("
						+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + ") in (select lower("
						+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + ") from LGT_DN_DETAIL_ENTITY where lower("
						+ LgtDnDetailEntityDao.Properties.matCode.columnName + ") like lower(?))", "%" + key + "%");
				// A contains match on the detail's deviceDescription, ignoring case.
				WhereCondition.StringCondition deviceDescriptionCond = new WhereCondition.StringCondition("lower("
						+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + ") in (select lower("
						+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + ") from LGT_DN_DETAIL_ENTITY where lower("
						+ LgtDnDetailEntityDao.Properties.deviceDescription.columnName + ") like lower(?))", "%" + key + "%");
				// Each word's OR group is ANDed with the others. The last two terms match the
				// whole matBarcode or parentId value because no wildcards are added.
				qb.whereOr(parentBarcodeCond,
						new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
						+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
						+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.boxNo.columnName
						+ ") like lower(?))", "%" + key + "%"), deviceDescriptionCond, matCodeCond,
						LgtDnScanEntityDao.Properties.matBarcode.like(key), LgtDnScanEntityDao.Properties.parentId.like(key));
			}
		}

		// Exact boxNo match on matNo, ignoring case, as in searchByTaskPage.
		if (!StringUtils.isEmpty(matNo)) {
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
					+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
					+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.boxNo.columnName
					+ ") = lower(?))", matNo));
		}
		
		// Uses the same is_pack rule as searchByTaskPage: "2" keeps scans whose detail has a null
		// or empty matBarcode, and any other value must equal the detail's barcodeType, ignoring
		// case.
		if (!StringUtils.isEmpty(is_pack)) {
			if ("2".equals(is_pack)) {
				qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
						+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
						+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.matBarcode.columnName
						+ ") is null  or " + LgtDnDetailEntityDao.Properties.matBarcode.columnName + " = '' )"));
			} else {
				qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
						+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
						+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.barcodeType.columnName
						+ ") = lower(?))", is_pack));
			}
		}
		
		// Both branches add the same closing filters and status order. Only a page other than -1
		// adds the 20-row offset and limit.
		if (-1 != page) {
			qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
					LgtDnScanEntityDao.Properties.enableFlag.eq(true),
					LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
			qb.orderAsc(LgtDnScanEntityDao.Properties.status);
			qb.offset(20 * page).limit(20);
		} else {
			qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
					LgtDnScanEntityDao.Properties.enableFlag.eq(true),
					LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
			qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		}
		return qb.build().list();
	}

	/**
	 * The bussiness_install version of queryByTaskAndDnDetail. It uses the scope task's linked
	 * accounts, an optional exact boxNo match on matNo ignoring case, and the status type unless
	 * ScanStatus.all. It returns enabled rows at the site and project, ordered by status.
	 */
	public List<LgtDnScanEntity> queryScopeTaskByKey(TaskInfoEntity task, int type, String matNo) {

		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		String scopetask_id = null;
		if (task.getScopetaskId() != null) {
			scopetask_id = task.getScopetaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// Four bindings: project, site, scope task id and project, the last one for the
		// related-entity table.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where lower(" + TaskAccountEntityDao.Properties.ProjId.columnName
				+ ") = lower(?) and lower(" + TaskAccountEntityDao.Properties.SiteId.columnName + ") = lower(?) and "
				+ TaskAccountEntityDao.Properties.AccountTypeFlag.columnName + " = '1' and lower("
				+ TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in (select lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") from CONTROL_ACCOUNT_ENTITY where lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") in (select lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
				+ ") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) and lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?) and "
				+ ScopeTaskAccountRelatedEntityDao.Properties.enabled.columnName + "= '1')))", String.valueOf(proj_id),
				String.valueOf(site_id), String.valueOf(scopetask_id), String.valueOf(proj_id)));
		// A null or empty matNo adds no box filter, so every linked scan of the chosen status is
		// returned.
		if (!StringUtils.isEmpty(matNo)) {
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.dnDetailId.columnName
					+ ") in (select lower(" + LgtDnDetailEntityDao.Properties.dnDetailId.columnName
					+ ") from LGT_DN_DETAIL_ENTITY where lower(" + LgtDnDetailEntityDao.Properties.boxNo.columnName
					+ ") = lower(?))", matNo));
		}
		// ANDed with the account subquery and the optional box filter added above.
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}

	/**
	 * This works like queryByKeyword: it filters through task_list and business 3008, and matches
	 * keyword exactly against the detail's matCode. Exceptions are recorded and yield null.
	 */
	public List<LgtDnScanEntity> queryScopeByKeyword(String keyword,TaskInfoEntity task) {
		try {
			QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
			String proj_id = task.getProjectId();
			String site_id = task.getSiteId();
			// Five bindings: project, site, project, site, then keyword last for the detail's
			// matCode.
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
					+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
					+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
					+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
					+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?)) and ("
					+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + " in (select "
					+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + " from LGT_DN_DETAIL_ENTITY where "
					+ LgtDnDetailEntityDao.Properties.matCode.columnName + " = ?))", String.valueOf(proj_id),
					String.valueOf(site_id), String.valueOf(proj_id), String.valueOf(site_id), String.valueOf(keyword)),
					eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id),
					eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
					LgtDnScanEntityDao.Properties.enableFlag.eq(true),
					LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
			qb.orderAsc(LgtDnScanEntityDao.Properties.status);
			return qb.build().list();
		} catch (Exception ex) {
			CrashHandler.saveThrowable(ex);
		}

		return null;
	}
	
	/**
	 * Replaces, rather than duplicates, any stored row that has the same natural key. With a
	 * scanGuid, the row findExisting returns is deleted first and the entity is then saved, so it
	 * takes that row's place even when the two guids differ. Without a scanGuid, the entity is
	 * inserted under a fresh random UUID only if no row has its key; otherwise nothing is written
	 * and its scanGuid stays null.
	 */
	@Override
	public void saveOrUpdate(LgtDnScanEntity scanEntity) {
		if (scanEntity.getScanGuid() != null) {
			// findExisting relies on unique(), which throws when more than one stored row shares
			// the key. That exception reaches the caller here.
			LgtDnScanEntity scanEntityDb = findExisting(scanEntity);
			if (scanEntityDb != null) {
				// The old row is removed before the save, so the table never holds two rows with
				// this key at once. Two such rows would make later findExisting calls throw.
				delete(scanEntityDb);
			}
			// super.saveOrUpdate is BaseDao's version. Calling this class's saveOrUpdate here
			// would recurse.
			super.saveOrUpdate(scanEntity);
		} else {
			// When a matching row already exists, the entity is dropped without any error or
			// signal to the caller.
			if (findExisting(scanEntity) == null) {
				// The random UUID is set on the entity before the insert, so after this call the
				// caller's object carries its new key.
				scanEntity.setScanGuid(UUID.randomUUID().toString());
				// super.save is BaseDao's save, not the override above, which would run the
				// natural-key check again.
				super.save(scanEntity);
			}
		}
	}
	
	@Override
	public void saveOrUpdateList(List<LgtDnScanEntity> entities) {
		// Calls this class's saveOrUpdate once per entity, in list order, so later entries see
		// rows written by earlier ones. Example: two entries with the same natural key and both
		// with a scanGuid end with only the second stored. A null list throws NullPointerException
		// at the loop.
		for (LgtDnScanEntity entity : entities) {
			saveOrUpdate(entity);
		}
	}

	/**
	 * The natural key is control account, site, project and business id, plus dnDetailId when
	 * the business id is 3008, or parentId for any other business id, including a null one.
	 * greenDAO's unique() throws when more than one stored row matches, so the key must stay
	 * unique in the table. saveOrUpdate depends on that.
	 */
	public LgtDnScanEntity findExisting(LgtDnScanEntity scanEntity) {
		if (scanEntity.getBussinessId() != null && scanEntity.getBussinessId().intValue() == LgtDnScanEntity.Bussiness.bussiness_station) {
			// Matches control account, site, project, dnDetailId and business id. These ids are
			// compared as stored, without the lower() used by the read queries.
			return queryBuilder().where(eqCondition(LgtDnScanEntityDao.Properties.controlAccountId, scanEntity.getControlAccountId()),
							eqCondition(LgtDnScanEntityDao.Properties.siteId, scanEntity.getSiteId()),
							eqCondition(LgtDnScanEntityDao.Properties.projId, scanEntity.getProjId()),
							eqCondition(LgtDnScanEntityDao.Properties.dnDetailId, scanEntity.getDnDetailId()),
							LgtDnScanEntityDao.Properties.bussinessId.eq(scanEntity.getBussinessId())).build().unique();
		} else {
			// The same lookup as above, with parentId in place of dnDetailId.
			return queryBuilder().where(eqCondition(LgtDnScanEntityDao.Properties.controlAccountId, scanEntity.getControlAccountId()),
							eqCondition(LgtDnScanEntityDao.Properties.siteId, scanEntity.getSiteId()),
							eqCondition(LgtDnScanEntityDao.Properties.projId, scanEntity.getProjId()),
							eqCondition(LgtDnScanEntityDao.Properties.parentId, scanEntity.getParentId()),
							LgtDnScanEntityDao.Properties.bussinessId.eq(scanEntity.getBussinessId())).build().unique();
		}

	}

	/**
	 * Enabled business-3008 rows with status 4 for any task at the site and project. No scan
	 * status filter is applied.
	 */
	public List<LgtDnScanEntity> queryTaskNoStatus(TaskInfoEntity task) {
		String  proj_id = null;
		if(task.getProjectId() != null){
		proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		// Four bindings: project, site, project, site. The task id is not used, so the accounts of
		// any task at the site and project qualify.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?))", String.valueOf(proj_id), String.valueOf(site_id),
				String.valueOf(proj_id), String.valueOf(site_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id), LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.status.eq(4), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// Every row here shares one status value, so this ordering does not separate them.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}
	
	/**
	 * Lists enabled bussiness_install scans at the task's site and project whose control account
	 * is among the scope task's linked accounts, ordered by status. type selects one status unless
	 * it is ScanStatus.all. queryInstallList(task, type) forwards here.
	 */
	public List<LgtDnScanEntity> queryScopeTaskType(TaskInfoEntity task, int type) {
		String proj_id = null;
		String site_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		String scopetask_id = null;
		if (task.getScopetaskId() != null) {
			scopetask_id = task.getScopetaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// Four bindings: project, site, scope task id, project. This is the same nested account
		// subquery as queryScopeTask.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where lower(" + TaskAccountEntityDao.Properties.ProjId.columnName
				+ ") = lower(?) and lower(" + TaskAccountEntityDao.Properties.SiteId.columnName + ") = lower(?) and "
				+ TaskAccountEntityDao.Properties.AccountTypeFlag.columnName + " = '1' and lower("
				+ TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in (select lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") from CONTROL_ACCOUNT_ENTITY where lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") in (select lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
				+ ") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) and lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?) and "
				+ ScopeTaskAccountRelatedEntityDao.Properties.enabled.columnName + "= '1')))", String.valueOf(proj_id),
				String.valueOf(site_id), String.valueOf(scopetask_id), String.valueOf(proj_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}

	/**
	 * Matches details whose matCode equals keyword and whose matBarcode is neither null nor
	 * empty. Unlike the keyword methods above, exceptions here reach the caller.
	 */
	public List<LgtDnScanEntity> queryPackedByDetailKeyword(String keyword, TaskInfoEntity task) {
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		// Five bindings: project, site, project, site, then keyword for the detail's matCode. A
		// null project or site is bound as the text "null".
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?)) and ("
				+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + " in (select "
				+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + " from LGT_DN_DETAIL_ENTITY where "
				+ LgtDnDetailEntityDao.Properties.matCode.columnName + " = ? and "
				+ LgtDnDetailEntityDao.Properties.matBarcode.columnName + " is not null and "
				+ LgtDnDetailEntityDao.Properties.matBarcode.columnName + " != ''))", String.valueOf(proj_id),
				String.valueOf(site_id), String.valueOf(proj_id), String.valueOf(site_id), String.valueOf(keyword)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id),
				eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// Ascending status order, with no paging, so every match is loaded.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}
	
	/**
	 * The bussiness_install version of queryByControlAccount: one control account, enabled rows at
	 * the task's site and project, status type unless ScanStatus.all, and no ordering.
	 * queryInstallList(account, task, type) forwards here.
	 */
	public List<LgtDnScanEntity> queryByControlAccountType(String account, TaskInfoEntity task, int type) {
		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.controlAccountId, account), 
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id),
				eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		return qb.build().list();
	}

	/**
	 * Applies countByControlAccount's status rule to bussiness_install rows. Example: any two type
	 * values other than ScanStatus.all give the same count, because type is read only in the
	 * comparison with all.
	 */
	public long countByControlAccountType(String account, TaskInfoEntity task, int type) {

		String proj_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		String site_id = null;
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();

		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.in(Integer.valueOf(LgtDnScanEntity.ScanStatus.finish), 
					Integer.valueOf(LgtDnScanEntity.ScanStatus.alreadyScan), Integer.valueOf(LgtDnScanEntity.ScanStatus.noBarcode)));
		} else {
			qb.where(LgtDnScanEntityDao.Properties.status.notIn(
					Integer.valueOf(LgtDnScanEntity.ScanStatus.cancel)));// 取反
		}
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.controlAccountId, account), eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), 
				eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true), 
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		// Counts rather than loads: the same filters run as a count query.
		return qb.count();
	}
	
	/**
	 * Enabled business-5000 rows with status 4, limited to the scope task's linked accounts.
	 * No scan status filter is applied.
	 */
	public List<LgtDnScanEntity> queryScopeTaskNoStatus(TaskInfoEntity scopeTaskEntity) {
		String proj_id = null;
		if (scopeTaskEntity.getProjectId() != null) {
			proj_id = scopeTaskEntity.getProjectId();
		}
		String site_id = null;
		if (scopeTaskEntity.getSiteId() != null) {
			site_id = scopeTaskEntity.getSiteId();
		}
		String scopetask_id = null;
		if (scopeTaskEntity.getScopetaskId() != null) {
			scopetask_id = scopeTaskEntity.getScopetaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		// Four bindings: project, site, scope task id, project. This is the same nested account
		// walk as queryScopeTask.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where lower(" + TaskAccountEntityDao.Properties.ProjId.columnName
				+ ") = lower(?) and lower(" + TaskAccountEntityDao.Properties.SiteId.columnName + ") = lower(?) and "
				+ TaskAccountEntityDao.Properties.AccountTypeFlag.columnName + " = '1' and lower("
				+ TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in (select lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") from CONTROL_ACCOUNT_ENTITY where lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") in (select lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
				+ ") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) and lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?) and "
				+ ScopeTaskAccountRelatedEntityDao.Properties.enabled.columnName + "= '1')))", String.valueOf(proj_id),
				String.valueOf(site_id), String.valueOf(scopetask_id), String.valueOf(proj_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id),
				eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true),
				LgtDnScanEntityDao.Properties.status.eq(4), 
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		// Every row here shares one status value, so this ordering does not separate them.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}
	
	/**
	 * Like queryScopeTaskType but without the enableFlag filter, so disabled scans are returned
	 * too.
	 */
	public List<LgtDnScanEntity> queryScopeTaskTypeNoStatus(TaskInfoEntity task, int type) {
		String proj_id = null;
		String site_id = null;
		if (task.getProjectId() != null) {
			proj_id = task.getProjectId();
		}
		if (task.getSiteId() != null) {
			site_id = task.getSiteId();
		}
		String scopetask_id = null;
		if (task.getScopetaskId() != null) {
			scopetask_id = task.getScopetaskId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		if (type != LgtDnScanEntity.ScanStatus.all) {
			qb.where(LgtDnScanEntityDao.Properties.status.eq(type));
		}
		// Apart from the missing enableFlag test, this is the same account subquery and site,
		// project and business filters as queryScopeTaskType.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where lower(" + TaskAccountEntityDao.Properties.ProjId.columnName
				+ ") = lower(?) and lower(" + TaskAccountEntityDao.Properties.SiteId.columnName + ") = lower(?) and "
				+ TaskAccountEntityDao.Properties.AccountTypeFlag.columnName + " = '1' and lower("
				+ TaskAccountEntityDao.Properties.ScopetaskAccountId.columnName + ") in (select lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") from CONTROL_ACCOUNT_ENTITY where lower("
				+ ControlAccountEntityDao.Properties.controlAccount.columnName + ") in (select lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopetaskAccountId.columnName
				+ ") from SCOPE_TASK_ACCOUNT_RELATED_ENTITY where lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.scopeTaskID.columnName + ") = lower(?) and lower("
				+ ScopeTaskAccountRelatedEntityDao.Properties.projId.columnName + ") = lower(?) and "
				+ ScopeTaskAccountRelatedEntityDao.Properties.enabled.columnName + "= '1')))", String.valueOf(proj_id),
				String.valueOf(site_id), String.valueOf(scopetask_id), String.valueOf(proj_id)),
				eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id), eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
				LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_install));
		// Ascending status order groups disabled and enabled scans together by status.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}

	/**
	 * Matches keyword exactly against the detail's boxNo within the task_list accounts and
	 * business 3008. Exceptions are recorded and yield null.
	 */
	public List<LgtDnScanEntity> queryByDetailKeyword(String keyword,TaskInfoEntity task) {
		try {
			QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
			String proj_id = task.getProjectId();
			String site_id = task.getSiteId();
			// Five bindings: project, site, project, site, with keyword last for the detail's
			// boxNo.
			qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
					+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
					+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
					+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
					+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
					+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
					+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?)) and ("
					+ LgtDnScanEntityDao.Properties.dnDetailId.columnName + " in (select "
					+ LgtDnDetailEntityDao.Properties.dnDetailId.columnName + " from LGT_DN_DETAIL_ENTITY where "
					+ LgtDnDetailEntityDao.Properties.boxNo.columnName + " = ?))", String.valueOf(proj_id),
					String.valueOf(site_id), String.valueOf(proj_id), String.valueOf(site_id), String.valueOf(keyword)),
					eqCondition(LgtDnScanEntityDao.Properties.siteId, site_id),
					eqCondition(LgtDnScanEntityDao.Properties.projId, proj_id),
					LgtDnScanEntityDao.Properties.enableFlag.eq(true),
					LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
			// Ordered by status. An exception in build or list is caught below and turns into a
			// null result.
			qb.orderAsc(LgtDnScanEntityDao.Properties.status);
			return qb.build().list();
		} catch (Exception ex) {
			CrashHandler.saveThrowable(ex);
		}

		return null;
	}
	
	/**
	 * Queries the delivery note scans of the task whose scan status is 0.
	 * @param taskInfoEntity
	 * @return
	 */
	public List<LgtDnScanEntity> queryUnfinished(TaskInfoEntity taskInfoEntity) {
		String  projId = null;
		if (taskInfoEntity.getProjectId() != null) {
			projId = taskInfoEntity.getProjectId();
		}
		String siteId = null;
		if (taskInfoEntity.getSiteId() != null) {
			siteId = taskInfoEntity.getSiteId();
		}
		QueryBuilder<LgtDnScanEntity> qb = queryBuilder();
		// Only ScanStatus.unStart is selected. Unlike queryByTask, the task_list subquery has no
		// task id, so unfinished scans of every task at the site and project are returned.
		qb.where(LgtDnScanEntityDao.Properties.status.eq(LgtDnScanEntity.ScanStatus.unStart));
		// Four bindings: project, site, project, site. The second reads getSiteId() directly,
		// which equals siteId.
		qb.where(new WhereCondition.StringCondition("lower(" + LgtDnScanEntityDao.Properties.controlAccountId.columnName
				+ ") in (select lower(" + TaskAccountEntityDao.Properties.TaskAccountId.columnName
				+ ") from TASK_ACCOUNT_ENTITY where " + TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.SiteId.columnName + " = ? and "
				+ TaskAccountEntityDao.Properties.TaskId.columnName + " in (select "
				+ TaskInfoEntityDao.Properties.TaskId.columnName + " from task_list where "
				+ TaskAccountEntityDao.Properties.ProjId.columnName + " = ? and "
				+ TaskInfoEntityDao.Properties.SiteId.columnName + " = ?))", String.valueOf(projId),
				String.valueOf(taskInfoEntity.getSiteId()), String.valueOf(projId), String.valueOf(siteId)));
		qb.where(eqCondition(LgtDnScanEntityDao.Properties.siteId, siteId), eqCondition(LgtDnScanEntityDao.Properties.projId, projId),
				LgtDnScanEntityDao.Properties.enableFlag.eq(true), LgtDnScanEntityDao.Properties.bussinessId.eq(LgtDnScanEntity.Bussiness.bussiness_station));
		// All rows share ScanStatus.unStart, so this ordering does not separate them.
		qb.orderAsc(LgtDnScanEntityDao.Properties.status);
		return qb.build().list();
	}
	

	/**
	 * Install list for a task: forwards to queryScopeTaskType, which limits rows to the scope
	 * task's linked accounts.
	 */
	public List<LgtDnScanEntity> queryInstallList(TaskInfoEntity task, int type) {
		return queryScopeTaskType(task, type);
	}

	/**
	 * Install list for one control account: forwards to queryByControlAccountType with the same
	 * arguments.
	 */
	public List<LgtDnScanEntity> queryInstallList(String account, TaskInfoEntity task, int type) {
		return queryByControlAccountType(account, task, type);
	}

	/**
	 * Station list for a task: forwards to queryByTaskAndType, which covers the accounts of every
	 * task at the site and project.
	 */
	public List<LgtDnScanEntity> queryStationList(TaskInfoEntity task, int type) {
		return queryByTaskAndType(task, type);
	}

	/**
	 * Station list for one control account: forwards to queryByControlAccount with the same
	 * arguments.
	 */
	public List<LgtDnScanEntity> queryStationList(String account, TaskInfoEntity task, int type) {
		return queryByControlAccount(account, task, type);
	}
}
