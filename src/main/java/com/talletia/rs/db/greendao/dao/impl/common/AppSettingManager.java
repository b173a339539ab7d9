/*
 * Keeps one settings row per signed-in user, holding the map mode, the selected project ID, a
 * download switch and a phone IMSI. Every getter and setter goes through getOrCreateCurrent, which
 * looks the row up by the current user ID and inserts a default row on first use, so callers need
 * no setup step. When there is no current user ID, setters do nothing and getters return fixed
 * fallbacks. The domain and user name come from the domain repository's current entry, not from
 * this table.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import android.text.TextUtils;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.AppSettingEntityDao;
import com.talletia.rs.entity.common.AppSettingEntity;
import com.talletia.rs.entity.common.DomainEntity;

public class AppSettingManager extends BaseDao<AppSettingEntity, String> {

	public AppSettingManager(AppSettingEntityDao dao) {
		super(dao);
	}

	/**
	 * Returns the current user's row, creating and storing it with isDownload true and mapMode -1
	 * when missing. It returns null only when no row exists and the user ID is empty, so nothing
	 * is stored for a session without a user.
	 */
	private AppSettingEntity getOrCreateCurrent() {
		String userID = getCurrentUserId();
		AppSettingEntity entity = queryBuilder().where(AppSettingEntityDao.Properties.UserId.eq(userID)).build().unique();

		if (entity == null) {
			if (!TextUtils.isEmpty(userID)) {
				entity = new AppSettingEntity();
				entity.setUserID(userID);
				entity.setIsDownload(true);
				entity.setMapMode(-1);
				insertOrUpdate(entity);
			}
		}
		return entity;
	}

	public void setMapMode(int mapMode) {
		// Each setter reads the row again and writes it straight back, so every call costs one
		// query and one write.
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		if (appSettingEntity != null) {
			appSettingEntity.setMapMode(mapMode);
			insertOrUpdate(appSettingEntity);
		}
	}

	public void setProjId(String projId) {
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		if (appSettingEntity != null) {
			appSettingEntity.setProjID(projId);
			insertOrUpdate(appSettingEntity);
		}
	}

	public void setDownload(boolean isDownload) {
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		if (appSettingEntity != null) {
			appSettingEntity.setIsDownload(isDownload);
			insertOrUpdate(appSettingEntity);
		}
	}

	public void setPhoneImsi(String phoneImsi){
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		if (appSettingEntity != null) {
			appSettingEntity.setPhoneImsi(phoneImsi);
			insertOrUpdate(appSettingEntity);
		}
	}

	/**
	 * The fallbacks here (true) and in getMapMode (-1) match the defaults a new row gets, so a
	 * caller sees the same values whether or not a row could be created.
	 */
	public boolean isDownload() {
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		return appSettingEntity == null ? true : appSettingEntity.getIsDownload();
	}

	public int getMapMode() {
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		return appSettingEntity == null ? -1 : appSettingEntity.getMapMode();
	}

	public String getProjId() {
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		return appSettingEntity == null ? "" : appSettingEntity.getProjID();
	}

	/** Stores the current user's settings row, creating it with the defaults when missing. */
	public void commit() {
		AppSettingEntity appSettingEntity = getOrCreateCurrent();
		if (appSettingEntity != null) {
			insertOrUpdate(appSettingEntity);
		}
	}

	public String getDomainName() {
		DomainEntity current = DaoProvider.getDomainRepo().findCurrent();
		return current == null ? "" : current.getDomain();
	}

	public String getUserName() {
		DomainEntity current = DaoProvider.getDomainRepo().findCurrent();
		return current == null ? "" : current.getUserName();
	}
}
