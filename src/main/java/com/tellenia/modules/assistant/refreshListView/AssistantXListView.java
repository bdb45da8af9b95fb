/*
 * Adds pull-to-refresh and tap-to-load-more to a ListView. onTouchEvent measures a downward drag
 * from mDownY while the first row is showing, and calls onRefresh on release. A footer click
 * reaches onLoadMore through startLoadMore. mRefreshing and mPullLoading block repeat callbacks
 * until the owner calls stopRefresh or stopLoadMore, so one of these must follow every load,
 * whether it succeeds or fails.
 */
package com.tellenia.modules.assistant.refreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenia.R;

/**
 * 下拉刷新、点击加载更多的ListView：在顶部下拉超过一定距离松开时回调onRefresh，
 * 点击底部栏时回调onLoadMore。
 */
public class AssistantXListView extends ListView {

    /** 下拉刷新和加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 底部"加载更多"栏 */
    public class FooterView extends TextView {
        public FooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(0, 20, 0, 20);
            setText(R.string.xlistview_footer_more);
        }

        public void show() {
            setVisibility(View.VISIBLE);
        }

        public void hide() {
            setVisibility(View.GONE);
        }
    }

    /**
     * Raw pixels, not density-scaled; e.g. down at y=300 and release at y=390 gives 90 > 80, so a
     * refresh starts.
     */
    private static final int PULL_DISTANCE = 80;
    private IXListViewListener mListener;
    private TextView mHeaderView;
    public FooterView mFooterView;
    private boolean mPullLoading = false;
    private boolean mRefreshing = false;
    private boolean mPullLoadEnable = true;
    /**
     * -1 means no drag in progress; set on ACTION_DOWN and reset on release or cancel.
     */
    private float mDownY = -1;
    private String mRefreshTime = "";

    public AssistantXListView(Context context) {
        super(context);
        init(context);
    }

    public AssistantXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setVisibility(View.GONE);
        // Added as not selectable, so taps on the header never reach an item click listener.
        addHeaderView(mHeaderView, null, false);
        mFooterView = new FooterView(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (enable) {
            mFooterView.show();
        } else {
            mFooterView.hide();
        }
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        mFooterView.setText(R.string.xlistview_footer_more);
    }

    private void startLoadMore() {
        // Ignored while a load is running or when no listener is set, so repeated taps fire
        // onLoadMore only once.
        if (mPullLoadEnable && !mPullLoading && mListener != null) {
            mPullLoading = true;
            mFooterView.setText(R.string.xlistview_footer_loading);
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Only shows the release hint; nothing fires until the finger lifts, and the release
            // branch hides the hint again if the drag then ends short.
            if (mDownY >= 0 && getFirstVisiblePosition() == 0 && !mRefreshing
                    && ev.getRawY() - mDownY > PULL_DISTANCE) {
                mHeaderView.setText(getContext().getString(R.string.xlistview_header_release, mRefreshTime));
                mHeaderView.setVisibility(View.VISIBLE);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // ACTION_CANCEL takes the same path as ACTION_UP, so a gesture taken over by a parent
            // still starts a refresh if it was already past the threshold.
            if (mDownY >= 0 && getFirstVisiblePosition() == 0 && !mRefreshing
                    && ev.getRawY() - mDownY > PULL_DISTANCE && mListener != null) {
                mRefreshing = true;
                mHeaderView.setText(R.string.xlistview_header_loading);
                mListener.onRefresh();
            } else if (!mRefreshing) {
                mHeaderView.setVisibility(View.GONE);
            }
            // Reset so that a later MOVE without a fresh DOWN is ignored.
            mDownY = -1;
            break;
        }
        return super.onTouchEvent(ev);
    }
}
