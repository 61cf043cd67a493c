/*
 * Loads the store's takeaway customers with one GET and shows each as a checkable row giving name,
 * phone and order count. The confirm text counts the checked rows: with none it shows a prompt and
 * stays open, otherwise it shows the count and closes. rows and phones are parallel lists that are
 * filled together in the callback.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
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
 * Picks the recipients of a bulk SMS one by one from the customers who ordered (Waimai/sms_takeaway:
 * phone, name, order count); "确定" confirms the number chosen and goes back.
 */
public class UserSelectAcrivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    TextView title;
    TextView text;
    ListView lv;
    /**
     * rows holds the display text given to the adapter, and phones holds the phone at the same
     * index. Both are cleared and filled in the same loop, so their sizes match.
     */
    private final List<String> rows = new ArrayList<>();
    private final List<String> phones = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        lv = findViewById(R.id.lv);
        title.setText("选择顾客");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows);
        // Multiple choice mode makes the ListView track checked positions, which onClick reads
        // through getCheckedItemPositions.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setAdapter(adapter);
        back.setOnClickListener(this);
        text.setOnClickListener(this);
        sms_takeaway();
    }

    private void sms_takeaway() {
        RequestParams params = new RequestParams(Contant.sms_takeaway);
        // Only the stored token is sent, defaulting to an empty string, so the server picks the
        // customer set from it.
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == 1) {
                        JSONArray data = json.getJSONArray("data");
                        rows.clear();
                        phones.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject o = data.getJSONObject(i);
                            phones.add(o.optString("phone"));
                            // For {"name":"A","phone":"138","order_count":3} the row reads "A  138
                            // 下单3次". Missing keys become empty strings.
                            rows.add(o.optString("name") + "  " + o.optString("phone") + "  下单" + o.optString("order_count") + "次");
                        }
                        adapter.notifyDataSetChanged();
                    } else if (status == -1) {
                        ToastUtils.showShort(json.optString("message"));
                        // Status -1 opens LoginActivity and leaves this screen beneath it.
                        startActivity(new Intent(UserSelectAcrivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.text:
                // Counts checked positions from 0 up to phones.size(). A position that was never
                // touched reads as false from the SparseBooleanArray.
                int count = 0;
                SparseBooleanArray checked = lv.getCheckedItemPositions();
                for (int i = 0; i < phones.size(); i++) {
                    if (checked.get(i)) count++;
                }
                // With no customer checked the screen stays open and only prompts.
                if (count == 0) {
                    ToastUtils.showShort("请选择顾客");
                    return;
                }
                ToastUtils.showShort("已选择" + count + "位顾客");
                finish();
                break;
        }
    }
}
