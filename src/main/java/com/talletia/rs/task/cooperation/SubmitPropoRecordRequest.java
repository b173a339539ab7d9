/*
 * Submits a complete PRPO record to SubmitPropoRecord. The submit type goes in the filters, and
 * the data body carries the record plus its item, check item, check field and attachment lists.
 * All five payload objects are stored by reference at construction, so later changes to them are
 * visible when getData runs.
 */
package com.talletia.rs.task.cooperation;

import android.content.Context;

import com.talletia.rs.callback.MapJsonWebService;
import com.talletia.rs.callback.ResultListener;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckFieldEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordCheckItemAndFormEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitPropoRecordRequest extends MapJsonWebService {

    /**
     * Kept as a primitive int and boxed to an Integer when put into the filter map.
     */
    private int submitType;

    private CoPoRecordEntity prpoRecord;

    /**
     * Sent under the key arrRecordPos, whose name differs from this field's name.
     */
    private List<CoPoRecordItemEntity> recordItems;

    /**
     * Sent under arrRecordCheckItems. Each element pairs a check item with its form.
     */
    private List<CoPoRecordCheckItemAndFormEntity> recordCheckItems;

    private List<CoPoRecordCheckFieldEntity> recordCheckFields;

    private List<DocumentInfoEntity> attachments;

    public SubmitPropoRecordRequest(Context xContext, int submitType, CoPoRecordEntity prpoRecord,
                                    List<CoPoRecordItemEntity> recordItems,
                                    List<CoPoRecordCheckItemAndFormEntity> recordCheckItems,
                                    List<CoPoRecordCheckFieldEntity> recordCheckFields,
                                    List<DocumentInfoEntity> attachments, ResultListener callback) {
        super(xContext, callback);
        this.submitType = submitType;
        this.prpoRecord = prpoRecord;
        this.recordCheckItems = recordCheckItems;
        this.recordCheckFields = recordCheckFields;
        this.attachments = attachments;
        this.recordItems = recordItems;
    }

    @Override
    public Map<String, Object> getFilters() {
        Map<String, Object> params = new HashMap<>();
        // This is the only filter. Because an int cannot be null, a type of 0 is still sent as 0.
        params.put("submitType", submitType);
        return params;
    }

    @Override
    public Map<String, Object> getData() {
        // The map always holds these five keys. A null list is still put under its key rather than
        // left out.
        Map<String, Object> data = new HashMap<>();
        data.put("prpoRecord", prpoRecord);
        data.put("arrRecordCheckItems", recordCheckItems);
        data.put("arrRecordCheckFields", recordCheckFields);
        data.put("arrAttachment", attachments);
        data.put("arrRecordPos", recordItems);
        return data;
    }

    @Override
    public String getUrl() {
        return Constants.PMTC_COOPERATION_API + "SubmitPropoRecord";
    }

}
