/*
 * Sends an authorization request for a shop as a background GET as soon as the screen opens, with
 * no page loaded. init reads the "status" and "shop_name" extras, and only status 3 sets the
 * title, baidu_shop_id and target URL. RequestHttp then adds the shop name, the stored user id and
 * token, and that shop id as query parameters. The reply is only logged and a failure shows a
 * toast. The back image calls close, which finishes two earlier screens held in static fields
 * before this one.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TakeOutPermissionActivity2 extends BaseActivity {

    private ImageView back;
    private String baidu_shop_id;

    private String shop_name;
    private WebView permission;
    private String permissionurl;
    private String url2 = "https://nr.ele.me/eleme_nr_bfe_retail/api_bind_shop#/bindShop?source=YOUR_SOURCE_ID&fromSys=2";
    int status;

    private TextView title;

    /**
     * Asynchronous: init returns right away, and a successful reply changes nothing on screen.
     */
    private void RequestHttp() {
        RequestParams params = new RequestParams(permissionurl);
        params.addQueryStringParameter("shop_name", shop_name);
        params.addQueryStringParameter("user_id", SharePreferenceUtil.getData(getApplicationContext(), "id", ""));
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(getApplicationContext(), "token", ""));
        params.addQueryStringParameter("baidu_shop_id", baidu_shop_id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("请求成功+RequestHttp", "onSuccess: " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast uses the application context rather than this activity, so it does not
                // depend on the screen still being open.
                Log.e("请求失败+RequestHttp", "onError: " + ex.getMessage(), ex);
                Toast.makeText(getApplicationContext(), "授权请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
     * Same order as in TakeOutPermissionActivity: earlier screens first, skipping null ones, then
     * this one.
     */
    private void close() {
        if (AddTakeOutNameActivity.activity != null) {
            AddTakeOutNameActivity.activity.finish();
        }
        if (SelectDianmianActivity.activity != null) {
            SelectDianmianActivity.activity.finish();
        }
        TakeOutPermissionActivity2.this.finish();
    }


    private void init() {
        // A missing or non-numeric status throws here; any status other than 3 leaves
        // permissionurl and baidu_shop_id unset when RequestHttp runs.
        status = Integer.parseInt(getIntent().getStringExtra("status"));
        shop_name = getIntent().getStringExtra("shop_name");
        title = findViewById(R.id.title);
        if (status == 3) {
            title.setText("饿百授权页面");
            baidu_shop_id = getIntent().getStringExtra("baidu_shop_id");
            permissionurl = Contant.baidu_OAuth;
        }

        permission = findViewById(R.id.permission);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Starts as soon as the screen is created. Errors are shown as a toast; cancellation is
        // dropped.
        RequestHttp();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_permission);
        init();
    }
}
