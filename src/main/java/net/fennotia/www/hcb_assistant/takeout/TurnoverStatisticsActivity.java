/*
 * Shows one shop's turnover records as a paged list and opens dish-cost dialogs where a dish's
 * cost can be edited. Pull-to-refresh and load-more callbacks post delayed messages to the
 * handler, which calls initData to fetch 15 records from the `from` offset and then either
 * replaces or extends mData before the adapter is refreshed. Tapping a row opens
 * TurnoverAnalysisActivity for that row's date. The cost path runs costDetail, then AlertCost,
 * then updateCostNewDialog, then updateShopItem. These share the `list` field and
 * indexCostDetailsAdapter, so costDetail must succeed before the later steps run.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.google.gson.Gson;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CostDetailsData;
import net.fennotia.www.hcb_assistant.datas.TurnoverData;
import net.fennotia.www.hcb_assistant.setting.IndexCostDetailsAdapter;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.listener.OnItemClickListener;
import net.fennotia.www.hcb_assistant.takeout.listener.OnUpdateCostNewClickListener;
import net.fennotia.www.hcb_assistant.takeout.order.TakeOutOrdersActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TurnoverStatisticsActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lv)
    RecyclerView lv;
    @BindView(R.id.mRefreshLayout)
    BGARefreshLayout mRefreshLayout;
    /**
     * Both come from the launching intent's extras, and user_shop_id is sent with every request
     * this screen makes.
     */
    private String user_shop_id,shop_name;

    private TurnoverAdapter adapter;
    /**
     * Not cancelable, so it stays up until a callback dismisses it. costDetail, the AlertCost
     * subscriber and updateShopItem all show or dismiss this one dialog.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * Backs the turnover adapter. A refresh replaces it with the server's list, a load-more
     * appends to it, and item clicks and startOrder index into it by adapter position.
     */
    private List<TurnoverData.DataBean> mData=new ArrayList<>();
    /**
     * Paging offset sent as "from". It is reset to 0 on refresh and raised by 15 after each
     * successful page, so a refresh followed by two load-mores leaves it at 45.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turnover_statistics);
        ButterKnife.bind(this);

        init();
        initEvent();
        // Starts the first load through the refresh delegate set in init, so init must run before
        // this line.
        mRefreshLayout.beginRefreshing();
    }

    private void init() {
        loadingDlg =new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        user_shop_id=getIntent().getStringExtra("user_shop_id");
        shop_name=getIntent().getStringExtra("shop_name");
        title.setText(shop_name);
        adapter=new TurnoverAdapter(this);
        // Hands over the current list object. initData sets it again after each response because a
        // refresh swaps mData for a new list.
        adapter.setmData(mData);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        //设置RecycleView的方向,默认为vertical
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lv.setLayoutManager(mLinearLayoutManager);
        lv.setAdapter(adapter);
        mRefreshLayout.setDelegate(this);
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshViewHolder.setLoadingMoreText("正在加载...");
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the adapter, so mData must still match what the adapter
                // shows.
                startTurnoverAnalysis(mData.get(position).getDate());
            }
        });
    }
    /**
     * Created anew by each AlertCost call. updateShopItem later refreshes this instance after a
     * successful edit.
     */
    IndexCostDetailsAdapter indexCostDetailsAdapter;
    /**
     * Dish rows from the last costDetail response that had at least one dish. The dialogs and
     * updateShopItem read it by position.
     */
    List<CostDetailsData.DataBean.DishesBean> list;
    /**
     * Pre-fills the input with the dish's current cost_new. On confirm it passes the raw text,
     * unvalidated, to updateShopItem with the same position.
     */
    private void updateCostNewDialog(final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View mPlanView = inflater.inflate(R.layout.dialoglayout3, null);
        final EditText edtInput = (EditText) mPlanView.findViewById(R.id.edtInput);
        edtInput.setText(list.get(position).getCost_new());

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mPlanView);
        builder.setTitle("修改菜品成本价格")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String value=edtInput.getText().toString();
                        updateShopItem(position,value);
                    }
                });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Builds the cost-detail dialog from the dishes in `list`. The total and the adapter setup run
     * on an io thread, and the adapter is attached to the dialog's ListView on the main thread.
     * Completion or error dismisses the loading dialog that costDetail left open.
     */
    public void AlertCost(final String package_fee,final String cost_soup,final String total_weight) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View mPlanView = inflater.inflate(R.layout.index_cost_details_dialog, null);
        ListView lv=(ListView)mPlanView.findViewById(R.id.lv);
        indexCostDetailsAdapter=new IndexCostDetailsAdapter(this);

        Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> emitter) {
                // Sums getCost over every dish as a float. Costs of 2.5 and 3 give a total passed
                // to the adapter as the string "5.5".
                float a=0;
                for (int i=0;i<list.size();i++){
                    a+= list.get(i).getCost();
                }
                indexCostDetailsAdapter.setCost_soup(cost_soup);
                indexCostDetailsAdapter.setPackage_fee(package_fee);
                indexCostDetailsAdapter.setTotal(a+"");
                indexCostDetailsAdapter.setTotal_weight(total_weight);
                indexCostDetailsAdapter.setmData(list);
                // Emits a single item. The subscriber requests Long.MAX_VALUE, so the ERROR
                // backpressure strategy never triggers.
                emitter.onNext(1);
                emitter.onComplete();
            }
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onSubscribe(Subscription s) {
                s.request(Long.MAX_VALUE);
            }

            @Override
            public void onNext(Integer integer) {
                // Attaching the adapter happens here because observeOn moved delivery to the main
                // thread, where view changes must be made.
                lv.setAdapter(indexCostDetailsAdapter);
            }

            @Override
            public void onError(Throwable t) {
                loadingDlg.dismiss();
            }

            @Override
            public void onComplete() {
                loadingDlg.dismiss();
            }
        });

        // Each row's edit action opens the cost editor for that row's position in `list`.
        indexCostDetailsAdapter.setOnUpdateCostNewClickListener(new OnUpdateCostNewClickListener() {
            @Override
            public void onUpdateCostNewClick(final int position) {
                updateCostNewDialog(position);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(mPlanView);
        // The dialog cannot be dismissed by back or an outside tap. The positive button with a
        // null listener just closes it.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", null);
        builder.show();
    }
    /**
     * Requests cost details for date2 across all platforms. On success with dishes it stores them
     * in `list` and opens AlertCost, leaving the loading dialog for AlertCost's subscriber to
     * dismiss. Every other outcome dismisses the dialog here.
     */
    public void costDetail(String date2){
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.costDetail);
        params.addQueryStringParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        params.addQueryStringParameter("platform","all");
        params.addQueryStringParameter("date2",date2);
        params.addQueryStringParameter("user_shop_id",user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                CostDetailsData costDetailsData=gson.fromJson(result, CostDetailsData.class);
                // Status 1 is success, and -1 sends the user to LoginActivity with the server's
                // message. Any other status only shows that message.
                if (costDetailsData.getStatus()==1){
                    // An empty dish list shows a "no data" toast and opens no dialog.
                    if(costDetailsData.getData().getDishes().size()>0){
                        list =costDetailsData.getData().getDishes();
                        AlertCost(costDetailsData.getData().getPackage_fee()
                                ,costDetailsData.getData().getCost_soup()
                                ,costDetailsData.getData().getTotal_weight());
                    }else {
                        ToastUtils.showShort("暂无数据");
                        loadingDlg.dismiss();
                    }
                }else if (costDetailsData.getStatus()==-1){
                    loadingDlg.dismiss();
                    startActivity(new Intent(TurnoverStatisticsActivity.this, LoginActivity.class));
                    ToastUtils.showShort(costDetailsData.getMessage());
                } else {
                    loadingDlg.dismiss();
                    ToastUtils.showShort(costDetailsData.getMessage());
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
     * Fetches one page of 15 turnover records starting at `from`. isRefresh resets the offset
     * first and makes the response replace mData instead of extending it.
     */
    public void initData(final boolean isRefresh){
        if (isRefresh){
            from=0;
        }
        RequestParams params = new RequestParams(Contant.get_turnover_v2);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("from",from+"");
        params.addQueryStringParameter("n","15");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson=new Gson();
                TurnoverData turnOverStatisticsData=gson.fromJson(result, TurnoverData.class);
                if(turnOverStatisticsData.getStatus()==1){
                    // The offset moves only when the status is 1, so a failed page is requested
                    // again at the same offset next time.
                    from+=15;
                    if (isRefresh) {
                        // Refresh swaps in the server's list object, and later load-mores append
                        // to that object.
                        mData = turnOverStatisticsData.getData();
                    } else {
                        mData.addAll(turnOverStatisticsData.getData());
                    }

                }else if (turnOverStatisticsData.getStatus()==-1){
                    ToastUtils.showShort(turnOverStatisticsData.getMessage());
                    startActivity(new Intent(TurnoverStatisticsActivity.this, LoginActivity.class));

                } else {
                    ToastUtils.showShort(turnOverStatisticsData.getMessage());
                }
                // Both indicators are ended on every response, whichever mode started the request,
                // so neither spinner is left running.
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // Re-set because a refresh may have replaced mData with a new list that the
                // adapter does not yet hold.
                adapter.setmData(mData);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves `from` and mData unchanged.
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



    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 开始刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A message with `what` 0 and `arg1` 1 tells the handler to refresh. It is delivered after
        // 300 ms.
        Message mMsg = new Message();
        mMsg.what = 0;
        mMsg.arg1 = 1;
        handler.sendMessageDelayed(mMsg, 300);
    }

    /**
     * 开始加载更多
     *
     * @param refreshLayout
     * @return 是否可以开始加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        Message mMsg = new Message();
        mMsg.what = 0;
        mMsg.arg1 = 0;
        handler.sendMessageDelayed(mMsg, 300);
        // Returning true lets load-more start every time, even after a page came back with fewer
        // than 15 records.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    public void startOrder(int position) {
        Intent intent=new Intent(this, TakeOutOrdersActivity.class);
        // The row's date goes through TimeUtils.timesTwo as "ordertime", and the shop id is sent
        // under the key "dian_id".
        intent.putExtra("ordertime", TimeUtils.timesTwo(mData.get(position).getDate()));
        intent.putExtra("dian_id", user_shop_id);
        startActivity(intent);
    }
    public void startTurnoverAnalysis(String date) {
        Intent intent=new Intent(this, TurnoverAnalysisActivity.class);
        intent.putExtra("user_shop_id", user_shop_id);
        intent.putExtra("date", TimeUtils.timesTwo(date));
        startActivity(intent);
    }

    /**
     * Posts the new cost for the dish at `position` under field name "cost". On status 1 it writes
     * the value into the local row and refreshes the open cost dialog, so no refetch is needed.
     */
    public void updateShopItem(final int position, final String value){
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.shopItem);
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        params.addBodyParameter("id",list.get(position).getId());
        params.addBodyParameter("name","cost");
        params.addBodyParameter("value",value);
        params.addBodyParameter("user_shop_id",user_shop_id);
        Log.e("updateShopItem",position+","+list.get(position).getId()+","+value);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so a malformed response cannot leave the dialog up.
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Status 0 is shown as the new price matching the existing one, and -1 opens
                    // LoginActivity. Other statuses give no feedback.
                    if (jsonObject.getInt("status")==1){
                        list.get(position).setCost_new(value);
                        indexCostDetailsAdapter.setmData(list);
                        indexCostDetailsAdapter.notifyDataSetChanged();
                        ToastUtils.showShort("修改成功（已生效订单仍采用原价）");

                    }else if (jsonObject.getInt("status")==0){
                        ToastUtils.showShort("修改失败（修改价格和已存在价格相同）");
                    }else if (jsonObject.getInt("status")==-1){
                        startActivity(new Intent(TurnoverStatisticsActivity.this,LoginActivity.class));

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                loadingDlg.dismiss();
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
     * Dispatches the delayed refresh and load-more messages. `arg1` 1 calls initData(true) and any
     * other value calls initData(false). Built during activity construction, it runs on the main
     * thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            switch (type) {
                case 0:
                    if (msg.arg1 == 1) {
                        initData(true);
                    } else {
                        initData(false);
                    }
                    break;

            }
        }

    };
}
