// Stand-in for bga-refreshlayout 1.1.x (cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder):
// the plain header ("下拉刷新" / "释放更新" / "加载中...") and load-more footer, built in code.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {
    private LinearLayout mHeader;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private LinearLayout mFooter;
    private TextView mFooterText;

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    /**
     * The header and footer rows hold only a spinner and a text, built here in code. The library's
     * normal header inflates a layout with an arrow that turns between the pull-down and release
     * states.
     */
    private LinearLayout row(ProgressBar bar, TextView text) {
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        int size = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        row.addView(bar, new LinearLayout.LayoutParams(size, size));
        text.setTextColor(Color.GRAY);
        text.setPadding(pad / 2, 0, 0, 0);
        row.addView(text);
        return row;
    }

    @Override
    public View getRefreshHeaderView() {
        if (mHeader == null) {
            mHeaderProgress = new ProgressBar(mContext);
            mHeaderText = new TextView(mContext);
            mHeader = row(mHeaderProgress, mHeaderText);
            changeToIdle();
        }
        return mHeader;
    }

    @Override
    public View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mFooter == null) {
            mFooterText = new TextView(mContext);
            mFooter = row(new ProgressBar(mContext), mFooterText);
        }
        mFooterText.setText(mLoadingMoreText);
        return mFooter;
    }

    @Override
    public void changeToIdle() {
        getRefreshHeaderView();
        mHeaderText.setText("下拉刷新");
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void changeToPullDown() {
        getRefreshHeaderView();
        mHeaderText.setText("下拉刷新");
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void changeToReleaseRefresh() {
        getRefreshHeaderView();
        mHeaderText.setText("释放更新");
        mHeaderProgress.setVisibility(View.GONE);
    }

    @Override
    public void changeToRefreshing() {
        getRefreshHeaderView();
        mHeaderText.setText("加载中...");
        mHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEndRefreshing() {
        changeToIdle();
    }

    @Override
    public void changeToLoadingMore() {
        if (mFooterText != null) {
            mFooterText.setText(mLoadingMoreText);
        }
    }

    @Override
    public void onEndLoadingMore() {
    }
}
