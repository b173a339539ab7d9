/*
 * Turns a SearchView into a live filter for a ListView's built-in text filter. setListView binds
 * the list and runs init, which keeps the box expanded, registers the query listener and hides the
 * view. toggleView later shows or hides it. On each text change the code either sets the list's
 * filter text or, when only whitespace remains, clears the filter and notifies the
 * QueryClearListener.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CommonSearchView extends SearchView {
    private ListView mListView;
    /**
     * 查询清除监听器
     */
    CommonSearchView.QueryClearListener listener = null;

    public CommonSearchView(Context context) {
        super(context);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
  
/** 
 * 若要使用该查询框，需要先通过setListView绑定ListView
 */
    private void init() {
        setIconifiedByDefault(false);// 修改默认属性，使搜索框一直展开
        setSubmitButtonEnabled(false);
        mListView.setTextFilterEnabled(true);
        this.setOnQueryTextListener(new OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default behaviour.
                return false;
            }

            // 此方法在TextView的text改变的时候回调
            @Override
            public boolean onQueryTextChange(String newText) {
                if (mListView == null) {

                    return false;
                }
                // Whitespace-only text counts as cleared. For example, "  " trims to empty, so the
                // listener fires and the filter is cleared, while " ab" is passed to setFilterText
                // untrimmed.
                if (TextUtils.isEmpty(newText.trim())) {
                    // 调用clearTextFilter()方法恢复为默认状态
                    if (listener != null) {
                        listener.onQueryCleared();
                    }
                    mListView.clearTextFilter();

                } else {
                    mListView.setFilterText(newText);
                }
                // Returning true marks the text change as handled here.
                return true;
            }
        });
        // Each run of init, including one from a repeat call to setListView, hides the view until
        // toggleView shows it.
        this.setVisibility(View.GONE);
    }

    /**
     * 设置ListView
     *
     * @param mListView 数据源view
     */
    public void setListView(ListView mListView) {
        this.mListView = mListView;
        // This must be called before the box filters anything, because the query listener is
        // registered only through init.
        init();
    }

    /**
     * 设置查询内容被清空时的监听器
     *
     * @param listener 接口
     */
    public void setListener(QueryClearListener listener) {
        this.listener = listener;
    }

    /**
     * 切换显示/隐藏
     */
    public void toggleView() {
        if (this.getVisibility() == View.VISIBLE) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    public interface QueryClearListener {

        /**
         * 查询内容被清空时的回调
         */
        void onQueryCleared();
    }
}
