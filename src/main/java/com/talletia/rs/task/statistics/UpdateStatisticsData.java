/*
 * Submits user statistics: a StatisticsDataRequest holding a list of StatisticsEntity is returned
 * as the request data and posted to Constants.PMTC_BASE_API plus "SubmitUserStatistics", with no
 * extra parameters.
 */
package com.talletia.rs.task.statistics;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.statistics.StatisticsEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.List;
import java.util.Map;

public class UpdateStatisticsData extends WebApiBase {
    StatisticsDataRequest request;
    public UpdateStatisticsData(StatisticsDataRequest request,ApiCallback<Object> apiCallback) {
        super(apiCallback);
        this.request=request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_BASE_API + "SubmitUserStatistics";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Nested RequestData subtype whose only added state is the statistics list; callers fill it
     * through the setter before passing it to the constructor.
     */
    public static class StatisticsDataRequest extends RequestData
    {
        /**
         * Stays null until setStatisticsEntityList is called.
         */
        private List<StatisticsEntity> statisticsEntityList;

        public List<StatisticsEntity> getStatisticsEntityList() {
            return statisticsEntityList;
        }

        public void setStatisticsEntityList(List<StatisticsEntity> statisticsEntityList) {
            this.statisticsEntityList = statisticsEntityList;
        }

    }
}
