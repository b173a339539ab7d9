/*
 * Queries a site's task schedule through MapRequest rather than MapJsonWebService: the only input
 * is a site id, placed in getData under the "site_id" key, and the URL is Constants.PMTC_TASK_API
 * plus "QueryTaskScheduleWithEquipmentType".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapRequest;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询站点任务时间表
 *
 */

public class QueryTaskScheduleTask extends MapRequest {
    private String siteId;

    public QueryTaskScheduleTask(Context c, String siteId, ResultListener listener) {
        super(c, listener);
        this.siteId = siteId;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_TASK_API + "QueryTaskScheduleWithEquipmentType";
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("site_id", siteId);
        return param;
    }

}
