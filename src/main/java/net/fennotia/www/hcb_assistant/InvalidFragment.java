/*
 * Shows a paged list of orders with status "refunded" inside a pull-to-refresh layout, filtered by
 * the date, shop, phone and daysn held on OrderFragment.orderFragment. Pull-down and load-more
 * gestures post a delayed message to handler, which calls initData with isRefresh set; an
 * OrdersTime event does the same after copying the filters. When jst is false, one request to
 * getOrderListV2 fills mData directly. When jst is true, two signed requests fill mData2 and
 * mData3, and each one sets its end flag and pings endHandler. Once both flags are set, the lists
 * are merged, sorted newest first on a worker thread, and handed back to endHandler, which
 * replaces mData and the tab counts.
 */
package net.fennotia.www.hcb_assistant;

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
 * Implements the refresh delegate so the layout's pull-down and load-more gestures call back into
 * this fragment.
 */
public class InvalidFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view;
    private ListView orderlist;
    private BGARefreshLayout mRefreshLayout;
    private OrdersAdapter adapter;
    /**
     * The list the adapter currently shows and the item click listener indexes into; a refresh
     * replaces it and load-more appends to it.
     */
    private List<OrdersData.DataBean> mData = new ArrayList<>();
    /**
     * Orders from getMeituanOrder in jst mode, built up page by page until a refresh replaces it.
     */
    private List<OrdersData.DataBean> mData2 = new ArrayList<>();
    /**
     * Orders from getEleOrder in jst mode, built up the same way as mData2.
     */
    private List<OrdersData.DataBean> mData3 = new ArrayList<>();
    /**
     * Offset sent as "from" by both the single request and the MT request; each successful page
     * adds 20.
     */
    private int from = 0;
    /**
     * Offset used only by the ELE request, so that source pages independently of from.
     */
    private int from2 = 0;
    /**
     * True when the next response should replace its list, false when it should be appended.
     */
    private boolean isRefresh;
    private String phone = "";
    private String daysn = "";
    /**
     * Per-status totals from the latest MT page, added to the ELE totals in endHandler case 2
     * before they reach the tabs.
     */
    private int MTValid;
    private int MTSettled;
    private int MTRefunded;
    private int ELEValid;
    private int ELESettled;
    private int ELERefunded;
    /**
     * Copied from OrderFragment on each OrdersTime event; defaults to false, so the first load
     * uses the single request.
     */
    boolean jst;
    /**
     * endMT and endELE each mark that one source's page has arrived; both must be true before a
     * merge starts.
     */
    private boolean endMT;
    private boolean endELE;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // arg1 1 comes from pull-down and resets paging in initData; 0 comes from
                // load-more and appends the next page.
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

    /**
     * what 1 means one source has finished a page; what 2 carries the sorted merged list in obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler endHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The first source to finish finds the other flag still false and does
                    // nothing; the second one starts the merge. Clearing both flags afterwards
                    // means a lone later page cannot trigger another merge.
                    if (endELE && endMT) {
                        bubbleSort();
                        endMT = false;
                        endELE = false;
                    }
                    break;
                case 2:
                    // In jst mode a successful page does not stop the indicators, so they are
                    // stopped here once the merged list is ready.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Tab counts are the sums of the two sources, e.g. MTValid 3 and ELEValid 5
                    // give "8".
                    int valid = MTValid + ELEValid;
                    int settled = MTSettled + ELESettled;
                    int refunded = MTRefunded + ELERefunded;
                    OrderFragment.orderFragment.setCount("valid", valid + "");
                    OrderFragment.orderFragment.setCount("settled", settled + "");
                    OrderFragment.orderFragment.setCount("refunded", refunded + "");
                    // Swapping mData as well as the adapter data keeps click positions in line
                    // with the rows on screen.
                    mData = (List<OrdersData.DataBean>) msg.obj;
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                    Log.e("bubbleSort", "bubbleSort: " + mData.size());
                    break;
            }
        }
    };

    /**
     * Volatile so the worker thread sees the list reference that bubbleSort published on the
     * handler thread.
     */
    private volatile List<OrdersData.DataBean> mergeSource = new ArrayList<>();

    /**
     * Builds a new list of MT orders followed by ELE orders, so later addAll calls on mData2 or
     * mData3 do not change the list being sorted.
     */
    private void bubbleSort() {
        List<OrdersData.DataBean> merged = new ArrayList<>(mData2);
        merged.addAll(mData3);
        mergeSource = merged;
        new Thread(runnable).start();
    }

    /**
     * For each slot i, scans j from i onward and swaps whenever entry j is newer, so slot i ends
     * up with the largest create_time of the rest. Example: times 5,9,7 become 9,5,7 at i=0 and
     * 9,7,5 at i=1.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            List<OrdersData.DataBean> list = new ArrayList<>(mergeSource);
            // Empty or single-item lists skip the sort but are still posted, so the counts and
            // indicators still update.
            if (list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    for (int j = i; j < list.size(); j++) {
                        // create_time must parse as an int; a non-numeric value throws
                        // NumberFormatException on this worker thread and nothing is posted.
                        int time = Integer.parseInt(list.get(i).getCreate_time());
                        int time2 = Integer.parseInt(list.get(j).getCreate_time());
                        if (time < time2) {
                            //交换地址
                            OrdersData.DataBean tempBean = list.get(j);
                            list.set(j, list.get(i));
                            list.set(i, tempBean);

                        }
                    }
                }
            }

            Message message = new Message();
            message.what = 2;
            message.obj = list;
            // Results go back through endHandler so the adapter and layout are touched on the
            // thread that created the fragment, not on the worker.
            endHandler.sendMessageDelayed(message, 100);
        }
    };

    /**
     * Binds the ListView to an adapter that starts on the empty mData, sets this fragment as
     * delegate, then calls beginRefreshing so the first page loads through the refresh callback.
     */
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
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Looks up the clicked order in mData by position, so mData must always be the list the
     * adapter is showing.
     */
    public void initEvent() {
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderFragment.orderFragment.startDetails(mData.get(position), "valid");
            }
        });
    }

    private void initData() {
        if (isRefresh) {
            from = 0; //重置页码
            from2 = 0;
        }

        // Clearing both flags before the two requests stops a flag left over from an unfinished
        // earlier round from merging with only one new page.
        if (jst) {
            endMT = false;
            endELE = false;
            getEleOrder();
            getMeituanOrder();
        } else {
            // Single request: 20 refunded orders starting at offset from, using the saved token
            // and the date formatted by TimeUtils.dataTwo.
            RequestParams params = new RequestParams(Contant.getOrderListV2);
            params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
            params.addQueryStringParameter("date", TimeUtils.dataTwo(OrderFragment.orderFragment.ordertime));
            params.addQueryStringParameter("status", "refunded");
            params.addQueryStringParameter("user_shop_id", OrderFragment.orderFragment.user_shop_id);
            params.addQueryStringParameter("from", from + "");
            params.addQueryStringParameter("n", "20");
            // phone and daysn are sent only when set, so an empty filter matches all orders.
            if (!phone.equals("")) {
                params.addQueryStringParameter("phone", phone);
            }
            if (!daysn.equals("")) {
                params.addQueryStringParameter("daysn", daysn);
            }

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String responseString) {
                    Log.e("getOrder", responseString);
                    // Gson returns null for an empty body; the indicators are stopped first so the
                    // layout never stays spinning.
                    OrdersData ordersData = new Gson().fromJson(responseString, OrdersData.class);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (ordersData != null) {
                        if (ordersData.getStatus() == 1) {
                            if (isRefresh) {
                                mData = ordersData.getData();
                            } else {
                                mData.addAll(ordersData.getData());
                            }
                            from += 20;
                            // Each count stays "0" when its status is missing from the total
                            // array.
                            String error = "0";
                            String shipped = "0";
                            String delivery = "0";
                            if (ordersData.getTotal().size() > 0) {
                                for (int i = 0; i < ordersData.getTotal().size(); i++) {
                                    switch (ordersData.getTotal().get(i).getStatus()) {
                                        case "valid":
                                            error = ordersData.getTotal().get(i).getCount();
                                            break;
                                        case "settled":
                                            shipped = ordersData.getTotal().get(i).getCount();
                                            break;
                                        case "refunded":
                                            delivery = ordersData.getTotal().get(i).getCount();
                                            break;
                                    }
                                }
                            }
                            OrderFragment.orderFragment.setCount("valid", error);
                            OrderFragment.orderFragment.setCount("settled", shipped);
                            OrderFragment.orderFragment.setCount("refunded", delivery);
                        } else if (ordersData.getStatus() == -1) {
                            ToastUtils.showShort(ordersData.getMessage());
                            startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                        }
                        adapter.setmData(mData);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Stopping both indicators on a network error lets the user retry with the
                    // same gesture.
                    ToastUtils.showShort("请检查网络连接状态");
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    Log.e("onFailure", String.valueOf(ex.getMessage()));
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
     * arg1 1 marks a refresh; the 100 ms delay runs initData later through handler, not inside the
     * layout's callback.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Message message = new Message();
        message.arg1 = 1;
        message.what = 1;
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        Message message = new Message();
        message.arg1 = 0;
        message.what = 1;
        handler.sendMessageDelayed(message, 100);
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.orders_fragment, container, false);
        // Registered here and unregistered in onDestroyView, so OrdersTime events reach only a
        // fragment that has a view.
        EventBus.getDefault().register(this);
        init();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It copies the filters and jst from OrderFragment, updates the
     * adapter's shop id, and reloads from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderTimeData(OrdersTime ordersTime) {
        Log.e("orderTimeData", "InvalidOrderFragment");
        phone = OrderFragment.orderFragment.phone;
        daysn = OrderFragment.orderFragment.daysn;
        jst = OrderFragment.orderFragment.jst;
        adapter.setDianmian_id(OrderFragment.orderFragment.user_shop_id);
        isRefresh = true;
        initData();
    }

    private int aTime = 0;

    /**
     * Adds the parameters both signed requests share; the status is fixed to "refunded", and the
     * caller adds from and n.
     */
    private void common(RequestParams params) {
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("date", TimeUtils.dataTwo(OrderFragment.orderFragment.ordertime));
        params.addQueryStringParameter("status", "refunded");
        params.addQueryStringParameter("user_shop_id", OrderFragment.orderFragment.user_shop_id);
        if (!phone.equals("")) {
            params.addQueryStringParameter("phone", phone);
        }
        if (!daysn.equals("")) {
            params.addQueryStringParameter("daysn", daysn);
        }
    }

    /**
     * 美团
     */
    private void getMeituanOrder() {
        RequestParams params = new RequestParams(Contant.getOrderListV2);
        // The timestamp is in whole seconds, and the same value is both sent as t and passed to
        // Common.getSKey, so the two match.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String skey = Common.getSKey(t);
        params.addQueryStringParameter("t", t);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("from", from + "");
        params.addQueryStringParameter("n", "20");

        common(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseString) {
                Log.e("getMeiTuanOrderList", "onSuccess: " + responseString);
                OrdersData ordersData = new Gson().fromJson(responseString, OrdersData.class);
                if (ordersData != null) {
                    if (ordersData.getStatus() == 1) {
                        if (isRefresh) {
                            mData2 = ordersData.getData();
                            Log.e("getMeiTuanOrderList", "mData2.size(): " + mData2.size());
                        } else {
                            mData2.addAll(ordersData.getData());
                        }
                        from += 20;

                        // Counts are reset before parsing so that a status absent from this
                        // response reads 0 rather than the previous value.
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
                        // The flag is set before the message is sent, so endHandler sees this
                        // source as finished when it checks both flags.
                        Message message = new Message();
                        message.what = 1;
                        endMT = true;
                        endHandler.sendMessageDelayed(message, 100);
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    // Checked separately because -1 also falls into the else branch above; the
                    // user is sent to LoginActivity.
                    if (ordersData.getStatus() == -1) {
                        ToastUtils.showShort(ordersData.getMessage());
                        startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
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
     * 饿了么
     */
    private void getEleOrder() {
        // ELE orders come from their own endpoint and page with from2, but use the same filters
        // from common.
        RequestParams params = new RequestParams(Contant.getEleOrderList);

        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String skey = Common.getSKey(t);
        params.addQueryStringParameter("t", t);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("from", from2 + "");
        params.addQueryStringParameter("n", "20");
        common(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String responseString) {
                Log.e("getEleOrderList", "onSuccess: " + responseString);
                OrdersData ordersData = new Gson().fromJson(responseString, OrdersData.class);
                if (ordersData != null) {
                    if (ordersData.getStatus() == 1) {
                        if (isRefresh) {
                            mData3 = ordersData.getData();
                        } else {
                            mData3.addAll(ordersData.getData());
                        }
                        // Only the ELE offset moves, so the two sources can be at different pages.
                        from2 += 20;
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
                        // Same hand-off as the MT request; whichever source finishes second starts
                        // the merge.
                        Message message = new Message();
                        message.what = 1;
                        endELE = true;
                        endHandler.sendMessageDelayed(message, 100);
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    if (ordersData.getStatus() == -1) {
                        ToastUtils.showShort(ordersData.getMessage());
                        startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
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
