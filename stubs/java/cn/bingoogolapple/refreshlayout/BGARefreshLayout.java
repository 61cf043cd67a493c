// Stand-in for bga-refreshlayout 1.1.x (cn.bingoogolapple.refreshlayout.BGARefreshLayout): a
// vertical layout around one content view (list, RecyclerView, ScrollView...). Pulling down at the
// top of the content, or beginRefreshing(), shows the header and calls the delegate's
// onBGARefreshLayoutBeginRefreshing; pushing up at the bottom calls onBGARefreshLayoutBeginLoadingMore
// and shows the footer when it returns true. endRefreshing()/endLoadingMore() hide them again.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mHeaderView;
    private View mFooterView;
    private View mContentView;
    private View mScrollableView;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;
    private boolean mIsPulling;
    private boolean mReleaseToRefresh;
    private float mDownY;
    private final int mTouchSlop;
    private final int mRefreshDistance;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
    }

    /**
     * The library throws unless the layout has exactly one content child. This stub takes the
     * first child that is not the header or footer, and simply returns when there is none.
     */
    private void findContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mContentView = child;
                break;
            }
        }
        if (mContentView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            lp.height = 0;
            ((LinearLayout.LayoutParams) lp).weight = 1;
            mContentView.setLayoutParams(lp);
        }
        mScrollableView = findScrollable(mContentView);
        if (mScrollableView instanceof RecyclerView) {
            ((RecyclerView) mScrollableView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.canScrollVertically(-1)
                            && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    private static View findScrollable(View view) {
        if (view instanceof AbsListView || view instanceof RecyclerView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        if (mContentView == null) {
            findContentView();
        }
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mRefreshViewHolder = refreshViewHolder;
        mHeaderView = refreshViewHolder.getRefreshHeaderView();
        if (mHeaderView != null) {
            detach(mHeaderView);
            mHeaderView.setVisibility(mIsRefreshing ? VISIBLE : GONE);
            addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mFooterView != null) {
            detach(mFooterView);
            mFooterView.setVisibility(mIsLoadingMore ? VISIBLE : GONE);
            addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Shows the refreshing header and calls the delegate, unless a refresh is already running. */
    public void beginRefreshing() {
        if (mIsRefreshing || mDelegate == null) {
            return;
        }
        mIsRefreshing = true;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(VISIBLE);
            mRefreshViewHolder.changeToRefreshing();
        }
        mDelegate.onBGARefreshLayoutBeginRefreshing(this);
    }

    public void endRefreshing() {
        if (!mIsRefreshing) {
            return;
        }
        mIsRefreshing = false;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
            mRefreshViewHolder.onEndRefreshing();
        }
    }

    /** Asks the delegate to load more; shows the footer while it does. */
    public void beginLoadingMore() {
        if (mIsLoadingMore || mIsRefreshing || mDelegate == null || mFooterView == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            mFooterView.setVisibility(VISIBLE);
            mRefreshViewHolder.changeToLoadingMore();
        }
    }

    public void endLoadingMore() {
        if (!mIsLoadingMore) {
            return;
        }
        mIsLoadingMore = false;
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
            mRefreshViewHolder.onEndLoadingMore();
        }
    }

    public boolean isLoadingMore() {
        return mIsLoadingMore;
    }

    private boolean contentCanScrollUp() {
        View v = mScrollableView != null ? mScrollableView : mContentView;
        return v != null && v.canScrollVertically(-1);
    }

    private boolean contentCanScrollDown() {
        View v = mScrollableView != null ? mScrollableView : mContentView;
        return v != null && v.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mIsRefreshing && mDelegate != null && dy > mTouchSlop && !contentCanScrollUp()) {
                    mIsPulling = true;
                    return true;
                }
                if (dy < -mTouchSlop && !contentCanScrollDown()) {
                    beginLoadingMore();
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mIsPulling && !mIsRefreshing && mDelegate != null && dy > mTouchSlop && !contentCanScrollUp()) {
                    mIsPulling = true;
                }
                if (mIsPulling) {
                    mReleaseToRefresh = dy / 2 > mRefreshDistance;
                }
                // The library moves the header down with the finger and animates it back when
                // refreshing ends. Here the header is only shown or hidden at once, and
                // release-to-refresh starts once half the drag passes a fixed 60dp.
                if (mIsPulling && mHeaderView != null) {
                    mHeaderView.setVisibility(VISIBLE);
                    if (mReleaseToRefresh) {
                        mRefreshViewHolder.changeToReleaseRefresh();
                    } else {
                        mRefreshViewHolder.changeToPullDown();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsPulling) {
                    mIsPulling = false;
                    if (mReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mReleaseToRefresh = false;
                        beginRefreshing();
                    } else if (!mIsRefreshing && mHeaderView != null) {
                        mHeaderView.setVisibility(GONE);
                        mRefreshViewHolder.changeToIdle();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
