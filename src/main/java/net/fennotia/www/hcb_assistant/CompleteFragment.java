/*
 * Shows a shop's settled orders for a chosen date in a pull-to-refresh list, 20 rows per page, and
 * pushes the valid, settled and refunded totals to the shared OrderFragment.orderFragment. Pull
 * and load-more gestures post a message to handler, which sets isRefresh and calls initData.
 * OrdersTime events copy the filters (phone, daysn, jst, shop id) from that OrderFragment and
 * reload. With jst false, one request fills mData directly. With jst true, getMeituanOrder and
 * getEleOrder fill mData2 and mData3 side by side; once both report to endHandler, a background
 * thread merges and sorts them and endHandler shows the result.
 */
package net.fennotia.www.hcb_assistant;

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

import androidx.fragment.app.Fragment;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.OrdersData;
import net.fennotia.www.hcb_assistant.eventbus.OrdersTime;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.order.OrdersAdapter;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the BGA refresh delegate, so the layout's pull and load-more gestures arrive in
 * onBGARefreshLayoutBeginRefreshing and onBGARefreshLayoutBeginLoadingMore.
 */
public class CompleteFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private View view;
    private OrdersAdapter adapter;
    /**
     * List handed to the adapter and indexed by item clicks. It is replaced on refresh and
     * appended on load-more in single-source mode, and replaced by the merged, sorted list in jst
     * mode.
     */
    private List<OrdersData.DataBean> mData = new ArrayList<>();
    /**
     * Pages collected by getMeituanOrder (mData2) and getEleOrder (mData3). In jst mode every
     * merge rebuilds the shown list from both of them in full.
     */
    private List<OrdersData.DataBean> mData2 = new ArrayList<>();
    private List<OrdersData.DataBean> mData3 = new ArrayList<>();
    private BGARefreshLayout mRefreshLayout;
    private ListView orderlist;
    /**
     * Selects two-source mode. It starts false, so the first load uses the single request until an
     * OrdersTime event copies a value from OrderFragment.
     */
    boolean jst;
    /**
     * When true, initData resets the offsets and the next responses replace the lists; when false
     * they are appended.
     */
    private boolean isRefresh;


    /**
     * Per-source totals, summed in endHandler case 2. For example, MTSettled 3 plus ELESettled 4
     * shows settled as 7.
     */
    private int MTValid;
    private int MTSettled;
    private int MTRefunded;
    private int ELEValid;
    private int ELESettled;
    private int ELERefunded;

    /**
     * Paging offsets, each raised by 20 after a successful page to match n=20, e.g. 0 then 20 then
     * 40. from serves both the single request and getMeituanOrder; from2 serves getEleOrder.
     */
    private int from = 0;
    private int from2 = 0;
    /**
     * Filters where an empty string means the query parameter is left out.
     */
    private String dianmian_id = "";
    private String phone = "";
    private String daysn = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.orders_fragment, container, false);
        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view and its adapter.
        EventBus.getDefault().register(this);
        // init must run before initEvent, because initEvent uses orderlist, which init assigns.
        init();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderTimeData(OrdersTime ordersTime) {
        Log.e("orderTimeData", "CompleteOrderFragment");
        // Reads the filters from the static OrderFragment.orderFragment, which must already exist
        // when this event is delivered.
        phone = OrderFragment.orderFragment.phone;
        daysn = OrderFragment.orderFragment.daysn;
        jst = OrderFragment.orderFragment.jst;
        dianmian_id = OrderFragment.orderFragment.user_shop_id;

        adapter.setDianmian_id(dianmian_id);
        // Forces a reload from offset 0 with the new filters, replacing what is shown.
        isRefresh = true;
        initData();
    }

    private void init() {
        orderlist = (ListView) view.findViewById(R.id.lv);
        adapter = new OrdersAdapter(getActivity());
        adapter.setmData(mData);
        adapter.setConfirm(false);
        orderlist.setAdapter(adapter);


        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starting the refresh calls the delegate, which schedules the first load through handler
        // 100 ms later.
        mRefreshLayout.beginRefreshing();
    }

    private void initData() {
        if (isRefresh) {
            from = 0;
            from2 = 0;
        }
        if (jst) {
            // Clears both flags before firing the two requests, so endHandler merges only after
            // both responses of this round have arrived.
            endMT = false;
            endELE = false;
            getEleOrder();
            getMeituanOrder();
        } else {

            RequestParams params = new RequestParams(Contant.getOrderList);
            params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
            params.addQueryStringParameter("date", TimeUtils.dataTwo(OrderFragment.orderFragment.ordertime));
            params.addQueryStringParameter("status", "settled");
            params.addQueryStringParameter("user_shop_id", OrderFragment.orderFragment.user_shop_id);
            params.addQueryStringParameter("from", from + "");
            params.addQueryStringParameter("n", "20");
            //手机号下单后的取单号
            if (!phone.equals("")) {
                params.addQueryStringParameter("phone", phone);
            }
            if (!daysn.equals("")) {
                params.addQueryStringParameter("daysn", daysn);
            }

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Gson gson = new Gson();
                    OrdersData ordersData = gson.fromJson(s, OrdersData.class);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                    // Defaults of "0" make a status missing from the total array show as zero.
                    String valid = "0";
                    String settled = "0";
                    String refunded = "0";
                    if (ordersData != null) {
                        if (ordersData.getStatus() == 1) {
                            if (isRefresh) {
                                // On refresh, mData becomes the response's own list; on load-more,
                                // the new page is appended to it.
                                mData = ordersData.getData();
                            } else {
                                mData.addAll(ordersData.getData());
                            }
                            from += 20;
                            if (ordersData.getTotal().size() > 0) {
                                for (int i = 0; i < ordersData.getTotal().size(); i++) {

                                    switch (ordersData.getTotal().get(i).getStatus()) {
                                        case "valid":
                                            valid = ordersData.getTotal().get(i).getCount();
                                            break;
                                        case "settled":
                                            settled = ordersData.getTotal().get(i).getCount();
                                            break;
                                        case "refunded":
                                            refunded = ordersData.getTotal().get(i).getCount();
                                            break;
                                    }
                                }
                            }
                            OrderFragment.orderFragment.setCount("valid", valid);
                            OrderFragment.orderFragment.setCount("settled", settled);
                            OrderFragment.orderFragment.setCount("refunded", refunded);

                        } else if (ordersData.getStatus() == -1) {
                            ToastUtils.showShort(ordersData.getMessage());

                            // On status -1 the server message is shown and LoginActivity is
                            // opened; the adapter below is still rebound to the current mData.
                            Intent intent = new Intent(HomeActivity.activity, LoginActivity.class);
                            startActivity(intent);
                        }
                        adapter.setmData(mData);
                        adapter.notifyDataSetChanged();
                    }

                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // On failure, only the indicators stop. The offsets and lists are unchanged,
                    // so the next load-more asks for the same page again.
                    ToastUtils.showShort("请检查网络连接状态");
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Fields written by the background sort thread while it compares and swaps entries.
     */
    int time;
    int time2;
    OrdersData.DataBean tempBean;

    /**
     * Runs the merge and sort off the main thread; the result comes back through endHandler as
     * message 2.
     */
    private void bubbleSort() {
        new Thread(runnable).start();

    }


    // Merges both order sources and sorts them by creation time, newest first
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // This local list shadows the field, so the shown mData and the adapter stay untouched
            // until endHandler takes message 2.
            List<OrdersData.DataBean> mData = new ArrayList<>();
            // Builds a new mData from scratch as mData2 followed by mData3, so both sources appear
            // in it before sorting. If both are empty, mData stays empty. The list is handed to
            // the main thread with message 2.
            if (mData2.size() > 0 || mData3.size() > 0) {
                for (int i = 0; i < mData2.size(); i++) {
                    mData.add(mData2.get(i));
                }
                for (int i = 0; i < mData3.size(); i++) {
                    mData.add(mData3.get(i));
                }
            }
            // Exchange sort, newest first: after pass i, slot i holds the largest create_time of
            // the rest. For times 5, 9, 7: pass 0 swaps 5 and 9 to give 9, 5, 7, and pass 1 swaps
            // 5 and 7 to give 9, 7, 5.
            if (mData.size() > 1) {
                for (int i = 0; i < mData.size(); i++) {
                    for (int j = i; j < mData.size(); j++) {
                        // create_time must be a decimal string within int range, since it is
                        // parsed with Integer.parseInt for each comparison.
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
            // The sorted list travels as message.obj and reaches the main thread after 100 ms.
            endHandler.sendMessageDelayed(message, 100);

        }
    };

    /**
     * Adds the shared query parameters: token, date from OrderFragment's ordertime, status
     * "settled", shop id, and phone or daysn only when non-empty.
     */
    private void common(RequestParams params) {
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("date", TimeUtils.dataTwo(OrderFragment.orderFragment.ordertime));
        params.addQueryStringParameter("status", "settled");
        params.addQueryStringParameter("user_shop_id", OrderFragment.orderFragment.user_shop_id);
        //手机号下单后的取单号
        if (!phone.equals("")) {
            params.addQueryStringParameter("phone", phone);
        }
        if (!daysn.equals("")) {
            params.addQueryStringParameter("daysn", daysn);
        }

    }


    private boolean endMT;
    private boolean endELE;

    private void getMeituanOrder() {
        RequestParams params = new RequestParams(Contant.getOrderList);
        // t is the current Unix time in seconds, and skey is computed from it by Common.getSKey,
        // so both are regenerated for each request.
        long currentTime = System.currentTimeMillis();
        long currentTimeTmp = currentTime / 1000;
        String time = String.valueOf(currentTimeTmp);
        String skey = Common.getSKey(time);
        params.addQueryStringParameter("t", time);
        params.addQueryStringParameter("skey", skey);
        // Uses from, the same offset as the single request; initData resets it on every refresh,
        // and OrdersTime events always refresh.
        params.addQueryStringParameter("from", from + "");
        params.addQueryStringParameter("n", "20");
        common(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("getMeiTuanOrderList", "onSuccess: " + s);
                Gson gson = new Gson();
                OrdersData ordersData = gson.fromJson(s, OrdersData.class);
                if (ordersData != null) {
                    if (ordersData.getStatus() == 1) {
                        if (isRefresh) {
                            // Refresh replaces mData2 with the response list; load-more appends
                            // the page to it.
                            mData2 = ordersData.getData();
                            Log.e("getMeiTuanOrderList", "mData2.size(): " + mData2.size());
                        } else {
                            mData2.addAll(ordersData.getData());
                        }
                        from += 20;
                        // Resets the counts so that a status missing from this response counts as
                        // 0 rather than keeping the previous page's value.
                        MTValid = MTSettled = MTRefunded = 0;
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
                        Message message = new Message();
                        message.what = 1;
                        // Marks this source done before posting; endHandler merges only once
                        // endELE is also set.
                        endMT = true;
                        endHandler.sendMessageDelayed(message, 100);
                    } else {
                        // A non-success status stops the indicators without setting endMT, so no
                        // merge or list update follows for this round.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    // Checked after the branch above, so on -1 the indicators have already stopped
                    // when LoginActivity opens.
                    if (ordersData.getStatus() == -1) {
                        ToastUtils.showShort(ordersData.getMessage());
                        Intent intent = new Intent(HomeActivity.activity, LoginActivity.class);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShort("请检查网络连接状态");
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getEleOrder() {

        // Uses its own endpoint and the separate from2 offset, so its paging runs independently of
        // getMeituanOrder.
        RequestParams params = new RequestParams(Contant.getEleOrderList);
        long currentTime = System.currentTimeMillis();
        long currentTimeTmp = currentTime / 1000;
        String time = String.valueOf(currentTimeTmp);
        String skey = Common.getSKey(time);
        params.addQueryStringParameter("t", time);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("from", from2 + "");
        params.addQueryStringParameter("n", "20");
        common(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.e("getEleOrderList", "onSuccess: " + s);
                Gson gson = new Gson();
                OrdersData ordersData = gson.fromJson(s, OrdersData.class);
                if (ordersData != null) {
                    if (ordersData.getStatus() == 1) {
                        if (isRefresh) {
                            mData3 = ordersData.getData();
                            Log.e("isRefresh", "onSuccess: " + mData3.size());
                        } else {
                            mData3.addAll(ordersData.getData());
                            Log.e("isRefresh", "addAll: " + mData3.size());
                        }
                        from2 += 20;
                        // Same reset as for the other source, so a status absent from this
                        // response counts as 0.
                        ELEValid = ELESettled = ELERefunded = 0;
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

                        Message message = new Message();
                        message.what = 1;
                        // Marks this source done; the merge waits for endMT as well.
                        endELE = true;
                        endHandler.sendMessageDelayed(message, 100);
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    if (ordersData.getStatus() == -1) {
                        ToastUtils.showShort(ordersData.getMessage());
                        Intent intent = new Intent(HomeActivity.activity, LoginActivity.class);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShort("请检查网络连接状态");
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Message what 1 triggers a load: arg1 1 means refresh from offset 0, any other value means
     * the next page. The no-argument Handler constructor ties it to the looper of the thread that
     * creates the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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

    // 1: one order source finished loading; 2: merged list is sorted and ready to show
    private Handler endHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Merges only when both sources have answered, then clears both flags so that
                    // a later message 1 cannot start a second merge for the same round.
                    if (endELE && endMT) {
                        bubbleSort();
                        endMT=false;
                        endELE=false;
                    }
                    break;
                case 2:

                    // Runs once the sorted list is ready: it stops the indicators, shows the
                    // summed per-source totals and swaps in the merged list.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    int valid = MTValid + ELEValid;
                    int settled = MTSettled + ELESettled;
                    int refunded = MTRefunded + ELERefunded;
                    OrderFragment.orderFragment.setCount("valid", valid + "");
                    OrderFragment.orderFragment.setCount("settled", settled + "");
                    OrderFragment.orderFragment.setCount("refunded", refunded + "");
                    // After one load-more with full pages, mData2 and mData3 hold 40 rows each, so
                    // all 80 are shown again, re-sorted.
                    mData = (List<OrdersData.DataBean>) msg.obj;
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                    Log.e("bubbleSort", "bubbleSort: " + mData.size());

                    break;
            }

        }
    };

    public void initEvent() {
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes mData, which is the list the adapter shows; "settled" is
                // passed to startDetails together with the clicked order.
                OrderFragment.orderFragment.startDetails(mData.get(i), "settled");
            }
        });

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        // The 100 ms delay defers the load through handler rather than running it inside the
        // layout callback.
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 100);
        // Returning true tells the layout that loading more has started; the request callbacks
        // later close it with endLoadingMore.
        return true;
    }

    private int aTime = 0;
}
