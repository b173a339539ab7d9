/*
 * Binds one document's sync state into a reusable list row supplied by BaseListAdapter.
 * createViewHolder gives each row a holder, initViews looks up its four text views once, and
 * bindData rewrites them for every item shown. The status string picks the label and colour of the
 * download line and decides whether the error line appears. The name falls back to the document
 * id, and the size is formatted when present.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.common.DocumentInfoEntity;
import com.talletia.rs.util.FileUtils;
import com.talletia.rs.util.StringUtils;

//数据同步列表适配器
public class DataSyncListAdapter extends BaseListAdapter<DocumentInfoEntity> {

    /**
     * Kept from the Activity passed in so the holders can resolve colours and strings.
     */
    private Context context;
    public DataSyncListAdapter(Activity ctx, int layoutId) {
        super(ctx, layoutId);
        this.context = ctx;
    }

    @Override
    public BaseListAdapter.ViewHolder<DocumentInfoEntity> createViewHolder() {
        return new DataSyncListAdapter.ViewHolder();
    }

    private class ViewHolder implements BaseListAdapter.ViewHolder<DocumentInfoEntity> {

        private TextView nameView;
        private TextView downloadView;
        private TextView sizeView;
        private TextView errorView;

        @Override
        public void initViews(View root, int index) {

            nameView = (TextView) root.findViewById(R.id.data_sys_name);
            downloadView = (TextView) root.findViewById(R.id.data_sys_download);
            errorView = (TextView) root.findViewById(R.id.errorMsg);
            sizeView = (TextView) root.findViewById(R.id.data_sys_size);
        }

        /**
         * Only the exact strings "wait", "downloading" and "error" get their own branches. Any
         * other status, null included, falls to the last branch, which prints the status before
         * the unknown-error text, so a null status shows as "null" followed by that text.
         */
        @Override
        public void bindData(DocumentInfoEntity data, int index) {
            // Rows are reused, so the error line is hidden on every bind and only the "error"
            // and unknown-status branches show it again.
            errorView.setVisibility(View.GONE);
            if ("wait".equals(data.getStatus())) {
                downloadView.setText(R.string.dataasylistadapter_data_synchronism );
                downloadView.setTextColor(context.getResources().getColor(R.color.common_text_blue));
            } else if ("downloading".equals(data.getStatus())) {
                downloadView.setText(R.string.dataasylistadapter_in_the_download);
                downloadView.setTextColor(context.getResources().getColor(R.color.common_text_green));
            } else if ("error".equals(data.getStatus())) {
                downloadView.setText(R.string.failure);
                downloadView.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
                errorView.setVisibility(View.VISIBLE);
                errorView.setTextColor(context.getResources().getColor(R.color.common_text_red));

                // The memo is compared as text against the codes 404 and 500. Memo "404" shows the
                // file-not-found message and "500" the server-error message. Any other memo, say
                // "timeout", is shown as "timeout" followed by the unknown-error text, and an
                // empty memo shows the unknown-error text alone.
                if (!StringUtils.isEmpty(data.getMemo())) {
                    if(data.getMemo().equals(String.valueOf(404))) {
                        errorView.setText(R.string.dataasylistadapter_file_does_not_exist);
                    }else if(data.getMemo().equals(String.valueOf(500))){
                        errorView.setText(R.string.uploadDataAsyListAdapter_server_error);
                    }else {
                        errorView.setText(data.getMemo() + context.getResources().getString(R.string.dataasylistadapter_file_unknown_error));
                    }
                } else {
                    errorView.setText(R.string.dataasylistadapter_file_unknown_error);
                }
            } else {
                //未知状态按未知错误处理
                downloadView.setText(R.string.failure);
                downloadView.setTextColor(context.getResources().getColor(R.color.common_text_aaa));
                errorView.setVisibility(View.VISIBLE);
                errorView.setTextColor(context.getResources().getColor(R.color.common_text_red));
                errorView.setText(data.getStatus() + context.getResources().getString(R.string.dataasylistadapter_file_unknown_error));
            }

            // A document with no name is listed under its document id instead.
            if (data.getName() == null) {
                nameView.setText(data.getDocumentId());
            }
            else {
                nameView.setText(data.getName());
            }

            // The size text is cleared rather than left alone when there is no size, so a reused
            // row never keeps the previous item's size.
            if (data.getSize() != null) {
                sizeView.setText(FileUtils.formatSize(data.getSize()));
            } else {
                sizeView.setText("");
            }
        }

        @Override
        public void onRecycle(DocumentInfoEntity dataSize, int index) {
        }
    }
}
