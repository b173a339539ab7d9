/*
 * Fills site rows from SiteInfoEntity with six text fields: code, name, city, area, address and
 * regional manager. createViewHolder gives each row a SiteHolder; initViews finds the six text
 * views, and bind writes them. A field whose value is exactly "anyType{}" or "NA" is shown as
 * empty text, and any other value, including null, is passed to setText as it is.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.entity.site.SiteInfoEntity;

public class SiteListAdapter extends BaseListAdapter<SiteInfoEntity> {

    private Context context;

    public SiteListAdapter(Activity context, int resLayoutId) {
        super(context, resLayoutId);
        this.context = context;
    }

    @Override
    public ViewHolder<SiteInfoEntity> createViewHolder() {
        return new SiteHolder();
    }

    /**
     * Each holder belongs to one row view and is filled again on every bind.
     */
    class SiteHolder implements ViewHolder<SiteInfoEntity> {

        TextView siteCode;
        TextView siteName;
        TextView siteCity;
        TextView siteArea;
        TextView siteAddress;
        TextView regionalManager;

        @Override
        public void initViews(View contentView, int position) {
            siteName = (TextView) contentView.findViewById(R.id.site_name);
            siteCode = (TextView) contentView.findViewById(R.id.site_code);
            siteCity = (TextView) contentView.findViewById(R.id.site_city);
            siteArea = (TextView) contentView.findViewById(R.id.site_area);
            siteAddress = (TextView) contentView.findViewById(R.id.site_address);
            regionalManager = (TextView) contentView.findViewById(R.id.site_regionalmanager);
        }

        @Override
        public void bind(SiteInfoEntity data, int position) {
            // Any exception is printed and swallowed. The fields after the one that failed keep
            // whatever text the reused row already had; for example, if data is null, the first
            // getCode call throws and all six fields stay unchanged.
            try {
                // equals is called on the constant, so a null field does not throw and is shown
                // as empty text.
                if ("anyType{}".equals(data.getCode()) || "NA".equals(data.getCode())) {
                    siteCode.setText("");
                } else {
                    siteCode.setText(data.getCode());
                }
                if ("anyType{}".equals(data.getName()) || "NA".equals(data.getName())) {
                    siteName.setText("");
                } else {
                    siteName.setText(data.getName());
                }
                if ("anyType{}".equals(data.getCity()) || "NA".equals(data.getCity())) {
                    siteCity.setText("");
                } else {
                    siteCity.setText(data.getCity());
                }
                if ("anyType{}".equals(data.getArea()) || "NA".equals(data.getArea())) {
                    siteArea.setText("");
                } else {
                    siteArea.setText(data.getArea());
                }
                if ("anyType{}".equals(data.getAddress()) || "NA".equals(data.getAddress())) {
                    siteAddress.setText("");
                } else {
                    siteAddress.setText(data.getAddress());
                }
                if ("anyType{}".equals(data.getRegionalManager()) || "NA".equals(data.getRegionalManager())) {
                    regionalManager.setText("");
                } else {
                    regionalManager.setText(data.getRegionalManager());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        /**
         * Nothing is released when a row is recycled.
         */
        @Override
        public void recycle(SiteInfoEntity data, int position) {
        }

    }
}
