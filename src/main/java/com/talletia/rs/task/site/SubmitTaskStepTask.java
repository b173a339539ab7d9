/*
 * Submits one task step value: the entity is wrapped in a data map under "taskStep", no filters
 * are supplied, and the endpoint is Constants.PMTC_TASK_API plus "SubmitTaskStep".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.task.TaskStepValueEntity;

import java.util.HashMap;
import java.util.Map;

// 提交工序文件
public class SubmitTaskStepTask extends MapJsonWebService{

	private TaskStepValueEntity taskStep;
	
	public SubmitTaskStepTask(Context context, TaskStepValueEntity taskStep,ResultListener resultListener) {
		super(context, resultListener);
		this.taskStep =taskStep;
	}

	@Override
	public Map<String, Object> getFilters() {
		// Null here means no filter map at all, as in SubmitSignTask and SubmitTaskLogTask.
		return null;
	}

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> taskStepValueMap = new HashMap<>();
		taskStepValueMap.put("taskStep", taskStep);
		return taskStepValueMap;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API +"SubmitTaskStep";
	}

}
