/*
 * Asks the task API's DeleteTask endpoint to delete one task. The task id travels only in the
 * filter map under the key strTaskID, while the data map is null.
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

public class DeleteTaskRequest extends MapJsonWebService {
    private String taskId;

    /**
     * 构造函数
     */
    public DeleteTaskRequest(Context context, String taskId, ResultListener<String> listener) {
        super(context, listener);
        this.taskId = taskId;
    }

    @Override
    public Map<String, Object> getFilters() {
        // A new map is built on each call. A null taskId is stored as a null value under strTaskID
        // rather than being left out.
        Map<String, Object> map = new HashMap<>();
        map.put("strTaskID", taskId);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        return null;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "DeleteTask";
    }
}
