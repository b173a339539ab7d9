/*
 * Shows an array of strings in a ListView through a StringListAdapter. setItems must be called
 * before bindList. Each bindList call copies the array into a new list and installs a fresh
 * adapter.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.widget.ListView;

import com.talletia.rs.adapter.StringListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 把字符串数组组装显示到列表
 */
public class StringListBinder {

    private Context context;

    private ListView listView;

    private String[] items;

    public StringListBinder(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;

    }

    public void bindList() {
        List<String> list = new ArrayList<String>();
        // With no items set, no adapter is installed, and the list keeps whatever it showed
        // before.
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                list.add(items[i]);
            }

            StringListAdapter adapter = new StringListAdapter(context, list);
            listView.setAdapter(adapter);
        }
    }

    public void setItems(String[] items) {
        this.items = items;
    }
}
