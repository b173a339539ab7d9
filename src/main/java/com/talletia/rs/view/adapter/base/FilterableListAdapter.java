package com.talletia.rs.view.adapter.base;

import android.content.Context;

import com.talletia.rs.view.adapter.AbstractListAdapter;
import com.talletia.rs.view.adapter.ViewHolder;

import java.util.List;

/**
 * The list adapter whose rows can be filtered by text; AbstractListAdapter holds its rows,
 * binding and filter.
 */
public abstract class FilterableListAdapter<T> extends AbstractListAdapter<T> {

    public FilterableListAdapter(Context context, int itemLayoutId, List<T> items) {
        super(context, itemLayoutId, items);
    }

    /** Shows these rows in place of the current ones. */
    public void setData(List<T> items) {
        replaceAll(items);
    }

    /**
     * Rows are bound by convert; adapters that name their binding bindView or bindItem are
     * reached through it.
     */
    @Override
    public void convert(ViewHolder viewHolder, T item) {
        bindView(viewHolder, item);
    }

    public void bindView(ViewHolder viewHolder, T item) {
        bindItem(viewHolder, item);
    }

    public void bindItem(ViewHolder viewHolder, T item) {
    }
}
