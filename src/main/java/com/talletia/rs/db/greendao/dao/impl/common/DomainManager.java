/*
 * Stores signed-in user domains and answers questions about the current one, the row whose
 * currentStatus is 1. Saving, including through insertOrUpdate, first deletes every stored row
 * with the same user ID, so each user keeps one row. Most queries here rest on findCurrent, and
 * several boolean checks are aliases for either "a current row exists" or the current row's online
 * flag. Reading the current row and clearing all current flags share one class-wide lock.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import android.util.Log;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.DomainEntityDao;
import com.talletia.rs.entity.common.DomainEntity;
import com.talletia.rs.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DomainManager extends BaseDao<DomainEntity, String> implements DomainRepo {

	public DomainManager(DomainEntityDao dao) {
		super(dao);
	}

	public DomainEntity findByName(String domainName) {
		List<DomainEntity> list = queryBuilder().where(DomainEntityDao.Properties.userAccount.eq(domainName)).list();
		if (list.size() > 0) {
			return list.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 1.删除数据库中与该用户userId相同的记录
	 * 2.将本用户的信息存在数据库中
	 */
	public void saveDomain(DomainEntity domainentity) {
		List<DomainEntity> massageList = new ArrayList<DomainEntity>();
		// Loads all rows and compares user IDs in memory, so the new entity's own earlier row is
		// among those deleted before the insert.
		List<DomainEntity> domainList = DaoProvider.getDomainRepo().queryBuilder().list();
		for (DomainEntity domainDTO : domainList) {
			if(domainDTO.getUserId().equals(domainentity.getUserId())){
				massageList.add(domainDTO);
			}
		}
		for (DomainEntity domainDTO : massageList) {
			delete(domainDTO);
		}

		// super is needed here: this class's insertOrUpdate calls saveDomain, so calling it would
		// recurse without end.
		super.insertOrUpdate(domainentity);
		findCurrent();
	}

	@Override
	public void insertOrUpdate(DomainEntity instance) {
		saveDomain(instance);
	}

	public DomainEntity findCurrent() {
		synchronized (DomainManager.class) {
			// greenDAO's unique() returns null when no row has currentStatus 1 and throws when
			// more than one does, so at most one row may be flagged at a time.
			return queryBuilder().where(DomainEntityDao.Properties.currentStatus.eq(1)).unique();
		}
	}

	/**
	 * 查询当前登录的domain
	 *
	 * @return domain
	 */
	public String getDomainAccount() {
		DomainEntity current = findCurrent();
		return current != null ? current.getUserAccount() : "";
	}

	public DomainEntity getCurrentDomain() {
		return findCurrent();
	}

	/**
	 * 查询当前登录语言
	 */
	public String getCurrentLanguage() {
		DomainEntity current = findCurrent();
		String resLanguage;
		// Falls back to the device's default locale language when there is no current row or its
		// language is empty.
		if (current != null && !StringUtils.isEmpty(current.getLanguage())) {
			Log.i("queryCurrentLanguage", "==>" + current.getLanguage());
			resLanguage = current.getLanguage();
		} else {
			Log.i("queryCurrentLanguage", "==>" + Locale.getDefault().getLanguage());
			resLanguage = Locale.getDefault().getLanguage();
		}
		return resLanguage;
	}

	/**
	 * Sets currentStatus to 0 on every stored row and writes them back in one call, so findCurrent
	 * returns null until a row is flagged again.
	 */
	public void resetCurrentStatus() {
		synchronized (DomainManager.class) {
			List<DomainEntity> domainList = loadAll();
			for (DomainEntity domain : domainList) {
				domain.setCurrentStatus(0);
			}
			super.updateAll(domainList);
		}
	}

	/**
	 * 查询当前登录人 是否在线
	 */
	public Boolean getCurrentOnline() {
		// Defaults to false when there is no current row.
		Boolean isOnline=false;
		DomainEntity current = findCurrent();
		if(current != null) {
			isOnline = current.getIsOnline();
		}
		return isOnline;
	}

	public void updateDomain(DomainEntity domain) {
		update(domain);
	}

	public boolean hasDomain() {
		return findCurrent() != null;
	}

	public boolean isLoggedIn() {
		return findCurrent() != null;
	}

	public boolean isReady() {
		return findCurrent() != null;
	}

	public boolean isOnline() {
		return getCurrentOnline();
	}

	public boolean isOnLine() {
		return getCurrentOnline();
	}

	public boolean isWorkModel() {
		return getCurrentOnline();
	}

	public boolean isEditable() {
		return getCurrentOnline();
	}

	/** User type "1" is a user of the company itself. */
	public boolean isEntityUser() {
		DomainEntity current = findCurrent();
		return current != null && "1".equals(current.getUserType());
	}

	/** The server address the user signed in to, or "". */
	public String getServerUrl() {
		DomainEntity current = findCurrent();
		return current == null || current.getDomain() == null ? "" : current.getDomain();
	}

	public String getCurrentUserNo() {
		DomainEntity current = findCurrent();
		return current == null ? "" : current.getUserAccount();
	}

	public String getToken() {
		return DaoProvider.getSessionRepo().getSessionId();
	}
}
