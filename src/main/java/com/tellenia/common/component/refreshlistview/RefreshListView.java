/*
 * A ListView with pull-to-refresh, through a header kept hidden by negative top padding, and
 * load-more, through an optional footer. onTouchEvent drives a state machine (DONE,
 * PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) that moves the header with the drag and calls
 * the refresh listener on release. changeHeadViewByState draws each state. Callers report back
 * through onRefreshComplete or onLoadMoreDataComplete, which reset the state and notify the
 * adapter. setAdapter must be called before those methods or any scroll-state change, because they
 * all read the stored adapter.
 */
package com.tellenia.common.component.refreshlistview;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellenia.R;

/**
 * 功能： 刷新数据和加载更多数据
 * 刷新方法：public void setOnRefreshListener(OnRefreshListener listener)
 * 刷新方法：public void removeOnRefreshListener()
 * 加载方法：setLoadMoreListener(LoadMoreListener loadMoreListener)
 * 刷新完成后：public void onRefreshComplete(boolean isShowFootView)
 * 联上具体内容：setAdapter(BaseAdapter adapter)
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    private final String TAG = "refresh";
    private View headView = null;                                               //  下拉刷新视图
    private ProgressBar pb = null;                                               // 进度转圈
    private TextView tvDate = null;                                              // 上次刷新的时间
    private TextView tvTip = null;                                              // 刷新状态提示
    private ImageView imgTip = null;                                            // 刷新图标内容箭头

    /**
     * State codes for the header. LOADING blocks drag handling in the same way as REFRESHING.
     */
    private final int RELEASE_TO_REFRESH = 0;                                   // 准备刷新
    private final int PULL_TO_REFRESH = 1;                                      // 下拉刷新
    private final int REFRESHING = 2;                                            // 刷新ing
    private final int DONE = 3;                                                  // 加载完或刷新完后恢复原状态
    private final int LOADING = 4;                                                // 加载更多数据          

    private int state = DONE;                                                    // 当前刷新状态 
    /**
     * The header's padding moves by half the finger's travel.
     */
    private final int RATIO = 2;                                                 // 拉动距离 与 实际的padding值 的比值
    private int startY;                                                            // 手指按下时候在Y轴的值
    private boolean isBack;                                                        // 是否从松开刷新状态退回
    private boolean isRecord;                                                    // 是否已记录起始Y值
    /**
     * Pull-to-refresh stays off until a refresh listener is set.
     */
    private boolean isRefreshable;                                                // 是否开启刷新   
    private boolean isloading;                                                    // 是否正在加载
    /**
     * Set in onScroll; see there for how it is compared with adapter.getCount().
     */
    private int lastVisibleIndex = 0;                                            // 最后可见条目的索引值
    private int headViewHeight;                                                  // 头视图的高度          
    private OnRefreshListener refreshListener;                                   // 刷新监听事件         
    private LoadMoreListener loadMoreListener;                                   // 加载更多数据事件 
    private View footView;                                                         // 加载更多的视图      
    private BaseAdapter adapter;                                                 // listview所获得的adapter

    private RotateAnimation toUpAnimation;                                       // 头视图（转180度动态）
    private RotateAnimation toDownAnimation;                                     // 头视图（转180度正常）    
    private boolean isEXistFootView;  // 是否已添加底部视图

    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        headView = inflater.inflate(R.layout.head_view, null);

        tvDate = (TextView) headView.findViewById(R.id.tv_date);
        tvTip = (TextView) headView.findViewById(R.id.tv_tip);
        pb = (ProgressBar) headView.findViewById(R.id.pb_head);
        imgTip = (ImageView) headView.findViewById(R.id.iv_Tip);

        // The header is measured before it is attached so its height is known. A top padding of
        // minus that height then hides it above the list.
        measureView(headView);

        headViewHeight = headView.getMeasuredHeight();

        headView.setPadding(0, headViewHeight * -1, 0, 0);
        headView.invalidate();

        addHeaderView(headView);

        // The footer is inflated once here and is later added or removed only by handleFootView.
        footView = inflater.inflate(R.layout.foot_view, null);

        setOnScrollListener(this);

        state = DONE;
        isRefreshable = false;

        // The arrow flips 180 degrees about its centre on entering release-to-refresh and flips
        // back on leaving it; fillAfter keeps the final angle.
        toUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        toUpAnimation.setInterpolator(new LinearInterpolator());

        toUpAnimation.setDuration(250);

        toUpAnimation.setFillAfter(true);

        toDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        toDownAnimation.setInterpolator(new LinearInterpolator());

        toDownAnimation.setDuration(200);

        toDownAnimation.setFillAfter(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every event still goes on to the ListView through super; this block only tracks the
        // pull.
        if (isRefreshable) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // startY is recorded only when the list is at its top, either at the press or
                    // at the first move that finds it there, so a drag that starts mid-list counts
                    // from the point where the top is reached.
                    if (getFirstVisiblePosition() == 0 && !isRecord) {
                        isRecord = true;
                        startY = (int) event.getY();
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // The release decides the outcome: a short pull returns to DONE, and a pull
                    // past the threshold starts refreshing and calls the listener.
                    if (state != REFRESHING && state != LOADING) {

                        if (state == PULL_TO_REFRESH) {
                            state = DONE;
                            changeHeadViewByState();
                        }

                        if (state == RELEASE_TO_REFRESH) {
                            state = REFRESHING;
                            changeHeadViewByState();
                            onRefresh();
                        }
                    }

                    isRecord = false;
                    isBack = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();

                    if (!isRecord && getFirstVisiblePosition() == 0) {
                        isRecord = true;
                        startY = tempY;
                    }

                    if (state != REFRESHING && isRecord && state != LOADING) {

                        if (state == RELEASE_TO_REFRESH) {
                            // setSelection(0) keeps the list pinned to its top while the header is
                            // being pulled.
                            setSelection(0);
                            // Dragging back below the threshold returns to PULL_TO_REFRESH;
                            // dragging up to or above the start point cancels to DONE.
                            if (((tempY - startY) / RATIO < headViewHeight) && (tempY - startY) > 0) {
                                state = PULL_TO_REFRESH;
                                changeHeadViewByState();
                            }

                            else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeadViewByState();
                            }
                        }

                        if (state == PULL_TO_REFRESH) {
                            setSelection(0);

                            // With a 100px header, a 200px drag gives 200/2 = 100 >= 100, so the
                            // state becomes RELEASE_TO_REFRESH. isBack marks that a later return
                            // to PULL_TO_REFRESH should play the flip-back animation.
                            if (((tempY - startY) / RATIO) >= headViewHeight) {
                                state = RELEASE_TO_REFRESH;
                                isBack = true;
                                changeHeadViewByState();
                            }

                            else if (tempY - startY <= 0) {
                                state = DONE;
                                changeHeadViewByState();
                            }
                        }

                        // A downward move from DONE starts a pull. Because these checks run one
                        // after another, the new state gets its padding in the same event.
                        if (state == DONE) {
                            if (tempY - startY > 0) {
                                state = PULL_TO_REFRESH;
                                changeHeadViewByState();
                            }
                        }

                        if (state == PULL_TO_REFRESH) {
                            // Example: with a 100px header, a 150px drag gives padding -100 + 75 =
                            // -25, so three quarters of the header shows.
                            headView.setPadding(0, headViewHeight * -1 + (tempY - startY) / RATIO, 0, 0);
                        }

                        if (state == RELEASE_TO_REFRESH) {
                            // Past the threshold the padding turns positive and pushes the header
                            // further down; a 260px drag gives 130 - 100 = 30.
                            headView.setPadding(0, (tempY - startY) / RATIO - headViewHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    private void changeHeadViewByState() {

        switch (state) {

            case RELEASE_TO_REFRESH:

                imgTip.clearAnimation();
                imgTip.startAnimation(toUpAnimation);
                tvTip.setText("松开刷新");
                break;

            case PULL_TO_REFRESH:

                // The full reset of arrow, tip and date runs only when coming back from
                // RELEASE_TO_REFRESH; a pull that starts from DONE just sets the text.
                if (isBack) {
                    isBack = false;
                    imgTip.setVisibility(View.VISIBLE);
                    imgTip.clearAnimation();
                    imgTip.startAnimation(toDownAnimation);
                    tvTip.setVisibility(View.VISIBLE);
                    tvTip.setText("下拉刷新");
                    tvDate.setVisibility(View.VISIBLE);
                } else
                    tvTip.setText("下拉刷新");
                break;

            case REFRESHING:

                // Zero padding keeps the whole header, with its spinner, visible while refreshing.
                headView.setPadding(0, 0, 0, 0);
                pb.setVisibility(View.VISIBLE);
                imgTip.clearAnimation();
                imgTip.setVisibility(View.GONE);
                tvTip.setText("正在刷新...");
                tvDate.setVisibility(View.GONE);

                break;

            case DONE:

                // DONE hides the header again and writes the current time as the last update.
                headView.setPadding(0, headViewHeight * -1, 0, 0);
                pb.setVisibility(View.GONE);
                imgTip.setVisibility(View.VISIBLE);
                imgTip.clearAnimation();
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText("下拉刷新");
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText("上次更新于:"+new String(getCurrentTime()));
                break;

            default:

                break;
        }
    }

    /**
     * Setting a listener is what turns pull-to-refresh on; removeOnRefreshListener turns it off.
     */
    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
        isRefreshable = true;
    }

    public void removeOnRefreshListener() {
        this.refreshListener = null;
        isRefreshable = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnRefreshListener {
        public void onRefresh();
    }

    private void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public interface LoadMoreListener {
        public void loadMoreData();
    }

    /**
     * Must be called after a refresh to leave REFRESHING; until then, drags are ignored. It uses
     * the stored adapter, so setAdapter must have been called first.
     */
    public void onRefreshComplete(boolean isShowFootView) {
        handleFootView(isShowFootView);
        adapter.notifyDataSetChanged();
        setSelection(0);
        state = DONE;
        changeHeadViewByState();
    }
    
    /**
     * This overload always removes the footer and invalidates the data instead of just notifying a
     * change.
     */
    public void onRefreshComplete() {
        handleFootView(false);
        adapter.notifyDataSetInvalidated();
        setSelection(0);
        state = DONE;
        changeHeadViewByState();
	}

    private void loadMoreData() {
        if (loadMoreListener != null) {
            loadMoreListener.loadMoreData();
        }
    }

    /**
     * Clears isloading so that the next scroll to the end can load again.
     */
    public void onLoadMoreDataComplete(boolean isShowFootView) {
        handleFootView(isShowFootView);
        adapter.notifyDataSetChanged();
        isloading = false;
    }

    /**
     * Unlike the other overload, this one leaves isloading set, so no further load-more fires
     * after it.
     */
    public void onLoadMoreDataComplete() {
        handleFootView(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Measures a view that is not attached. The width spec comes from getChildMeasureSpec with a
     * parent size of 0. The height is exact when the params give a positive height; otherwise it
     * is unbounded and the content decides.
     */
    private void measureView(View v) {
        ViewGroup.LayoutParams p = v.getLayoutParams();

        // Inflating with a null parent leaves no layout params, so a full-width, wrap-height
        // default is used.
        if (p == null) {
            Log.i(TAG, "LayoutParams is  null");
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWithSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

        int lpHeight = p.height;

        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWithSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Positions include the header, and the footer when it is shown. With the header, N items
        // and the footer, the footer is at position N+1, so this value is N, equal to
        // adapter.getCount(), when the footer is the last visible row. Without a footer, the last
        // position is N and this value reaches at most N-1, so load-more never fires.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        adapter.getCount();

        // Fires once, when scrolling stops with the footer as the last visible row; isloading
        // stays true until onLoadMoreDataComplete(boolean) clears it.
        if (!isloading && scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == adapter.getCount()) {
            isloading = true;
            loadMoreData();
        }
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setAdapter(BaseAdapter adapter, boolean isShowFootView) {
        this.adapter = adapter;
        // The footer is added before the adapter is attached, because older Android versions allow
        // addFooterView only before setAdapter.
        handleFootView(isShowFootView);
        super.setAdapter(adapter);
    }

    public void initListViewData(boolean isShowFootView) {
        handleFootView(isShowFootView);
        // handleFootView does nothing when called again with the same flag, so the second call
        // inside onRefreshComplete has no effect.
        onRefreshComplete(isShowFootView);
    }

    private void handleFootView(boolean isShowFootView) {
        // isEXistFootView prevents adding the footer twice or removing one that is not there.
        if (!isEXistFootView && isShowFootView) {
        	addFooterView(footView);
        	isEXistFootView = true;
        }  else if (isEXistFootView && !isShowFootView) {
        	removeFooterView(footView);
        	isEXistFootView = false;
        }
    }
    
    //获取当前时间
  	private String getCurrentTime(){
  		String dateStr = null;
  		Time t=new Time();
  		t.setToNow(); // 取得系统时间。
  		int year = t.year;
  		// Time.month is zero-based, hence the +1; every field except the year is padded to two
  		// digits.
  		int month = t.month + 1;
  		int date = t.monthDay;
  		int hour = t.hour; 		// 0-23
  		int minute = t.minute;
  		int second = t.second;
  		
  		dateStr = String.format("%d-%02d-%02d %02d:%02d:%02d", year, month, date, hour, minute, second);   
  		
  		return dateStr;
  	}
}
