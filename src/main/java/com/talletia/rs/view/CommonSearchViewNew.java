/*
 * Wraps a platform SearchView, inflated from a layout, inside a RelativeLayout, restyles it, and
 * turns typing into calls on a SearchActionCallback. A caller registers the callback with
 * setActionDo and then attaches a GridView or ListView, which binds the query listener and the
 * cancel button. Both listeners call the callback, so setActionDo has to come first. Each text
 * change either posts straight to the Handler or starts a worker thread that waits for a
 * one-second pause in typing. The worker threads share the volatile lastQueryTime as their
 * timestamp. Queries reach onQueryChanged only through that Handler, while onClear is called
 * directly from the cancel click.
 */
package com.talletia.rs.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.talletia.rs.R;
import com.talletia.rs.util.DeviceInfoUtils;
import com.talletia.rs.util.BugLogger;

import java.lang.reflect.Field;

public class CommonSearchViewNew extends RelativeLayout{

    private GridView gridView;
    private TextView cancelView;
    private Context context;
    private ListView listView;

    private SearchActionCallback actionDo;
    private SearchView searchView;

    private View rootView;

    public CommonSearchViewNew(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }
    public CommonSearchViewNew(Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        initView(context);
    }
    public CommonSearchViewNew(Context context,AttributeSet attrs,int defaultStyle) {
        super(context,attrs,defaultStyle);
        this.context = context;
        initView(context);
    }

    /**
     * Inflates common_search with a null parent, so the layout root's own layout attributes are
     * not applied, and addView gives it the RelativeLayout defaults instead. rootView is kept
     * because the bind methods look up the SearchView and cancel text in it, so every constructor
     * path sets it before setGridView or setListView can run.
     */
    private void initView(Context ctx) {
        rootView = LayoutInflater.from(ctx).inflate(
                R.layout.common_search, null);
        this.addView(rootView);
        context = ctx;
    }

    /**
     * Finds the SearchView and cancel text, restyles the query field, enables text filtering on
     * the grid and installs the query and cancel listeners. It runs on each setGridView, so a
     * later bind call replaces the listeners on the same SearchView.
     */
    private void bindGridView(View view, GridView gridView) {
        searchView = (android.widget.SearchView) view
                .findViewById(R.id.searchView);

        cancelView = (TextView) view
                .findViewById(R.id.tv_cancel);

        // Restyle the query text and hide the search plate background through SearchView internals
        try {
            // getIdentifier with a fully qualified package:type/entry name needs no defType or
            // package argument, which is why both are null.
            int searchEditID = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            final TextView tvSearchView = (TextView) searchView
                    .findViewById(searchEditID);
            tvSearchView.setTextSize(12);
            tvSearchView.setHeight(10);
            // MIUI devices get no top padding, and all others get 45 pixels on top.
            if (DeviceInfoUtils.isMiui()) {
                tvSearchView.setPadding(0, 0, 0, 0);
            } else {
                tvSearchView.setPadding(0, 45, 0, 0);
            }

            // mSearchPlate and mSearchHintIcon are private SearchView fields reached by
            // reflection. If a lookup or cast throws, the catch only prints the trace, and the
            // styling steps after that point are skipped, leaving the platform defaults.
            Field f = searchView.getClass().getDeclaredField("mSearchPlate");
            f.setAccessible(true);
            View compoundLayout = (View) f.get(searchView);
            compoundLayout.setBackgroundColor(Color.TRANSPARENT);

            Field iconField = searchView.getClass().getDeclaredField(
                    "mSearchHintIcon");
            iconField.setAccessible(true);
            ImageView iconView = (ImageView) iconField.get(searchView);
            iconView.setImageResource(R.drawable.search_icon1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a grid the search still works; only the grid's filter flag stays unset.
        if (gridView != null)
            gridView.setTextFilterEnabled(true);

        searchView
                .setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = newText;
                        if (useHandler) {
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        } else {
                            lastQueryTime = System.currentTimeMillis();
                            delayQuery(newText);
                        }
                        return true;
                    }


                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // onClear runs before the text is emptied. Clearing the text can itself fire
                // onQueryTextChange with an empty string, so the callback may then also receive an
                // empty query through the normal path.
                actionDo.onClear();
                int searchEditID = searchView.getContext().getResources()
                        .getIdentifier("android:id/search_src_text", null, null);
                TextView tvSearchView = (TextView) searchView
                        .findViewById(searchEditID);
                BugLogger.logWithTag("CommonSearchViewNew","click tvSearchView = "+tvSearchView);

                tvSearchView.setText("");

                searchView.setQuery("",true);

            }
        });
    }
    /**
     * Same binding as bindGridView but for a ListView. The padding rule also drops the top padding
     * on Android O and later.
     */
    private void bindListView(View view, ListView listView) {
        searchView = (android.widget.SearchView) view
                .findViewById(R.id.searchView);

        cancelView = (TextView) view
                .findViewById(R.id.tv_cancel);

        // Restyle the query text and hide the search plate background through SearchView internals
        try {
            int searchEditID = searchView.getContext().getResources()
                    .getIdentifier("android:id/search_src_text", null, null);
            final TextView tvSearchView = (TextView) searchView
                    .findViewById(searchEditID);
            tvSearchView.setTextSize(12);
            tvSearchView.setHeight(10);
            if (DeviceInfoUtils.isMiui()){
                tvSearchView.setPadding(0, 0, 0, 0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                tvSearchView.setPadding(0, 0, 0, 0);
            } else {
                tvSearchView.setPadding(0, 45, 0, 0);
            }

            Field f = searchView.getClass().getDeclaredField("mSearchPlate");
            f.setAccessible(true);
            View compoundLayout = (View) f.get(searchView);
            compoundLayout.setBackgroundColor(Color.TRANSPARENT);

            Field iconField = searchView.getClass().getDeclaredField(
                    "mSearchHintIcon");
            iconField.setAccessible(true);
            ImageView iconView = (ImageView) iconField.get(searchView);
            iconView.setImageResource(R.drawable.search_icon1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listView != null)
            listView.setTextFilterEnabled(true);

        searchView
                .setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String newText) {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = newText;
                        if (useHandler) {
                            msg.arg1 = 1;
                            handler.sendMessage(msg);
                        } else {
                            lastQueryTime = System.currentTimeMillis();
                            delayQuery(newText);
                        }
                        return true;
                    }


                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                actionDo.onClear();
                int searchEditID = searchView.getContext().getResources()
                        .getIdentifier("android:id/search_src_text", null, null);
                TextView tvSearchView = (TextView) searchView
                        .findViewById(searchEditID);
                BugLogger.logWithTag("CommonSearchViewNew","click 11 tvSearchView = "+tvSearchView);

                tvSearchView.setText("");

                searchView.setQuery("",true);
            }
        });
    }

    /**
     * Time of the latest keystroke in milliseconds. It is written on the UI thread and read by
     * every delayQuery thread, so it is volatile and each sleeping thread sees the newest value.
     */
    private volatile long lastQueryTime;
    /**
     * Set in setActionDo: true sends each text change immediately, false debounces it through
     * delayQuery.
     */
    private boolean useHandler;

    // Waits until the query has been unchanged for a second before dispatching it
    private void delayQuery(final String keywords) {

        // Each keystroke starts its own thread. Example: keys arrive at t=0 and t=400 ms. The
        // first thread wakes after t=400, sees lastQueryTime newer than its baseline and returns.
        // The second loops until about 1000 ms have passed since t=400 and then posts, so only the
        // last query is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long elapsedTime = 0;
                long lastTime = lastQueryTime;
                // elapsedTime is measured before the 100 ms sleep, so the post happens between
                // roughly 1000 and 1100 ms after the last keystroke.
                while (elapsedTime < 1000) {
                    elapsedTime = System.currentTimeMillis()
                            - lastQueryTime;
                    try {
                        Thread.currentThread();
                        Thread.sleep(100);
                        if (lastQueryTime > lastTime) {
                            return;
                        }
                    } catch (InterruptedException e) {
                        // An interrupt only prints the trace and the loop keeps waiting.
                        e.printStackTrace();
                    }
                }
                // Posting through handler makes onQueryChanged run on the handler's thread rather
                // than on this worker.
                Message msg = new Message();
                msg.obj = keywords;
                msg.what = 100;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs
     * this view, normally the main thread. Both the immediate path and the debounced path arrive
     * here with what = 100.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    actionDo.onQueryChanged((String) msg.obj, useHandler);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Stores the grid and binds the search controls to it. Call this after setActionDo.
     */
    public void setGridView(GridView gv) {
        gridView = gv;
        bindGridView(rootView, gridView);
    }
    public void setListView(ListView lv) {
        listView = lv;
        bindListView(rootView, listView);
    }

    /**
     * Only stores the two values. The listeners read them when each event happens, so they can be
     * changed later without rebinding.
     */
    public void setActionDo(SearchActionCallback actionDo,boolean useHandler) {
        this.useHandler = useHandler;
        this.actionDo = actionDo;

    }

    public interface SearchActionCallback {
        public void onQueryChanged(String keywords, boolean useHandler);

        public void onClear();
    }
public void clearQuery(Object obj, boolean b)
{
    // Resets the query with submit set to false, so no submit handling runs.
    this.searchView.setQuery(null,false);
}

    public SearchActionCallback getActionDo() {
        return actionDo;
    }
}
