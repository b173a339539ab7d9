/*
 * Submits a task to the task API's submit endpoint with a TaskSubmitRequest body. Before the
 * request is used, its constructor strips null entries from the body's attachment list and raises
 * the connection and write timeouts to 90000. Because the cleanup runs only once, in the
 * constructor, attachments added afterwards are not filtered.
 */
package com.talletia.rs.task.task;

import android.util.Log;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.upload.TaskSubmitRequest;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;
import com.talletia.rs.util.ListUtils;

import java.util.Iterator;
import java.util.Map;

public class SubmitTaskRequest extends WebApiBase{
	private TaskSubmitRequest taskSubmitRequest;
	
	public SubmitTaskRequest(TaskSubmitRequest taskSubmitRequest,
			ApiCallback<Object> apiCallback) {
		super(apiCallback);
		this.taskSubmitRequest = taskSubmitRequest;
		
		// The filtering is skipped when the request is null or ListUtils.isEmpty reports no
		// attachments. This guards against a null request before getArrAttachment is called.
		if (taskSubmitRequest != null
                && !ListUtils.isEmpty(taskSubmitRequest.getArrAttachment())) {
            // Removal goes through the iterator so entries can be dropped while walking the list.
            // For example, three attachments with one null log 3 and then 2.
            Iterator<DocumentInfoEntity> iterator = taskSubmitRequest.getArrAttachment().iterator();
            Log.i("UploadTaskInfo", "getArrAttachment = " + taskSubmitRequest.getArrAttachment().size());
            while (iterator.hasNext()) {
                if (iterator.next() == null) {
                    iterator.remove();
                }
            }
            Log.i("UploadTaskInfo", "after remove null, getArrAttachment = " + taskSubmitRequest.getArrAttachment().size());
        }

        //设置公共超时
        setConnTimeout(90000);
        setWriteTimeout(90000);
	}

	@Override
	public RequestData getRequestData() {
		// Returns the body after the constructor's null-attachment cleanup, by reference.
		return taskSubmitRequest;
	}

	@Override
	public String getUrl() {
		return Constants.PMTC_TASK_API + "AppSubmitTask3704";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
