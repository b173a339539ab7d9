/*
 * Keeps at most one session row, because every insert and update path ends in the upsert. The
 * upsert inserts when the table is empty and otherwise copies the new session id onto the stored
 * row. Reads fetch that single row with unique(), which throws if more than one row is present.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.common.SessionEntityDao;
import com.talletia.rs.entity.common.SessionEntity;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class SessionRepository extends BaseDao<SessionEntity,String> {

	
	public SessionRepository(SessionEntityDao dao) {
		super(dao);
	}

	public void saveSessionId(String string) {
		SessionEntity entity= new SessionEntity();
		entity.setSessionID(string);
		update(entity);
	}

	public SessionEntity findCurrentSession(String id) {
		return querySession();
	}
	
	public SessionEntity querySession() {
		QueryBuilder<SessionEntity> builder = queryBuilder();
		return builder.build().unique();
	}
	
	@Override
	public List<SessionEntity> loadAll() {
		List<SessionEntity> sessionEntityList =new ArrayList<SessionEntity>();
		// With no session stored, the list holds a single null element instead of being empty.
		sessionEntityList.add(querySession());
		return sessionEntityList;
	}

	/**
	 * 新增或更新Session信息
	 */
	@Override
	public void update(SessionEntity busiEntity) {
		// This lookup must run before writing, since it decides between an insert and an in-place
		// update. Only the session id is copied, so the other fields of busiEntity are dropped
		// when a row already exists.
		SessionEntity existEntity = querySession();
		if (existEntity == null) {
			super.insert(busiEntity);
		} else {
			existEntity.setSessionID(busiEntity.getSessionID());
			super.update(existEntity);
		}
	}

	@Override
	public void update(List<SessionEntity> beanList) {
		for (SessionEntity appSettingEntity : beanList) {
			update(appSettingEntity);
		}
	}
	@Override
	public void insert(SessionEntity object) {
		update(object);
	}


	@Override
	public void insert(List<SessionEntity> beanList) {
		update(beanList);
	}

    public String getSessionId() {
        SessionEntity sessionEntity =querySession();
        // Returns an empty string, not null, when no session is stored.
        return sessionEntity==null?"":sessionEntity.getSessionID();
    }

    @Override
    public SessionEntity load(String key) {
        return findCurrentSession(key);
	}
}
