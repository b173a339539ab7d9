/*
 * Shows each template as a row with its name and two progress counts written as "passed/total":
 * one for all fields and one for required fields. createViewHolder gives each row a
 * TemplateHolder; initViews finds the three text views, and bind fills them.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.task.TemplateEntity;
import com.talletia.rs.util.StringUtils;

public class TemplateListAdapter extends BaseListAdapter<TemplateEntity> {
	
	private Context context;  

    public TemplateListAdapter(Activity context, int resLayoutId) {
        super(context, resLayoutId);
        this.context = context;
    }

    @Override
    public ViewHolder<TemplateEntity> createViewHolder() {
        return new TemplateHolder();
    }

    class TemplateHolder implements ViewHolder<TemplateEntity> {

    	TextView nameText; 
    	TextView fieldCountText; 
    	TextView requiredFieldCountText; 

        @Override
        public void initViews(View contentView, int position) {
        	nameText = (TextView) contentView.findViewById(R.id.name);
        	fieldCountText = (TextView) contentView.findViewById(R.id.fieldCount);
        	requiredFieldCountText = (TextView) contentView.findViewById(R.id.requiredFieldCount);
        }

        @Override
        public void bind(TemplateEntity data, int position) {
        	nameText.setText(data.getName());
        	// The counts are strings, and each pair is written only when both parts are non-blank.
        	// Otherwise the view is left untouched, so a reused row keeps the previous template's
        	// text. For example, passCount "3" and totalCount "5" show "3/5".
        	if (!StringUtils.isBlank(data.passCount) && !StringUtils.isBlank(data.totalCount)) {
        		fieldCountText.setText(data.passCount+ "/" + data.totalCount);
        	}
        	if (!StringUtils.isBlank(data.totalRequiredPassCount) && !StringUtils.isBlank(data.totalRequiredCount)) {
        		requiredFieldCountText.setText(data.totalRequiredPassCount+ "/" + data.totalRequiredCount);
        	}
        }

        /**
         * Nothing is released when a row is recycled.
         */
        @Override
        public void recycle(TemplateEntity data, int position) {
        }

    }
}
