/*
 * Base for list adapters that keep their items in one list and hand row views to a ViewHolder.
 * getView inflates the constructor's layout only when no recycled view is offered. It then creates
 * a holder, lets it find its views and stores it as the view's tag. A reused view gets its holder
 * back from that tag. Each row with an item then gets bindItem followed by bindSelection.
 */
package com.talletia.rs.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Row contract: initViews runs once per inflated view. bindItem and bindSelection run on every
     * getView call whose position has an item.
     */
    public interface ViewHolder<T> {

        void initViews(View convertView, int position);

        /** Holders name their binding bindItem, bind or bindData; each hands on to the next. */
        default void bindItem(T item, int position) {
            bind(item, position);
        }

        default void bind(T item, int position) {
            bindData(item, position);
        }

        default void bindData(T item, int position) {
        }

        default void bindSelection(T item, int position) {
        }

        /** A row's data let go; holders name it recycle, onRecycle or recycleData. */
        default void recycle(T item, int position) {
            onRecycle(item, position);
        }

        default void onRecycle(T item, int position) {
            recycleData(item, position);
        }

        default void recycleData(T item, int position) {
        }
    }

    /**
     * getItems returns this list as is, so callers that change it change what the adapter shows
     * once notifyDataSetChanged is called.
     */
    private List<T> items = new ArrayList<>();
    public LayoutInflater inflater = null;
    public Activity activity = null;
    private int layoutResId = 0;

    public BaseListAdapter(Activity activity, int layoutResId) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.layoutResId = layoutResId;
    }

    public List<T> getItems() {
        return items;
    }

    public abstract ViewHolder<T> createViewHolder();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null instead of throwing when the list is empty or the position is at or past
        // the end, e.g. position 3 of a three-item list.
        return getCount() > 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Takes focus away from whichever view in the activity holds it before a row is built or
        // rebound.
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }

        ViewHolder<T> holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout attributes in the row layout are not
            // applied from a parent.
            convertView = inflater.inflate(layoutResId, null);
            holder = createViewHolder();
            holder.initViews(convertView, position);
            // The tag is the only link between a view and its holder; the reuse branch below casts
            // it back.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }
        //当item为空时不绑定
        if (getItem(position) != null) {
            holder.bindItem(getItem(position), position);
            holder.bindSelection(getItem(position), position);
        }
        return convertView;
    }


}
