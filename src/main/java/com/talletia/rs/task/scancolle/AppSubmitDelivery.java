/*
 * Submits scanned barcodes: a ScannerSubmitRequestData holding the scan entity, the barcode list
 * and a language string is returned as the request data, the URL is the fixed
 * Constants.PMIC_SITECOLLE_SUBMIT_API, and getParams returns null. It shares its simple name with
 * the outputrecords task but takes a different request type, so the two cannot be swapped.
 */
package com.talletia.rs.task.scancolle;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.sitecollection.ScannerSubmitBoxEntity;
import com.talletia.rs.entity.sitecollection.ScannerSubmitEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;

import java.util.List;
import java.util.Map;

/**
 * 现场条形码任务提交
 */

public class AppSubmitDelivery extends WebApiBase {
    private ScannerSubmitRequestData request;

    public AppSubmitDelivery(ScannerSubmitRequestData request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PMIC_SITECOLLE_SUBMIT_API;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Setters store the given references directly, so a barcode list changed after setBarcodeList
     * is the same list getBarcodeList returns.
     */
    public static class ScannerSubmitRequestData extends RequestData {
        private List<ScannerSubmitBoxEntity> barcodeList;
        private String lang;
        private ScannerSubmitEntity scan;

        public List<ScannerSubmitBoxEntity> getBarcodeList() {
            return barcodeList;
        }

        public String getLang() {
            return lang;
        }

        public ScannerSubmitEntity getScan() {
            return scan;
        }

        public void setBarcodeList(List<ScannerSubmitBoxEntity> barcodeList) {
            this.barcodeList = barcodeList;
        }

        public void setLang(String lang) {
            this.lang = lang;
        }

        public void setScan(ScannerSubmitEntity scan) {
            this.scan = scan;
        }
    }

}
