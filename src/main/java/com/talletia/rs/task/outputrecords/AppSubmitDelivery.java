/*
 * Submits an output record: a DeliverySubmitRequestData bundling the delivery entity, its list of
 * box entities and a language string is returned as the request data, the URL is the fixed
 * Constants.PMIC_OUTPUT_SUBMIT_API, and getParams returns null. A class with the same simple name
 * sits in the scancolle package with a different request type, so callers must import the one from
 * the intended package.
 */
package com.talletia.rs.task.outputrecords;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.outputrecords.DeliverySubmitBoxEntity;
import com.talletia.rs.entity.outputrecords.DeliverySubmitEntity;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.List;
import java.util.Map;

/**
 * 输出记录提交任务
 *
 */

public class AppSubmitDelivery extends WebApiBase {
    private DeliverySubmitRequestData request;

    public AppSubmitDelivery(DeliverySubmitRequestData request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMIC_OUTPUT_SUBMIT_API;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Plain holder with getters and setters; no setter copies or validates its argument, so the
     * list given to setDeliverySubmitBox is the same list that getDeliverySubmitBox later returns.
     */
    public static class DeliverySubmitRequestData extends RequestData {
        private DeliverySubmitEntity deliverySubmit;
        private List<DeliverySubmitBoxEntity> deliverySubmitBox;
        private String lang;

        public DeliverySubmitEntity getDeliverySubmit() {
            return deliverySubmit;
        }

        public List<DeliverySubmitBoxEntity> getDeliverySubmitBox() {
            return deliverySubmitBox;
        }

        public String getLang() {
            return lang;
        }

        public void setDeliverySubmit(DeliverySubmitEntity deliverySubmit) {
            this.deliverySubmit = deliverySubmit;
        }

        public void setDeliverySubmitBox(List<DeliverySubmitBoxEntity> deliverySubmitBox) {
            this.deliverySubmitBox = deliverySubmitBox;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
    }

}
