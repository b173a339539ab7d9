package com.talletia.rs.db.greendao.dao.impl.notice;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.notice.NoticeEntityDao;
import com.talletia.rs.entity.notice.NoticeEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The project notices: pinned ones first, then the newest.
 */
public class NoticeRepository extends BaseDao<NoticeEntity, String> {

    public NoticeRepository(NoticeEntityDao dao) {
        super(dao);
    }

    /** The project's enabled notices. */
    public List<NoticeEntity> queryNotices(String projectId) {
        return queryBuilder().where(eqIgnoreCase(NoticeEntityDao.Properties.ProjId, projectId),
                NoticeEntityDao.Properties.EnableFlag.eq(true))
                .orderDesc(NoticeEntityDao.Properties.IsTop, NoticeEntityDao.Properties.TopDate, NoticeEntityDao.Properties.PublishDate)
                .list();
    }

    /** The project's enabled notices that have not expired yet. */
    public List<NoticeEntity> queryDisplayableNotices(String projectId) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return queryBuilder().where(eqIgnoreCase(NoticeEntityDao.Properties.ProjId, projectId),
                NoticeEntityDao.Properties.EnableFlag.eq(true))
                .whereOr(NoticeEntityDao.Properties.ExpiredDate.isNull(), NoticeEntityDao.Properties.ExpiredDate.eq(""),
                        NoticeEntityDao.Properties.ExpiredDate.ge(now))
                .orderDesc(NoticeEntityDao.Properties.IsTop, NoticeEntityDao.Properties.TopDate, NoticeEntityDao.Properties.PublishDate)
                .list();
    }
}
