/*
 * Shows a site's documents as a paged list, loaded from a web API when the device is online and
 * from a cached JSON file when it is not. Network callbacks post numbered messages to handler,
 * which fills the adapter, rewrites the cache with every listed item and ends the pull-to-refresh
 * header or footer. unLineCurrentPage counts pages: header loads and onResume set it to 0, footer
 * pulls raise it, and handler clears the list only when it is 0. A tap opens a server preview when
 * online, or the downloaded file with a viewer app when offline.
 */
package com.talletia.rs.ui.site;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talletia.rs.R;
import com.talletia.rs.entity.Constants;
import com.talletia.rs.entity.service.webapi.RequestData;
import com.talletia.rs.entity.site.SiteInfoEntity;
import com.talletia.rs.service.callback.ApiCallback;
import com.talletia.rs.service.callback.WebApiBase;
import com.talletia.rs.ui.base.BaseFragment;
import com.talletia.rs.util.FileUtils2;
import com.talletia.rs.util.JsonUtils;
import com.talletia.rs.util.NetworkUtils;
import com.talletia.rs.view.AttachMentView;
import com.talletia.rs.view.PullToRefreshView;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 现场文件界面
 */

public class SiteDocumentListFragment extends BaseFragment {

    /**
     * Message codes for handler: PREVIEW_URL carries a preview address in its Bundle, and the
     * other three report the outcome of a list request.
     */
    private static final int PREVIEW_URL = 1;

    private static final int FOOTER_DATA = 2;
    private static final int HAVE_DATA = 3;
    private static final int NO_DATA = 4;

    private PullToRefreshView view_pull_refresh;

    private AttachMentView lv_file_list;

    private DocumentListAdapter documentListAdapter;

    private SiteInfoEntity siteInfo;

    public int currentPage = 0;
    /**
     * Page index of the next list request; handler reads it to decide whether results start a
     * fresh list (0) or extend it.
     */
    public int unLineCurrentPage = 0;
    /**
     * Copied from the IsLastPage flag of the latest successful list response, and checked before a
     * footer pull asks for another page.
     */
    private boolean IsLastPage = false;

    /**
     * Cache written by handler after every non-empty page and read back by fillData when offline,
     * so it holds the whole list shown so far, not a single page.
     */
    private File jsonFile;

    private static String HEADER = "header";
    private static String FOOTER = "footer";

    @Override
    public void initData() {
        // Takes the site from the hosting activity's intent; siteInfo is then used for every
        // request and path, so it must be set before the list loads.
        siteInfo = (SiteInfoEntity) getActivity().getIntent().getSerializableExtra("siteInfo");
        jsonFile = new File(FileUtils2.getSiteDocumentPath(getContext(), siteInfo) + File.separator + "JSON");
    }

    @Override
    public void initView(View view) {
        lv_file_list = (AttachMentView) view.findViewById(R.id.lv_doc_list);
        documentListAdapter = new DocumentListAdapter(getContext(), R.layout.document_list, new ArrayList<DocumentInfo>());
        lv_file_list.setAdapter(documentListAdapter);
        lv_file_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the adapter, so offline this is the entry parsed from the cached
                // JSON.
                DocumentInfo bean = (DocumentInfo) parent.getItemAtPosition(position);
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    goItemPreView(bean);
                } else {
                    // The doc_id and the original name are joined with no separator, so document
                    // "42" named "plan.pdf" is looked for as "42plan.pdf" in the site's folder.
                    File file = new File(FileUtils2.getSiteDocumentPath(getContext(), siteInfo) +
                            File.separator + bean.doc_id + bean.orig_doc_name);
                    if (file.exists()) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        // The MIME type is chosen from the file name's extension, so the system
                        // picks an app that can view that kind of file.
                        intent.setDataAndType(Uri.fromFile(file), getMIMEType(bean.orig_doc_name));
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getContext(), R.string.activity_not_found, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getContext(), R.string.file_not_download, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        view_pull_refresh = (PullToRefreshView) view.findViewById(R.id.view_pull_refresh);
        view_pull_refresh.setOnHeaderRefreshListener(new PullToRefreshView.HeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // A pull down always restarts from the first page.
                unLineCurrentPage = 0;
                fillData();
            }
        });
        view_pull_refresh.setOnFooterRefreshListener(new PullToRefreshView.FooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // IsLastPage is updated as each response arrives, so a pull after the final page
                // only closes the footer and sends no request.
                if (!IsLastPage) {
                    // The counter is raised before the request, and handler sees the new value
                    // when the page's results come back.
                    unLineCurrentPage++;
                    DocumentListRequestData data = new DocumentListRequestData(siteInfo.getId());
                    data.pageIndex = unLineCurrentPage;
                    queryDocumentList(data, FOOTER);
                } else {
                    view_pull_refresh.onFooterRefreshComplete();
                }
            }
        });
    }

    @Override
    public void initToolBarDatas() {

    }

    @Override
    public int getContentView() {
        return R.layout.fragment_issue_extra_files;
    }

    /**
     * Online, asks for page 0 in header mode and leaves the refresh to be ended by handler or
     * onError; offline, replaces the list with the cached one.
     */
    private void fillData() {
        //判断网络
        if (NetworkUtils.isNetworkConnected(getContext())) {
            queryDocumentList(new DocumentListRequestData(siteInfo.getId()), HEADER);
        } else {
            if (jsonFile.exists()) {
                StringBuilder cjson = new StringBuilder();
                BufferedReader read = null;
                try {
                    read = new BufferedReader(new InputStreamReader(new FileInputStream(jsonFile), "UTF-8"));
                    int ch;
                    // Reads one char at a time until -1; if reading fails, whatever was read
                    // before the failure is still parsed below.
                    while ((ch = read.read()) != -1) {
                        cjson.append((char) ch);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (read != null) try {
                        read.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The whole cached list replaces the adapter's contents at once, since offline
                // there is no paging.
                List<DocumentInfo> list = JsonUtils.parseList(cjson.toString(), DocumentInfo.class);
                documentListAdapter.replaceAll(list);
            }
            // No request is sent offline, so a pull down's header refresh ends here.
            view_pull_refresh.onHeaderRefreshComplete();
        }
    }

    /**
     * Maps a file name to a MIME type from the text after its last dot, lowercased: "Report.PDF"
     * gives "pdf" and then "application/pdf".
     */
    private String getMIMEType(String filename) {
        String type = "*/*";
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex < 0) return type;
        String end = filename.substring(dotIndex + 1).toLowerCase();
        if ("".equals(end)) return type;
        // MimeTypeMap returns null for an extension it does not know, and that null is what this
        // method returns.
        type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(end);
        return type;
    }


    /**
     * 列表项预览
     */
    private void goItemPreView(final DocumentInfo info) {
        // Asks the server for a preview address for one document; only a true Result leads to
        // anything being shown.
        DocumentPreViewRequestData data = new DocumentPreViewRequestData(info);
        new RequestTask(data, Constants.DocumentPreViewURL, new ApiCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                JSONObject responseobj = JSONObject.parseObject(response);
                boolean result = responseobj.getBoolean("Result");
                // On success the address and the document's id and name go to handler as a
                // PREVIEW_URL message, which starts the web view screen.
                if (result) {

                    Bundle previewURL = new Bundle();
                    previewURL.putString("PREVIEW_URL", responseobj.getString("StringResult"));
                    previewURL.putString("DOC_ID", info.doc_id);
                    previewURL.putString("DOC_NAME", info.orig_doc_name);
                    Message message = Message.obtain();
                    message.what = PREVIEW_URL;
                    message.setData(previewURL);
                    handler.sendMessage(message);
                }
                // The return value is not used: onSuccess and onError are empty, so a false Result
                // or a failed request leaves the screen unchanged.
                return null;
            }

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(Exception error) {
            }

            @Override
            public void onBefore() {
            }
        }).postJson();
    }

    /**
     * Applies request results to the views and the cache; the three list cases differ only in how
     * the new page is merged and which refresh is ended.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            FileOutputStream fos = null;
            switch (msg.what) {
                case PREVIEW_URL:
                    // The screen was left before the preview's address arrived: there is nothing to open it from.
                    if (!isAdded()) {
                        break;
                    }
                    Intent intent = new Intent();
                    // DocumentWebViewActivity receives the preview address, document id, name and
                    // the site.
                    intent.putExtra("DocumentURL", msg.getData().getString("PREVIEW_URL"));
                    intent.putExtra("DocumentID", msg.getData().getString("DOC_ID"));
                    intent.putExtra("DocumentName", msg.getData().getString("DOC_NAME"));
                    intent.putExtra("siteInfo", siteInfo);
                    intent.setClass(getContext(), DocumentWebViewActivity.class);
                    startActivity(intent);
                    break;

                case FOOTER_DATA:
                    // Page 0 starts a fresh list; footer pages (1, 2, …) are added to what is
                    // already shown.
                    if (unLineCurrentPage == 0) {
                        documentListAdapter.clear();
                    }
                    ArrayList<DocumentInfo> footer_documents = (ArrayList<DocumentInfo>) msg.obj;
                    // Appends straight to the adapter's items and then notifies, so with pages of
                    // 100 the list grows 100, 200, 300 as the footer is pulled.
                    documentListAdapter.items.addAll(footer_documents);
                    documentListAdapter.notifyDataSetChanged();
                    // The cache is rewritten with all items, not just this page, so an offline
                    // read returns everything loaded so far.
                    String allJson = JsonUtils.toJson(documentListAdapter.items);
                    try {
                        fos = new FileOutputStream(jsonFile);
                        byte[] buffer = allJson.getBytes();
                        fos.write(buffer);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    view_pull_refresh.onFooterRefreshComplete();
                    break;

                case HAVE_DATA:
                    if (unLineCurrentPage == 0) {
                        documentListAdapter.clear();
                    }
                    ArrayList<DocumentInfo> newInfos = (ArrayList<DocumentInfo>) msg.obj;
                    // replaceAll makes the new page the whole list, so the clear above changes
                    // nothing a header load would keep.
                    documentListAdapter.replaceAll(newInfos);
                    // Shown again in case an earlier empty first page hid them (NO_DATA).
                    lv_file_list.setVisibility(View.VISIBLE);
                    view_pull_refresh.footerView.setVisibility(View.VISIBLE);
                    String json = JsonUtils.toJson(documentListAdapter.items);
                    try {
                        fos = new FileOutputStream(jsonFile);
                        byte[] buffer = json.getBytes();
                        fos.write(buffer);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    view_pull_refresh.onHeaderRefreshComplete();
                    break;

                case NO_DATA:
                    if (unLineCurrentPage == 0) {
                        // Only an empty first page hides the list and shows the no-data prompt; an
                        // empty later page leaves the loaded items in place.
                        lv_file_list.setVisibility(View.GONE);
                        view_pull_refresh.footerView.setVisibility(View.GONE);
                        prompt(context.getResources().getString(R.string.documentshowListactivity_there_is_no_data));
                    }
                    // An empty page ends the header or footer refresh that asked for it.
                    view_pull_refresh.finishRefresh();
                    break;
            }
        }
    };

    /**
     * 查询文件列表网络请求
     */
    private void queryDocumentList(DocumentListRequestData data, final String loadMode) {
        // Sends a list request and turns its JSON response into one of the handler messages;
        // loadMode decides whether a non-empty page replaces the list (HEADER) or is appended
        // (FOOTER).
        new RequestTask(data, Constants.DocumentListURL, new ApiCallback<Object>() {
            @Override
            public Object parseResponse(String response) {
                List<DocumentInfo> documents;
                JSONObject responseobj = JSONObject.parseObject(response);
                boolean result = responseobj.getBoolean("Result");
                if (result) {
                    // Set before the handler message is posted, so the next footer pull already
                    // knows whether more pages exist.
                    IsLastPage = responseobj.getBoolean("IsLastPage");
                    documents = JsonUtils.parseList(responseobj.getString("TableResult"), DocumentInfo.class);
                    // A null or empty TableResult is reported as NO_DATA whatever the load mode,
                    // and NO_DATA ends either kind of refresh.
                    if (null == documents || documents.size() == 0) {
                        handler.sendEmptyMessage(NO_DATA);
                    } else {
                        if (loadMode.equals(HEADER)) {
                            Message message = Message.obtain();
                            message.what = HAVE_DATA;
                            message.obj = documents;
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = FOOTER_DATA;
                            message.obj = documents;
                            handler.sendMessage(message);
                        }
                    }
                }
                // Result goes back as the callback's data, which onSuccess checks below.
                return result;
            }

            @Override
            public void onSuccess(Object data) {
                // Result false posts nothing to the handler, so the load ends here as a failed one.
                if (Boolean.FALSE.equals(data)) {
                    onError(null);
                }
            }

            @Override
            public void onError(Exception error) {
                prompt(R.string.issue_load_fail);
                view_pull_refresh.finishRefresh();
            }

            @Override
            public void onBefore() {
            }
        }).postJson();
    }

    /**
     * Gives WebApiBase the request body and endpoint for one call; both the list and the preview
     * requests go through it.
     */
    class RequestTask extends WebApiBase {

        private RequestData requestData;
        private String url;

        public RequestTask(RequestData requestData, String url, ApiCallback<Object> callback) {
            super(callback);
            this.requestData = requestData;
            this.url = url;
            // Read, connect and write timeouts are all set to 5 * 1000.
            this.setReadTimeout(5 * 1000);
            this.setConnTimeout(5 * 1000);
            this.setWriteTimeout(5 * 1000);
        }

        @Override
        public RequestData getRequestData() {
            return requestData;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Map<String, String> getParams() {
            // No extra parameters; everything the call sends is in requestData.
            return null;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Every time the fragment resumes, the list is reloaded from the first page of the network
        // or from the offline cache, so the page counter starts again at 0.
        unLineCurrentPage = 0;
        fillData();
    }

    /**
     * Preview request naming the document by its doc_id.
     */
    class DocumentPreViewRequestData extends RequestData {
        public String DocId;

        DocumentPreViewRequestData(DocumentInfo info) {
            this.DocId = info.doc_id;
        }
    }

    /**
     * One page of the site's document list; pageSize asks for up to 100 entries, which sets how
     * much each footer pull adds.
     */
    class DocumentListRequestData extends RequestData {
        public String SiteId;

        public int pageIndex = 0;
        /**
         * pageIndex is 0 for a header load; a footer pull sets it to the page that
         * unLineCurrentPage has reached.
         */
        public int pageSize = 100;//默认是100
        public int mode = 1;

        DocumentListRequestData(String siteId) {
            this.SiteId = siteId;
        }
    }


    /**
     * Shows each document's type icon, name, author and status.
     */
    class DocumentListAdapter extends FilterableListAdapter<DocumentInfo> {

        private String docExtension = ".doc";
        private String docxExtension = ".docx";
        private String txtExtension = ".txt";
        private String pptExtension = ".ppt";
        private String pptxExtension = ".pptx";
        private String xlsExtension = ".xls";
        private String xlsxExtension = ".xlsx";
        private String pdfExtension = ".pdf";

        public DocumentListAdapter(Context context, int layoutId, List<DocumentInfo> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(ViewHolder holder, DocumentInfo item) {
            // The icon is chosen by a case-sensitive suffix, so "a.docx" gets the doc icon but
            // "a.PDF" gets the default one; with no name neither icon nor name is set.
            if (item.orig_doc_name != null) {
                if (item.orig_doc_name.endsWith(docExtension) || item.orig_doc_name.endsWith(docxExtension)) {//这里根据各种文件的格式来显示不同的图标
                    holder.setImageDrawable2(R.id.document_type, context.getResources().getDrawable(R.drawable.icon_doc));
                } else if (item.orig_doc_name.endsWith(pptExtension) || item.orig_doc_name.endsWith(pptxExtension)) {
                    holder.setImageDrawable2(R.id.document_type, context.getResources().getDrawable(R.drawable.icon_ppt));
                } else if (item.orig_doc_name.endsWith(xlsExtension) || item.orig_doc_name.endsWith(xlsxExtension)) {
                    holder.setImageDrawable2(R.id.document_type, context.getResources().getDrawable(R.drawable.icon_xls));
                } else if (item.orig_doc_name.endsWith(txtExtension)) {
                    holder.setImageDrawable2(R.id.document_type, context.getResources().getDrawable(R.drawable.icon_txt));
                } else if (item.orig_doc_name.endsWith(pdfExtension)) {
                    holder.setImageDrawable2(R.id.document_type, context.getResources().getDrawable(R.drawable.icon_pdf));
                } else {
                    holder.setImageDrawable2(R.id.document_type, context.getResources().getDrawable(R.drawable.icon_default));
                }
                holder.setText2(R.id.document_file_name, item.orig_doc_name);
            }
            // Concatenation with "" turns a null user_name into the text "null".
            holder.setText2(R.id.document_author_name, "" + item.user_name);
            // status is used as an index into the document_status string array, so it must be
            // between 0 and the array's length minus one.
            holder.setText2(R.id.document_statu, SiteDocumentListFragment.this.getContext().getResources().getStringArray(R.array.document_status)[item.status]);
        }
    }

}
