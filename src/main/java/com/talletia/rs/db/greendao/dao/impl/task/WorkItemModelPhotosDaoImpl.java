/*
 * Reads the work-item model photo rows through the base DAO, either all of them or those whose
 * Field_id column equals the given model id.
 */
package com.talletia.rs.db.greendao.dao.impl.task;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.dao.task.WorkItemModelPhotosEntityDao;
import com.talletia.rs.entity.task.WorkItemModelPhotosEntity;

import java.util.List;

public class WorkItemModelPhotosDaoImpl extends BaseDao<WorkItemModelPhotosEntity, String> {
    
    public WorkItemModelPhotosDaoImpl(WorkItemModelPhotosEntityDao dao) {
        super(dao);
    }
    
    public List<WorkItemModelPhotosEntity> findByModelId(String modelId){
        return queryBuilder().where(WorkItemModelPhotosEntityDao.Properties.Field_id.eq(modelId)).build().list();
    }
    
    /**
     * The query has no conditions, so every row in the table is returned.
     */
    public List<WorkItemModelPhotosEntity> loadAll(){
        return queryBuilder().build().list();
    }
}
