/*
 * Extends ListView with a drag-to-open refresh header and a load-more footer, each guarded by a
 * flag. onTouchEvent grows the header while the list sits at its top and, on release, either
 * starts a refresh or collapses the header. startLoadMore is reached from a footer click or from
 * an idle scroll that ends at the last row. Each flag blocks new starts until the listener calls
 * stopRefresh or stopLoadMore, so a listener that never calls them leaves the list stuck.
 */
package com.solnerel.xlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnerel.faxing.R;

/**
 * ListView with a pull-down refresh header and a load-more footer. Pulling the header past its
 * full height and letting go calls onRefresh; tapping the footer or coming to rest at the bottom
 * calls onLoadMore, unless a refresh is in progress. stopRefresh and stopLoadMore end the indicators.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    private final View headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View headerProgress;
    private final View footer;
    private final TextView footerHint;
    private final View footerProgress;
    /**
     * Release threshold in pixels, 60 dp; at density 1.5 it is 90.
     */
    private final int headerHeight;
    private XListViewListener listener;
    /**
     * -1 marks that no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * Set from a refresh start until stopRefresh; while it is set, pulls are ignored and load-more
     * is refused.
     */
    private boolean refreshing;
    private boolean loading;
    private boolean pullLoadEnable;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, null);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerProgress = header.findViewById(R.id.xlistview_header_progress);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        setVisibleHeight(0);
        addHeaderView(header);
        footer = inflater.inflate(R.layout.xlistview_footer, null);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progress);
        footer.setOnClickListener(this);
        setOnScrollListener(this);
    }

    public void setXListViewListener(XListViewListener l) {
        listener = l;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // The footer is added only while no footer view is present, so repeated enables do not add
        // it twice.
        if (enable && getFooterViewsCount() == 0)
            addFooterView(footer);
        else if (!enable)
            removeFooterView(footer);
    }

    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
        headerProgress.setVisibility(View.GONE);
        setVisibleHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText("查看更多");
        footerProgress.setVisibility(View.GONE);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    private int visibleHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setVisibleHeight(int height) {
        // Negative heights from upward drags are clamped to 0.
        headerContent.getLayoutParams().height = Math.max(height, 0);
        headerContent.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If events arrive without a DOWN seen here, lastY is seeded so the first move yields dy 0
        // instead of a jump.
        if (lastY == -1)
            lastY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header is pulled only when no refresh is running and the first row is
                // showing, and only if the header is already open or the finger moves down; an
                // upward move then shrinks an open header.
                if (!refreshing && getFirstVisiblePosition() == 0 && (visibleHeight() > 0 || dy > 0)) {
                    // Dividing by 1.8 adds resistance: a 90 px drag opens the header by 50 px, so
                    // at density 1.5 the release hint appears once the drag passes 162 px.
                    setVisibleHeight((int) (visibleHeight() + dy / 1.8f));
                    headerHint.setText(visibleHeight() > headerHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeping the selection at 0 and consuming the event stop ListView from
                    // scrolling the rows while the header moves.
                    setSelection(0);
                    return true;
                }
                break;
            default:
                // Every other action, including UP and CANCEL, ends the gesture and settles the
                // header.
                lastY = -1;
                if (!refreshing && visibleHeight() > 0) {
                    if (visibleHeight() > headerHeight && listener != null) {
                        refreshing = true;
                        headerHint.setText("正在加载...");
                        headerProgress.setVisibility(View.VISIBLE);
                        // During a refresh the header is held at exactly the threshold height
                        // until stopRefresh collapses it.
                        setVisibleHeight(headerHeight);
                        listener.onRefresh();
                    } else {
                        // If the header is released short of the threshold, or no listener is set,
                        // it simply closes.
                        setVisibleHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (pullLoadEnable && !loading && !refreshing && listener != null) {
            loading = true;
            footerHint.setText("正在加载...");
            footerProgress.setVisibility(View.VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and any attached footer, so with the footer present this
        // fires when the footer is the last visible row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
            startLoadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
