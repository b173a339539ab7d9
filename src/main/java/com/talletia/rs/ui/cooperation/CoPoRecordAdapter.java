/*
 * Shows a user's cooperation records in a list and narrows them by a text filter. getView binds
 * each record into a row through a cached view holder and looks up the recording user in the
 * project user repository on every bind. RecordFilter computes matches on the filter's worker
 * thread in performFiltering, working from a snapshot of the unfiltered list, and publishResults
 * then swaps the shown list for the result. replaceRecords drops that snapshot, so the next filter
 * pass copies the fresh data. The lock guards creating, copying and clearing the snapshot between
 * the filter thread and the caller of replaceRecords.
 */
package com.talletia.rs.ui.cooperation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.business.cooperation.CoPoRecordEntityModel;
import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.cooperation.CoPoRecordEntity;
import com.talletia.rs.util.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的合作记录的Adapter
 */
public class CoPoRecordAdapter extends BaseAdapter implements Filterable {

    /**
     * records is the list on screen and is replaced by filter results. originalList is a snapshot
     * of the unfiltered list, taken on the first filter pass after each replaceRecords.
     */
    private List<CoPoRecordEntity> records;
    private List<CoPoRecordEntity> originalList;
    private Context context;
    private RecordFilter filter;
    /**
     * Guards originalList, which performFiltering reads on the filter's worker thread while
     * replaceRecords may clear it from another thread.
     */
    private final Object lock = new Object();

    /**
     * The given list is held directly, not copied, so until a filter result replaces it,
     * replaceRecords clears and refills the caller's own list.
     */
    public CoPoRecordAdapter(List<CoPoRecordEntity> records, Context context) {
        this.records = records;
        this.context = context;
    }

    /**
     * Refills whatever list is currently shown. After filtering that is the filter result, and
     * originalList is dropped so the next filter pass takes a new snapshot.
     */
    public void replaceRecords(List<CoPoRecordEntity> records) {
        synchronized (lock) {
            originalList = null;
        }
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Filter getFilter() {
        // Created on the first request and reused afterwards, so all callers share one filter
        // instance.
        if (filter == null) {
            filter = new RecordFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes when filtering removes rows and does not
        // identify a record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder holder;
        CoPoRecordEntity record = records.get(position);
        if (convertView == null) {
            // Inflated without a parent. The six text views are looked up once and kept in a
            // holder stored as the view's tag, so recycled views reuse the holder and skip the
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_coporecord_temp, null);
            holder = new RecordViewHolder();
            holder.applyCodeView = (TextView) convertView.findViewById(R.id.tv_mycopo_applycode);
            holder.siteInfoView = (TextView) convertView.findViewById(R.id.tv_mycopo_siteinfo);
            holder.managerView = (TextView) convertView.findViewById(R.id.tv_mycopo_manager);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_mycopo_date);
            holder.projectStatusView = (TextView) convertView.findViewById(R.id.tv_mycopo_project_status);
            holder.qualityStatusView = (TextView) convertView.findViewById(R.id.tv_mycopo_quality_status);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder)convertView.getTag();
        }
        // A null apply code is shown as the literal text null rather than left blank.
        holder.applyCodeView.setText(
                record.getApplyCode() == null
                        ? "null"
                        : record.getApplyCode());
        holder.siteInfoView.setText(record.siteName + "/" + record.siteCode);
        // The manager text is the localized name followed directly by the user id, with no
        // separator. It is set to empty when the user is missing, so a recycled row does not keep
        // another record's name.
        ProjectUserEntity user4Show = DaoProvider.getProjectUserRepo().load(record.getRecordUser());
        if(user4Show != null )
            holder.managerView.setText(LocaleUtils.getLocalizedUserName(context,user4Show) + user4Show.getUserID());
        else
            holder.managerView.setText("");
        holder.dateView.setText(record.getCreateDate());
        holder.projectStatusView.setText(CoPoRecordEntityModel.getProjectStateText(context, record.getStatus()));
        holder.qualityStatusView.setText(CoPoRecordEntityModel.getQualityStateText(context, record.getQualityStatus()));
        return convertView;
    }

    private static class RecordViewHolder {
        TextView applyCodeView;
        TextView siteInfoView;
        TextView managerView;
        TextView dateView;
        TextView projectStatusView;
        TextView qualityStatusView;
    }

    private class RecordFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // The snapshot is taken only when none exists, so repeated filtering keeps matching
            // against the full list rather than the previous filter result.
            synchronized (lock) {
                if (originalList == null) {
                    originalList = new ArrayList<>(records);
                }
            }

            // A null or empty constraint restores a fresh copy of the whole snapshot.
            if (constraint == null || constraint.length() == 0) {

                synchronized (lock) {

                    final ArrayList<CoPoRecordEntity> list = new ArrayList<CoPoRecordEntity>(originalList);

                    results.values = list;
                    results.count = list.size();
                }

            } else {
                // This is a case-insensitive substring match against each record's toString text.
                // For example, constraint AB becomes ab and keeps a record whose text contains
                // xAb1.
                String filterString = constraint.toString().toLowerCase();

                final List<CoPoRecordEntity> values = originalList;
                final int count = values.size();

                final ArrayList<CoPoRecordEntity> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    final CoPoRecordEntity value = values.get(i);
                    if (value.toString().toLowerCase().contains(filterString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The result list itself becomes the shown list, so a later replaceRecords refills
            // this list instead of the one passed to the constructor.
            records = (List<CoPoRecordEntity>)results.values;

            // With no matches the adapter reports its data as invalidated rather than changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }

        }

    }
}
