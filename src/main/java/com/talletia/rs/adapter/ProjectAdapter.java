/*
 * Lists projects with a radio button, code, name and department. The project that the current
 * project-user relation points to gets a marker. The list starts empty.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filterable;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.project.ProjectEntity;
import com.talletia.rs.entity.project.ProjectUserRelateEntity;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class ProjectAdapter extends FilterableListAdapter<ProjectEntity> implements Filterable {

	public ProjectAdapter(Context context) {
		super(context, R.layout.item_project_setting, new ArrayList<>());
	}
	@Override
	public void bindView(ViewHolder holder, ProjectEntity projectEntity) {
		// The current relation is read from the database on every bind, once for each row shown.
		ProjectUserRelateEntity	projectUserRelateEntity = DaoProvider.getProjectUserRelateRepo().getCurrent();
		((RadioButton)holder.findView(R.id.rb_item_project_selected)).setChecked(projectEntity.isChecked());
		holder.setText2(R.id.tv_item_project_code, projectEntity.getCode());
		holder.setText2(R.id.tv_item_project_name, projectEntity.getName());
		holder.setText2(R.id.tv_item_project_department, projectEntity.getDepartName());
		final TextView tvNomal = (TextView) holder.findView(R.id.tv_normal);
		// The marker shows only for the project whose code equals the relation's project code.
		// With no current relation every row hides it, and hiding it explicitly keeps recycled
		// rows correct.
		if(projectUserRelateEntity!=null && projectEntity.getCode().equals(projectUserRelateEntity.getProjCode())){
			tvNomal.setVisibility(View.VISIBLE);
		}
		else{
			tvNomal.setVisibility(View.GONE);
		}
	}

}
