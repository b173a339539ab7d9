/*
 * Lists purchase-order headers for one site and opens a chosen header together with its lines.
 * initData reads the site, project, enterprise name and user type from the intent. If a required
 * value is missing it shows the empty view and stops; otherwise it sends the line query. The line
 * query groups the returned lines by erpPoId into poLineEntityHashMap, then sends the header query
 * for those ids, and the header reply fills PoHeaderAdapter. A tap on a header passes that header
 * and its grouped lines to PoInfoActivity. initData uses poListView and loading, so it depends on
 * initView having set them first.
 */
package com.talletia.rs.ui.site;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.site.PoHeaderEntity;
import com.talletia.rs.entity.site.PoLineEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;
import com.talletia.rs.ui.base.BaseActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.WeakValueCache;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoListActivity  extends BaseActivity {
    /** Base address of the PO service; a setting, so a run can point it at another server. */
    public static String PO_SERVICE_URL = "http://api.service.example";
    ListView poListView;
    View loading;
    private View empty;
    String PLATFORM_NUM;
    String projectCode;
    String enterpriseName;
    String userType;
    private PoHeaderAdapter poListAdapter;
    /**
     * Lines keyed by erpPoId. queryPoLine fills this map and the item click listener reads it to
     * find the lines of a tapped header. Nothing here clears it, so it gathers the lines from
     * every line reply this activity receives.
     */
    private HashMap<String,ArrayList<PoLineEntity>> poLineEntityHashMap = new HashMap<>();
    /**
     * Paging values are kept as strings and placed straight into the query maps; the line query
     * and the header query both send the same pair.
     */
    private String page = "1";
    private String rows = "5000";
    @Override
    public int getContentView() {
        return R.layout.activity_po_list;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        PLATFORM_NUM = intent.getStringExtra("siteCode");
        projectCode = intent.getStringExtra("projectCode");
        enterpriseName = intent.getStringExtra("enterpriseName");
        userType = intent.getStringExtra("userType");
        Log.d("PoListActivity","PLATFORM_NUM:"+PLATFORM_NUM+" projectCode:"+projectCode+" enterpriseName:"+enterpriseName+"userType"+userType);
        // A non-empty userType other than "0" requires enterpriseName. For example, userType "2"
        // with no enterpriseName shows a toast and the empty view and sends no request. A userType
        // of null, "" or "0" skips this check.
        if(!StringUtils.isEmpty(userType)&&!"0".equals(userType)){
            if(StringUtils.isEmpty(enterpriseName)){
                Toast.makeText(this, R.string.enterpriseName_empty, Toast.LENGTH_LONG).show();
                poListView.setEmptyView(empty);
                loading.setVisibility(View.GONE);
                return;
            }
        }
        // Only a null siteCode stops here; an empty string passes this check and is sent as
        // platformNum.
        if(PLATFORM_NUM==null){
            poListView.setEmptyView(empty);
            loading.setVisibility(View.GONE);
            return;
        }
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText(PLATFORM_NUM);
        // The first request is the line query. Headers are requested only after lines arrive, and
        // that request is filtered by the lines' erpPoIds.
        Map<String,String> params = new HashMap<>();
        params.put("page",page);
        params.put("rows",rows);
        params.put("projectCode",projectCode);
        params.put("platformNum",PLATFORM_NUM);
        queryPoLine(params);
    }

    @Override
    public void initView() {
        poListView = (ListView)findViewById(R.id.lv_new_site_po_list);
        loading = findViewById(R.id.po_loading);
        // While the adapter holds nothing, the loading view stands in for the list. The early
        // exits in initData, the null-rows branch, failed requests and a finished header query
        // replace it with the empty view.
        poListView.setEmptyView(loading);
        empty = findViewById(R.id.po_empty);
        poListAdapter = new PoHeaderAdapter(this, R.layout.po_item, new ArrayList<PoHeaderEntity>());
        poListView.setAdapter(poListAdapter);
        poListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                PoHeaderEntity poHeaderEntity = (PoHeaderEntity) parent.getItemAtPosition(position);
                // A header whose erpPoId received no lines gets null from the map, and that null
                // is what goes into the cache below.
                ArrayList<PoLineEntity> poLineEntityList = poLineEntityHashMap.get(poHeaderEntity.getErpPoId());
                Intent intent = new Intent();
                intent.setClass(PoListActivity.this,PoInfoActivity.class);
                intent.putExtra("header",poHeaderEntity);
                // The line list goes through the shared WeakValueCache under the key "lines"
                // instead of as an intent extra. It is stored before startActivity so it is in
                // place when PoInfoActivity starts; the header itself travels as an extra.
                WeakValueCache.getInstance().put("lines",poLineEntityList);
                intent.putExtra("siteCode",PLATFORM_NUM);
                PoListActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * The onError callbacks of both queries call this. The view changes are posted with
     * runOnUiThread so they happen on the main thread, whichever thread reports the error.
     */
    private void showEmptyView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                poListView.setEmptyView(empty);
                loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends the header query with the erpPoId list built by queryPoLine and fills the adapter from
     * the reply.
     */
    private void queryPoHeader(Map<String, String> params) {
        new PoQueryRequest(params, PO_SERVICE_URL + "/api/v1/crm-epmoutsoursing-interface/epmoutsoursing/POHeaderquery",
                new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onError(Exception e) {
                        showEmptyView();
                    }

                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public Object parseResponse(final String response) {
                        // All parsing and view work is posted to the main thread and parseResponse
                        // returns null at once, so onSuccess receives null.
                        PoListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject responseJson = JSON.parseObject(response);
                                JSONObject codeJson = responseJson.getJSONObject("code");
                                // The loading view is swapped for the empty view before the code
                                // check, so a reply with any code ends the loading state. Only
                                // code "0000" goes on to fill the list.
                                poListView.setEmptyView(empty);
                                loading.setVisibility(View.GONE);
                                if ("0000".equals(codeJson.getString("code"))){
                                    JSONObject bo = responseJson.getJSONObject("bo");
                                    String rows = bo.getString("rows");
                                    List<PoHeaderEntity> contents = JSON.parseArray(rows, PoHeaderEntity.class);

                                    // replaceAll drops any earlier headers, so the list shows
                                    // exactly the rows of this reply.
                                    poListAdapter.replaceAll(contents);
                                }
                            }
                        });

                        return null;
                    }
                }).executeGet();
    }

    /**
     * Sends the line query for the site and project, groups the reply by erpPoId and then calls
     * queryPoHeader.
     */
    private void queryPoLine(Map<String,String> params){
        new PoQueryRequest(params, PO_SERVICE_URL + "/api/v1/crm-epmoutsoursing-interface/epmoutsoursing/POLINEquery",
                new ApiCallback<Object>() {
                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onError(Exception e) {
                        showEmptyView();
                    }

                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public Object parseResponse(String response) {
                        // Unlike in the header query, this parsing runs on whatever thread calls
                        // parseResponse; only the view changes below are posted to the main
                        // thread.
                        JSONObject responseJson = JSON.parseObject(response);
                        JSONObject codeJson = responseJson.getJSONObject("code");

                        if ("0000".equals(codeJson.getString("code"))){
                            JSONObject bo = responseJson.getJSONObject("bo");
                            String rows = bo.getString("rows");
                            // A success reply with no rows field ends loading with the empty view
                            // and sends no header query.
                            if(rows==null){
                                PoListActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        poListView.setEmptyView(empty);
                                        loading.setVisibility(View.GONE);
                                    }
                                });
                            }
                            else {
                                //得到poLine
                                List<PoLineEntity> contents = JSON.parseArray(rows, PoLineEntity.class);
                                //map化（相同erpPoId）
                                for (PoLineEntity poLineEntity : contents) {
                                    // Groups lines by erpPoId. Lines with ids A, B, A give {A:
                                    // [first, third], B: [second]}, and each list keeps the order
                                    // of the reply.
                                    if (PoListActivity.this.poLineEntityHashMap.containsKey(poLineEntity.getErpPoId())) {
                                        ArrayList<PoLineEntity> poLineEntityList = PoListActivity.this.poLineEntityHashMap.get(poLineEntity.getErpPoId());
                                        poLineEntityList.add(poLineEntity);
                                    } else {
                                        ArrayList<PoLineEntity> poLineEntityList = new ArrayList<>();
                                        poLineEntityList.add(poLineEntity);
                                        PoListActivity.this.poLineEntityHashMap.put(poLineEntity.getErpPoId(), poLineEntityList);
                                    }
                                }
                                //再次请求PoHeader
                                String poIdsString = null;
                                // Joins the map keys with commas in HashMap iteration order, so
                                // keys A and B give "A,B" or "B,A". With no keys the value stays
                                // null.
                                for (String key : PoListActivity.this.poLineEntityHashMap.keySet()) {
                                    poIdsString = poIdsString != null ? poIdsString + "," + key : key;
                                }
                                // The header query reuses page, rows and projectCode. It adds
                                // enterpriseName only when that value is non-empty, and it narrows
                                // the search to the collected erpPoIds.
                                Map<String,String> params = new HashMap<>();
                                params.put("page",PoListActivity.this.page);
                                params.put("rows",PoListActivity.this.rows);
                                if (!StringUtils.isEmpty(PoListActivity.this.enterpriseName)){
                                    params.put("enterpriseName", PoListActivity.this.enterpriseName);
                                }
                                params.put("erpPoId",poIdsString);
                                params.put("projectCode",projectCode);
                                PoListActivity.this.queryPoHeader(params);
                            }
                        }

                        return null;
                    }
                }
        ).executeGet();
    }

    /**
     * Holds an absolute URL and a parameter map for WebApiBase. getRequestData returns null, so
     * when executeGet runs the request comes from getUrl and getParams.
     */
    class PoQueryRequest extends WebApiBase {
        private String url;
        private Map<String, String> params;


        public PoQueryRequest(Map<String, String> parameters, String absoluteUrl, ApiCallback<Object> callback) {
            super(callback);
            this.params = parameters;
            this.url = absoluteUrl;
            // The constructor sets the read, connect and write timeouts to 5000 each, before
            // executeGet is called.
            setReadTimeout(5000);
            setConnTimeout(5000);
            setWriteTimeout(5000);
        }

        @Override
        public RequestData getRequestData() {
            return null;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Map<String, String> getParams() {
            return this.params;
        }
    }

    /**
     * Binds each PoHeaderEntity to a po_item row: subcontract number, enterprise name, committed
     * date and state.
     */
    class PoHeaderAdapter extends FilterableListAdapter<PoHeaderEntity> {

        public PoHeaderAdapter(Context context, int layoutId, List<PoHeaderEntity> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(ViewHolder holder, PoHeaderEntity item) {
            holder.setText2(R.id.po_no, item.getSubContractNo());
            holder.setText2(R.id.enterpriseName, item.getEnterpriseName());
            holder.setText2(R.id.po_commitDate,item.getCommitedDate());
            holder.setText2(R.id.po_state,item.getState());
        }
    }
}
