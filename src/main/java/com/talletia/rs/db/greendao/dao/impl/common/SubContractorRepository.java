/*
 * Lists the subcontractors of the project currently set in app settings. The list can be filtered
 * by a text match on bill id or enterprise name and paged 20 rows at a time.
 */
package com.talletia.rs.db.greendao.dao.impl.common;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.common.SubContractorEntityDao;
import com.talletia.rs.entity.common.SubContractorEntity;
import com.talletia.rs.util.StringUtils;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SubContractorRepository extends BaseDao<SubContractorEntity, String>{
	public SubContractorRepository(AbstractDao dao) {
		super(dao);
	}
	
	public List<SubContractorEntity> searchPaged(int pageNum, String searchTxt) {
		String currentProjectId = DaoProvider.getAppSettingRepo().getProjId();
		List<SubContractorEntity> entities=null;
		// With no current project id the query is skipped and null, not an empty list, is
		// returned.
		if (!StringUtils.isEmpty(currentProjectId)) {
			QueryBuilder<SubContractorEntity> builder = queryBuilder();
			if(!StringUtils.isEmpty(searchTxt)){
				// The text is used as the LIKE pattern exactly as given, so callers add % for
				// partial matches. This OR pair is ANDed with the project filter.
				builder.whereOr(SubContractorEntityDao.Properties.billId.like(searchTxt), SubContractorEntityDao.Properties.enterpriseName.like(searchTxt));
			}
			// A value of -1 means no paging. Page 2, for example, skips 40 rows and returns rows
			// 41 to 60.
			if(pageNum != -1){
			    //分页查询，每页20条记录
				builder.where(SubContractorEntityDao.Properties.projId.eq(currentProjectId)).offset(pageNum * 20).limit(20);
			}else{
				builder.where(SubContractorEntityDao.Properties.projId.eq(currentProjectId));
			}

			entities = builder.build().list();
		}
		return entities;
	}
}
