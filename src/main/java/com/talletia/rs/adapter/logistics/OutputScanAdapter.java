/*
 * Lists scan records for the output scan screen, one text line per record, held in a list the
 * adapter owns. Callers add to that list through getScanList and must then refresh the adapter
 * themselves; clearList empties it and refreshes at once. Each row's text comes from the database.
 * It uses the linked delivery-note detail when one exists, otherwise the raw scanned barcode. A
 * referenced parent scan record takes priority over both.
 */
package com.talletia.rs.adapter.logistics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.entity.task.TaskInfoEntity;
import com.talletia.rs.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class OutputScanAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<LgtDnScanEntity> scanList;
	private boolean outputMode;
	private TaskInfoEntity taskInfo;
	
	public OutputScanAdapter(Context context1, boolean outputMode, TaskInfoEntity taskInfo) {
		context = context1;
		scanList = new ArrayList<>();
		inflater = LayoutInflater.from(context1);
		this.outputMode = outputMode;
		this.taskInfo = taskInfo;
	}
	
	/**
	 * Returns the field itself, so changes the caller makes show up in the rows after
	 * notifyDataSetChanged.
	 */
	public List<LgtDnScanEntity> getScanList() {
		return scanList;
	}

	public void clearList() {
		scanList.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return ListUtils.isEmpty(scanList) ? 0 : scanList.size();
	}

	@Override
	public Object getItem(int position) {
		return scanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ScanItemHolder holder;
		if (convertView == null) {
			holder = new ScanItemHolder();
			convertView = inflater.inflate(R.layout.new_logistics_item_output_scan_list, null);
			holder.contentView = (TextView) convertView.findViewById(R.id.nl_tv_item_output_scan_content);
			convertView.setTag(holder);
		} else {
			holder = (ScanItemHolder) convertView.getTag();
		}
		// A null entry leaves the recycled view's earlier text in place.
		LgtDnScanEntity lgtDnScanEntity = scanList.get(position);
		if (lgtDnScanEntity != null) {
			LgtDnDetailEntity lgtDnDetailEntity = DaoProvider.getLgtDnDetailRepo().findById(lgtDnScanEntity.getDnDetailId());
			if (lgtDnDetailEntity != null) {
			    holder.contentView.setText(lgtDnDetailEntity.getMatBarcode()+"/"+lgtDnDetailEntity.getMatName() +"("+lgtDnDetailEntity.getQuantity()+")");
            } else {
                holder.contentView.setText(lgtDnScanEntity.getMatBarcode());
            }
            // Checked after the detail text, so a referenced parent overwrites it. If the parent
            // id is set but no record is found, the row is blanked and shows nothing instead of
            // the barcode.
            if (lgtDnScanEntity.getParentId() != null) {
                LgtDnScanEntity parentEntity = DaoProvider.getLgtDnScanRepo2().findById(lgtDnScanEntity.getParentId());
                if (parentEntity != null) {
                    holder.contentView.setText(parentEntity.getMatBarcode()+"/"+parentEntity.getMatName()+"("+parentEntity.getQuantity()+")");
                } else {
                    holder.contentView.setText("");
                }
            }
		}
		
		return convertView;
	}
	
	public class ScanItemHolder {
		TextView contentView;
	}

}
