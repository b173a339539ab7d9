/*
 * A base list adapter that binds items of type T to rows through a subclass's convert and supports
 * case-insensitive substring filtering. items is the list currently shown, while allItems is a
 * full snapshot taken on the first filter run. From then on add2, remove, replaceAll and clear
 * keep the snapshot in step. The filter runs off the UI thread and reads allItems, so these
 * mutators replace the snapshot with a new list under filterLock instead of changing it in place.
 * publishResults swaps items for the filtered list, so later mutations of items apply to that
 * list.
 */
package com.talletia.rs.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.talletia.rs.db.greendao.DaoProvider;
import com.talletia.rs.entity.common.ProjectUserEntity;
import com.talletia.rs.entity.group.ObsUsersEntity;
import com.talletia.rs.util.LocaleUtils;
import com.talletia.rs.view.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Package:com.talletia.rs.view.adapter.base Title: AbstractListAdapter.java
 * 
 * @param <T> ListView适配器的基础类
 *
 */
public abstract class AbstractListAdapter<T> extends BaseAdapter implements Filterable {

    /**
     * Holds the caller's list as passed in, and the mutators change it directly; after a filter
     * run it points to the filtered result instead.
     */
    public List<T> items;
    public int itemLayoutId;
    public Context context;
    protected LayoutInflater inflater;
    /**
     * Null until the first filter run; while it is null the mutators touch only items.
     */
    private List<T> allItems;
    
    /**
     * A lock used to protect the backup data, if any.
     */
    private final Object filterLock = new Object();
    private ItemFilter filter;
    
    

    /**
     * Called for each row after the holder is obtained; subclasses fill the row's views from the
     * item here.
     */
    public abstract void convert(ViewHolder viewHolder, T item);

    public AbstractListAdapter(Context context, int itemLayoutId, List<T> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.itemLayoutId = itemLayoutId;
    }

    public void remove(T item) {
        if (null != item) {
            synchronized (filterLock) {
                if (allItems != null) {
                    // Copying before removing means a filter already holding the old reference
                    // keeps iterating an unchanged list.
                    allItems = new ArrayList<T>(allItems);
                    allItems.remove(item);
                }
            }
            items.remove(item);
            this.notifyDataSetChanged();
        }
    }

    public void replaceAll(List<T> items) {
        // Copying first lets a caller pass this adapter's own items list; without the copy, clear
        // would empty the source before addAll read it.
        List<T> itemsTemp = new ArrayList<T>(items);
        synchronized (filterLock) {
            if (allItems != null) {
                allItems = new ArrayList<T>(itemsTemp);
            }
        }
        // When items is null the new data is not stored at all, and only the notification fires.
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(itemsTemp);
        }

        this.notifyDataSetChanged();
    }

    public void add2(T item) {
        if (null != item) {
            synchronized (filterLock) {
                if (allItems != null) {
                    allItems = new ArrayList<T>(allItems);
                    allItems.add(item);
                }
            }
            items.add(item);
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (filterLock) {
            if (allItems != null) {
                allItems = new ArrayList<T>();
            }
        }
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Returns zero for a null list, whereas getItem throws in that case.
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused for every later filter call.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row when convertView is null, otherwise reuses the holder tagged on it.
        ViewHolder viewHolder = ViewHolder.obtain(context, convertView, parent, itemLayoutId, position);
        convert(viewHolder, getItem(position));
        // getItems returns the holder's root row view, not a data list.
        return viewHolder.getItems();
    }

    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
        	
            FilterResults results = new FilterResults();

            //备份一份数据
            synchronized (filterLock) {
                // The first filter run snapshots items into allItems; later add2, remove,
                // replaceAll or clear update this snapshot as well as items.
                if (allItems == null) {
                    allItems = new ArrayList<T>(items);
                }
            }

           
            if (prefix == null || prefix.length() == 0) {
            	//如果过滤字符串为空，则显示所有数据
                synchronized (filterLock) {
                    // Publishes a copy, so the shown list is never the snapshot object itself.
                    ArrayList<T> list = new ArrayList<T>(allItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Lower-casing both sides makes matching ignore case, e.g. "An" matches an item
                // whose text is "Joanna".
                String prefixString = prefix.toString().toLowerCase();

                // Read outside the lock: the mutators swap in new lists rather than changing the
                // one this reference points to.
                final List<T> values = allItems;
                final int count = values.size();

                final ArrayList<T> newValues = new ArrayList<T>(count);

                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    String tempValue = value.toString();
                    // The localized name is appended straight after the toString text, so a match
                    // in either part counts, and so does a match that spans the join; the database
                    // lookup runs once per user on each filter pass.
                    if(value instanceof ObsUsersEntity) {
                    	// if the value is a user, also match against the project user's display name
                    	final ObsUsersEntity user = (ObsUsersEntity)value;
                    	ProjectUserEntity projectUser = DaoProvider.getInstance().getProjectUser(user.getTeamUserId());
                    	if(projectUser != null) {
                    		tempValue += LocaleUtils.getLocalizedUserName(context, projectUser);
                    	}
                    }
                    tempValue = tempValue.toLowerCase();
                    
                    
                    // A substring test, not a prefix test: "nn" matches "Anna".
                    if (tempValue.contains(prefixString)) {
                    	//如果过滤字符串存在于值中，那么就把值加到新的List中
                        newValues.add(value);
                    }
                    
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings({ "unchecked"})
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
        	//将过滤后的数据传递给adapter，并显示
            items = (List<T>) results.values;
            // An empty result calls notifyDataSetInvalidated instead of notifyDataSetChanged.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
