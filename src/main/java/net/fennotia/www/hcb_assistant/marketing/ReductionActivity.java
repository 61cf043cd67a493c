/*
 * Fetches a store's full-reduction tiers with one GET and shows each tier as a "满X减Y" text row in
 * a plain ListView. While the list has no rows, the text_empty view is shown instead. The request
 * is sent once from onCreate. Its callback rewrites the shared rows list and then tells the
 * adapter. Status 1 fills the list, status -1 shows the server message and opens LoginActivity,
 * and any other status only shows the message.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A store's full-reduction campaign (opened by the purchase push with extra user_shop_id): the
 * tiers "满X减Y" from Apackage/getReduction_list.
 */
public class ReductionActivity extends BaseActivity {
    ImageView back;
    TextView title;
    TextView textEmpty;
    ListView lv;
    /**
     * Read from the intent extra user_shop_id. It is null when the extra is absent and is passed
     * to the query as it is.
     */
    private String user_shop_id;
    /**
     * The same list object is given to the ArrayAdapter. Changes here show up in the ListView only
     * after notifyDataSetChanged.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduction);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        textEmpty = findViewById(R.id.text_empty);
        lv = findViewById(R.id.lv);
        title.setText("满减活动");
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lv.setAdapter(adapter);
        // The empty view stays visible until the first successful response adds at least one row,
        // and also after a response that carries an empty data array.
        lv.setEmptyView(textEmpty);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getReduction_list();
    }

    private void getReduction_list() {
        RequestParams params = new RequestParams(Contant.getReduction_list);
        // The token comes from shared preferences and defaults to an empty string when none is
        // stored.
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == 1) {
                        JSONArray data = json.getJSONArray("data");
                        // Cleared before refilling, so a repeated response replaces the tiers
                        // instead of adding to them.
                        rows.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            // optString gives "" for a missing key. A tier
                            // {"threshold":50,"reduction":10} becomes "满50减10", and a tier with
                            // neither key becomes "满减".
                            rows.add("满" + o.optString("threshold") + "减" + o.optString("reduction"));
                        }
                        adapter.notifyDataSetChanged();
                    } else if (status == -1) {
                        ToastUtils.showShort(json.optString("message"));
                        startActivity(new Intent(ReductionActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure, whatever ex holds, gives the same network toast. The list
                // is left unchanged.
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
}
