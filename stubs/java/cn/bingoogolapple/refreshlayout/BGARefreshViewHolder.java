// Stand-in for bga-refreshlayout 1.1.x (cn.bingoogolapple.refreshlayout.BGARefreshViewHolder):
// the base of the header/footer views that BGARefreshLayout shows while pulling, refreshing and
// loading more.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.View;

public abstract class BGARefreshViewHolder {
    protected Context mContext;
    protected boolean mIsLoadingMoreEnabled;
    protected String mLoadingMoreText = "加载中...";

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setLoadingMoreText(String loadMoreText) {
        mLoadingMoreText = loadMoreText;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    /** The header shown above the content while pulling down and refreshing. */
    public abstract View getRefreshHeaderView();

    /** The footer shown below the content while loading more; null when load-more is off. */
    public abstract View getLoadMoreFooterView();

    public abstract void changeToIdle();

    public abstract void changeToPullDown();

    public abstract void changeToReleaseRefresh();

    public abstract void changeToRefreshing();

    public abstract void onEndRefreshing();

    public abstract void changeToLoadingMore();

    public abstract void onEndLoadingMore();
}
