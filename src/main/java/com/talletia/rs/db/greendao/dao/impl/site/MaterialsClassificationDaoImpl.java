/*
 * Reads material classification rows through the greenDAO-backed BaseDao; loadAll builds an
 * unfiltered query and returns every stored row.
 */
package com.talletia.rs.db.greendao.dao.impl.site;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.site.MaterialsClassificationModelEntityDao;
import com.talletia.rs.entity.site.MaterialsClassificationModelEntity;

import java.util.List;

/**
 *物料分类DaoImpl
 */
public class MaterialsClassificationDaoImpl extends BaseDao<MaterialsClassificationModelEntity, String> {
    public MaterialsClassificationDaoImpl(MaterialsClassificationModelEntityDao dao) { super(dao); }

    /**
     * 查询所有的物料分类
     * @return 物料分类列表
     */
    public List<MaterialsClassificationModelEntity> loadAll() {
        // There is no where clause or ordering, so rows come back in the database's default order.
        return queryBuilder().build().list();
    }
}
