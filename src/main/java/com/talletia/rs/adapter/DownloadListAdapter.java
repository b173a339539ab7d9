/*
 * Drives the data-download screen: each row shows a download item's name, end time, state text and
 * elapsed time, plus its download and cancel controls. updateButtons sets the visibility and text
 * of those controls from the numeric status. Taps are passed to the OnItemActionListener with an
 * operation id rather than acted on here. Checkbox state lives on the entities themselves, which
 * isAllChecked, setAllChecked and getCheckedNames read or write across the adapter's items.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import cn.com.talletia.android.common.util.StringUtil;

import com.talletia.rs.R;
import com.talletia.rs.business.common.DataDownloadModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.DownloadInfoEntity;
import com.talletia.rs.util.DateUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//数据下载页面 适配器
public class DownloadListAdapter extends FilterableListAdapter<DownloadInfoEntity> {

    public int selectMode = 1;
    private OnItemActionListener callback;

    public DownloadListAdapter(Context ctx, OnItemActionListener callback) {
        super(ctx, R.layout.activity_downloaddata_list_item, new ArrayList<DownloadInfoEntity>());
        this.callback = callback;
    }

    /**
     * Listeners are set on every bind with the current entity captured, so a recycled row never
     * reports the item it showed before.
     */
    @Override
    public void convert(final ViewHolder holder, final DownloadInfoEntity entity) {
        // The first line shows a string resource looked up from the entity's name, not the raw
        // name.
        holder.setTextRes(R.id.tv1, DataDownloadModel.getResIDByName(context,entity.getName()));
        // The end time uses the phone-time getter and shows month, day and time without a year.
        holder.setText(R.id.tv2, DateUtils.formatDateWithPattern(entity.getEndDateByPhoneTime(), "MM-dd HH:mm:ss"));
        
        holder.setText(R.id.tv4, formatDuration(entity));

        if (entity.getStatus() != null) {
            holder.setTextRes(R.id.tv3, DataDownloadModel.getStateResIDByState(entity.getStatus()));
        }
        else {
            holder.setText(R.id.tv3, "");
        }

        updateButtons(holder, entity);

        holder.setOnClickListener(R.id.layout_download, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A download tap is passed on, with operation id 1, only when a project id is set
                // in app settings. Otherwise a toast asks for a project and the listener is not
                // called.
                String selectId = DaoProvider.getAppSettingRepo().getProjId();
                if (!StringUtil.isBlank(selectId)) {
                    //按钮点击
                    callback.onItemAction(entity, 1);
                }
                else {
                    showToast(R.string.select_project_down);
                }
            }
        });

        // Cancel is passed on with operation id 2 and no project check.
        holder.setOnClickListener(R.id.layout_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //按钮点击
                callback.onItemAction(entity, 2);
            }
        });
    }

    public interface OnItemActionListener {

        public void onItemAction(DownloadInfoEntity entity, int operationId);
    }

    /**
     * A null status shows the download control with the plain download label and hides cancel.
     * Statuses 0 and 1 show cancel instead. Status -1 and any unlisted value show the alternative
     * download label with red state text, while 2 and 3 keep grey state text. Status 1 sets no
     * button label, so the hidden download button keeps the text it last had.
     */
    private void updateButtons(ViewHolder holder, DownloadInfoEntity entity) {
        if (entity.getStatus() == null) {
            holder.setVisible(R.id.layout_download, true);
            holder.setTextRes(R.id.btn_download, R.string.common_download);
            holder.setVisible(R.id.layout_cancel, false);
        } else {
        	// The Integer status is unboxed for the switch; null is handled above, so the switch
        	// never receives it.
        	switch(entity.getStatus()) {
            case -1:
            	holder.setVisible(R.id.layout_download, true);
                holder.setTextRes(R.id.btn_download, R.string.dataasylistadapter_to_download);
                holder.setVisible(R.id.layout_cancel, false);
                
                holder.setTextColorRes(R.id.tv3, R.color.common_text_red);
                break;
            case 0:
            	holder.setVisible(R.id.layout_download, false);
                holder.setTextRes(R.id.btn_download, R.string.common_download);
                holder.setVisible(R.id.layout_cancel, true);
                
                holder.setTextColorRes(R.id.tv3, R.color.common_text_aaa);
        		break;
            case 1:
            	holder.setVisible(R.id.layout_download, false);
                holder.setVisible(R.id.layout_cancel, true);
                
                holder.setTextColorRes(R.id.tv3, R.color.common_text_aaa);
            	break;
            case 2:
                holder.setVisible(R.id.layout_download, true);
                holder.setTextRes(R.id.btn_download, R.string.common_download);
                holder.setVisible(R.id.layout_cancel, false);
                
                holder.setTextColorRes(R.id.tv3, R.color.common_text_aaa);
            	break;
            case 3:
            	holder.setVisible(R.id.layout_download, true);
            	holder.setTextRes(R.id.btn_download, R.string.dataasylistadapter_to_download);
            	holder.setVisible(R.id.layout_cancel, false);
                
            	holder.setTextColorRes(R.id.tv3, R.color.common_text_aaa);
            	break;
            default:
            	holder.setVisible(R.id.layout_download, true);
                holder.setTextRes(R.id.btn_download, R.string.dataasylistadapter_to_download);
                holder.setVisible(R.id.layout_cancel, false);
                
                holder.setTextColorRes(R.id.tv3, R.color.common_text_red);
            	break;
        	}
        }
    }

    private void showToast(int msgId) {
        Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
    }

    //计算下载耗时
    private String formatDuration(DownloadInfoEntity entity) {
        // Returns empty text when either date is missing or fails to parse. Durations of at most
        // one second show the zero-seconds text: 800 ms and exactly 1000 ms both give "0秒", while
        // 1500 ms goes to DateUtils.formatDuration.
        String duration = "";
        if (entity!=null && entity.getStartDate()!=null && entity.getEndDate()!=null){
            Date end = DateUtils.parseDateTime(entity.getEndDate());
            Date start = DateUtils.parseDateTime(entity.getStartDate());
            if (end!=null && start!=null){
                long timeMil = end.getTime() - start.getTime();
                duration = "0秒";
                if (timeMil > 1000){
                    duration = DateUtils.formatDuration(timeMil);
                }
            }
        }
        return duration;
    }

    //获取是否都被勾选
    public Boolean isAllChecked() {
        // An empty list counts as all checked, since the loop never finds an unchecked entity.
        Boolean isAllChecked = true;
        List<DownloadInfoEntity> entities = this.getItems();
        for (DownloadInfoEntity entity : entities) {
            if (!entity.getChecked()) {
                isAllChecked = false;
                break;
            }
        }
        return isAllChecked;
    }

    /**
     * Changes the entities themselves and redraws, so the flags survive rebinds.
     */
    public void setAllChecked(boolean mode) {
        List<DownloadInfoEntity> entities = this.getItems();
        for (DownloadInfoEntity entity : entities) {
            entity.setChecked(mode);
        }
        this.notifyDataSetChanged();
    }

    //获取已勾选的文件名
    public ArrayList<String> getCheckedNames() {
        // Names come back in item order; unchecked items are skipped and duplicate names are kept.
        List<DownloadInfoEntity> entities = this.getItems();
        ArrayList<String> checkedNames = new ArrayList<String>(entities.size());
        for (DownloadInfoEntity entity : entities) {
            if (entity.getChecked()) {
                checkedNames.add(entity.getName());
            }
        }
        return checkedNames;
    }
}
