/*
 * Shows each string of a list as the text of one grid cell built from the item_gridview_textview
 * layout. The filterable base adapter holds the strings, and convert writes one string into a
 * cell.
 */
package com.talletia.rs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talletia.rs.R;
import com.talletia.rs.view.adapter.ViewHolder;
import com.talletia.rs.view.adapter.base.FilterableListAdapter;

import java.util.List;

/**
 *
 * 网格中文本项的数据适配器
 *
 */
public class StringGridAdapter extends FilterableListAdapter<String> {
    /**
     *adapter的构造，这个adapter无数据库查询，直接集成列表adapter即可
     * @param context     应用上下文对象，这个使用者到时候看实际情况
     * @param datas 需要适配的字符串列表
     */
    public StringGridAdapter(Context context, List<String> datas) {
        // The cell layout is fixed, and the list is handed to the base adapter unchanged.
        super(context, R.layout.item_gridview_textview, datas);
    }

    @Override
    @SuppressLint("NewApi")
    public void convert(ViewHolder holder, String data) {
        holder.setText2(R.id.tv_tooltext, data);
    }
}
