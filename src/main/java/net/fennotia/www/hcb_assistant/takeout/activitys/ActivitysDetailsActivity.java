/*
 * Shows the stores taking part in one activity, whose id comes from the "activity_id" intent
 * extra, as a paged list with pull-to-refresh and load-more, and lets the user add or remove a
 * store. The field from is the paging offset that the refresh, load-more and add paths set, and
 * that initData sends and rolls back on failure. Adding a store takes two steps: shop_name loads
 * the merchant's stores into dianmians and shopNameData once, then the picker callback maps the
 * chosen name back to a store id for participateActivityStore. Removing a store goes from the
 * adapter's cancel callback through a confirm dialog to participateActivityDown. Every request
 * reads the stored token, and a status of -1 shows the server message and opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant.takeout.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.a_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ActivityDetailsData;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 活动详情
 */
public class ActivitysDetailsActivity extends AppCompatActivity implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {
    private a_2 pvOptions;//条件选择器
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.participate)
    TextView participate;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.mRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    private ActivityDetailsAdapter adapter;
    /**
     * Offset of the first row to request; it steps by 10, so successive load-mores ask for 0, 10,
     * 20 and so on.
     */
    private int from = 0;
    private String activity_id;
    /**
     * Store names shown in the picker, kept in the same order as shopNameData; stays empty until
     * shop_name succeeds with at least one store.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> shopNameData = new ArrayList<>();
    private ProgressDialog loadingDlg = null;
    private List<ActivityDetailsData.DataBean> mData = new ArrayList<>();


    /**
     * Builds the picker once in onCreate, so pvOptions exists before any tap on participate can
     * reach it.
     */
    private void ShowPickerView() {// 弹出选择器

        a_2.a_3 builder = new a_2.a_3(this, new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker only reports an index, so the chosen name is matched back to its
                // store record; with duplicate names the first match wins, and with no match
                // nothing is sent.
                for (int i = 0; i < shopNameData.size(); i++) {
                    if (shopNameData.get(i).getShop_name().equals(dianmians.get(options1))) {
                        // The dialog is shown here and dismissed in both the success and error
                        // callbacks of participateActivityStore.
                        loadingDlg.setMessage("正在修改...");
                        loadingDlg.show();
                        participateActivityStore(shopNameData.get(i).getId());
                        break;
                    }
                }
            }
        });
        builder.Q("店面选择");
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.B(dianmians);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitys_details);
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout, and before init, which uses lv and mRefreshLayout.
        ButterKnife.bind(this);
        init();
        // initEvent needs the adapter that init creates.
        initEvent();
        ShowPickerView();
    }

    private void init() {
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        activity_id = getIntent().getStringExtra("activity_id");
        adapter = new ActivityDetailsAdapter(this);
        adapter.setmData(mData);
        lv.setAdapter(adapter);
        mRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer, which is what triggers
        // onBGARefreshLayoutBeginLoadingMore.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, true);
        viewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(viewHolder);
        // Starts the first load through onBGARefreshLayoutBeginRefreshing, which resets from to 0
        // and calls initData.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Fetches one page at offset from, then either replaces the list (offset 0) or appends to it;
     * both refresh and load-more end through this callback.
     */
    private void initData() {
        RequestParams params = new RequestParams(Contant.participateActivityList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("from", "" + from);
        params.addQueryStringParameter("activity_id", activity_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Both indicators are stopped, because the same callback serves a pull-down
                // refresh and a load-more.
                mRefreshLayout.endLoadingMore();
                mRefreshLayout.endRefreshing();
                ActivityDetailsData data = new Gson().fromJson(result, ActivityDetailsData.class);
                if (data.getStatus() == 1) {
                    // Offset 0 means a refresh or a reload after adding a store, so the old rows
                    // are dropped; any other offset keeps them and appends the new page.
                    if (from == 0) {
                        mData.clear();
                    }
                    // 加载更多时追加到已有列表
                    if (data.getData() != null) {
                        mData.addAll(data.getData());
                    }
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(ActivitysDetailsActivity.this, LoginActivity.class));
                } else {
                    // Undoes the step from the load-more, so that after a failed request at 20 the
                    // offset is back at 10 and the next load-more asks for 20 again.
                    from = from - 10;
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same rollback as a non-success status: the offset returns to the last page that
                // loaded.
                from = from - 10;
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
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

    private void initEvent() {
        back.setOnClickListener(this);
        participate.setOnClickListener(this);
        adapter.setOnCancelClickListener(new ActivityDetailsAdapter.OnCancelClickListener() {

            @Override
            public void onCancelClick(int position) {
                new AlertDialog.Builder(ActivitysDetailsActivity.this).setTitle("提示").setMessage("取消将停止参与活动").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // position is the adapter row whose cancel button was pressed, and it
                        // indexes mData inside participateActivityDown.
                        participateActivityDown(position);
                    }
                }).setNegativeButton("取消", null).show();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ToastUtils.showShort("此活动已停止使用，请您为店铺取消此活动");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.participate:
                // The first tap fetches the stores and opens the picker from that callback; later
                // taps reuse the names already loaded without asking the server again.
                if (dianmians.size() > 0) {
                    pvOptions.v();
                } else {
                    shop_name();
                }
                break;
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {//上拉加载更多
        // Advances the offset by one page of 10 before requesting it; a failed request steps it
        // back.
        from = from + 10;
        initData();
        // Returning true keeps the load-more indicator running until initData's callback ends it.
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {//下拉刷新
        // Resetting to 0 makes initData clear the list and load from the start.
        from = 0;
        initData();
    }

    //为店铺取消活动
    public void participateActivityDown(final int position) {
        RequestParams params = new RequestParams(Contant.participateActivityDown);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        // position must still match a row in mData, so the row is read before the request goes
        // out.
        params.addQueryStringParameter("user_shop_id", mData.get(position).getUser_shop_id());
        params.addQueryStringParameter("activity_id", activity_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        // The row is removed locally without a reload, so rows after it shift up
                        // by one and from is left unchanged.
                        mData.remove(position);
                        adapter.notifyDataSetChanged();
                    } else if (json.getInt("status") == -1) {
                        ToastUtils.showShort(json.getString("message"));
                        startActivity(new Intent(ActivitysDetailsActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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


    //为店铺选择活动
    public void participateActivityStore(String user_shop_id) {
        RequestParams params = new RequestParams(Contant.participateActivityStore);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("activity_id", activity_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        // Reloads from offset 0 so the newly added store appears in a fresh list
                        // instead of being appended to stale pages.
                        from = 0;
                        initData();
                    } else if (json.getInt("status") == -1) {
                        ToastUtils.showShort(json.getString("message"));
                        startActivity(new Intent(ActivitysDetailsActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    //获取商家下面的所有店面
    public void shop_name() {
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopNameData data = new Gson().fromJson(result, ShopNameData.class);
                if (data.getStatus() == 1) {
                    // An empty store list does nothing: no picker and no message.
                    if (data.getData().size() > 0) {
                        shopNameData = data.getData();
                        // dianmians is cleared and refilled in place rather than reassigned, so it
                        // stays the same list object that ShowPickerView handed to pvOptions, and
                        // the names follow the order of shopNameData.
                        dianmians.clear();
                        for (int i = 0; i < data.getData().size(); i++) {
                            dianmians.add(data.getData().get(i).getShop_name());
                        }
                        pvOptions.v();
                    }
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(ActivitysDetailsActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
}
