/*
 * Uploads a site's barcodes: the site id becomes the "strSiteID" filter, the barcode list goes
 * into the data map under "siteBarcode", and the request targets Constants.PMTC_SITE_API plus
 * "SubmitSiteBarcodes".
 */
package com.talletia.rs.task.site;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.me.BarcodeEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基站条码上传
 *
 */
public class SubmitSiteBarcodesTask extends MapJsonWebService {

  private String siteId;
  
  private List<BarcodeEntity> siteBarcodes;

  /**
   * The barcode list comes before the site id here, the reverse of the field order.
   */
  public SubmitSiteBarcodesTask(Context context, List<BarcodeEntity> codes, String siteId, ResultListener resultListener) {
    super(context, resultListener);
    this.siteBarcodes = codes;
    this.siteId = siteId;
  }

  @Override
  public Map<String, Object> getFilters() {
    Map<String, Object> filters = new HashMap<>();
    filters.put("strSiteID", siteId);
    return filters;
  }



  @Override
  public Map<String, Object> getData() {
    Map<String, Object> taskBarcodeValueEntityMap = new HashMap<>();
    // The whole list is one map value, so an empty or null list is placed in the map as is.
    taskBarcodeValueEntityMap.put("siteBarcode", siteBarcodes);
    return taskBarcodeValueEntityMap;
  }

  @Override
  public String getUrl() {
    return Constants.PMTC_SITE_API+"SubmitSiteBarcodes";
  }

}
