/*
 * Shows one shop's customers as a paged, expandable list, filtered by the shop id, type, sex and
 * day extras of the launching intent, and loads one customer's details when its row is tapped.
 * Pull-down and pull-up gestures on the refresh layout post a message to the handler. After 200 ms
 * the handler calls customers with true to reload from offset 0, or with false to append the next
 * 10 rows. The rows live in mData, which the adapter shares, and a tap on a group toggles it with
 * animation and calls customersDetail, whose reply goes to the adapter with the group index. Both
 * requests send the saved token, and a status of -1 from either one opens the login screen.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CustomerData;
import net.fennotia.www.hcb_assistant.datas.CustomersDetailData;
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomerResourcesActivity extends AppCompatActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.lv)
    AnimatedExpandableListView lv;
    @BindView(R.id.mRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    /**
     * The four filter values below come from intent extras in init and are sent unchanged as query
     * parameters on every page request.
     */
    private String user_shop_id;
    private String type;
    private String sex;
    private String day;//时间
    private ProgressDialog loadingDlg = null;
    /**
     * Rows shown by the adapter; a refresh replaces this list object and a load-more appends to
     * it.
     */
    private List<CustomerData.DataBean> mData = new ArrayList<>();
    private CustomerAdapter adapter;
    /**
     * Offset of the page being requested, in steps of 10, kept in step with the number of rows
     * already loaded.
     */
    private int from = 0;
    private CustomersDetailData.DataBean dataBean;
    private int position = 0;

    /**
     * Must run after ButterKnife.bind because it uses the bound views; the delegate is set before
     * beginRefreshing so the first refresh is routed to onBGARefreshLayoutBeginRefreshing and from
     * there to customers(true).
     */
    private void init() {
        // 接收参数
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        type = getIntent().getStringExtra("type");
        sex = getIntent().getStringExtra("sex");
        day = getIntent().getStringExtra("day");
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // The adapter gets the same list object as mData, so in-place changes such as addAll or
        // clear reach it without another setmData call.
        adapter = new CustomerAdapter(this);
        adapter.setmData(mData);
        lv.setAdapter(adapter);
        mRefreshLayout.beginRefreshing();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        back.setOnClickListener(this);
        //展开
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (lv.isGroupExpanded(groupPosition)) {    // 如果它已经展开了,收缩它
                    lv.collapseGroupWithAnimation(groupPosition);
                    position = -1;
                } else {    // 没有展开,展开它
                    lv.expandGroupWithAnimation(groupPosition);
                    position = groupPosition;
                }
                lv.smoothScrollToPosition(groupPosition);
                // The dialog is shown on every tap, whether the group opens or closes, and each
                // tap fetches the detail again; both callbacks of customersDetail dismiss it.
                loadingDlg.setMessage("正在加载...");
                loadingDlg.show();   //显示
                // 刷新某行获取请求数据
                customersDetail(mData.get(groupPosition).getUserid(), groupPosition);
                // Returning true marks the click as handled, so the list's own toggle without
                // animation does not run on top of the animated one.
                return true;
            }
        });
    }

    /**
     * Loads one page of 10 customers: a refresh resets the offset and replaces the list, and a
     * load-more advances the offset and appends. For example, two load-mores ask for from=10 and
     * then from=20; if the second gets a status other than 1, from drops back to 10, so the next
     * pull-up asks for 20 again.
     */
    public void customers(final boolean isRefresh) {
        if (isRefresh) {
            from = 0;
        } else {
            // The offset moves on before the request is sent, and moves back if the request
            // fails.
            from += 10;
        }
        RequestParams params = new RequestParams(Contant.customers_detail_v2);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(),"token",""));
        params.addQueryStringParameter("from", from + "");
        params.addQueryStringParameter("n", "10");
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("sex", sex);
        params.addQueryStringParameter("day", day);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both animations are ended regardless of isRefresh, so neither indicator stays
                // visible.
                mRefreshLayout.endRefreshing();//关闭下拉刷新动画
                mRefreshLayout.endLoadingMore();//关闭正在加载更多动画
                //解析数据
                CustomerData data = new Gson().fromJson(result, CustomerData.class);
                // A failure here means any status other than 1, including -1, not only a network
                // error.
                if (data.getStatus() != 1 && !isRefresh) {
                    from -= 10;
                }
                if (data.getStatus() == 1) {
                    if (isRefresh) {
                        // A refresh swaps in the server's list object, so the adapter is handed it
                        // again below to keep both pointing at the same list.
                        mData = data.getData();
                    } else {
                        mData.addAll(data.getData());
                    }
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(CustomerResourcesActivity.this, LoginActivity.class));
                } else {
                    // A failed refresh empties the rows, while a failed load-more keeps the rows
                    // already loaded.
                    if (isRefresh) {
                        mData.clear();
                        adapter.notifyDataSetChanged();
                    }
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a load-more moved the offset forward, so only that case steps it back.
                if (!isRefresh) {
                    from -= 10;
                }
                mRefreshLayout.endRefreshing();//关闭下拉刷新动画
                mRefreshLayout.endLoadingMore();//关闭正在加载更多动画
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Fetches one customer's detail by user id and shop id and, on status 1, passes the tapped
     * group index and the detail bean to the adapter before redrawing.
     */
    public void customersDetail(String userid, final int groupPosition) {
        RequestParams params = new RequestParams(Contant.customersDetail_v2);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(),"token",""));
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                //解析数据
                CustomersDetailData data = new Gson().fromJson(result, CustomersDetailData.class);
                if (data.getStatus() == 1) {
                    dataBean = data.getData();
                    // Group and bean are both set before notifyDataSetChanged, so the redraw sees
                    // them together.
                    adapter.setGroup(groupPosition);
                    adapter.setDataBean(dataBean);
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(CustomerResourcesActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Defers list loads: what 0 reloads the first page and what 1 appends the next one, and other
     * values are ignored. Built with no Looper argument, it runs on the thread that constructs the
     * activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    customers(true);//true刷新
                    break;
                case 1:
                    customers(false);//false加载
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Schedules the next page 200 ms later through the handler; the return value is always
        // true.
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 200);
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Schedules a reload from offset 0, 200 ms later through the handler.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 200);
    }

    @Override
    public void onClick(View view) {

        // Only the back button is routed here, and it closes the activity.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_resources);
        // The layout must be set before bind, and bind must run before init, because init uses the
        // bound views.
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
