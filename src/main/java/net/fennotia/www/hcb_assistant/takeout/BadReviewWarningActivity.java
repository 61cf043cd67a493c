/*
 * Shows a store's feedback marks in two tabs that share one RecyclerView and adapter: the store's
 * own marks and a mark log, told apart by the adapter's log value "0" or "1". Each tab pages on
 * its own counters, page/refresh and page2/refresh2. Every fetch goes through a 500 ms delayed
 * post that advances the page only after a fetch that returned rows. Scrolling, tab clicks, edits
 * and deletions all lead to these fetches, which append to markList or waringList. A status of 1
 * means success and -1 sends the user to LoginActivity.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import net.fennotia.www.hcb_assistant.datas.UserShopFeedbackMarkListData;
import net.fennotia.www.hcb_assistant.takeout.adapter.BadReviewWarningAdapter;
import net.fennotia.www.hcb_assistant.takeout.listener.onLoadMoreListener;
import net.fennotia.www.hcb_assistant.takeout.order.CheckMarkDialog;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BadReviewWarningActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.the_cumulative_warning)
    TextView theCumulativeWarning;
    @BindView(R.id.the_cumulative_warning_recyclerview)
    RecyclerView theCumulativeWarningRecycler;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.myMarkListLinearlayout)
    LinearLayout myMarkList;
    @BindView(R.id.markLogListLinearlayout)
    LinearLayout markLogList;
    private ProgressDialog loadingDlg = null;
    /**
     * Position to scroll back to after a reload caused by an edit or delete; it is read only when
     * the fetch runs with select 1.
     */
    int index = 0;
    /**
     * Holds every loaded page of the store's own marks; changeTipsDialog reads a row's order id
     * from here by adapter position.
     */
    List<UserShopFeedbackMarkListData.Mark> markList = new ArrayList<>();
    /**
     * Holds the loaded pages of the log tab; it is cleared together with markList on every tab
     * click.
     */
    List<UserShopFeedbackMarkListData.Mark> waringList = new ArrayList<>();
    String user_shop_id;
    BadReviewWarningAdapter badReviewWarningAdapter;

    /**
     * The id passed in is sent to the server as mark_id. The adapter callback supplies it from its
     * shop_order_id argument.
     */
    private void deleteTipsDialog(String id,int position){
        new AlertDialog.Builder(this)
                .setTitle("删除备注")
                .setMessage("是否要删除该备注？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String mark_id = id;
                        RequestParams params = new RequestParams(Contant.deleteFeedbackMark);
                        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
                        params.addBodyParameter("user_shop_id", user_shop_id);
                        params.addBodyParameter("mark_id", mark_id);
                        x.http().post(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                ToastUtils.showShort("出错了！！！");
                            }

                            @Override
                            public void onSuccess(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int status = jsonObject.getInt("status");
                                    if (status == 1){
                                        String message = jsonObject.getString("message");

                                        ToastUtils.showShort(message);
                                        // Emptied only once the deletion succeeded, so the reload
                                        // below rebuilds the list from the first page instead of
                                        // appending to old rows.
                                        markList.clear();
                                        // Setting page to -1 with refresh true makes getMoreData
                                        // advance it to 0, so the reload starts at the first page.
                                        // select 1 then scrolls to the deleted row's old position.
                                        page = -1;
                                        refresh = true;
                                        index = position;
                                        getMoreData(1);
                                    }else if (status == -1){
                                        String message = jsonObject.getString("message");
                                        ToastUtils.showShort(message);
                                        // Opens the login screen but does not finish this
                                        // activity, unlike the other -1 branches.
                                        startActivity(new Intent(BadReviewWarningActivity.this, LoginActivity.class));

                                    }else{
                                        String message = jsonObject.getString("message");
                                        ToastUtils.showShort(message);
                                    }
                                } catch (JSONException e) {

                                }
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });

                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {  //设置取消按钮
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        }).create().show();
    }

    private void changeTipsDialog(int position){
        // The order id is taken now, so the dialog's callback updates this order even if markList
        // changes before the user confirms.
        String order_id = markList.get(position).getShop_order_id();

        CheckMarkDialog checkMarkDialog = new CheckMarkDialog(BadReviewWarningActivity.this,user_shop_id,order_id);

        checkMarkDialog.setOnClickBottomListener(new CheckMarkDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(String s, String type) {
                // Passes the dialog's text and type on; UpdateFeedbackMark then reloads the marks
                // and scrolls back to position.
                UpdateFeedbackMark(s,type,order_id,position);
                checkMarkDialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                checkMarkDialog.dismiss();
            }
        });
        checkMarkDialog.show();
    }

    private void getMoreData(int select){
        // The fetch runs 500 ms later. page goes up only while refresh is true. From the starting
        // -1 the first request asks for page 0, then 1, 2 and so on. After an empty page refresh
        // is false, so the next scroll asks for the same page again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refresh){
                    page++;
                }
                getUserShopFeedbackMarkList(select);

            }
        }, 500);
    }

    private void getMoreData2(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same delayed paging as getMoreData, but it uses the log tab's page2 and refresh2
                // counters.
                if (refresh2){
                    page2++;
                }
                getUserShopFeedbackMarkLogList();

            }
        }, 500);
    }

    private void init(){
        title.setText("备注列表");
        myMarkList.setOnClickListener(this);
        markLogList.setOnClickListener(this);
        // Not cancelable, so it stays until a fetch's onSuccess or onError dismisses it; only the
        // tab clicks show it.
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        badReviewWarningAdapter = new BadReviewWarningAdapter(this);
        theCumulativeWarningRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Starts on the marks tab; the scroll listener reads this value to choose which list to
        // page.
        badReviewWarningAdapter.setLog("0");
        theCumulativeWarningRecycler.setAdapter(badReviewWarningAdapter);
        getMoreData(0);
        // Load-more on scroll continues the tab that the adapter's log value marks as active.
        theCumulativeWarningRecycler.addOnScrollListener(new onLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                if (badReviewWarningAdapter.log.equals("0")){
                    getMoreData(0);
                    return;
                }
                getMoreData2();
            }
        });
        badReviewWarningAdapter.setMyTextviewonClickListener(new BadReviewWarningAdapter.MyTextviewonClickListener() {
            @Override
            public void onClick(int position, int id,String shop_order_id) {
                // Edit and delete are ignored while markList is empty. That is always true on the
                // log tab, because switching tabs clears markList and the log tab fills only
                // waringList.
                if (markList.size() > 0){
                    if (id == 0) {
                        //点击修改按钮
                        changeTipsDialog(position);
                    } else if (id == 1) {
                        //点击删除按钮
                        deleteTipsDialog(shop_order_id,position);
                    }
                }


            }
        });



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bad_review_warning_activity);
        ButterKnife.bind(this);
        // Read before init, because init starts the first fetch, and that fetch sends
        // user_shop_id.
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        init();
    }

    /**
     * Starts at -1 so the first getMoreData call advances it to page 0.
     */
    int page = -1;
    boolean refresh = true;
    private void getUserShopFeedbackMarkList(int select){

        RequestParams params = new RequestParams(Contant.userShopFeedbackMarkList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("page", String.valueOf(page));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShort("请检查网络连接状态");
                refresh = false;
                if (loadingDlg.isShowing()){
                    loadingDlg.dismiss();
                }
            }

            @Override
            public void onSuccess(String response) {
                Log.e("刷新数据", "onSuccess:差评预警 "+response );
                if (!badReviewWarningAdapter.log.equals("0")){
                    return;
                }
                if (loadingDlg.isShowing()){
                    loadingDlg.dismiss();
                }

                UserShopFeedbackMarkListData userShopFeedbackMarkListData = new Gson()
                        .fromJson(response,UserShopFeedbackMarkListData.class);
                int status = userShopFeedbackMarkListData.getStatus();
                String message = userShopFeedbackMarkListData.getMessage();
                if (status == 1){
                    // Each non-empty page is appended and the whole accumulated list goes to the
                    // adapter; the label shows the response's count, not the number of rows
                    // loaded.
                    if (userShopFeedbackMarkListData.getList().size() > 0){
                        markList.addAll(userShopFeedbackMarkListData.getList());
                        refresh = true;
                        theCumulativeWarning.setText(userShopFeedbackMarkListData.getCount() + "条");
                        badReviewWarningAdapter.setList(markList);
                        ToastUtils.showShort("加载数据完成");
                    }else{
                        // An empty page stops page from advancing (see getMoreData) but keeps the
                        // rows already loaded.
                        refresh = false;
                        ToastUtils.showShort("暂无数据！");
                    }
                    badReviewWarningAdapter.notifyDataSetChanged();
                    // select 1 comes only from the reloads after an edit or delete, which scroll
                    // back to the stored index.
                    if (select == 1){
                        theCumulativeWarningRecycler.smoothScrollToPosition(index);
                    }
                }else if (status == -1){
                    ToastUtils.showShort(message);
                    startActivity(new Intent(BadReviewWarningActivity.this,LoginActivity.class));
                    finish();
                }else{
                    ToastUtils.showShort(message);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void UpdateFeedbackMark(String desc, String type, String shop_order_id, int index){
        RequestParams params = new RequestParams(Contant.updateFeedbackMark);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("shop_order_id", shop_order_id);
        params.addBodyParameter("mark",desc);
        params.addBodyParameter("type",type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String response) {
                // Cleared before the status is checked, so any reply that parses leads to a
                // rebuild of the marks list from page 0.
                markList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == -1){
                        ToastUtils.showShort(message);
                        startActivity(new Intent(BadReviewWarningActivity.this, LoginActivity.class));
                        finish();
                    }else{
                        page = -1;
                        refresh = true;
                        // Stored on the activity field, which the parameter shadows, so the
                        // delayed fetch can scroll back to the edited row.
                        BadReviewWarningActivity.this.index = index;
                        getMoreData(1);
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Paging counters for the log tab, kept apart from page and refresh; each tab click resets
     * only its own pair.
     */
    int page2 = -1;
    boolean refresh2 = true;
    public void getUserShopFeedbackMarkLogList(){
        RequestParams params = new RequestParams(Contant.userShopFeedbackMarkLogList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("page", String.valueOf(page2));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                refresh2 = false;
                if (loadingDlg.isShowing()){
                    loadingDlg.dismiss();
                }
                Log.e("", "onError: "+throwable.toString());
            }

            @Override
            public void onSuccess(String response) {
                Log.e("差评日志", "onSuccess: "+response);
                if (!badReviewWarningAdapter.log.equals("1")){
                    return;
                }
                if (loadingDlg.isShowing()){
                    loadingDlg.dismiss();
                }
                UserShopFeedbackMarkListData userShopFeedbackMarkListData =
                        new Gson().fromJson(response,UserShopFeedbackMarkListData.class);
                int status = userShopFeedbackMarkListData.getStatus();
                String message = userShopFeedbackMarkListData.getMessage();
                if (status == 1){
                    if (userShopFeedbackMarkListData.getList().size() > 0){
                        refresh2 = true;
                        // Appended to waringList, which then replaces whatever list the marks tab
                        // had given the shared adapter.
                        waringList.addAll(userShopFeedbackMarkListData.getList());
                        badReviewWarningAdapter.setList(waringList);
                        ToastUtils.showShort("加载数据完成");
                    }else{
                        refresh2 = false;
                        ToastUtils.showShort("暂无数据！");
                    }
                    badReviewWarningAdapter.notifyDataSetChanged();
                }else if (status == -1){
                    ToastUtils.showShort(message);
                    startActivity(new Intent(BadReviewWarningActivity.this,LoginActivity.class));
                    finish();
                }else{
                    ToastUtils.showShort(message);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both tabs clear both lists, so the adapter never shows rows from the other tab; only the
        // clicked tab's counters are reset before its fetch.
        switch (view.getId()){
            case R.id.myMarkListLinearlayout:
                myMarkList.setBackground(getDrawable(R.color.green_background_1));
                markLogList.setBackground(getDrawable(R.color.white));
                // The log value is switched before the fetch so that scroll-triggered loads go to
                // the right list even while this load is pending.
                badReviewWarningAdapter.setLog("0");
                loadingDlg.setMessage("正在加载...");
                loadingDlg.show();
                markList.clear();
                waringList.clear();
                page = -1;
                refresh = true;
                getMoreData(0);
                break;


            case R.id.markLogListLinearlayout:
                myMarkList.setBackground(getDrawable(R.color.white));
                markLogList.setBackground(getDrawable(R.color.green_background_1));
                badReviewWarningAdapter.setLog("1");
                loadingDlg.setMessage("正在加载...");
                loadingDlg.show();
                markList.clear();
                waringList.clear();
                page2 = -1;
                refresh2 = true;
                getMoreData2();
                break;
        }
    }
}
