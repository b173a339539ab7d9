/*
 * Answers permission questions from stored user permission rows, each tied to a user, project and
 * menu and carrying an IsPermit flag. The find methods return a user's rows for a project and
 * PmenuId, with or without the permit filter. isPermitted checks the current user, in the project
 * held in the app settings, by MenuId. deleteByUserAndType clears one user's rows for one project.
 */
package com.talletia.rs.db.greendao.dao.impl.userpermission;

import com.talletia.rs.db.greendao.BaseDao;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.db.greendao.dao.userpermission.UserPermissionEntityDao;
import com.talletia.rs.entity.userpermission.UserPermissionEntity;
import com.talletia.rs.util.ListUtils;
import com.talletia.rs.util.StringUtils;

import java.util.List;

public class UserPermissionDaoImpl extends BaseDao<UserPermissionEntity, String>{
    
    public UserPermissionDaoImpl(UserPermissionEntityDao dao) {
        super(dao);
    }
    
    /**
     * All four conditions are ANDed, so only rows that grant access come back.
     */
    public List<UserPermissionEntity> findPermittedByUserAndFunction(String userId, String projId, String functionId){
        return queryBuilder().where(UserPermissionEntityDao.Properties.UserGuid.eq(userId), 
                UserPermissionEntityDao.Properties.PmenuId.eq(functionId), UserPermissionEntityDao.Properties.ProjId.eq(projId), 
                UserPermissionEntityDao.Properties.IsPermit.eq(true)).build().list();
    }
    
    /**
     * The where and whereOr clauses combine with AND, giving user AND project AND permitted AND
     * (PmenuId = functionId OR PmenuId = roleId).
     */
    public List<UserPermissionEntity> findPermittedByUserAndFunctionOrRoles(String userId, String projId, String functionId, String roleId){
        return queryBuilder().where(UserPermissionEntityDao.Properties.UserGuid.eq(userId), 
                UserPermissionEntityDao.Properties.ProjId.eq(projId), 
                UserPermissionEntityDao.Properties.IsPermit.eq(true)).
                whereOr(UserPermissionEntityDao.Properties.PmenuId.eq(functionId), UserPermissionEntityDao.Properties.PmenuId.eq(roleId)).
                build().list();
    }

    /**
     * Both where calls are ANDed, so only the user's rows in that project are deleted and rows in
     * other projects are kept.
     */
    public void deleteByUserAndType(String userGuid, String projectId) {
        List<UserPermissionEntity> permList = queryBuilder().where(UserPermissionEntityDao.Properties.UserGuid.eq(userGuid)).
        		where(UserPermissionEntityDao.Properties.ProjId.eq(projectId)).build().list();
        if(ListUtils.isEmpty(permList))return;
        deleteAll(permList);
    }
    
    /**
     * Returns false without querying when the app settings hold no project id, and false when no
     * row matches. Otherwise the first matching row's IsPermit decides, so with duplicate rows the
     * query's row order picks the answer. Unlike the find methods, this matches on MenuId, not
     * PmenuId.
     */
    public boolean isPermitted(String menuId){
        boolean isPermit = false;
        if(StringUtils.isEmpty(DaoProvider.getAppSettingRepo().getProjId())){
            return isPermit;
        }
        List<UserPermissionEntity> list = queryBuilder().where(UserPermissionEntityDao.Properties.UserGuid.eq(getCurrentUserId()), 
                UserPermissionEntityDao.Properties.ProjId.eq(DaoProvider.getAppSettingRepo().getProjId()), 
                eqCondition(UserPermissionEntityDao.Properties.MenuId, menuId)).
                build().list();
        if (!ListUtils.isEmpty(list)) {
            isPermit = list.get(0).getIsPermit();
        }
        else {
            return false;
        }
        return isPermit;
    }
    
    /**
     * Same filter as findPermittedByUserAndFunction without the IsPermit condition, so denied rows
     * are returned too.
     */
    public List<UserPermissionEntity> findByUserAndFunction(String userId, String projId, String functionId){
        return queryBuilder().where(UserPermissionEntityDao.Properties.UserGuid.eq(userId), 
                UserPermissionEntityDao.Properties.PmenuId.eq(functionId), 
                UserPermissionEntityDao.Properties.ProjId.eq(projId)).build().list();
    }
}
