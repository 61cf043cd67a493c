/*
 * Shows the orders with status valid for one shop and date, filled from a paged HTTP order-list
 * service and reloaded through a pull-to-refresh layout. The refresh and load-more gestures post a
 * delayed message to handler, which sets isRefresh and calls initData; an OrdersTime event from
 * EventBus does the same with new phone and daysn filters. When jst is set, the Meituan and Ele
 * lists are fetched in parallel into mData2 and mData3. Only after both succeed does a background
 * thread merge and sort them, and it hands the result back to endHandler. Otherwise a single
 * request fills mData directly, and the filters, date, shop and tab counts all pass through
 * TakeOutOrdersActivity.activity.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the delegate of its own BGARefreshLayout, so the two gesture callbacks at the end of the
 * class start reloads.
 */
public class ConfirmOrderFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view;
    private BGARefreshLayout mRefreshLayout;
    private OrdersAdapter adapter;
    /**
     * The list the adapter and the click listener read. It is replaced on refresh or by the
     * merged, sorted result, and it is appended to on load-more in the single-source path.
     */
    private List<OrdersData.DataBean> mData = new ArrayList<>();
    /**
     * Per-source buffers used only when jst is set. On refresh each is replaced by the first page
     * from the server, on load-more the next page is appended, and after each round both are
     * merged into mData.
     */
    private List<OrdersData.DataBean> mData2 = new ArrayList<>();//美团
    private List<OrdersData.DataBean> mData3 = new ArrayList<>();//饿百
    /**
     * Offsets sent as the from parameter: from for the Meituan or single request, from2 for Ele.
     * Each success adds 20, matching n, so pages go 0, 20, 40; initData sets both back to 0 on
     * refresh.
     */
    private int from = 0;
    private int from2 = 0;
    private boolean isRefresh;//是否是刷新
    private ListView orderlist;
    private String phone = "", daysn = "";
    private String dianmian_id = "";
    //饿百数量
    private int ELERefunded, ELESettled, ELEValid;
    //美团数量
    private int MTRefunded, MTSettled, MTValid;
    /**
     * Each is set by its source's successful response and cleared in initData and after sorting,
     * so the merge starts only once both responses of the current round have arrived.
     */
    private boolean endELE, endMT;

    @Override
    public void onDestroyView() {
        // onCreateView registers this fragment, so the two calls must stay paired; EventBus
        // rejects registering the same subscriber twice when the view is recreated.
        super.onDestroyView();
        EventBus.getDefault().unregister(this); //解绑
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//成为订阅者
    public void orderTimeData(OrdersTime data) {
        Log.e("orderTimeData", "ConfirmOrderFragment");
        phone = TakeOutOrdersActivity.activity.phone;
        daysn = TakeOutOrdersActivity.activity.daysn;
        isRefresh = true;
        initData();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what = 1 is posted by the two gesture callbacks. arg1 = 1 means pull-to-refresh, so
            // initData resets the offsets; any other arg1 means load-more, which continues from
            // the stored offsets.
            if (msg.what == 1) {
                if (msg.arg1 == 1) {
                    isRefresh = true;
                    initData();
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
                case 1:

                    // Each source posts what = 1 after its own success, so the first arrival finds
                    // only one flag set and does nothing. The second finds both set, starts the
                    // merge and clears the flags for the next round; if either request fails, no
                    // merge happens and onError ends the indicators instead.
                    if (endELE && endMT) {
                        //排序
                        bubbleSort();
                        endMT = false;
                        endELE = false;
                    }

                    break;
                case 2:
                    //结束刷新
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // The tab counts are the sum of both sources. Each source resets its counts on
                    // every successful response, so a status left out of its total list counts as 0.
                    int dd = MTValid + ELEValid;
                    int ss = MTSettled + ELESettled;
                    int rr = MTRefunded + ELERefunded;
                    try {
                        // The try block keeps a failure inside the activity's setCount from
                        // stopping the list update below.
                        TakeOutOrdersActivity.activity.setCount("valid", dd + "");
                        TakeOutOrdersActivity.activity.setCount("settled", ss + "");
                        TakeOutOrdersActivity.activity.setCount("refunded", rr + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //刷新
                    mData = (List<OrdersData.DataBean>) msg.obj;
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();

                    Log.e("bubbleSort", "bubbleSort: " + mData.size());
                    break;
            }
        }
    };
    /**
     * Scratch fields for the swap loop in runnable, written from its background thread.
     */
    OrdersData.DataBean tempBean;
    int time, time2;
    /**
     * Copied from the activity in onCreateView. True means both sources are loaded and merged;
     * false means the single getOrderListV2 request in initData.
     */
    private boolean jst;

    /**
     * 排序
     */
    private void bubbleSort() {
        // Starts a new thread on each call, so the quadratic sort over the merged list stays off
        // the main thread.
        new Thread(runnable).start();
    }

    /**
     * Merges the two sources, Meituan (mData2) first and then Ele (mData3), into a new list, then sorts
     * the result newest first by create_time. Runs on a background thread started by bubbleSort,
     * and posts what = 2 back to endHandler, which makes it mData and redraws it on the main thread.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            List<OrdersData.DataBean> mData = new ArrayList<>();
            // When both buffers are empty the list stays empty and is still posted, so the view is
            // cleared and the counts still update.
            if (mData2.size() > 0 || mData3.size() > 0) {
                for (int j = 0; j < mData2.size(); j++) {
                    mData.add(mData2.get(j));
                }
                for (int j = 0; j < mData3.size(); j++) {
                    mData.add(mData3.get(j));
                }
            }
            // Swaps whenever a later element is newer than position i, so position i ends up with
            // the largest create_time of the rest. Example with times 100, 300, 200: i = 0 swaps
            // in 300, giving 300, 100, 200; i = 1 swaps in 200, giving 300, 200, 100. create_time
            // must parse as an int, or parseInt throws on this thread and nothing is posted.
            if (mData.size() > 1) {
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
            // The list is handed over by reference, and this thread does not touch it again after
            // posting.
            endHandler.sendMessageDelayed(message, 100);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.orders_fragment, container, false);
        // Events therefore arrive only between view creation and onDestroyView.
        EventBus.getDefault().register(this); //这里进行注册
        Log.e("onCreateView", "ConfirmOrderFragment");
        //是否同时加载美团和饿百订单
        jst = TakeOutOrdersActivity.activity.jst;
        dianmian_id = TakeOutOrdersActivity.activity.dian_id;
        init();
        initEvent();
        return view;
    }

    /**
     * Adds the parameters every order-list request shares: the stored token, the activity's order
     * date formatted by TimeUtils.dataTwo, status fixed to valid, and the shop id. phone and daysn
     * are sent only when non-empty, so blank values leave the query without those filters.
     */
    private void common(RequestParams params) {
        params.addQueryStringParameter("token", (String) SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("date", TimeUtils.dataTwo(TakeOutOrdersActivity.activity.ordertime));
        params.addQueryStringParameter("status", "valid");
        params.addQueryStringParameter("user_shop_id", TakeOutOrdersActivity.activity.dian_id);
        if (!phone.equals("")) {
            params.addQueryStringParameter("phone", phone);
        }
        if (!daysn.equals("")) {
            params.addQueryStringParameter("daysn", daysn);
        }
    }


    /**
     * Requests one page of 20 Ele orders starting at from2. Its callback only fills mData3, the
     * Ele counts and endELE; the list is shown later by the merge.
     */
    private void getEleOrder() {
        RequestParams findorders = new RequestParams(Contant.getEleOrderList);
        // t is the current time in whole seconds, and skey is derived from it by Common.getSKey;
        // both are sent together with the request.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String skey = Common.getSKey(t);
        findorders.addQueryStringParameter("t", t);
        findorders.addQueryStringParameter("skey", skey);
        //用起始值和加载数量就是实现分页
        findorders.addQueryStringParameter("from", from2 + "");
        findorders.addQueryStringParameter("n", "20");
        //获取常用参数
        common(findorders);

        x.http().get(findorders, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getEleOrderList", "onSuccess: " + result);
                Gson gson = new Gson();
                OrdersData ordersData = gson.fromJson(result, OrdersData.class);
                if (ordersData != null) {
                    if (ordersData.getStatus() == 1) {
                        // isRefresh is read when the response arrives, not when the request was
                        // sent, so its value at that moment decides whether this page replaces or
                        // extends the buffer.
                        if (isRefresh) {
                            mData3 = ordersData.getData();
                            Log.e("isRefresh", "onSuccess: " + mData3.size());
                        } else {
                            mData3.addAll(ordersData.getData());
                            Log.e("isRefresh", "addAll: " + mData3.size());
                        }
                        // The offset advances only on success, so after a failed page the next
                        // load-more requests the same offset again.
                        from2 += 20;
                        // The counts are reset before parsing the totals. For example, totals
                        // [valid 3, refunded 1] leave ELEValid 3, ELESettled 0 and ELERefunded 1;
                        // entries with other status names are ignored.
                        ELEValid = 0;
                        ELESettled = 0;
                        ELERefunded = 0;
                        if (ordersData.getTotal().size() > 0) {
                            for (int i = 0; i < ordersData.getTotal().size(); i++) {
                                switch (ordersData.getTotal().get(i).getStatus()) {
                                    case "valid":
                                        ELEValid = Integer.parseInt(ordersData.getTotal().get(i).getCount());
                                        break;
                                    case "settled":
                                        ELESettled = Integer.parseInt(ordersData.getTotal().get(i).getCount());
                                        break;
                                    case "refunded":
                                        ELERefunded = Integer.parseInt(ordersData.getTotal().get(i).getCount());
                                        break;
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        endELE = true;
                        endHandler.sendMessageDelayed(msg, 100);
                    } else if (ordersData.getStatus() == -1) {
                        ToastUtils.showShort(ordersData.getMessage());
                        startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves endELE false, so this round's Meituan result is never
                // merged or shown; a later round in which both sources succeed is needed.
                ToastUtils.showShort("请检查网络连接状态");
                //结束刷新
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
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
     * Same flow as getEleOrder for the Meituan source, using from, mData2, the MT counts and
     * endMT.
     */
    private void getMeituanOrder() {

        RequestParams findorders = new RequestParams(Contant.getOrderListV2);
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String skey = Common.getSKey(t);
        findorders.addQueryStringParameter("t", t);
        findorders.addQueryStringParameter("skey", skey);
        //用起始值和加载数量就是实现分页
        findorders.addQueryStringParameter("from", from + "");
        findorders.addQueryStringParameter("n", "20");
        //获取常用参数
        common(findorders);

        x.http().get(findorders, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                Log.e("getMeiTuanOrderList", "onSuccess: " + result);
                Gson gson = new Gson();
                OrdersData ordersData = gson.fromJson(result, OrdersData.class);
                if (ordersData != null) {
                    if (ordersData.getStatus() == 1) {
                        if (isRefresh) {
                            mData2 = ordersData.getData();
                            Log.e("getMeiTuanOrderList", "mData2.size(): " + mData2.size());
                        } else {
                            mData2.addAll(ordersData.getData());
                        }
                        from += 20;
                        MTValid = 0;
                        MTSettled = 0;
                        MTRefunded = 0;
                        if (ordersData.getTotal().size() > 0) {
                            for (int i = 0; i < ordersData.getTotal().size(); i++) {
                                switch (ordersData.getTotal().get(i).getStatus()) {
                                    case "valid":
                                        MTValid = Integer.parseInt(ordersData.getTotal().get(i).getCount());
                                        break;
                                    case "settled":
                                        MTSettled = Integer.parseInt(ordersData.getTotal().get(i).getCount());

                                        break;
                                    case "refunded":
                                        MTRefunded = Integer.parseInt(ordersData.getTotal().get(i).getCount());

                                        break;
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        // The flag is set before posting, so endHandler sees it when the message
                        // runs.
                        endMT = true;
                        endHandler.sendMessageDelayed(msg, 100);
                    } else if (ordersData.getStatus() == -1) {
                        ToastUtils.showShort(ordersData.getMessage());
                        startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                //结束刷新
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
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
     * Builds the adapter over the current mData in confirm mode and makes this fragment the
     * refresh delegate. beginRefreshing fires onBGARefreshLayoutBeginRefreshing, so the first load
     * goes through handler with arg1 = 1.
     */
    private void init() {
        orderlist = view.findViewById(R.id.lv);
        adapter = new OrdersAdapter(getActivity(), "1", dianmian_id, TakeOutOrdersActivity.activity.list);
        adapter.setmData(mData);
        adapter.setConfirm(true);
        orderlist.setAdapter(adapter);

        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate((BGARefreshLayout.BGARefreshLayoutDelegate) this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //自动开始刷新
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Resets both offsets on refresh, then picks the request path by jst. It is called only from
     * handler and orderTimeData, which set isRefresh first.
     */
    private void initData() {
        if (isRefresh) {
            from = 0;
            from2 = 0;
        }
        if (jst) {
            // Both flags start false, so the merge waits until both sources report success again.
            endMT = false;
            endELE = false;
            getMeituanOrder();
            getEleOrder();
        } else {

            // Single-source path: one request to getOrderListV2, whose callback updates mData, the
            // counts and the adapter itself instead of going through endHandler.
            RequestParams findorders = new RequestParams(Contant.getOrderListV2);
            //用起始值和加载数量就是实现分页
            findorders.addQueryStringParameter("from", from + "");
            findorders.addQueryStringParameter("n", "20");
            //获取常用参数
            common(findorders);

            x.http().get(findorders, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    Log.e("已确认订单列表", "onSuccess: " + result);
                    Gson gson = new Gson();
                    OrdersData ordersData = gson.fromJson(result, OrdersData.class);
                    //结束刷新
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (ordersData != null) {
                        if (ordersData.getStatus() == 1) {
                            if (isRefresh) {
                                mData = ordersData.getData();
                                Log.e("刷新列表", "onSuccess: " + mData.size());
                            } else {
                                mData.addAll(ordersData.getData());
                                Log.e("停止刷新列表", "onSuccess: " + mData.size());

                            }
                            from += 20;
                            // Here the counts stay as strings, default to 0 for any status absent
                            // from the totals list, and go to the activity unchanged.
                            String valid = "0";
                            String settled = "0";
                            String refunded = "0";
                            if (ordersData.getTotal().size() > 0) {
                                for (int i = 0; i < ordersData.getTotal().size(); i++) {
                                    switch (ordersData.getTotal().get(i).getStatus()) {
                                        case "valid":
                                            valid = ordersData.getTotal().get(i).getCount() + "";
                                            break;
                                        case "settled":
                                            settled = ordersData.getTotal().get(i).getCount() + "";
                                            break;
                                        case "refunded":
                                            refunded = ordersData.getTotal().get(i).getCount() + "";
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
                        } else if (ordersData.getStatus() == -1) {
                            ToastUtils.showShort(ordersData.getMessage());
                            startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                        }
                        // Runs for any non-null response, so on an error status the adapter is
                        // redrawn with the unchanged list.
                        adapter.setmData(mData);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showShort("请检查网络连接状态");
                    //结束刷新
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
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

    /**
     * Opens the details for the clicked row. position indexes mData, the same list the adapter
     * shows, and the fixed status valid is passed along with the order.
     */
    public void initEvent() {
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TakeOutOrdersActivity.activity.startDetails(mData.get(position), "valid");
            }
        });
    }

    // 上拉加载更多
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // arg1 = 0 makes handler load the next page after 100 ms. Returning true keeps the layout
        // in its loading-more state until a callback calls endLoadingMore.
        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 100);
        return true;
    }

    //    刷新
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // arg1 = 1 makes handler treat this as a refresh, which resets the offsets and replaces
        // the lists.
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        handler.sendMessageDelayed(message, 100);
    }

    private int aTime = 0;
}
