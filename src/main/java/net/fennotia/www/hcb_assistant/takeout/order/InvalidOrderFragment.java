/*
 * A fragment that lists one shop's orders with status "refunded" for the date held by
 * TakeOutOrdersActivity.activity, with pull-to-refresh and paged load-more. Refresh and load-more
 * gestures post a what = 1 message to handler, which sets isRefresh and calls initData. When jst
 * is set, initData fires two paged requests that fill mData2 and mData3; each success raises its
 * end flag and pings endHandler, and once both flags are up the runnable merges and sorts the
 * lists and posts what = 2, which publishes counts and the new list. When jst is clear, one
 * request fills mData directly, and OrdersTime events re-read the phone and daysn filters and
 * refresh.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.OrdersData;
import net.fennotia.www.hcb_assistant.eventbus.OrdersTime;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InvalidOrderFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Row positions here index mData, because the adapter is always handed mData in the same step
     * that mData changes.
     */
    private ListView orderlist;
    private BGARefreshLayout mRefreshLayout;
    private OrdersAdapter adapter;
    /**
     * The list shown by the adapter and read by item clicks; on the jst path it is replaced
     * wholesale by the merged list in endHandler.
     */
    private List<OrdersData.DataBean> mData = new ArrayList<>();
    private List<OrdersData.DataBean> mData2 = new ArrayList<>();   //美团
    private List<OrdersData.DataBean> mData3 = new ArrayList<>();   //饿了么
    /**
     * Paging offsets sent as "from"; each successful page adds 20, for example 0, then 20, then
     * 40, and a refresh resets both to 0.
     */
    private int from = 0;   //美团
    private int from2 = 0;  //饿了么
    /**
     * True replaces the source lists with the returned page; false appends it. It must be set
     * before initData, since the response callbacks read it later.
     */
    private boolean isRefresh;
    /**
     * Copied from the activity in onCreateView; it picks the two-request path (true) or the
     * single-request path (false) in initData.
     */
    boolean jst;
    private View view;
    /**
     * Per-source totals parsed from each response's total entries; endHandler what = 2 adds the
     * two sources of each status together.
     */
    private int MTValid;
    private int MTSettled;
    private int MTRefunded;
    private int ELEValid;
    private int ELESettled;
    private int ELERefunded;

    /**
     * Completion flags set by the two success callbacks; endHandler what = 1 merges only when both
     * are true, then clears them.
     */
    private boolean endMT;
    private boolean endELE;

    /**
     * Optional filters copied from the activity on an OrdersTime event; an empty string means the
     * query parameter is left out.
     */
    private String phone = "";
    private String daysn = "";

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 = 1 comes from pull-to-refresh and arg1 = 0 from load-more; both paths end in
            // the same request code and differ only in isRefresh.
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    // 下拉请求操作
                    isRefresh = true;
                    initData();       // 请求数据
                } else {
                    isRefresh = false;
                    initData();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler endHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reached once per source success. If the Ele response lands first, only endELE is
                // true and nothing happens; when the other response lands, both are true and the
                // merge runs. If one source fails, its flag stays false and no merge happens in
                // that round.
                case 1:
                    //美团和饿了么多个请求加载完成
                    if (endELE && endMT) {
                        bubbleSort();
                        endMT = false;
                        endELE = false;
                    }
                    break;
                case 2:

                    // Both spinners are stopped here, because on the jst path the success
                    // callbacks leave them running until the merged list is ready.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // For example, MTValid 3 and ELEValid 4 give a valid count of 7, shown as the
                    // string "7".
                    int validCount = MTValid + ELEValid;   //三个状态的订单总数（所有订单）
                    int settledCount = MTSettled + ELESettled;
                    int refundedCount = MTRefunded + ELERefunded;
                    // Any exception from setCount is only printed, so the list update below still
                    // runs.
                    try {
                        TakeOutOrdersActivity.activity.setCount("valid", validCount + "");
                        TakeOutOrdersActivity.activity.setCount("settled", settledCount + "");
                        TakeOutOrdersActivity.activity.setCount("refunded", refundedCount + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The runnable built a new list; it becomes mData only here, with the notify.
                    mData = (List<OrdersData.DataBean>) msg.obj;
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                    Log.e("bubbleSort", "bubbleSort: " + mData.size());
                    break;
            }
        }
    };

    /**
     * Scratch fields used by the runnable's swap and comparison.
     */
    OrdersData.DataBean tempBean;
    int time, time2;

    /**
     * Runs on the main thread. Meituan orders go first, then Ele orders, then all are sorted
     * newest first by create_time parsed as int. For example, times 5, 9, 7 become 9, 7, 5. Equal
     * times are not swapped. A non-numeric create_time throws NumberFormatException on this
     * thread, and the what = 2 message is then never sent.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // This local list shadows the field mData, so the adapter's list is untouched while
            // the merge and sort run.
            List<OrdersData.DataBean> mData = new ArrayList<>();
            // When both sources are empty the result is an empty list, which is still posted and
            // so clears the displayed orders.
            if (mData2.size() > 0 || mData3.size() > 0) {
                for (int i = 0; i < mData2.size(); i++) {
                    mData.add(mData2.get(i));
                }
                for (int i = 0; i < mData3.size(); i++) {
                    mData.add(mData3.get(i));
                }
            }
            if (mData.size() > 1) {
                // For each position i, every later element that is newer is swapped into i, so i
                // ends up holding the newest of the remaining items.
                for (int i = 0; i < mData.size(); i++) {
                    for (int j = i; j < mData.size(); j++) {

                        time = Integer.parseInt(mData.get(i).getCreate_time());
                        time2 = Integer.parseInt(mData.get(j).getCreate_time());
                        if (time < time2) {
                            tempBean = mData.get(j);
                            mData.set(j, mData.get(i));
                            mData.set(i, tempBean);
                        }
                    }
                }
            }
            Message message = new Message();
            message.what = 2;
            message.obj = mData;
            // The UI update is posted to endHandler rather than done here, so it runs after this
            // merge has finished.
            endHandler.sendMessageDelayed(message,100);
        }
    };

    /**
     * Posts the merge to endHandler instead of running it inline, so it runs on the main thread
     * after the current message finishes.
     */
    private void bubbleSort() {
        endHandler.post(runnable);
    }

    /**
     * Adds the query parameters both source requests share: the stored token (empty if none), the
     * activity's date formatted by TimeUtils.dataTwo, the fixed "refunded" status and the shop id.
     * Callers add t, skey, from and n themselves.
     */
    private void common(RequestParams params) {
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("date", TimeUtils.dataTwo(TakeOutOrdersActivity.activity.ordertime));
        params.addQueryStringParameter("status", "refunded");
        params.addQueryStringParameter("user_shop_id", TakeOutOrdersActivity.activity.dian_id);
        if (!phone.equals(""))
            params.addQueryStringParameter("phone", phone);
        if (!daysn.equals(""))
            params.addQueryStringParameter("daysn", daysn);
    }

    private int aTime;

    private void getEleOrder() { //获取饿了么订单列表
        RequestParams params = new RequestParams(Contant.getEleOrderList);
        // t is the current Unix time in seconds, and skey is derived from that same value, so the
        // two must come from one reading.
        String time = String.valueOf((System.currentTimeMillis() / 1000));
        String skey = Common.getSKey(time);

        params.addQueryStringParameter("t", time);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("from", from2 + "");
        params.addQueryStringParameter("n", "20");
        common(params);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getEleOrderList", "onSuccess: " + result);
                OrdersData data = new Gson().fromJson(result, OrdersData.class);
                if (data != null && data.getStatus() == 1) {
                    // On refresh the returned list object itself becomes mData3, so later
                    // load-more pages are appended to it.
                    if (isRefresh) {
                        mData3 = data.getData();
                        Log.e("isRefresh", "onSuccess: " + mData3.size());
                    } else {
                        mData3.addAll(data.getData());
                        Log.e("isRefresh", "addAll: " + mData3.size());
                    }
                    from2 += 20;
                    // Counts are zeroed first, so a status missing from the totals shows 0 rather
                    // than a stale value. A non-numeric count throws NumberFormatException.
                    ELEValid = ELESettled = ELERefunded = 0;
                    if (data.getTotal().size() > 0) {
                        for (int i = 0; i < data.getTotal().size(); i++) {
                            switch (data.getTotal().get(i).getStatus()) {
                                case "valid":
                                    ELEValid = Integer.parseInt(data.getTotal().get(i).getCount());
                                    break;
                                case "settled":
                                    ELESettled = Integer.parseInt(data.getTotal().get(i).getCount());
                                    break;
                                case "refunded":
                                    ELERefunded = Integer.parseInt(data.getTotal().get(i).getCount());
                                    break;

                            }
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    // The flag is set before the message is posted, so endHandler sees it when the
                    // message runs 100 ms later.
                    endELE = true;
                    endHandler.sendMessageDelayed(message, 100);
                } else if (data != null && data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                }
                // Failure paths never reach endHandler what = 2, so the spinners are stopped here
                // instead.
                if (data == null || data.getStatus() != 1) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Same flow as getEleOrder, but it uses the getOrderListV2 endpoint, the offset from, the list
     * mData2, the MT counts and the flag endMT.
     */
    private void getMeituanOrder() {//获取美团订单列表
        RequestParams params = new RequestParams(Contant.getOrderListV2);
        String time = String.valueOf((System.currentTimeMillis() / 1000));
        String skey = Common.getSKey(time);

        params.addQueryStringParameter("t", time);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("from", from + "");
        params.addQueryStringParameter("n", "20");
        common(params);

        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getMeiTuanOrderList", "onSuccess: " + result);
                OrdersData data = new Gson().fromJson(result, OrdersData.class);
                if (data != null && data.getStatus() == 1) {
                    if (isRefresh) {
                        // As with mData3, the returned list object becomes mData2 and receives
                        // later appended pages.
                        mData2 = data.getData();
                        Log.e("getMeiTuanOrderList", "mData2.size(): " + mData2.size());
                    } else {
                        mData2.addAll(data.getData());
                    }
                    from += 20;
                    MTValid = MTSettled = MTRefunded = 0;
                    if (data.getTotal().size() > 0) {
                        for (int i = 0; i < data.getTotal().size(); i++) {
                            switch (data.getTotal().get(i).getStatus()) {
                                case "valid":
                                    MTValid = Integer.parseInt(data.getTotal().get(i).getCount());
                                    break;
                                case "settled":
                                    MTSettled = Integer.parseInt(data.getTotal().get(i).getCount());
                                    break;
                                case "refunded":
                                    MTRefunded = Integer.parseInt(data.getTotal().get(i).getCount());
                                    break;
                            }
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    endMT = true;
                    endHandler.sendMessageDelayed(message, 100);
                } else if (data != null && data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                }
                if (data == null || data.getStatus() != 1) {
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }


    /**
     * Builds the list and refresh layout. setDelegate must run before beginRefreshing, because the
     * delegate callback is what turns that call into the first load through
     * onBGARefreshLayoutBeginRefreshing.
     */
    private void init() {
        orderlist = (ListView) view.findViewById(R.id.lv);
        adapter = new OrdersAdapter(getActivity());
        adapter.setDianmian_id(TakeOutOrdersActivity.activity.dian_id);
        adapter.setmData(mData);
        // Passes false to the adapter's setConfirm for this list.
        adapter.setConfirm(false);
        orderlist.setAdapter(adapter);

        mRefreshLayout = view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder holder = new BGANormalRefreshViewHolder(getActivity(), true);
        holder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(holder);
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Starts a page load using the current isRefresh value; a refresh resets both offsets before
     * any request reads them.
     */
    private void initData() {      // 请求数据
        if (isRefresh) {
            from = 0;    //美团
            from2 = 0;   //饿了么
        }
        if (jst) {
            // The flags are cleared before either request starts, so a flag left over from an
            // earlier round where one source failed cannot trigger an early merge. The two
            // requests run at the same time and may return in either order.
            endMT = false;
            endELE = false;
            getEleOrder();  //饿了么
            getMeituanOrder();  //美团
        } else {
            // This single-request path builds its parameters inline, without t or skey, and
            // paginates only with from.
            RequestParams params = new RequestParams(Contant.getOrderListV2);
            params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
            params.addQueryStringParameter("date", TimeUtils.dataTwo(TakeOutOrdersActivity.activity.ordertime));
            params.addQueryStringParameter("status", "refunded");
            params.addQueryStringParameter("user_shop_id", TakeOutOrdersActivity.activity.dian_id);
            params.addQueryStringParameter("from", from + "");
            params.addQueryStringParameter("n", "20");
            if (!phone.equals(""))
                params.addQueryStringParameter("phone", phone);
            if (!daysn.equals(""))
                params.addQueryStringParameter("daysn", daysn);
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    OrdersData data = new Gson().fromJson(result, OrdersData.class);
                    // Here the spinners stop as soon as any response arrives, because no merge
                    // step follows.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (data != null) {
                        if (data.getStatus() == 1) {
                            if (isRefresh) {
                                mData = data.getData();
                            } else {
                                mData.addAll(data.getData());
                            }
                            from += 20;
                            // Count strings default to "0" and are passed to setCount unparsed.
                            String valid = "0", settled = "0", refunded = "0";
                            if (data.getTotal().size() > 0) {
                                for (int i = 0; i < data.getTotal().size(); i++) {
                                    switch (data.getTotal().get(i).getStatus()) {
                                        case "valid":
                                            valid = data.getTotal().get(i).getCount();
                                            break;
                                        case "settled":
                                            settled = data.getTotal().get(i).getCount();
                                            break;
                                        case "refunded":
                                            refunded = data.getTotal().get(i).getCount();
                                            break;

                                    }
                                }
                            }
                            try {
                                TakeOutOrdersActivity.activity.setCount("valid", valid);
                                TakeOutOrdersActivity.activity.setCount("settled", settled);
                                TakeOutOrdersActivity.activity.setCount("refunded", refunded);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (data.getStatus() == -1) {
                            ToastUtils.showShort(data.getMessage());
                            startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                        }
                        // The adapter is refreshed whenever data parsed, including on status -1,
                        // when mData is unchanged.
                        adapter.setmData(mData);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort("请检查网络连接状态");
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * A tap opens the details of the mData entry at the tapped position, with the fixed label
     * "valid".
     */
    public void initEvent() {
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TakeOutOrdersActivity.activity.startDetails(mData.get(position), "valid");
            }

        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        // Delays the request by 100 ms through handler, with arg1 = 1 selecting a refresh.
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 100);
        // Returning true leaves the layout in its loading-more state until endLoadingMore is
        // called from a callback or from endHandler.
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.orders_fragment, container, false);
        Log.e("onCreateView", "InvalidOrderFragment");
        // Registration here is paired with unregistration in onDestroyView, so a recreated view
        // registers again without a duplicate.
        EventBus.getDefault().register(this);
        // jst is read before init because init's beginRefreshing leads to initData, which branches
        // on it.
        jst = TakeOutOrdersActivity.activity.jst;
        init();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    } //取消注册eventbus

    /**
     * Delivered on the main thread, so field and adapter updates stay on the UI thread. It applies
     * the activity's current phone and daysn filters and forces a refresh from offset 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderTimeData(OrdersTime data) {
        Log.e("orderTimeData", "InvalidOrderFragment");
        phone = TakeOutOrdersActivity.activity.phone;
        daysn = TakeOutOrdersActivity.activity.daysn;
        isRefresh = true;
        initData();
    }
}
