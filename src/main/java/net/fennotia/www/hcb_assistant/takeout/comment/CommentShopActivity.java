/*
 * Shows a paged list of shops fetched from Contant.commentShop and opens either a reply web page
 * for a chosen shop or the template screen. The refresh layout drives all loading. Pull-to-refresh
 * resets the offset field from to 0, load-more advances it by 10, and both then call commentShop.
 * Its callback replaces or appends to mData, the same list object the adapter renders. A server
 * status of -1 sends the user to LoginActivity.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CommentShopData;
import net.fennotia.www.hcb_assistant.takeout.CommonWebViewActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CommentShopActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.mRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.template)
    TextView template;
    /**
     * After init, this holds the same list object as mData, so changing mData and calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    private CommentShopAdater adapter;
    private List<CommentShopData.DataBean> mData = new ArrayList<>();
    /**
     * Offset sent as the from query parameter. It moves in steps of 10, so after two load-more
     * gestures it is 20.
     */
    private int from = 0;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Requests the page at the current offset with the stored token, or an empty string when none
     * is saved. The outcome is handled in the callback, not returned.
     */
    private void commentShop() {
        RequestParams params = new RequestParams(Contant.commentShop);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("from", from + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are stopped whatever the status, because the callback cannot
                // tell whether a refresh or a load-more started the request.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                CommentShopData data =new Gson().fromJson(result,CommentShopData.class);
                if(data.getStatus()==1){
                    // An offset of 0 means a refresh, so the old rows are dropped first; any other
                    // offset appends the new page after the existing rows.
                    if(from==0){
                        mData.clear();
                    }
                    mData.addAll(data.getData());
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                }else if(data.getStatus()==-1){
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(CommentShopActivity.this,LoginActivity.class));
                }else {
                    // Any other status undoes the advance made by load-more. For example, from
                    // goes from 20 back to 10, so the next load-more asks for 20 again.
                    if (from > 0) {
                        from -= 10;
                    }
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // roll back the page offset so the same page is requested again
                if (from > 0) {
                    from -= 10;
                }
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_shop);
        ButterKnife.bind(this);
        init();
        initEvent();
    }
    private void init() {
        title.setText("店铺列表");
        text.setText("评价模版");
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        adapter = new CommentShopAdater(this);
        adapter.setmData(mData);
        lv.setAdapter(adapter);
        // Triggers onBGARefreshLayoutBeginRefreshing, which loads the first page. The delegate and
        // adapter are set above, so the callback finds both ready.
        mRefreshLayout.beginRefreshing();
    }
    private void initEvent() {
        back.setOnClickListener(this);
        text.setOnClickListener(this);
        template.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as the mData index, and the shop id is
                // formatted into the review_reply_url string resource.
                String url = getString(R.string.review_reply_url, mData.get(position).getId());
                CommonWebViewActivity.startActivity(CommentShopActivity.this, "评价回复",url);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        from =0;
        commentShop();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        from += 10;
        commentShop();
        // Returning true tells the layout that loading more has started, so it keeps its footer
        // until endLoadingMore is called.
        return true;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text:
            case R.id.template:
                // An empty user_shop_id puts RatingsTplActivity into copy-to-clipboard mode
                // instead of returning a chosen template.
                startActivity(new Intent(this, RatingsTplActivity.class).putExtra("user_shop_id", ""));
                break;
        }
    }
}
