/*
 * Deletes one site barcode through MapJsonWebService: getData wraps the BarcodeEntity under the
 * "siteBarcode" key, getFilters returns null, and the URL is Constants.PMTC_SITE_API plus
 * "DeleteSiteBarcode".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.me.BarcodeEntity;

import java.util.HashMap;
import java.util.Map;

//删除条形码

public class DeleteSiteBarcodeTask extends MapJsonWebService {
    private BarcodeEntity barcode;

    public DeleteSiteBarcodeTask(Context c, BarcodeEntity barcode, ResultListener listener) {
        super(c, listener);
        this.barcode = barcode;
    }

    @Override
    public Map<String, Object> getFilters() {
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        // A fresh map is built on each call, and the entity object itself goes in, not a copy.
        Map<String, Object> data = new HashMap<>();
        data.put("siteBarcode", barcode);
        return data;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_SITE_API + "DeleteSiteBarcode";
    }

}
