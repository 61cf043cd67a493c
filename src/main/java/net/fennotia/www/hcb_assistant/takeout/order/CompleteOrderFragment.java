/*
 * Lists one store's settled takeout orders for the date taken from TakeOutOrdersActivity.
 * Pull-to-refresh and load-more fetch pages of 20, and the valid, settled and refunded totals go
 * back to that activity. Both gestures post a delayed message to handler, which sets isRefresh and
 * calls initData. When the activity's jst flag is false, one getOrderList request fills mData;
 * when true, two requests run at once, each filling its own list, counters and offset and setting
 * endMT or endELE. Once both flags are set, endHandler starts a worker thread that merges and
 * sorts the two lists, then displays the result it hands back.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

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

public class CompleteOrderFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Swap slot for the sort in runnable; like time and time2 it is a field, so the worker thread
     * writes fragment state.
     */
    OrdersData.DataBean tempBean;
    private View view;
    private ListView orderlist;
    private OrdersAdapter adapter;
    private BGARefreshLayout mRefreshLayout;
    /**
     * List the adapter shows and item clicks index into; replaced on refresh and appended on
     * load-more in single-source mode, and replaced by the merged list in two-source mode.
     */
    private List<OrdersData.DataBean> mData = new ArrayList<>();
    /**
     * Accumulated pages from the getOrderList request in two-source mode, paged by from.
     */
    private List<OrdersData.DataBean> mData2 = new ArrayList<>();
    /**
     * Accumulated pages from the getEleOrderList request, paged by from2.
     */
    private List<OrdersData.DataBean> mData3 = new ArrayList<>();
    /**
     * isRefresh picks replace versus append in every callback; endMT and endELE record which
     * source has answered in the current round.
     */
    private boolean isRefresh,endMT,endELE;
    /**
     * Offsets sent as the from parameter; each successful page adds 20, and a refresh resets both
     * to 0.
     */
    private int from = 0;
    private int from2 = 0;
    /**
     * Copied once from the activity in onCreateView; true selects the two-source mode.
     */
    boolean jst;
    /**
     * Per-source totals parsed from each response; endHandler adds each matching pair before
     * showing it, e.g. MTSettled 4 and ELESettled 6 show as settled 10.
     */
    private int MTValid, MTSettled, MTRefunded;
    private int ELEValid, ELESettled, ELERefunded;
    int time,time2;

    private String phone = "";
    private String daysn = "";
    /**
     * Receives the delayed messages from the refresh delegate methods; arg1 1 means
     * pull-to-refresh and anything else means load-more, and both fetch through initData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (msg.arg1 == 1) {
                        isRefresh = true;
                        initData();

                    } else {
                        isRefresh = false;
                        initData();
                    }
                    break;
            }
        }
    };


    /**
     * Created with the no-argument Handler constructor, so it runs on the thread that built the
     * fragment; runnable uses it to get its result back to that thread.
     */
    private Handler endHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // sort only once both order sources have answered
                    if(endELE&&endMT){
                        // The flags are cleared right after the sort starts, so the next round
                        // must again wait for both sources; a source that fails never sets its
                        // flag, so that round produces no merged list and the old rows stay.
                        bubbleSort();
                        endMT = false;
                        endELE = false;
                    }
                    break;
                // Result from runnable: stop both indicators, publish the summed counts, and point
                // mData at the new list so clicks match the rows.
                case 2:
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    int valid = MTValid+ELEValid;
                    int settled = MTSettled+ELESettled;
                    int refunded = MTRefunded+ELERefunded;
                    TakeOutOrdersActivity.activity.setCount("valid", valid + "");
                    TakeOutOrdersActivity.activity.setCount("settled", settled + "");
                    TakeOutOrdersActivity.activity.setCount("refunded", refunded + "");
                    mData = (List<OrdersData.DataBean>) msg.obj;
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();

                    Log.e("bubbleSort","bubbleSort: " +mData.size());
                    break;
            }
        }
    };
    /**
     * Runs on a plain Thread. After copying mData2 then mData3 into a fresh list, it orders the
     * list with an exchange sort: each position i is compared with every j from i on, and they
     * swap when j has the larger time. For times 5, 9, 7: i=0 swaps in 9, giving 9, 5, 7; i=1
     * swaps in 7, giving 9, 7, 5.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            List<OrdersData.DataBean> merged = new ArrayList<>();
            // merge both order lists, then sort them by create time, newest first
            if (mData2.size()>0||mData3.size()>0){
                for (int i =0;i<mData2.size();i++){
                    merged.add(mData2.get(i));
                }
                for (int i =0;i<mData3.size();i++){
                    merged.add(mData3.get(i));
                }
            }
            // Zero or one item needs no ordering; every create_time must parse as an int, or
            // parseInt throws on this worker thread.
            if (merged.size() > 1) {
                for(int i = 0; i < merged.size(); i++){
                    for(int j = i; j < merged.size(); j++){
                        time = Integer.parseInt(merged.get(i).getCreate_time());
                        time2 = Integer.parseInt(merged.get(j).getCreate_time());
                        if (time < time2) {
                            tempBean = merged.get(j);
                            merged.set(j, merged.get(i));
                            merged.set(i, tempBean);
                        }
                    }
                }
            }
            // The merged list travels in msg.obj, so mData is replaced only on endHandler's
            // thread.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = merged;
            endHandler.sendMessageDelayed(msg, 100);
        }
    };
    private int aTime = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.orders_fragment, container, false);
        Log.e("onCreateView","CompleteOrderFragment");
        // Registered per view and unregistered in onDestroyView, so OrdersTime events only reach a
        // fragment whose views exist.
        EventBus.getDefault().register(this);
        jst = TakeOutOrdersActivity.activity.jst;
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
    public void orderTimeData(OrdersTime event) {
        Log.e("orderTimeData","CompleteOrderFragment");
        phone = TakeOutOrdersActivity.activity.phone;
        daysn = TakeOutOrdersActivity.activity.daysn;
        isRefresh = true;
        initData();
    }

    /**
     * Binds the adapter to mData for the activity's store with confirm off, then attaches the
     * refresh layout; beginRefreshing triggers onBGARefreshLayoutBeginRefreshing, which performs
     * the first load.
     */
    private void init() {
        orderlist = (ListView) view.findViewById(R.id.lv);
        adapter = new OrdersAdapter(getActivity());
        adapter.setDianmian_id(TakeOutOrdersActivity.activity.dian_id);
        adapter.setmData(mData);
        adapter.setConfirm(false);
        orderlist.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        // Text shown while loading more; it reads "Loading...".
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.beginRefreshing();

    }
    /**
     * A refresh resets both offsets to 0 first; load-more keeps them so the next page of 20 is
     * requested.
     */
    private void initData() {
        if (isRefresh){
            from = 0;
            from2 = 0;
        }
        if(jst) {
            // Clearing both flags before the requests go out makes the merge wait for this round's
            // two answers.
            endMT = false;
            endELE = false;
            getEleOrder();
            getMeituanOrder();
        }else {
             // Single-source mode builds its query inline with the same fields as common() plus
             // from and n, but without t and skey.
             RequestParams params = new RequestParams(Contant.getOrderList);
             params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
             params.addQueryStringParameter("date", TimeUtils.dataTwo(TakeOutOrdersActivity.activity.ordertime));
             params.addQueryStringParameter("status", "settled");
             params.addQueryStringParameter("user_shop_id", TakeOutOrdersActivity.activity.dian_id);
             params.addQueryStringParameter("from", "" + from);
             params.addQueryStringParameter("n", "20");
            // Empty filters are left out of the query.
            if(!phone.equals("")){
                params.addQueryStringParameter("phone",phone);
            }
            if(!daysn.equals("")){
                params.addQueryStringParameter("daysn",daysn);
            }
             x.http().get(params, new Callback.CommonCallback<String>() {
                 @Override
                 public void onSuccess(String result) {
                     OrdersData data = new Gson().fromJson(result, OrdersData.class);

                     mRefreshLayout.endRefreshing();
                     mRefreshLayout.endLoadingMore();
                     if (data != null) {
                         if (data.getStatus() == 1) {
                             // Refresh replaces the list and load-more appends the page; the
                             // offset then grows by 20 even if fewer items came back.
                             if (isRefresh) {
                                 mData = data.getData();
                             } else {
                                 mData.addAll(data.getData());
                             }
                             from += 20;
                             // Counts default to "0" and are taken from matching total entries;
                             // statuses other than valid, settled and refunded are ignored.
                             String valid = "0", settled = "0", refunded = "0";
                             if (data.getTotal().size() > 0) {
                                 for (int j = 0; j < data.getTotal().size(); j++) {
                                     switch (data.getTotal().get(j).getStatus()) {
                                         case "valid":
                                             valid = data.getTotal().get(j).getCount();
                                             break;
                                         case "settled":
                                             settled = data.getTotal().get(j).getCount();
                                             break;
                                         case "refunded":
                                             refunded = data.getTotal().get(j).getCount();
                                             break;
                                     }
                                 }
                             }
                             TakeOutOrdersActivity.activity.setCount("valid", valid);
                             TakeOutOrdersActivity.activity.setCount("settled", settled);
                             TakeOutOrdersActivity.activity.setCount("refunded", refunded);
                         } else if (data.getStatus() == -1) {
                             ToastUtils.showShort(data.getMessage());
                             startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                         }
                         // Runs for any non-null response, so a failed status just redraws the
                         // current list.
                         adapter.setmData(mData);
                         adapter.notifyDataSetChanged();
                     }
                 }

                 @Override
                 public void onError(Throwable ex, boolean isOnCallback) {
                     // The toast asks the user to check the network connection, and both
                     // indicators stop so the layout accepts another gesture.
                     ToastUtils.showShort("请检查网络连接状态");
                     mRefreshLayout.endRefreshing();
                     mRefreshLayout.endLoadingMore();
                 }

                 @Override
                 public void onCancelled(Callback.CancelledException cex) {

                 }

                 @Override
                 public void onFinished() {
                 }
             });
        }

    }
    /**
     * Moves the merge and sort off the handler's thread; the result comes back through endHandler
     * as what 2.
     */
    private void bubbleSort() {
        new Thread(runnable).start();
    }

    /**
     * Adds the query fields both two-source requests share: the token from shared preferences, the
     * date from the activity's ordertime, status settled, the store id, and the phone and daysn
     * filters when non-empty.
     */
    private void common(RequestParams params) {
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("date", TimeUtils.dataTwo(TakeOutOrdersActivity.activity.ordertime));
        params.addQueryStringParameter("status", "settled");
        params.addQueryStringParameter("user_shop_id", TakeOutOrdersActivity.activity.dian_id);
        if(!phone.equals("")){
            params.addQueryStringParameter("phone",phone);
        }
        if(!daysn.equals("")){
            params.addQueryStringParameter("daysn",daysn);
        }
    }
    private void getMeituanOrder(){
        RequestParams params = new RequestParams(Contant.getOrderList);
        // Timestamp in whole seconds, sent as t; skey comes from Common.getSKey given that same
        // string, so both go out together.
        String time = System.currentTimeMillis() / 1000 + "";
        String skey = Common.getSKey(time);
        params.addQueryStringParameter("t", time);
        params.addQueryStringParameter("skey", skey);
        // This source pages by from while the other uses from2, so each list advances
        // independently.
        params.addQueryStringParameter("from", "" + from);
        params.addQueryStringParameter("n", "20");
        common(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getMeiTuanOrderList", "onSuccess: " + result);
                OrdersData data = new Gson().fromJson(result, OrdersData.class);
                if (data != null) {
                    if (data.getStatus() == 1) {
                        if (isRefresh) {
                            mData2 = data.getData();
                            Log.e("getMeiTuanOrderList", "mData2.size(): " + mData2.size());
                        } else {
                            mData2.addAll(data.getData());
                        }
                        from += 20;
                        // Counters are zeroed first so a status missing from this response reads
                        // as 0 instead of an old value; each count must be an integer string for
                        // parseInt.
                        MTValid = MTSettled = MTRefunded = 0;
                        if (data.getTotal().size() > 0) {
                            for (int j = 0; j < data.getTotal().size(); j++) {
                                switch (data.getTotal().get(j).getStatus()) {
                                    case "valid":
                                        MTValid = Integer.parseInt(data.getTotal().get(j).getCount());
                                        break;
                                    case "settled":
                                        MTSettled = Integer.parseInt(data.getTotal().get(j).getCount());
                                        break;
                                    case "refunded":
                                        MTRefunded = Integer.parseInt(data.getTotal().get(j).getCount());
                                        break;
                                }
                            }
                        }
                        // Marks this source as done and asks endHandler, after 100 ms, to check
                        // whether the other source has answered too.
                        Message message = new Message();
                        message.what = 1;
                        endMT = true;
                        endHandler.sendMessageDelayed(message,100);
                    }else if (data.getStatus() == -1) {
                        ToastUtils.showShort(data.getMessage());
                        startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                    }
                    // On any non-success status this round's merge will not run, so the indicators
                    // stop here instead of in endHandler.
                    if (data.getStatus() != 1) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Same steps as the getOrderList request but against Contant.getEleOrderList, filling mData3,
     * the ELE counters and endELE, and paging by from2.
     */
    private void getEleOrder(){
        RequestParams params = new RequestParams(Contant.getEleOrderList);
        String time = System.currentTimeMillis() / 1000 + "";
        String skey = Common.getSKey(time);
        params.addQueryStringParameter("t", time);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("from", "" + from2);
        params.addQueryStringParameter("n", "20");
        common(params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getEleOrderList", "onSuccess: " + result);
                OrdersData data = new Gson().fromJson(result, OrdersData.class);
                if (data != null) {
                    if (data.getStatus() == 1) {
                        if (isRefresh) {
                            mData3 = data.getData();
                            Log.e("isRefresh", "onSuccess: " + mData3.size());
                        } else {
                            mData3.addAll(data.getData());
                            Log.e("isRefresh", "addAll: " + mData3.size());
                        }
                        from2 += 20;
                        ELEValid = ELESettled = ELERefunded = 0;
                        if (data.getTotal().size() > 0) {
                            for (int j = 0; j < data.getTotal().size(); j++) {
                                switch (data.getTotal().get(j).getStatus()) {
                                    case "valid":
                                        ELEValid = Integer.parseInt(data.getTotal().get(j).getCount());
                                        break;
                                    case "settled":
                                        ELESettled = Integer.parseInt(data.getTotal().get(j).getCount());
                                        break;
                                    case "refunded":
                                        ELERefunded = Integer.parseInt(data.getTotal().get(j).getCount());
                                        break;
                                }
                            }
                        }
                        Message message = new Message();
                        message.what = 1;
                        endELE = true;
                        endHandler.sendMessageDelayed(message,100);
                    }else if (data.getStatus() == -1) {
                        ToastUtils.showShort(data.getMessage());
                        startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                    }
                    if (data.getStatus() != 1) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    public void initEvent(){
        // A click opens the details of the mData item at the same position, tagged settled; this
        // relies on mData being the list last given to the adapter.
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TakeOutOrdersActivity.activity.startDetails(mData.get(position),"settled");
            }
        });
    }

    /**
     * Pull-to-refresh posts what 1 with arg1 1, so handler resets the offsets and reloads.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 1;
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        Message message = new Message();
        message.what = 1;
        message.arg1 = 0;
        handler.sendMessageDelayed(message, 100);
        return true;
    }
}
