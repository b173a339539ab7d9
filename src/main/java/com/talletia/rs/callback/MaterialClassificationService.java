/*
 * Posts to the materials API's classification action through TimedWebService. getBody returns
 * null, so no content is built, and only the reply's getD() value reaches the listener.
 */
package com.talletia.rs.callback;

import android.content.Context;

import com.talletia.rs.entity.Constants;

public class MaterialClassificationService extends TimedWebService {


    public MaterialClassificationService(Context context, ResultListener listener) {
        super(context, listener);
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_MATERIAL_API+"GetEngineeringMaterialsClassification";
    }

    @Override
    public String getBody() {
        return null;
    }
}
