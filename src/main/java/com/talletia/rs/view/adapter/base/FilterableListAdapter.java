package com.talletia.rs.view.adapter.base;

import android.content.Context;

import com.talletia.rs.view.adapter.AbstractListAdapter;

import java.util.List;

/**
 * The list adapter whose rows can be filtered by text; AbstractListAdapter holds its rows,
 * binding and filter.
 */
public abstract class FilterableListAdapter<T> extends AbstractListAdapter<T> {

    public FilterableListAdapter(Context context, int itemLayoutId, List<T> items) {
        super(context, itemLayoutId, items);
    }
}
