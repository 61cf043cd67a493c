/*
 * Shows a shop's bill list in a RecyclerView, loading it page by page from the bill-list endpoint
 * with the saved token and the user_shop_id extra. init starts the first load automatically with
 * the refresh spinner on. Each pull-to-refresh asks for more data through getMoreData, which waits
 * 500 ms and then calls getUserBillList. Results are appended to billItems, the same list the
 * adapter was built with, and the page and refresh fields together decide which page the next
 * request asks for. A status of -1 sends the user to the login screen.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ActivityExpenseCalendarData;
import net.fennotia.www.hcb_assistant.takeout.adapter.ExpenseCalendarAdapter;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ExpenseCalendar extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.billlist_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.billlist_swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shared with the adapter and only ever appended to, so every page loaded so far stays on
     * screen.
     */
    List<ActivityExpenseCalendarData.BillItem> billItems = new ArrayList<>();
    ExpenseCalendarAdapter expenseCalendarAdapter;

    String user_shop_id = "";
    String user_shop_name = "";
    private ProgressDialog loadingDlg = null;
    /**
     * Starts one below the first page, so the first increment in getMoreData yields page 0.
     */
    int page = -1;
    /**
     * True after a page returned rows and false after an empty page, which makes the next pull ask
     * for the same page again instead of moving ahead.
     */
    boolean refresh = true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_calendar);
        ButterKnife.bind(this);
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        user_shop_name = getIntent().getStringExtra("user_shop_name");
        init();
    }

    private void init() {
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        title.setText(user_shop_name);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_blue_light, android.R.color.holo_blue_light,
                android.R.color.holo_blue_light);

        // 手动调用,设置手动触发刷新时下拉刷新进度条显示的位置 24(dp)
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        expenseCalendarAdapter = new ExpenseCalendarAdapter(this,billItems);
        recyclerView.setAdapter(expenseCalendarAdapter);

        // Measured before setRefreshing(true) so the spinner can show during this first load,
        // which runs before the first layout pass.
        swipeRefreshLayout.measure(0, 0);
        // 自动刷新
        swipeRefreshLayout.setRefreshing(true);
        // Starts the first load directly; the refresh listener is set only afterwards, so this
        // load does not go through onRefresh.
        getMoreData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMoreData();
            }
        });
    }

    /**
     * Both the first load and every pull come through here, so a pull appends the next page rather
     * than replacing the list.
     */
    private void getMoreData() {
        //利用Handler延时加载
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Worked through: page -1 becomes 0 on the first run; if page 0 returns rows, the
                // next pull sends 1; if page 1 returns nothing, refresh turns false and later
                // pulls keep sending 1 until it returns rows.
                if (refresh){
                    page++;
                }
                Log.e("刷新数据", "getMoreData: 页码" + page);
                getUserBillList();
            }
        }, 500);
    }
    private void getUserBillList() {
        RequestParams requestParams = new RequestParams(Contant.getBillList);
        requestParams.addBodyParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        requestParams.addBodyParameter("user_shop_id",user_shop_id);
        // Sent as text, so the first request carries "0".
        requestParams.addBodyParameter("page",String.valueOf(page));


        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                //请求成功
                Log.e("刷新数据", "onSuccess:消费列表 " + result);
                if (loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
                // The object returned by i supplies the status, message and list read below.
                ActivityExpenseCalendarData activityExpenseCalendarData = new Gson().fromJson(result, ActivityExpenseCalendarData.class);

                int status = activityExpenseCalendarData.getStatus();
                String message = activityExpenseCalendarData.getMessage();

                if (status == 1) {

                    // An empty list leaves billItems untouched and only clears refresh.
                    if (activityExpenseCalendarData.getList().size()>0){
                        billItems.addAll(activityExpenseCalendarData.getList());
                        refresh = true;
                        expenseCalendarAdapter.setList(billItems);
                        ToastUtils.showShort("加载数据完成");
                    }else{
                        refresh = false;
                        ToastUtils.showShort("暂无数据！");
                    }

                    // Runs in both branches; the adapter already holds this list object, so this
                    // redraws the appended rows.
                    expenseCalendarAdapter.notifyDataSetChanged();


                }else if (status == -1){
                    ToastUtils.showShort(message);
                    // A status of -1 opens the login screen and closes this one.
                    startActivity(new Intent(ExpenseCalendar.this,LoginActivity.class));
                    finish();
                }else{
                    ToastUtils.showShort(message);
                }

                // The spinner is stopped for every status, so a pull never leaves it running after
                // a reply.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }

    // A failed request shows a network toast and stops the dialog and the spinner, leaving
    // billItems unchanged.
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        //请求失败
        ToastUtils.showShort("请检查网络连接状态");
        if (loadingDlg.isShowing()) {
            loadingDlg.dismiss();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        //请求完成
    }

});
    }


}
