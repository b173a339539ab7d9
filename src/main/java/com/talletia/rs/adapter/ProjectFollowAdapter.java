/*
 * Lists the current user's project relations with a follow button, an unfollow button, a checkbox
 * and a name or code filter. Clicking a button flips the row entity's concern flag and swaps which
 * button shows. It then saves the same flag on every repository record with that project code
 * through updateConcernInDb, refreshes the list, and hands the queried list to syncConcern.
 * syncConcern sends a SetConcernProjRequest only when the domain repository reports being online,
 * so offline changes stay local. ProjectFilter snapshots the list into originalList on its first
 * run and then replaces entities with each filtered result, with lock guarding the snapshot.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.RsApplicationLike;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.task.issue.SetConcernProjRequest;
import com.talletia.rs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProjectFollowAdapter extends BaseAdapter implements Filterable {

    
    private List<ProjectUserRelateEntity> entities;
    
    private LayoutInflater inflater;

    /**
     * Compared with "ADDFOLLOW" and "CANCELFOLLOW" in getView; any other value leaves the
     * checkboxes untouched.
     */
    private String followAction;  //区分是批量关注还是批量取消
    
    /**
     * Null until the first filter run, then kept; setEntities does not update it.
     */
    private List<ProjectUserRelateEntity> originalList;
    
    private ProjectFilter filter;

    private final Object lock = new Object();
    
    /**
     * The list is kept by reference, not copied.
     */
    public ProjectFollowAdapter(Context context, List<ProjectUserRelateEntity> entities, String followAction) {
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
        this.followAction = followAction;
    }

    /**
     * Matches on project code with equals, so the given entity's code must not be null. Each match
     * is saved at once, and the same list is returned.
     */
    private List<ProjectUserRelateEntity> updateConcernInDb(List<ProjectUserRelateEntity> entities, ProjectUserRelateEntity concernEntity, boolean concern){
        for (ProjectUserRelateEntity entity : entities) {
            if(concernEntity.getProjCode().equals(entity.getProjCode())){
                entity.setIsConcern(concern);
                DaoProvider.getProjectUserRelateRepo().save(entity);
            }
        }
        return entities;
    }
    
    /**
     * The request is started at once with the application context. parseResponse always yields
     * null through parse, and showSuccess ignores its argument, so both outcomes end only in a
     * toast.
     */
    private void submitConcern(List<String> projCodes, List<String> projIds, boolean isConcern) {
        new SetConcernProjRequest(RsApplicationLike.getContext(),
                projCodes,projIds,isConcern,
                new ResultListener() {

            public String parse(String result) {
                return null;
            }

            public void showSuccess(String result) {
                ToastUtil.showToast(RsApplicationLike.getContext(), R.string.addsitelogactivity_submitted_successfully);
            }

            @Override
            public void onBefore() {
                super.onBefore();
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showToast(RsApplicationLike.getContext(), R.string.addsitelogactivity_submitted_false);
            }

            @Override
            public void onSuccess(Object result) {
                String response = (String) result;
                showSuccess(response);
            }

            @Override
            public Object parseResponse(String result) {
                return parse(result);
            }

        }).start();
    }
    
    /**
     * Indexes the list currently shown, which after filtering is the filtered list.
     */
    public ProjectUserRelateEntity getEntity(int index) {
        return entities.get(index);
    }

    /**
     * Replaces the shown list and refreshes; the filter snapshot stays as it was.
     */
    public void setEntities(List<ProjectUserRelateEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }
    
    /**
     * 同步最新的关注状态到服务端
     */
    public void syncConcern(List<ProjectUserRelateEntity> entities, boolean isConcern) {
        List<String> concernProjCodes = new ArrayList<String>();
        List<String> concernProjIds = new ArrayList<String>();
        List<String> cancelProjCodes = new ArrayList<String>();
        List<String> cancelProjIds = new ArrayList<String>();
        
        for (ProjectUserRelateEntity projectUserRelateEntity : entities) {
            if (projectUserRelateEntity.getIsConcern()) {
                concernProjCodes.add(projectUserRelateEntity.getProjCode());
                concernProjIds.add(projectUserRelateEntity.getProjID());
            } else {
                cancelProjCodes.add(projectUserRelateEntity.getProjCode());
                cancelProjIds.add(projectUserRelateEntity.getProjID());
            }
        }

        boolean isNetworkConnected = DaoProvider.getDomainRepo().isOnline();
        if (isNetworkConnected) {
            if (isConcern) {
                submitConcern(concernProjCodes, concernProjIds,true);
            } else {
                submitConcern(cancelProjCodes, cancelProjIds,false);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so originalList persists across filter calls.
        if (filter == null) {
            filter = new ProjectFilter();
        }

        return filter;
    }

    @Override
    public Object getItem(int index) {
        return getEntity(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int index, View converView, ViewGroup parent) {
        ProjectItemHolder itemHolder;
        if(converView == null) {
            itemHolder = new ProjectItemHolder();
            converView = inflater.inflate(R.layout.item_project_mulite_choose, null);
            itemHolder.checkBox = (CheckBox) converView.findViewById(R.id.cb_item_choose);
            itemHolder.projectNameView = (TextView) converView.findViewById(R.id.tv_item_project_name);
            itemHolder.projectCodeView = (TextView) converView.findViewById(R.id.tv_item_project_code);
            itemHolder.confirmButton = (Button) converView.findViewById(R.id.btn_check);
            itemHolder.cancelButton = (Button) converView.findViewById(R.id.btn_cancel);
            converView.setTag(itemHolder);
        } else {
            itemHolder = (ProjectItemHolder)converView.getTag();
        }

        // Captured as final for the click listeners below.
        final ProjectUserRelateEntity entity = entities.get(index);
        // For ADDFOLLOW the checkbox mirrors the concern flag; for CANCELFOLLOW it shows the
        // inverse.
        if("ADDFOLLOW".equals(followAction)){
            itemHolder.checkBox.setChecked(entity.getIsConcern());
        }else if ("CANCELFOLLOW".equals(followAction)){
            itemHolder.checkBox.setChecked(!entity.getIsConcern());
        }

        itemHolder.projectNameView.setText(entity.getProjName());
        itemHolder.projectCodeView.setText(entity.getProjCode());

        // Exactly one of the two buttons is visible: follow for projects not followed, unfollow
        // for followed ones.
        if(!entities.get(index).getIsConcern()){
            itemHolder.cancelButton.setVisibility(View.GONE);
            itemHolder.confirmButton.setVisibility(View.VISIBLE);
        }else {
            itemHolder.cancelButton.setVisibility(View.VISIBLE);
            itemHolder.confirmButton.setVisibility(View.GONE);
        }

        final ProjectItemHolder finalItemHolder = itemHolder;
        // Listeners are set again on every bind so they act on this row's current index and
        // holder. The flag on the shown entity changes first, then the repository records are
        // updated and saved, and only then is the list synced to the server.
        itemHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entities.get(index).setIsConcern(true);
                finalItemHolder.cancelButton.setVisibility(View.VISIBLE);
                finalItemHolder.confirmButton.setVisibility(View.GONE);
                List<ProjectUserRelateEntity> list = DaoProvider.getProjectUserRelateRepo().queryCurrentUserRelatesSortedByProject(false);
                updateConcernInDb(list,entity,true);
                ProjectFollowAdapter.this.notifyDataSetChanged();
                // Passes the whole queried list, so every followed project in it is sent, not just
                // this one.
                syncConcern(list,true);
            }
        });
        itemHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entities.get(index).setIsConcern(false);
                finalItemHolder.cancelButton.setVisibility(View.GONE);
                finalItemHolder.confirmButton.setVisibility(View.VISIBLE);
                List<ProjectUserRelateEntity> list = DaoProvider.getProjectUserRelateRepo().queryCurrentUserRelatesSortedByProject(true);
                updateConcernInDb(list,entity,false);
                ProjectFollowAdapter.this.notifyDataSetChanged();
                syncConcern(list,false);
            }
        });

        return converView;
    }
    
    static class ProjectItemHolder {
        CheckBox checkBox;
        Button confirmButton;
        Button cancelButton;
        TextView projectNameView;
        TextView projectCodeView;
    }
    
    /**
     * 按项目名称或编码过滤列表
     */
    private class ProjectFilter extends Filter{

        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            synchronized(lock) {
               // The snapshot is taken once, from whatever entities holds at the first filter run.
               if (originalList == null) {
                   originalList = new ArrayList<ProjectUserRelateEntity>(entities);
               }
            }
            // A null or empty constraint restores a copy of the whole snapshot.
            if (constraint == null || constraint.length()==0 ) {  
                synchronized(lock){
                     List<ProjectUserRelateEntity> list = new ArrayList<ProjectUserRelateEntity>(originalList);
                     result.values = list;
                     result.count = list.size();   
                 }
            } else {
                // Matching is a case-insensitive substring test on name or code: "ab" matches a
                // name "Lab" or a code "AB-01". A null name counts as empty; the code must not be
                // null.
                String prefixString = constraint.toString().toLowerCase();  
                // This branch reads the snapshot without taking lock.
                final List<ProjectUserRelateEntity> values = originalList;
                final int count = values.size();  
                // 创建新的集合 
                final List<ProjectUserRelateEntity> newValues = new ArrayList<>(count);
                for (ProjectUserRelateEntity value : values) {
                    // 根据名称、编码来比对数据 
                    String projectUserRelateEntityName = value.getProjName() == null ? "" : value.getProjName();
                    final String valueName = projectUserRelateEntityName.toString().toLowerCase();

                    String projectUserRelateEntityCode = value.getProjCode();
                    final String valueCode = projectUserRelateEntityCode.toString().toLowerCase();


                    if (valueName.contains(prefixString) || valueCode.contains(prefixString)) {
                        // 名称或编码包含关键字则加入结果
                        newValues.add(value);  
                    }
                }
                result.values = newValues;
                result.count = newValues.size();
            } 
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {    
            // Filter calls this on the UI thread. An empty result invalidates the list instead of
            // only notifying a change.
            entities = (List<ProjectUserRelateEntity>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
