/*
 * Lists the shops bound on one takeout platform for a given store, and lets the user open a shop
 * or start binding another. onCreate reads the intent extras, and onStart calls getPlatform each
 * time the screen becomes visible, so the list refreshes after returning from a detail or binding
 * screen. getPlatform sends a GET to the getPlatforms endpoint; on success, initData rebuilds
 * jsonBeans from the response and installs a new adapter over that same list. Tapping a row
 * serializes the bean with Gson and hands it to TakeOutDetailsActivity. The bind button routes to
 * a platform-specific permission screen, but only when isUserID is true. onDestroy cancels the
 * pending request and sets jsonBeans to null, and the success callback checks for that null.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.TakeOutDetailsListJsonBean;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TakeOutDetailsListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
    private ImageView back;
    /**
     * Defaults to true when the intent lacks the "isUserID" extra; when false, binding is refused.
     */
    private boolean isUserID;
    private TextView title;
    private ProgressDialog loadingDlg = null;
    /**
     * Handle for the in-flight list request, kept so onDestroy can cancel it.
     */
    private Callback.Cancelable platformRequest;
    private String platform;
    ListView listView;
    private TakeOutDetailsListAdapter takeOutDetailsListAdapter = null;
    /**
     * The same list instance is given to each new adapter, so clearing or refilling it changes
     * what the ListView shows.
     */
    List<TakeOutDetailsListJsonBean> jsonBeans = new ArrayList<>();
    private String dianmian_id;
    private String dianmian;
    Button bind_fudian;

    /**
     * 获取已绑定平台信息
     */
    public void getPlatform() {
        // Relies on init having created the dialog, so init must run before the first onStart.
        loadingDlg.setMessage("正在获取...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.getPlatforms);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", dianmian_id);
        params.addQueryStringParameter("platform", platform);
        platformRequest = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // jsonBeans is null only after onDestroy, so a response that arrives late is
                // dropped before it touches the dialog or the views.
                if (jsonBeans == null) {
                    return;
                }
                loadingDlg.dismiss();
                Log.e("index__getPlatforms", result);
                initData(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged, and the list keeps its previous contents.
                loadingDlg.dismiss();
                Log.e("index_错误", String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void init() {
        listView = (ListView) findViewById(R.id.list_details);
        listView.setOnItemClickListener(this);
        bind_fudian = (Button) findViewById(R.id.bind_fudian);
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        platform = getIntent().getStringExtra("platform");
        dianmian_id = getIntent().getStringExtra("dianmian_id").trim();
        dianmian = getIntent().getStringExtra("dianmian").trim();
        // The bind button checks this flag in onClick.
        isUserID = getIntent().getBooleanExtra("isUserID", true);

        title = (TextView) findViewById(R.id.title);
        title.setText("店铺列表");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        bind_fudian.setOnClickListener(this);
    }

    public void initData(String result) {
        // Clearing first keeps repeated onStart refreshes from duplicating rows.
        jsonBeans.clear();
        JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
        int status = jsonObject.getIntValue("status");
        String message = jsonObject.getString("message");
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        // A status other than 1 reattaches the old adapter. It wraps the list that was just
        // cleared, so the screen then shows no rows.
        if (status == 1){
            int size = jsonArray.size();
            for (int i=0;i<size;i++){
            JSONObject object = jsonArray.getJSONObject(i);
                TakeOutDetailsListJsonBean takeOutDetailsListJsonBean = new TakeOutDetailsListJsonBean();
                takeOutDetailsListJsonBean.setId(object.getString("id"));
                takeOutDetailsListJsonBean.setUser_name(object.getString("user_name"));
                takeOutDetailsListJsonBean.setShop_name(object.getString("shop_name"));
                takeOutDetailsListJsonBean.setCreate_time(object.getString("create_time"));
                takeOutDetailsListJsonBean.setShop_address(object.getString("shop_address"));
                takeOutDetailsListJsonBean.setLogo(object.getString("logo"));
                // Phones are stored but not shown here. business_type is what the adapter shows in
                // the row's platform text.
                takeOutDetailsListJsonBean.setPhones(object.getString("phones"));
                takeOutDetailsListJsonBean.setServing_time(object.getString("serving_time"));
                takeOutDetailsListJsonBean.setBusiness_type(object.getString("business_type"));

                // Inserting at i into the freshly cleared list keeps the response order, the same
                // as appending.
                jsonBeans.add(i,takeOutDetailsListJsonBean);
            }
            takeOutDetailsListAdapter = new TakeOutDetailsListAdapter(jsonBeans,this);
            listView.setAdapter(takeOutDetailsListAdapter);
        } else if (takeOutDetailsListAdapter != null) {
            listView.setAdapter(takeOutDetailsListAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bind_fudian:// 绑定副店面
                Log.e("index_绑定副店", platform);
                // isUserID decides whether binding is allowed at all; when it is false, a
                // non-cancelable dialog closes the screen on confirm.
                if (isUserID) {
                    // "ele" and "meituan" go through TakeOutPermissionActivity with status "1" and
                    // "2". "douyin" goes straight to EBTakeoutPermisstion with status "3". "jd"
                    // goes to JDPermissionActivity with the store id, and any other code does
                    // nothing.
                    if (platform.equalsIgnoreCase("ele")) {// 饿了么
                        startPermission("1", dianmian);
                    } else if (platform.equalsIgnoreCase("meituan")) {// 美团
                        startPermission("2", dianmian);
                    } else if (platform.equalsIgnoreCase("douyin")) {// 抖音
                        Intent intent = new Intent(this, EBTakeoutPermisstion.class);
                        intent.putExtra("status", "3");
                        intent.putExtra("shop_name", dianmian);
                        startActivity(intent);
                    } else if (platform.equalsIgnoreCase("jd")) {// 京东
                        Intent intent = new Intent(TakeOutDetailsListActivity.this, JDPermissionActivity.class);
                        intent.putExtra("user_shop_id", dianmian_id);
                        intent.putExtra("shop_name", dianmian);
                        startActivity(intent);
                    }
                } else {
                    new AlertDialog.Builder(this).setMessage("您没权限绑定此店面").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TakeOutDetailsListActivity.this.finish();
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_details_list);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (platformRequest != null) {
            platformRequest.cancel();
        }
        loadingDlg.dismiss();
        jsonBeans.clear();
        jsonBeans = null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Guards against taps while the list is empty. Row index i matches the list index because
        // the adapter shows jsonBeans in order.
        if (jsonBeans.size() > 0) {
            TakeOutDetailsListJsonBean jsonBean = jsonBeans.get(i);
            Gson gson = new Gson();
            // TakeOutDetailsActivity parses this JSON back into the same bean type with Gson.
            String result = gson.toJson(jsonBean);
            Intent intent = new Intent(TakeOutDetailsListActivity.this, TakeOutDetailsActivity.class);
            intent.putExtra("details", result);
            intent.putExtra("platform", platform);
            intent.putExtra("dianmian_id", dianmian_id);
            intent.putExtra("dianmian", dianmian);
            startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, not just the first, so each return to this screen fetches the list
        // again.
        super.onStart();
        getPlatform();
    }

    /**
     * 绑定授权
     */
    public void startPermission(String status, String shopName) {
        // The status code is chosen by onClick per platform, and the shop name is the store name
        // from this screen's intent.
        Intent intent = new Intent(TakeOutDetailsListActivity.this, TakeOutPermissionActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("shop_name", shopName);
        startActivity(intent);
    }
}
