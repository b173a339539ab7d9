/*
 * Binds purchase-order record items into rows. Each row shows data from the item's PO line and
 * control account, the applied quantity and the field pass counts. Tapping the item number or the
 * control account opens a selection screen that returns a result under request code 102 or 103.
 * Tapping the quantity opens a numeric dialog, and tapping record opens the template field screen.
 * The record's status, read when the adapter is built, fixes whether those three fields are
 * editable and whether the template screen allows edits. The context must be an AppCompatActivity,
 * and a PoRecordCheckActivity for the record tap.
 */
package com.talletia.rs.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.talletia.rs.R;
import com.talletia.rs.business.cooperation.CoPoRecordEntityModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.cooperation.CoPoEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordItemEntity;
import com.talletia.rs.entity.cooperation.ControlAccountEntity;
import com.talletia.rs.ui.cooperation.CopoRecordTemplateFieldActivity;
import com.talletia.rs.ui.cooperation.PoRecordCheckActivity;
import com.talletia.rs.ui.cooperation.SelectControlAccActivity;
import com.talletia.rs.ui.cooperation.SelectPOLineActivity;
import com.talletia.rs.util.StringUtils;
import com.talletia.rs.util.ToastUtil;
import com.talletia.rs.util.UiHelper;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public class CoPoRecordItemAdapter extends FilterableListAdapter<CoPoRecordItemEntity> {

    /**
     * Both flags are computed once from the record in the constructor, so a status change after
     * that does not reach an existing adapter.
     */
    private boolean isQualityChanged;
    private boolean hideRecord;

    public CoPoRecordItemAdapter(Context context, CoPoRecordEntity poRecordEntity, boolean hideRecord) {
        super(context, R.layout.item_workcount, new ArrayList<>());
        this.isQualityChanged = CoPoRecordEntityModel.isChangeByQualityStatus(poRecordEntity);
        this.isStateChanged = CoPoRecordEntityModel.isChangeByState(poRecordEntity);
        this.hideRecord = hideRecord;
    }

    private boolean isStateChanged;

    @Override
    public void bindView(ViewHolder holder, final CoPoRecordItemEntity item) {
        // Each bind looks up the PO line and control account in the database. A missing line or
        // account leaves those fields empty.
        final CoPoEntity poLine = DaoProvider.getCoPoRepo().findById(item.getPoLineId());
        if (poLine != null) {
            holder.setRightText2(R.id.ltv_pono_item, poLine.getPoNo());
            holder.setRightText2(R.id.ltv_itemno_item, poLine.getItemNo());
            holder.setRightText2(R.id.ltv_itemname_item, poLine.getItemName());
            // Numbers are turned into text by string concatenation; a missing line blanks all five
            // fields below, so a recycled row shows no values from its previous item.
            holder.setRightText2(R.id.ltv_powork_item, "" + poLine.getQuantity());
            holder.setRightText2(R.id.line6, "" + poLine.getActQuantity());

        } else {
            holder.setRightText2(R.id.ltv_pono_item, "");
            holder.setRightText2(R.id.ltv_itemno_item, "");
            holder.setRightText2(R.id.ltv_itemname_item, "");
            holder.setRightText2(R.id.ltv_powork_item, "");
            holder.setRightText2(R.id.line6, "");
        }
        ControlAccountEntity controlAccountEntity = DaoProvider.getControlAccountRepo().findById(item.getControlAccount());
        if (controlAccountEntity != null) {
            holder.setRightText2(R.id.ltv_controlno_item, controlAccountEntity.getControlAccountName());
        } else {
            holder.setRightText2(R.id.ltv_controlno_item, "");
        }
        holder.setRightText2(R.id.ltv_controlnum_item, "" + item.getApplyNum());
        // Shown as passed over total, so 3 of 5 fields passing reads 3/5; the required line below
        // does the same with the required-only counts.
        holder.setText2(R.id.fieldCount, item.passCount + "/" + item.totalCount);
        holder.setText2(R.id.requiredFieldCount, item.totalRequiredPassCount + "/" + item.totalRequiredCount);

        holder.setOnClickListener2(R.id.ltv_itemno_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectPOLineActivity.class);
                // The selection screen receives the item itself, its current item number (null
                // without a PO line) and the adapter's whole current item list.
                intent.putExtra("CoPoRecordItemEntity", item);
                intent.putExtra("itemNo", poLine != null ? poLine.getItemNo() : null);
                intent.putExtra("workCountList", (Serializable) items);
                ((AppCompatActivity) context).startActivityForResult(intent, 102);
            }
        });

        holder.setOnClickListener2(R.id.ltv_controlno_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectControlAccActivity.class);
                // Only the item ID is passed; the chosen account comes back to the host activity's
                // result callback under request code 103.
                intent.putExtra("CoPoRecordItemEntityitemID", item.getItemID());
                ((AppCompatActivity) context).startActivityForResult(intent, 103);
            }
        });

        holder.setOnClickListener2(R.id.ltv_controlnum_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText text = new EditText(context);
                text.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                text.setText("" + item.getApplyNum());
                UiHelper.addDecimalLimit(text);
                // The field is limited to decimal number input and starts with the item's current
                // applied number.
                UiHelper.showViewDialog(context, 0, text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String trim = text.getText().toString();
                        // Blank input is ignored and leaves the applied number unchanged.
                        if (!StringUtils.isBlank(trim)) {
                            float newapply = Float.valueOf(trim);
                            // The new number may not exceed the PO line quantity. With a quantity
                            // of 10, entering 12 shows an error toast and keeps the old value,
                            // while entering 8 stores it and redraws the list. Without a PO line
                            // there is no limit.
                            if (poLine != null && newapply > poLine.getQuantity()) {
                                ToastUtil.showToast(context, R.string.tips_applay_number_error);
                            } else {
                                item.setApplyNum(newapply);
                                CoPoRecordItemAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });

        // Editing is allowed only when isStateChanged is true; otherwise the three fields are also
        // disabled, in addition to losing their listeners.
        if (!isStateChanged) {
            holder.setEnabled(R.id.ltv_itemno_item, false);
            holder.setEnabled(R.id.ltv_controlno_item, false);
            holder.setEnabled(R.id.ltv_controlnum_item, false);

            //清空点击事件,防止之前设置的点击事件仍然生效
            holder.setOnClickListener2(R.id.ltv_itemno_item, (View.OnClickListener) null);
            holder.setOnClickListener2(R.id.ltv_controlno_item, (View.OnClickListener) null);
            holder.setOnClickListener2(R.id.ltv_controlnum_item, (View.OnClickListener) null);
        }

        if (hideRecord) {
            holder.findView(R.id.ltv_record).setVisibility(View.GONE);
        }

        holder.setOnClickListener2(R.id.ltv_record, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CopoRecordTemplateFieldActivity.class);
                intent.putExtra("itemid", item.getItemID());
                // Reads siteId directly from the hosting PoRecordCheckActivity, so this tap works
                // only inside that activity.
                intent.putExtra("siteId", ((PoRecordCheckActivity) context).siteId);
                // The template screen is editable only when the record's quality status allowed
                // changes, as computed in the constructor.
                intent.putExtra("isEnableEdit", isQualityChanged);
                ((AppCompatActivity) context).startActivity(intent);
            }
        });
    }
}
