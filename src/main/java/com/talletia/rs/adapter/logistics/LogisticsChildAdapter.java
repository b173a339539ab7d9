/*
 * Lists the scan records of a logistics task as rows in a filterable list. Each row shows
 * mode-dependent labels, a state text, an actual/expected quantity pair with a unit and a barcode.
 * Values come from the record, then its DN detail record, then its parent scan, and each later
 * lookup overwrites texts set by the earlier ones. Records with status OVERSite get a delete
 * button that, after confirmation, disables the record in the repository and calls updateList on
 * the hosting LogisticsListActivity.
 */
package com.talletia.rs.adapter.logistics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.talletia.rs.R;
import com.talletia.rs.business.logistics.LogisticsTaskListModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.logistics.LgtDnDetailEntity;
import com.talletia.rs.entity.logistics.LgtDnScanEntity;
import com.talletia.rs.ui.logistics.LogisticsListActivity;
import com.talletia.rs.util.DecimalFormatUtils;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.ArrayList;

public class LogisticsChildAdapter extends FilterableListAdapter<LgtDnScanEntity> {
	//安装模式标记：true为站内
	private boolean stationMode;
	private String sourceTag;
	/**
	 * Used for the dialog, the string resources and the cast in confirmDelete, so it must be a
	 * LogisticsListActivity, or confirming a delete throws ClassCastException.
	 */
	private Context context3;
	public LogisticsChildAdapter(Context context,boolean stationMode,String sourceTag) {
		super(context, R.layout.item_lgt_expand_child, new ArrayList<LgtDnScanEntity>());
		this.stationMode = stationMode;
		this.context3 = context;
		this.sourceTag = sourceTag;
	}

	/**
	 * Deletion is soft: the record is written back with enableFlag false rather than removed, and
	 * updateList is then called on the host activity.
	 */
	private void confirmDelete(final LgtDnScanEntity entity){
		AlertDialog dialog = new AlertDialog.Builder(context3)
				.setMessage(R.string.static_delete_this)
				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						entity.setEnableFlag(false);
						DaoProvider.getLgtDnScanRepo2().update(entity);
						((LogisticsListActivity)context3).updateList();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
	}
	
	@Override
	public void convert(ViewHolder holder, final LgtDnScanEntity entity) {
		Button buttonDelete = (Button) holder.findView(R.id.ltv_lgt_btn_delete);
		// status 12: lost at installation, the entry may be deleted
		if (entity.getStatus() == LgtDnScanEntity.ScanStatus.OVERSite){
			buttonDelete.setVisibility(View.VISIBLE);
		}else{
			buttonDelete.setVisibility(View.GONE);
		}
		// The listener is set on every bind with the current record, but it can only be clicked on
		// OVERSite rows, where the button is visible.
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete(entity);
			}
		});
		// OVERSite rows always get the station quantity label and the station barcode label,
		// whatever stationMode says.
		if (entity.getStatus() == LgtDnScanEntity.ScanStatus.OVERSite){
			holder.setLeftText2(R.id.ltv_lgt_child_quantity,
					context3.getResources().getString(R.string.logistic_station_quantity) + "/"
							+ context3.getResources().getString(R.string.logistic_quantity));
			//站内条码
			holder.setLeftText2(R.id.ltv_lgt_child_outbound, context3.getResources().getString(R.string.station_barcode));
		}else {
			if (stationMode) {
				holder.setLeftText2(R.id.ltv_lgt_child_quantity,
						context3.getResources().getString(R.string.logistic_station_quantity) + "/"
								+ context3.getResources().getString(R.string.logistic_quantity));
				//出库条码
				holder.setLeftText2(R.id.ltv_lgt_child_outbound, context3.getResources().getString(R.string.outbound_barcode));
			} else {
				holder.setLeftText2(R.id.ltv_lgt_child_quantity,
						context3.getResources().getString(R.string.logistic_install_quantity) + "/"
								+ context3.getResources().getString(R.string.logistic_station_quantity));

				//站内条码
				holder.setLeftText2(R.id.ltv_lgt_child_outbound, context3.getResources().getString(R.string.station_barcode));
			}
		}

		if (entity != null) {
            holder.setRightText2(R.id.ltv_lgt_child_cotrol, entity.getMatName());
            holder.setRightText2(R.id.ltv_lgt_child_state,
                    LogisticsTaskListModel.getStateString(context3, stationMode, entity.getStatus()));
			LgtDnDetailEntity detailEntity = null;
			// The record's own unit comes first; the detail's unit is used only when the record's
			// unit is null or empty. For example, "" on the record and "m" on the detail appends
			// "m". No unit is appended when both are empty.
			String unitName = entity.getUnitName();
            // Only records with a DN detail id get a detail lookup; the two branches below cover
            // records without one.
            if(entity.getDnDetailId() != null){
				detailEntity = DaoProvider.getLgtDnScanRepo().findByDnNo(entity.getDnDetailId());
				if(detailEntity != null){
                    holder.setRightText2(R.id.ltv_lgt_child_outbound, detailEntity.getMatBarcode());
                    holder.setRightText2(R.id.ltv_lgt_child_cotrol, detailEntity.getMatCode() + " / " + entity.getMatName());
					if(TextUtils.isEmpty(unitName)){
						unitName = detailEntity.getUnitName();
					}
                    holder.setRightText2(R.id.ltv_lgt_child_quantity,DecimalFormatUtils.formatCoordinates(entity.getActQuantity(), detailEntity.getQuantity())
                            + (TextUtils.isEmpty(unitName) ? "" : unitName));
					holder.setRightText2(R.id.ltv_lgt_child_boxno,detailEntity.getBoxNo());
					detailEntity.getBoxNo();
					// The box number row is shown only when a detail record is found and is hidden
					// in every other case.
					holder.setVisible(R.id.ltv_lgt_child_boxno, true);
				}else{
                    holder.setRightText2(R.id.ltv_lgt_child_outbound, "");
                    holder.setRightText2(R.id.ltv_lgt_child_quantity,DecimalFormatUtils.formatCoordinates(entity.getActQuantity(),entity.getQuantity())
							+ (TextUtils.isEmpty(unitName) ? "" : unitName ));
					holder.setRightText2(R.id.ltv_lgt_child_boxno," ");
					holder.setVisible(R.id.ltv_lgt_child_boxno, false);
                }
            }
			else if (entity.getStatus() == LgtDnScanEntity.ScanStatus.OVERSite) {
				holder.setRightText2(R.id.ltv_lgt_child_outbound, entity.getMatBarcode());
				holder.setRightText2(R.id.ltv_lgt_child_quantity,DecimalFormatUtils.formatCoordinates(entity.getActQuantity(),entity.getQuantity())
						+ (TextUtils.isEmpty(unitName) ? "" : unitName ));
				holder.setRightText2(R.id.ltv_lgt_child_boxno,"");
				holder.setVisible(R.id.ltv_lgt_child_boxno, false);
			}
			else{
                holder.setRightText2(R.id.ltv_lgt_child_outbound, "");
                holder.setRightText2(R.id.ltv_lgt_child_quantity,DecimalFormatUtils.formatCoordinates(entity.getActQuantity(),entity.getQuantity())
						+ (TextUtils.isEmpty(unitName) ? "" : unitName ));
				holder.setRightText2(R.id.ltv_lgt_child_boxno,"");
				holder.setVisible(R.id.ltv_lgt_child_boxno, false);
            }
            // A found parent overrides the barcode and the quantity. The pair becomes the record's
            // actual quantity over the parent's actual quantity, with the parent's unit, or the
            // detail's unit when the parent has none.
            if (entity.getParentId() != null) {
                LgtDnScanEntity parentScanEntity = DaoProvider.getLgtDnScanRepo2().findById(entity.getParentId());
                if (parentScanEntity != null) {
					String parentUnitName = parentScanEntity.getUnitName();
                    holder.setRightText2(R.id.ltv_lgt_child_outbound, parentScanEntity.getMatBarcode());
					if(detailEntity == null){
						holder.setRightText2(R.id.ltv_lgt_child_quantity,DecimalFormatUtils.formatCoordinates(entity.getActQuantity(),parentScanEntity.getActQuantity())
								+ (TextUtils.isEmpty(parentUnitName) ? "" : parentUnitName ));
                    } else {
						if (TextUtils.isEmpty(parentUnitName) && detailEntity != null) {
							parentUnitName = detailEntity.getUnitName();
						}
                        holder.setRightText2(R.id.ltv_lgt_child_quantity, DecimalFormatUtils.formatCoordinates(entity.getActQuantity(), parentScanEntity.getActQuantity())
								+ (TextUtils.isEmpty(parentUnitName) ? "" : parentUnitName));
                    }
                } else {
                    holder.setRightText2(R.id.ltv_lgt_child_outbound, "");
                    holder.setRightText2(R.id.ltv_lgt_child_quantity,DecimalFormatUtils.formatCoordinates(entity.getActQuantity(),entity.getQuantity())
							+ (unitName == null ? "" : unitName ));
                }
            }
        }
	}
}
