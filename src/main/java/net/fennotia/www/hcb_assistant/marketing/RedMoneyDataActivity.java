/*
 * Shows sending statistics for one shop: a send count, a use count and an income figure fetched
 * from the server. onCreate reads the shop id from the launching intent, then posts it with the
 * saved token to the statistics endpoint, and a successful reply fills the three text views. The
 * only interaction is the back button.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RedMoneyDataActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.send_count)
    TextView sendCount;
    @BindView(R.id.use_count)
    TextView useCount;
    @BindView(R.id.income)
    TextView income;
    /**
     * Shop id from the intent extra "user_shop_id"; it is null if the launcher did not supply that
     * extra.
     */
    private String user_shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_money_data);
        ButterKnife.bind(this);
        init();
        initEvent();
        // This call must follow init, which reads the user_shop_id that the request sends.
        getStatisticalData();
    }

    private void init() {
        title.setText("发送数据");
        user_shop_id = getIntent().getStringExtra("user_shop_id");
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * token
     * user_shop_id 门店id
     */
    private void getStatisticalData() {
        RequestParams params = new RequestParams(Contant.getStatisticalData);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        JSONObject object = json.getJSONObject("data");
                        // The counters are filled only when send_count is above zero. For example,
                        // a reply with send_count 0 and income 5 leaves all three views showing
                        // their layout content.
                        if (object.getInt("send_count") > 0) {
                            sendCount.setText(object.getString("send_count"));
                            useCount.setText(object.getString("use_count"));
                            income.setText(object.getString("income"));
                        }
                    } else if (json.getInt("status") == -1) {
                        ToastUtils.showShort(json.getString("message"));
                        startActivity(new Intent(RedMoneyDataActivity.this,LoginActivity.class));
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
}
