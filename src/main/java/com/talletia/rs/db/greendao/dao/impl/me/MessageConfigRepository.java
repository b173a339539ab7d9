package com.talletia.rs.db.greendao.dao.impl.me;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.me.MessageConfigEntityDao;
import com.talletia.rs.entity.me.MessageConfigEntity;

import java.util.List;

/**
 * The current user's message settings: one row per user.
 */
public class MessageConfigRepository extends BaseDao<MessageConfigEntity, Long> {

    public MessageConfigRepository(MessageConfigEntityDao dao) {
        super(dao);
    }

    /** The current user's row, or null when none is stored. */
    public MessageConfigEntity getMessageConfig() {
        List<MessageConfigEntity> list = queryBuilder()
                .where(eqCondition(MessageConfigEntityDao.Properties.UserId, getCurrentUserId())).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores the row as the current user's, replacing the one stored before. */
    public void saveConfig(MessageConfigEntity config) {
        MessageConfigEntity stored = getMessageConfig();
        if (stored != null && config.getId() == null) {
            config.setId(stored.getId());
        }
        config.setUserId(getCurrentUserId());
        save(config);
    }
}
