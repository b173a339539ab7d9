/*
 * Shows a list of barcode entries, each row with its barcode text, an optional description, and
 * delete and edit buttons. BaseListAdapter inflates each row and asks createViewHolder for a
 * BarcodeViewHolder. That holder finds the row's views once and rebinds them whenever the row is
 * reused. Button taps go to the BarcodeListener given to setListener.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.me.BarcodeEntity;
import com.talletia.rs.util.StringUtils;

public class BarcodeAdapter extends BaseListAdapter<BarcodeEntity> {

    /**
     * Receives delete and edit taps. It is read when a button is clicked, not when the row is
     * bound, so it only has to be set before the first tap.
     */
    private BarcodeListener listener;

    public BarcodeAdapter(Activity activity, int layoutResId) {
        super(activity, layoutResId);
    }

    public void setListener(BarcodeListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseListAdapter.ViewHolder<BarcodeEntity> createViewHolder() {
        return new BarcodeViewHolder();
    }

    public interface BarcodeListener {

        void onDelete(BarcodeEntity entity);

        void onEdit(BarcodeEntity entity);
    }

    private class BarcodeViewHolder implements BaseListAdapter.ViewHolder<BarcodeEntity> {
        private ImageView deleteButton;
        private ImageView editButton;
        private TextView resultText;
        private TextView descText;

        @Override
        public void initViews(View convertView, int position) {
            deleteButton = (ImageView) convertView.findViewById(R.id.qr_delete_button);
            editButton = (ImageView) convertView.findViewById(R.id.qr_edit_button);
            resultText = (TextView) convertView.findViewById(R.id.qr_item_result);
            descText = (TextView) convertView.findViewById(R.id.qr_item_desc);
        }

        @Override
        public void bindItem(final BarcodeEntity entity, int position) {

            resultText.setText(entity.getBarcode());
            // A blank description hides its view and clears the text, so a reused row does not
            // keep showing the previous entry's description.
            if (StringUtils.isBlank(entity.getBarcodeDesc())) {
                descText.setVisibility(View.GONE);
                descText.setText("");
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(entity.getBarcodeDesc());
            }

            // A new click listener is set on every bind, so a recycled row reports the entity it
            // now shows rather than the one it was first bound to.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(entity);
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEdit(entity);
                }
            });
        }

        /**
         * Left empty: these rows show no selection state.
         */
        @Override
        public void bindSelection(BarcodeEntity item, int position) {

        }
    }
}
