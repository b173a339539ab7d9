/*
 * Turns stored departments into tree nodes for a picker and collects a department together with
 * all its descendants. getDepartemntEntity picks a localized name for each department.
 * startProjectCategory opens the tree list activity for a result. queryChilds walks the hierarchy
 * depth-first into the shared mChildResults list.
 */
package com.talletia.rs.business;

import android.app.Activity;
import android.content.Intent;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DepartmentEntity;
import com.talletia.rs.view.treelist.Node;
import com.talletia.rs.view.treelist.TreeListActivity;

import java.util.ArrayList;
import java.util.List;

public class DepartmentModel {
    /**
     * Reused by every queryChilds call and cleared at its start, so a list returned earlier
     * changes on the next call.
     */
    List<DepartmentEntity> mChildResults=new ArrayList<>();

    public ArrayList<Node> getDepartemntEntity(Activity context, String language) {

        List<DepartmentEntity> departments = DaoProvider.getDepartmentRepo().findAll();
        ArrayList<Node> tmp = new ArrayList<Node>();
        String name;

        for (DepartmentEntity department : departments) {
            // When the language matches the LANGUAGECASE1 string, the plain name is used;
            // otherwise the English name is used. A null or empty English name falls back to the
            // plain name.
            if (language.equalsIgnoreCase(context.getString(R.string.LANGUAGECASE1))) {
                name = department.getDepartName();
            } else {
                name = department.getDepartEnName();
            }
            if (name == null || name.equals("")) {
                name = department.getDepartName();
            }
            tmp.add(new Node(department.getDepartId(), department.getParentId(), name));
        }

        return tmp;
    }

    public DepartmentEntity otherSub(String departId){
        DepartmentEntity departmentEntity =new DepartmentEntity();
        departmentEntity.setDepartId(departId);
        departmentEntity.setDepartEnName("Other");
        departmentEntity.setDepartName("其他");
        departmentEntity.setEnabled(true);
        departmentEntity.setParentId("");
        return departmentEntity;
    }
    public List<DepartmentEntity> queryChilds(DepartmentEntity parentDepartment) {
        mChildResults.clear();
        queryAllChild(parentDepartment);
        return mChildResults;
    }

    private void queryAllChild(DepartmentEntity parents) {
        // Example: A with children B and C, where B has child D, yields [A, B, C, D]. A is added
        // first, then B and C, then the recursion into B adds D. The contains check keeps B, C and
        // D from being added twice.
        List<DepartmentEntity> childs = DaoProvider.getDepartmentRepo().queryByCode(parents.getDepartId());
        if(!mChildResults.contains(parents)){
            mChildResults.add(parents);
        }
        for (DepartmentEntity e:childs){
            mChildResults.add(e);
        }
        for (DepartmentEntity entity : childs) {
            queryAllChild(entity);
        }
    }

    public void startProjectCategory(Activity context) {
        List<DepartmentEntity> departments = DaoProvider.getDepartmentRepo().findAll();
        ArrayList<Node> tmp = new ArrayList<Node>();
        for (DepartmentEntity department : departments) {
            tmp.add(new Node(department.getDepartId(), department.getParentId(),department.getDepartName()));
        }
        Intent intent = TreeListActivity.intent(context, R.string.filter_by_department,tmp);
        intent.putExtra("title", R.string.filter_by_department);
        intent.putExtra("showLevle", 4);
        // Request code 5 is the value the calling activity's onActivityResult must match to read
        // the chosen department.
        context.startActivityForResult(intent, 5);
    }
}
