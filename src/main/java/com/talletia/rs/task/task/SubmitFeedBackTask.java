/*
 * Uploads feedback for a project. The project id is the "projId" filter, while the feedback list
 * and attachment list go into the data map under "feedBackInfo" and "arrAttachment". The request
 * goes to Constants.PMTC_BASE_API plus "SubmitFeedBack".
 */
package com.talletia.rs.task.task;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.me.FeedBackEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitFeedBackTask extends MapJsonWebService {

    private List<FeedBackEntity> feedBackList;

    private String projId;

    private List<DocumentInfoEntity> attachments;

    /**
     * The argument order is project id, feedback list, attachments, which differs from the order
     * the fields are declared in.
     */
    public SubmitFeedBackTask(Context context, String projId, List<FeedBackEntity> feedBackList, List<DocumentInfoEntity> attachments, ResultListener resultListener) {
        super(context, resultListener);
        this.feedBackList = feedBackList;
        this.projId = projId;
        this.attachments = attachments;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> filters = new HashMap<>();
        filters.put("projId", projId);
        return filters;
    }

    @Override
    public Map<String, Object> getData() {
        Map<String, Object> taskFeedBackValueEnityMap = new HashMap<>();
        taskFeedBackValueEnityMap.put("feedBackInfo", feedBackList);
        // SubmitTaskLogTask uses the same "arrAttachment" key for its attachment list.
        taskFeedBackValueEnityMap.put("arrAttachment", attachments);
        return taskFeedBackValueEnityMap;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API + "SubmitFeedBack";
    }
}
