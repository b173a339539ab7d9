/*
 * Saves one check field of a PRPO record to the SaveRecordtemField endpoint. It sends the record,
 * its attachment list and the check field together as the data body, with no filters. All three
 * are stored by reference, so later changes to them are seen when getData runs.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitPropoCheckFieldRequest extends MapJsonWebService {

    /**
     * Attachment documents are sent under the key arrAttachment.
     */
    private List<DocumentInfoEntity> attachments;

    private CoPoRecordEntity prpoRecord;

    /**
     * Held as a single entity and sent under arrRecordCheckField as one object, not as a list.
     */
    private CoPoRecordCheckFieldEntity recordCheckField;

    public SubmitPropoCheckFieldRequest(Context xContext, List<DocumentInfoEntity> attachments,
                                      CoPoRecordEntity prpoRecord, CoPoRecordCheckFieldEntity recordCheckField,
                                      ResultListener callback) {
        super(xContext, callback);
        this.prpoRecord = prpoRecord;
        this.attachments = attachments;
        this.recordCheckField = recordCheckField;
    }

    @Override
    public Map<String, Object> getFilters() {
        // There are no filters, because all input is in the body.
        return null;
    }

    @Override
    public Map<String, Object> getData() {
        // Each entry is put even when null, so the map always holds exactly three keys.
        Map<String, Object> data = new HashMap<>();
        data.put("prpoRecord", prpoRecord);
        data.put("arrAttachment", attachments);
        data.put("arrRecordCheckField", recordCheckField);
        return data;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "SaveRecordtemField";
    }
}
