/*
 * Runs CoPoEntity lookups through the greenDAO query builder that BaseDao supplies. Two methods
 * scope their results to the session: on each call they read the domain account, and in one case
 * the project id, from DaoProvider repositories. When a needed value is empty they return null
 * rather than an empty list. The other lookups filter only by the given key or item number and the
 * Enabled flag.
 */
package com.talletia.rs.db.greendao.dao.impl.cooperation;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.cooperation.CoPoEntityDao;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

//订单查询类
public class CoPoEntityQuery extends BaseDao<CoPoEntity, String> {

    public CoPoEntityQuery(CoPoEntityDao dao) {
        super(dao);
    }

    @Override
    public Property getPkProperty() {
        return CoPoEntityDao.Properties.UpdateDate;
    }

    @Override
    public Property getPrimaryProperty() {
        return CoPoEntityDao.Properties.PoLineId;
    }

    /**
     * 获取当前登录帐号的订单列表,帐号为空时返回null
     *
     * @param longNO
     * @return
     */
    public List<CoPoEntity> listForUser(String longNO) {
        // The longNO argument is compared with the LineNo column; the account filter comes from
        // the domain repository.
        String domainAccount = DaoProvider.getDomainRepo().getDomainAccount();
        if (!StringUtils.isEmpty(domainAccount)) {
            return queryBuilder().where(CoPoEntityDao.Properties.LineNo.eq(longNO), CoPoEntityDao.Properties.DomainAccount.eq(domainAccount))
                    .build().list();
        }
        // Returns null, not an empty list, when no account is set, so callers must check for null.
        return null;
    }

    /**
     * 获取有效的订单
     *
     * @param poObjectID
     * @return
     */
    public CoPoEntity findActiveByKey(String poObjectID) {
        //订单对象ID=传入参数,有效性=true
        return queryBuilder().where(CoPoEntityDao.Properties.PoLineId.eq(poObjectID),
                CoPoEntityDao.Properties.Enabled.eq(true)).unique();
    }

    /**
     * 获取当前工程及登录帐号下的有效的订单,工程或帐号为空时返回null
     *
     * @return
     */
    public List<CoPoEntity> listActiveByProjectAndUser() {
        QueryBuilder<CoPoEntity> builder = queryBuilder();
        String projectID = DaoProvider.getAppSettingRepo().getProjId();
        String domainAccount = DaoProvider.getDomainRepo().getDomainAccount();
        // Stays null unless both the project and the account are non-empty, so the result is
        // either null or a list, possibly empty.
        List<CoPoEntity> list = null;
        if (!StringUtils.isEmpty(projectID)
                && !StringUtils.isEmpty(domainAccount)) {
            builder.where(CoPoEntityDao.Properties.DomainAccount
                            .eq(domainAccount),
                    CoPoEntityDao.Properties.ProjId.eq(projectID),
                    CoPoEntityDao.Properties.Enabled.eq(true));
            list = builder.build().list();
        }
        return list;
    }

    /** The enabled PO lines of the item. */
    public List<CoPoEntity> queryByItemNo(String itemNo) {
        // Unlike the other lookups, this one sorts by LineNo ascending and reads no session
        // values.
        return queryBuilder().where(eqCondition(CoPoEntityDao.Properties.ItemNo, itemNo),
                CoPoEntityDao.Properties.Enabled.eq(true)).orderAsc(CoPoEntityDao.Properties.LineNo).list();
    }
}
