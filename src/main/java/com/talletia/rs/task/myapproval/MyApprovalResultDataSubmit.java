/*
 * Sends the result of an approval review: the caller fills a MyApprovalResuleSumitRequestData with
 * notes, a result and the reviewed task, and this WebApiBase task returns it as the request data
 * for the fixed Constants.MY_APPROVAL_RESULT_SUBMIT URL with a null parameter map.
 */
package com.talletia.rs.task.myapproval;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.Map;

/**
 * 我的审批--审批页面中提交数据任务
 */

public class MyApprovalResultDataSubmit extends WebApiBase {
    private MyApprovalResuleSumitRequestData request;

    /**
     * The callback arrives with a wildcard type and is cast to ApiCallback<Object> for the
     * superclass; generics are erased at runtime, so this cast checks nothing about the callback's
     * real result type.
     */
    @SuppressWarnings("unchecked")
    public MyApprovalResultDataSubmit(MyApprovalResuleSumitRequestData request, ApiCallback<?> callback) {
        super((ApiCallback<Object>) callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.MY_APPROVAL_RESULT_SUBMIT;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Carries the review notes and the result as strings, together with the TaskInfoEntity under
     * review.
     */
    public static class MyApprovalResuleSumitRequestData extends RequestData {
        private String reviewNotes, reviewResult;
        /**
         * 任务
         */
        private TaskInfoEntity task;

        public String getReviewNotes() {
            return reviewNotes;
        }

        public String getReviewResult() {
            return reviewResult;
        }

        public TaskInfoEntity getTask() {
            return task;
        }

        public void setReviewNotes(String reviewNotes) {
            this.reviewNotes = reviewNotes;
        }

        public void setReviewResult(String reviewResult) {
            this.reviewResult = reviewResult;
        }

        public void setTask(TaskInfoEntity task) {
            this.task = task;
        }
    }
}
