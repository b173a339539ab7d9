/*
 * Shows barcode entities as list rows whose controls depend on an adapter-wide mode: edit and
 * delete buttons, a checkbox, or a radio button. createViewHolder gives each row a BarcodeHolder;
 * initViews looks up its views, and bind fills them from one entity. Click handlers pass that
 * row's entity to the BarcodeActionListener set on the adapter. All holders share the adapter's
 * mode and listener, so both should be set before rows are bound and clicked.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.util.StringUtils;

/**
 * 二维码列表adapter
 */
public class BarcodeListAdapter extends BaseListAdapter<BarcodeEntity> {

    /**
     * Every holder reads this on each bind, so a change reaches a row only when that row is bound
     * again.
     */
    private int mode;
    /**
     * The row click handlers call this without a null check, so it must be set before any row
     * control in modes 1 to 3 is clicked.
     */
    private BarcodeActionListener listener;

    public BarcodeListAdapter(Activity context, int resLayoutId) {
        super(context, resLayoutId);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(BarcodeActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder<BarcodeEntity> createViewHolder() {
        return new BarcodeHolder();
    }

    /**
     * This is a non-static inner class, so each holder can read the enclosing adapter's mode and
     * listener.
     */
    private class BarcodeHolder implements ViewHolder<BarcodeEntity> {

        private TextView resultText;
        private TextView descText;
        private ImageView deleteButton;
        private ImageView editButton;
        private CheckBox checkBox;
        private LinearLayout editLayout;
        private RadioButton radioButton;

        @Override
        public void initViews(View contentView, int position) {
            deleteButton = (ImageView) contentView.findViewById(R.id.qr_delete_button);
            editButton = (ImageView) contentView.findViewById(R.id.qr_edit_button);
            resultText = (TextView) contentView.findViewById(R.id.qr_item_result);
            descText = (TextView) contentView.findViewById(R.id.qr_item_desc);
            checkBox = (CheckBox) contentView.findViewById(R.id.checkbox);
            editLayout = (LinearLayout) contentView.findViewById(R.id.edit_layout);
            radioButton = (RadioButton) contentView.findViewById(R.id.radioButton);
        }

        @Override
        public void bind(final BarcodeEntity entity, int position) {
            resultText.setText(entity.getBarcode());
            if (StringUtils.isBlank(entity.getBarcodeDesc())) {
                // The text is also cleared, so a reused row hidden here does not keep an earlier
                // entity's description.
                descText.setVisibility(View.GONE);
                descText.setText("");
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(entity.getBarcodeDesc());
            }
            // mode 1: 编辑/删除按钮, 2: 复选框, 3: 单选按钮
            if (mode == 1) {
                // Each mode sets the visibility of all three control groups. For a mode other than
                // 1, 2 or 3, nothing is changed, and a reused row keeps whatever its last bind
                // set.
                editLayout.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                radioButton.setVisibility(View.GONE);
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteClick(entity);
                    }
                });
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onEditClick(entity);
                    }
                });
                // The listeners of the hidden controls are removed, so a row that was last bound
                // in another mode no longer reports clicks.
                checkBox.setOnClickListener(null);
                radioButton.setOnClickListener(null);
            } else if (mode == 2) {
                editLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                radioButton.setVisibility(View.GONE);
                // A click toggles the box on screen but does not change entity.isChecked here. The
                // next bind resets the box from isChecked.
                checkBox.setChecked(entity.isChecked);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCheckChanged(entity);
                    }
                });
                radioButton.setOnClickListener(null);
            } else if (mode == 3) {
                editLayout.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                radioButton.setVisibility(View.VISIBLE);
                radioButton.setChecked(entity.isChecked);
                checkBox.setOnClickListener(null);
                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCheckChanged(entity);
                    }
                });
            }
        }

        /**
         * Nothing is released; the views and click listeners stay in place until the next bind
         * replaces them.
         */
        @Override
        public void recycle(BarcodeEntity data, int position) {
        }

    }

    /**
     * Modes 2 and 3 both report through onCheckChanged, so the receiver cannot tell a checkbox
     * click from a radio-button click.
     */
    public interface BarcodeActionListener {
        public void onDeleteClick(BarcodeEntity entity);

        public void onEditClick(BarcodeEntity entity);

        public void onCheckChanged(BarcodeEntity entity);
    }
}
