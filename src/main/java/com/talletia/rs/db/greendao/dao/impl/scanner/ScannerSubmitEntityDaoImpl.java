/*
 * Pages through scanner submissions, newest createDate first, as one combined list. Submissions
 * with no site come before those whose site belongs to the current project. queryAllScanBatch
 * stitches the two separate page queries into one page stream.
 */
package com.talletia.rs.db.greendao.dao.impl.scanner;

import com.talletia.rs.CurrentUser;
import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.scannercolle.ScannerSubmitEntityDao;
import com.talletia.rs.db.greendao.dao.site.SiteInfoEntityDao;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;
import com.talletia.rs.util.BugLogger;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ScannerSubmitEntityDaoImpl extends BaseDao<ScannerSubmitEntity, String> {
    public ScannerSubmitEntityDaoImpl(AbstractDao abstractDao) {
        super(abstractDao);
    }

    /**
     * 分页查询没有站点的扫描批次
     */
    private List<ScannerSubmitEntity> querySubmitsWithoutSitePage(int pageSize, int offSet) {
        final QueryBuilder<ScannerSubmitEntity> builder = queryBuilder();
        builder.where(ScannerSubmitEntityDao.Properties.belongSite.isNull());
        // offSet is a page index here, so the row offset is pageSize * offSet, e.g. 10 * 2 = 20.
        builder.orderDesc(ScannerSubmitEntityDao.Properties.createDate).offset(pageSize * offSet).limit(pageSize);
        return builder.build().list();
    }

    /**
     * 按行偏移查询站点属于当前项目的扫描批次
     */
    private List<ScannerSubmitEntity> querySubmitsWithSitePage(int pageSize, int rowOffset) {
        final QueryBuilder<ScannerSubmitEntity> builder = queryBuilder();

        // Unlike the query above, this one takes a raw row offset. It keeps only submissions whose
        // site's ProjectId equals the current user's project id.
        builder.join(ScannerSubmitEntityDao.Properties.belongSite, SiteInfoEntity.class, SiteInfoEntityDao.Properties.Id)
                .where(eqCondition(SiteInfoEntityDao.Properties.ProjectId,
                        CurrentUser.getInstance().getProjectId()));
        builder.orderDesc(ScannerSubmitEntityDao.Properties.createDate).offset(rowOffset).limit(pageSize);
        return builder.build().list();
    }

    public ScannerSubmitEntity queryScannerSubmitById(String id) {
        return queryBuilder().where(eqCondition(ScannerSubmitEntityDao.Properties.scanBatch, id)).unique();
    }

    /**
     * 分页查询所有扫描批次信息
     */
    public List<ScannerSubmitEntity> queryAllScanBatch(int pageCount, int pageOffSet) {

        List<ScannerSubmitEntity> AllScannerSubmit;
        // Worked case with pageCount 10 and 23 site-less rows. Page 2 gets site-less rows 20-22,
        // then 7 site rows from offset 0. Page 3 finds no site-less rows, so site rows start at 10
        // * 3 - 23 = 7, right after those already shown.
        List<ScannerSubmitEntity> SiteIdNullScanner = querySubmitsWithoutSitePage(pageCount, pageOffSet);
        if (SiteIdNullScanner.isEmpty()) {
            long nullCount = queryBuilder().where(ScannerSubmitEntityDao.Properties.belongSite.isNull()).count();
            // The product is widened to long before subtracting, so it cannot overflow int before
            // the result is narrowed back.
            AllScannerSubmit = querySubmitsWithSitePage(pageCount, (int) ((long) pageCount * pageOffSet - nullCount));
        } else {
            int y = SiteIdNullScanner.size();
            if (y < pageCount) {
                SiteIdNullScanner.addAll(querySubmitsWithSitePage(pageCount - y, 0));
                BugLogger.logWithTag("ScanerSubmitEntityDaoImpl", "queryAllScanBatch,  AllScannerSubmit.size: " + SiteIdNullScanner.size());
            } else {
                BugLogger.logWithTag("ScanerSubmitEntityDaoImpl", "queryAllScanBatch,  SiteIdNullScanner.size: " + y + " >= " + pageCount);
            }
            AllScannerSubmit = SiteIdNullScanner;
        }
        return AllScannerSubmit;
    }
}
