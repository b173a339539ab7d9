/*
 * Submits structured feedback with attachments for a project to the base API's StrucFeedBack
 * endpoint. The project id is the only filter. The feedback entries and the attachment documents
 * travel together in the data map as two separate lists.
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

public class StrucFeedBackRequest extends MapJsonWebService {
    private List<FeedBackEntity> feedBackList;
    private List<DocumentInfoEntity> attachmentList;
    private String projId;

    /**
     * 构造函数
     */
    public StrucFeedBackRequest(Context context, String projId,List<FeedBackEntity> feedBackList,
                                List<DocumentInfoEntity> attachmentList,
                                ResultListener listener) {
        super(context, listener);
        this.feedBackList = feedBackList;
        this.attachmentList = attachmentList;
        this.projId = projId;
    }

    @Override
    public Map<String, Object> getFilters() {
        // The map always holds projId, even when it is null.
        Map<String, Object> map = new HashMap<>();
        map.put("projId", projId);
        return map;
    }

    @Override
    public Map<String, Object> getData() {
        // Both lists are stored by reference under feedBackInfo and arrAttachment; a null
        // attachment list is sent as a null value, not an empty list.
        Map<String, Object> map = new HashMap<>();
        map.put("feedBackInfo", feedBackList);
        map.put("arrAttachment", attachmentList);
        return map;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API + "StrucFeedBack";
    }
}
