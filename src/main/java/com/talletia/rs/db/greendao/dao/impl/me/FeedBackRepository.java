package com.talletia.rs.db.greendao.dao.impl.me;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.me.FeedBackEntityDao;
import com.talletia.rs.entity.me.FeedBackEntity;

import java.util.List;

/**
 * The user's feedback entries, kept until they are uploaded.
 */
public class FeedBackRepository extends BaseDao<FeedBackEntity, String> {

    public FeedBackRepository(FeedBackEntityDao dao) {
        super(dao);
    }

    public List<FeedBackEntity> queryByUser(String userId) {
        return queryBuilder().where(eqCondition(FeedBackEntityDao.Properties.Userid, userId))
                .orderDesc(FeedBackEntityDao.Properties.Createdate).list();
    }

    public void insertFeedBack(FeedBackEntity feedBack) {
        save(feedBack);
    }

    /** A submitted entry is not kept on the device any longer. */
    public void markSubmitted(FeedBackEntity feedBack) {
        delete(feedBack);
    }
}
