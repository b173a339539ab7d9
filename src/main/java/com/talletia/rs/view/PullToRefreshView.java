package com.talletia.rs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.rs.R;

/**
 * A vertical layout around one list or scroll view: pulled down at the top of its content it shows
 * a header and, released far enough, calls the header listener; pulled up at the bottom it does the
 * same with a footer. The caller ends the refresh with onHeaderRefreshComplete or
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

    public interface HeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface FooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    /** The same listeners under the names some screens use. */
    public interface OnHeaderRefreshListener extends HeaderRefreshListener {
    }

    public interface OnFooterRefreshListener extends FooterRefreshListener {
    }

    private static final int IDLE = 0;
    private static final int PULL = 1;
    private static final int RELEASE = 2;
    private static final int REFRESHING = 3;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = -1;

    private RefreshBar header;
    private RefreshBar footer;
    /** The footer bar, for screens that hide it where a list has no more pages. */
    public View footerView;
    private View content;
    private int headerHeight;
    private int footerHeight;
    private int headerState = IDLE;
    private int footerState = IDLE;
    private int direction;
    private boolean headerEnabled = true;
    private float lastY;
    private final int touchSlop;
    private HeaderRefreshListener headerListener;
    private FooterRefreshListener footerListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new RefreshBar(context, R.string.pull_to_refresh_pull_label);
        addView(header, 0);
        measureView(header);
        headerHeight = header.getMeasuredHeight();
        setHeaderTopMargin(-headerHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        footer = new RefreshBar(getContext(), R.string.pull_to_refresh_footer_pull_label);
        addView(footer);
        footerView = footer;
        measureView(footer);
        footerHeight = footer.getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (footer == null) {
            onFinishInflate();
        }
    }

    private void measureView(View v) {
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        v.measure(w, w);
    }

    private View getContent() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header && child != footer) {
                    content = child;
                    break;
                }
            }
        }
        return content;
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerListener = listener;
    }

    /** GONE turns the pull-down refresh off. */
    public void setHeaderViewVisibility(int visibility) {
        // The header keeps its place in the layout so its margin still moves the content and footer.
        headerEnabled = visibility != GONE;
        header.setVisibility(visibility == GONE ? INVISIBLE : visibility);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (Math.abs(dy) > touchSlop && canPull(dy)) {
                    lastY = y;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean canPull(float dy) {
        if (headerState == REFRESHING || footerState == REFRESHING) {
            return false;
        }
        View c = getContent();
        if (dy > 0 && headerEnabled && headerListener != null && atTop(c)) {
            direction = PULL_DOWN;
            return true;
        }
        if (dy < 0 && footer != null && footerListener != null && atBottom(c)) {
            direction = PULL_UP;
            return true;
        }
        return false;
    }

    private boolean atTop(View c) {
        if (c instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c;
            View first = list.getChildAt(0);
            return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        if (c instanceof ScrollView) {
            return c.getScrollY() == 0;
        }
        return true;
    }

    private boolean atBottom(View c) {
        if (c instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) c;
            View last = list.getChildAt(list.getChildCount() - 1);
            return last == null || (list.getLastVisiblePosition() == list.getCount() - 1
                    && last.getBottom() <= list.getHeight());
        }
        if (c instanceof ScrollView) {
            View child = ((ScrollView) c).getChildAt(0);
            return child == null || child.getMeasuredHeight() <= c.getScrollY() + c.getHeight();
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float y = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (direction == 0 && !(Math.abs(dy) > touchSlop && canPull(dy))) {
                    // A touch that no child took (below a short list) starts a pull here.
                    return true;
                }
                lastY = y;
                if (direction == PULL_DOWN) {
                    pullHeader(dy);
                } else if (direction == PULL_UP) {
                    pullFooter(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** The header follows half the finger's way. */
    private void pullHeader(float dy) {
        int top = Math.max(-headerHeight, getHeaderTopMargin() + (int) (dy / 2));
        setHeaderTopMargin(top);
        headerState = top >= 0 ? RELEASE : PULL;
        header.setText(headerState == RELEASE ? R.string.pull_to_refresh_release_label
                : R.string.pull_to_refresh_pull_label);
    }

    private void pullFooter(float dy) {
        int top = Math.min(-headerHeight, getHeaderTopMargin() + (int) (dy / 2));
        setHeaderTopMargin(top);
        footerState = Math.abs(top) >= headerHeight + footerHeight ? RELEASE : PULL;
        footer.setText(footerState == RELEASE ? R.string.pull_to_refresh_footer_release_label
                : R.string.pull_to_refresh_footer_pull_label);
    }

    private void release() {
        if (direction == PULL_DOWN) {
            if (headerState == RELEASE) {
                headerRefreshing();
            } else {
                onHeaderRefreshComplete();
            }
        } else if (direction == PULL_UP) {
            if (footerState == RELEASE) {
                footerRefreshing();
            } else {
                onFooterRefreshComplete();
            }
        }
        direction = 0;
    }

    public void headerRefreshing() {
        headerState = REFRESHING;
        setHeaderTopMargin(headerEnabled ? 0 : -headerHeight);
        header.setRefreshing(R.string.pull_to_refresh_refreshing_label);
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerState = REFRESHING;
        setHeaderTopMargin(-(headerHeight + footerHeight));
        footer.setRefreshing(R.string.pull_to_refresh_footer_refreshing_label);
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    public void onHeaderRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        header.reset(R.string.pull_to_refresh_pull_label);
        headerState = IDLE;
    }

    public void onFooterRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        if (footer != null) {
            footer.reset(R.string.pull_to_refresh_footer_pull_label);
        }
        footerState = IDLE;
    }

    /** Starts a header refresh from code, as a pull does: the header shows refreshing and the listener runs. */
    public void startHeaderRefresh() {
        headerRefreshing();
    }

    /** Ends whichever refresh, header or footer, is running. */
    public void finishRefresh() {
        onHeaderRefreshComplete();
        onFooterRefreshComplete();
    }

    public boolean isHeaderRefreshing() {
        return headerState == REFRESHING;
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private void setHeaderTopMargin(int top) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = top;
        header.setLayoutParams(lp);
        invalidate();
    }

    /** A row with a spinner, shown while refreshing, and the hint text. */
    private static class RefreshBar extends LinearLayout {
        private final ProgressBar progress;
        private final TextView text;

        RefreshBar(Context context, int textRes) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progress.setVisibility(GONE);
            addView(progress);
            text = new TextView(context);
            text.setPadding(pad, 0, 0, 0);
            text.setText(textRes);
            addView(text);
        }

        void setText(int res) {
            text.setText(res);
        }

        void setRefreshing(int res) {
            progress.setVisibility(VISIBLE);
            text.setText(res);
        }

        void reset(int res) {
            progress.setVisibility(GONE);
            text.setText(res);
        }
    }
}
