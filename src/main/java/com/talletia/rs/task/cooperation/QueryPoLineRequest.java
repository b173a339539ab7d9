/*
 * Queries PO lines from the POLINEquery endpoint under Constants.PO_FROM_EPM by turning the fields
 * of a PoFromEpmReq into string query parameters. Optional text fields are added only when
 * non-empty, while rows and page are always sent.
 */
package com.talletia.rs.task.cooperation;

import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.service.webapi.download.PoFromEpmReq;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;
import com.talletia.rs.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryPoLineRequest extends WebApiBase {
    private PoFromEpmReq request;

    /**
     * @param request  请求参数
     * @param callback 回调
     */
    public QueryPoLineRequest(PoFromEpmReq request, ApiCallback<Object> callback) {
        super(callback);
        this.request = request;
    }

    @Override
    public RequestData getRequestData() {
        // The same object also feeds getParams, which dereferences it, so it must be non-null
        // before either method is called.
        return request;
    }

    @Override
    public String getUrl() {
        return Constants.PO_FROM_EPM + "POLINEquery";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // An empty value leaves the key out entirely rather than sending a blank parameter.
        if (!StringUtils.isEmpty(request.getBill_id())) {
            map.put("Bill_id", request.getBill_id());
        }
        if (!StringUtils.isEmpty(request.getPLATFORM_NUM())) {
            map.put("PLATFORM_NUM", request.getPLATFORM_NUM());
        }

        // Numbers become text by concatenation. For example, rows 20 is sent as "20", and a
        // getPage() of 0 is sent as "1".
        map.put("rows", "" + request.getRows());
        // 请求的页码为 page + 1
        map.put("page", "" + (request.getPage() + 1));
        // Same rule as Bill_id: an empty beginDate is omitted, which leaves the map with only rows
        // and page when every text field is empty.
        if (!StringUtils.isEmpty(request.getBeginDate())) {
            map.put("beginDate", request.getBeginDate());
        }
        return map;
    }

}
