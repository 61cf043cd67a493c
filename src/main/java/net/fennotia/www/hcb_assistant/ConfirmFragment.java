/*
 * Shows one list of orders with status valid, loaded page by page from a server and reloaded by
 * pull-down, load-more or an OrdersTime event. When jst is false, one request fills mData
 * directly. When jst is true, two signed requests fetch Meituan and Ele pages into mData2 and
 * mData3, each with its own offset. Each successful reply sets its end flag and signals
 * endHandler, which merges and sorts on a worker thread only once both flags are set, then posts
 * the sorted list back for display. Filters and the shop id are read from
 * OrderFragment.orderFragment, which also receives the three status counts.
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

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ConfirmFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private ListView orderlist;
    private View view;
    /**
     * Created in init; every load hands it a list through setmData before notifyDataSetChanged.
     */
    private OrdersAdapter adapter;

    /**
     * List on screen. It holds the single-request results, or in jst mode the merged sorted list,
     * and item clicks index into it.
     */
    private List<OrdersData.DataBean> mData = new ArrayList<>();
    /**
     * Meituan orders gathered across pages: replaced on refresh, appended to on load-more.
     */
    private List<OrdersData.DataBean> mData2 = new ArrayList<>();
    /**
     * Ele orders, kept the same way as mData2 but paged by from2.
     */
    private List<OrdersData.DataBean> mData3 = new ArrayList<>();

    /**
     * Paging offset in steps of the page size 20, used by both the single request and the Meituan
     * request. A refresh resets it to 0 and each successful page adds 20, so it reads 0, 20, 40
     * after a refresh and two load-mores.
     */
    private int from = 0;
    /**
     * Separate Ele offset, so the two sources page independently.
     */
    private int from2 = 0;

    /**
     * Optional filters copied from OrderFragment in orderTimeData; an empty string means the
     * parameter is left out of the request.
     */
    private String phone = "";
    private String daysn = "";
    private String dianmian_id = "";
    /**
     * True for a refresh (reset offsets, replace lists), false for load-more (append). It is set
     * before each initData call and read again later inside the asynchronous callbacks.
     */
    private boolean isRefresh ;
    /**
     * Chooses the single request (false) or the two-source merge (true); copied from OrderFragment
     * in orderTimeData.
     */
    boolean jst;
   /**
    * endELE and endMT mark that the Ele or Meituan page of the current round has arrived. The
    * merge starts only when both are true, and it clears them.
    */
   private boolean endELE;
    private boolean endMT;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.orders_fragment, container, false);
        // Registered here and unregistered in onDestroyView, so orderTimeData is not called after
        // the view is gone.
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

    private void init() {
        orderlist = (ListView)view.findViewById(R.id.lv);
        // Built with the literal "1", the store id as known now (empty until the first OrdersTime
        // event) and OrderFragment's arrayList; the store id is updated later through
        // setDianmian_id.
        adapter = new OrdersAdapter(getActivity(),"1",dianmian_id, OrderFragment.orderFragment.arrayList);
        adapter.setmData(mData);
        adapter.setConfirm(true);
        orderlist.setAdapter(adapter);
        mRefreshLayout = (BGARefreshLayout)view.findViewById(R.id.mRefreshLayout);
        // The delegate must be in place before beginRefreshing below, because that call reports
        // the refresh to it.
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Starts the first load: the layout calls onBGARefreshLayoutBeginRefreshing, which posts a
        // refresh message to handler.
        mRefreshLayout.beginRefreshing();
    }

    public void initEvent(){
        orderlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mData, which holds the rows last given to the adapter, and the
                // order is passed on with the status "valid".
                OrderFragment.orderFragment.startDetails(mData.get(position),"valid");
            }
        });
    }

    private void initData() {
        // On refresh both offsets go back to 0, so the next requests fetch the first page.
        if(isRefresh)
        {
            from = 0;
            from2 = 0;
        }
        if(jst)
        {
            // Both flags are cleared before the two requests are sent, so the merge waits for both
            // replies of this round; the replies may arrive in either order.
            endMT = false;
            endELE = false;
            getMeituanOrder();
            getEleOrder();
        }else{
            // This request sends no t or skey; common() adds the store, date and status, and
            // phone and daysn when not empty.
            RequestParams params = new RequestParams(Contant.getOrderListV2);
            // Page size 20 matches the step added to the offset after each success.
            params.addQueryStringParameter("from", "" + from);
            params.addQueryStringParameter("n", "20");
            common(params);
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("已确认订单列表", "onSuccess: " + result);
                    Gson gson = new Gson();
                    OrdersData data = gson.fromJson(result, OrdersData.class);
                    // Indicators stop before the null and status checks, so they stop for any
                    // reply Gson returns as an object.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    if (data != null) {
                        if (data.getStatus() == 1) {
                            if (isRefresh){
                                // Refresh takes the server's list object as mData; load-more
                                // appends to the existing list.
                                mData = data.getData();
                                Log.e("刷新列表", "onSuccess: "+mData.size() );
                            }else{
                                mData.addAll(data.getData());
                                Log.e("停止刷新列表", "onSuccess: "+mData.size() );
                            }
                            from += 20;
                            // Counts default to "0" for any status missing from getTotal. The
                            // counts for "valid", "settled" and "refunded" are copied as text, and
                            // other statuses are ignored.
                            String settledCount = "0";
                            String validCount = "0";
                            String refundedCount = "0";
                            if (data.getTotal().size() > 0) {
                                for (int i = 0; i < data.getTotal().size(); i++) {
                                    switch (data.getTotal().get(i).getStatus()) {
                                        case "valid":
                                            validCount =data.getTotal().get(i).getCount()+ "";
                                            break;
                                        case "settled":
                                            settledCount = data.getTotal().get(i).getCount()+ "";
                                            break;
                                        case "refunded":
                                            refundedCount = data.getTotal().get(i).getCount() + "";
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            }
                            // All three tab counts are pushed on every successful page, not only
                            // on refresh.
                            OrderFragment.orderFragment.setCount("valid", validCount);
                            OrderFragment.orderFragment.setCount("settled", settledCount);
                            OrderFragment.orderFragment.setCount("refunded", refundedCount);
                        } else if (data.getStatus() == -1) {
                            ToastUtils.showShort(data.getMessage());
                            startActivity(new Intent(HomeActivity.activity, LoginActivity.class));
                        }
                        // Runs for any non-null reply, so on a failed status the adapter is
                        // redrawn with the unchanged list.
                        adapter.setmData(mData);
                        adapter.notifyDataSetChanged();

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Only the indicators are reset on a network error; offsets and lists keep
                    // their values.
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

    /**
     * Adds the parameters shared by all three requests. The token comes from shared preferences
     * under "token", with "" if unset, and the date comes from OrderFragment's ordertime through
     * TimeUtils.dataTwo.
     */
    private void common(RequestParams params){
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("date", TimeUtils.dataTwo(OrderFragment.orderFragment.ordertime));
        params.addQueryStringParameter("status", "valid");
        params.addQueryStringParameter("user_shop_id", OrderFragment.orderFragment.user_shop_id);
        if(!phone.equals(""))
            params.addQueryStringParameter("phone", phone);
        if(!daysn.equals(""))
            params.addQueryStringParameter("daysn", daysn);
    }
    //美团订单接口
    private void getMeituanOrder(){
        final RequestParams params = new RequestParams(Contant.getOrderListV2);
        // t is the current Unix time in seconds, and skey is derived from that same t by
        // Common.getSKey, so both are sent as a pair.
        String t = String.valueOf(System.currentTimeMillis()/1000);
        String skey = Common.getSKey(t);
        params.addQueryStringParameter("t", t);
        params.addQueryStringParameter("skey", skey);
        // Meituan pages use the same from offset as the single-request mode.
        params.addQueryStringParameter("from", "" + from);
        params.addQueryStringParameter("n", "20");
        common(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("getMeiTuanOrderList", "onSuccess: " + result);
                Gson gson = new Gson();
                OrdersData data = gson.fromJson(result, OrdersData.class);
                if (data != null) {
                    if (data.getStatus() == 1) {
                        if (isRefresh)
                        {
                            mData2 = data.getData();
                            Log.e("getMeiTuanOrderList", "mData2.size(): " + mData2.size());
                        }else{
                            mData2.addAll(data.getData());
                        }
                        from += 20;
                        // Meituan counts are zeroed and then taken from this reply alone, parsed
                        // to ints so endHandler can add them to the Ele counts.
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
                                    default:
                                        break;
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        // Flag is set before the message is posted, so when endHandler runs it
                        // sees this source as finished.
                        endMT= true;
                        endHandler.sendMessageDelayed(msg,100);
                    } else {
                        // Any status other than 1 stops the indicators here, because no merge will
                        // follow to stop them.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    // Checked after the else branch, so status -1 both stops the indicators and
                    // opens the login screen.
                    if (data.getStatus() == -1) {
                        ToastUtils.showShort(data.getMessage());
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

    //饿了么订单接口
    private void getEleOrder(){
        final RequestParams params = new RequestParams(Contant.getEleOrderList);
        String t = String.valueOf(System.currentTimeMillis()/1000);
        String skey = Common.getSKey(t);
        params.addQueryStringParameter("t", t);
        params.addQueryStringParameter("skey", skey);
        // Ele pages use their own offset from2.
        params.addQueryStringParameter("from", "" + from2);
        params.addQueryStringParameter("n", "20");
        common(params);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("getEleOrderList", "onSuccess: " + result);
                Gson gson = new Gson();
                OrdersData data = gson.fromJson(result, OrdersData.class);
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
                        // Ele counts are zeroed and refilled from this reply, like the Meituan
                        // counts.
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
                                    default:
                                        break;
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1;
                        endELE = true;
                        // Whichever of the two replies arrives second finds both flags true and
                        // triggers the merge; the first one's message does nothing.
                        endHandler.sendMessageDelayed(msg, 100);
                    } else {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                    }
                    if (data.getStatus() == -1) {
                        ToastUtils.showShort(data.getMessage());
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                if(msg.arg1 == 1){
                   isRefresh = true;
                    initData();
                }else{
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
                    if (endELE && endMT) {
                        bubbleSort();
                        // Flags are cleared so a later signal cannot merge again until both
                        // sources have replied anew.
                        endMT = false;
                        endELE =false;
                    }
                    break;
                case 2:
                    // In the two-source path a successful round stops its indicators only here,
                    // after the merged list is ready.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Totals add the two sources: for example, Meituan valid 3 and Ele valid 2
                    // give "5".
                    int valid = MTValid + ELEValid;
                    int settled = MTSettled + ELESettled;
                    int refunded = MTRefunded + ELERefunded;
                    OrderFragment.orderFragment.setCount("valid", "" + valid);
                    OrderFragment.orderFragment.setCount("settled", "" + settled);
                    OrderFragment.orderFragment.setCount("refunded", "" + refunded);
                    // The obj is the new list built by the worker; it becomes mData so clicks
                    // index the same rows the adapter shows.
                    mData = (List<OrdersData.DataBean>) msg.obj;
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                    Log.e("bubbleSort", "bubbleSort: "+mData.size() );
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hands the merged list to the worker thread; bubbleSort sets it before starting the thread.
     */
    private volatile List<OrdersData.DataBean> mergeSource = new ArrayList<>();
    Runnable runnable = new Runnable() {
    @Override
    public void run() {
        // Runs on a worker thread. It builds a new list of the Meituan orders followed by the Ele
        // orders, then sorts the result.
        List<OrdersData.DataBean> sorted = new ArrayList<>(mergeSource);
        OrdersData.DataBean tempBean;
        int time, time2;
        // Lists of zero or one entry are passed through unsorted.
        if (sorted.size() > 1) {
            // For each i, every later entry with a larger create_time is swapped into place i, so
            // the list ends newest first. For example, times 3, 5, 4 become 5, 3, 4 after i = 0
            // and 5, 4, 3 after i = 1.
            for (int i = 0; i < sorted.size(); i++) {
                for (int j = i; j < sorted.size(); j++) {
                    time = Integer.parseInt(sorted.get(i).getCreate_time());
                    time2 = Integer.parseInt(sorted.get(j).getCreate_time());
                    if (time < time2) {
                        tempBean = sorted.get(j);
                        sorted.set(j, sorted.get(i));
                        sorted.set(i, tempBean);
                    }
                }
            }
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = sorted;
        // Posted as what 2 so endHandler applies the result on its own thread.
        endHandler.sendMessageDelayed(msg, 100);
    }
    };

    private void bubbleSort(){
        // Copies mData2 then mData3 into a new list, so the worker never touches the lists the
        // callbacks replace or append to.
        List<OrdersData.DataBean> merged = new ArrayList<>(mData2);
        merged.addAll(mData3);
        mergeSource = merged;
        // A new thread is started for each merge round.
        new Thread(runnable).start();
    }



    private int aTime = 0;


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // what 1 with arg1 1 asks handler for a refresh after 100 ms.
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = 1;
        handler.sendMessageDelayed(msg,100);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        Message msg = new Message();
        msg.what = 1;
        // arg1 0 makes handler treat this as load-more, so lists are appended to and offsets kept.
        msg.arg1 = 0;
        handler.sendMessageDelayed(msg,100);
        // Returns true to begin loading more; the callbacks end it with endLoadingMore.
        return true;
    }


    /**
     * Per-source status counts from the latest successful page of each source, summed in
     * endHandler.
     */
    private int MTValid, MTSettled ,MTRefunded;
    private int ELEValid, ELESettled,ELERefunded;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderTimeData(OrdersTime ordersTime){
        Log.e("orderTimeData", "ConfirmOrderFragment");
        phone = OrderFragment.orderFragment.phone;
        daysn = OrderFragment.orderFragment.daysn;
        dianmian_id = OrderFragment.orderFragment.user_shop_id;
        jst = OrderFragment.orderFragment.jst;
        adapter.setDianmian_id(dianmian_id);
        isRefresh = true;
        initData();

    }

}
