/*
 * Collects a JD store number and asks the server to bind it to the store passed in. onClick checks
 * the trimmed number and hands it to requestOAuth, which posts it with the saved token, the store
 * id and the store name. The reply's status picks the outcome. Status 1 announces the new binding
 * on EventBus and shows a dialog whose only button runs close(). Status -1 sends the user to
 * login, and any other status shows the server's message.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.eventbus.BindStoreEventBus;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * JD authorisation. JD authorises by hand, so the user enters the JD store number and the
 * request is sent with the store (extras user_shop_id, empty for a new store, and shop_name).
 * When the server accepts it, the binding flow closes like the other authorisation screens.
 */
public class JDPermissionActivity extends BaseActivity implements View.OnClickListener {

    /** JD's authorisation request, beside the other platforms' OAuth addresses under /Shop. */
    private static final String JD_OAUTH = Contant.SHOP + "/jd_OAuth";

    private ImageView back;
    private TextView title;
    private EditText jd_shop_id;
    private Button jd_button;
    /**
     * Null when the extra is absent; requestOAuth sends an empty string in its place.
     */
    private String user_shop_id;
    private String shop_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_permission);
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        shop_name = getIntent().getStringExtra("shop_name");
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        jd_shop_id = findViewById(R.id.jd_shop_id);
        jd_button = findViewById(R.id.jd_button);
        title.setText("京东授权");
        back.setOnClickListener(this);
        jd_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.jd_button) {
            // Trimmed so that input made only of spaces counts as empty and is refused before any
            // request is made.
            String id = jd_shop_id.getText().toString().trim();
            if (id.equals("")) {
                ToastUtils.showShort("请输入京东门店编号");
            } else {
                requestOAuth(id);
            }
        }
    }

    private void requestOAuth(String jdShopId) {
        RequestParams params = new RequestParams(JD_OAUTH);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        // A null id is replaced by an empty string so the parameter is present either way.
        params.addBodyParameter("user_shop_id", user_shop_id == null ? "" : user_shop_id);
        params.addBodyParameter("shop_name", shop_name);
        params.addBodyParameter("jd_shop_id", jdShopId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw when a field is missing or can't be converted;
                    // the catch below only logs, so the user then sees no toast.
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        // The bind event carries the store name and the platform tag "jd". It is
                        // posted before the dialog, so subscribers learn of it even if the user
                        // never taps the button.
                        EventBus.getDefault().post(new BindStoreEventBus(shop_name, "jd"));
                        // The dialog can't be cancelled, so Back does not dismiss it; its button
                        // is the only way out, and that button ends the whole binding flow.
                        new AlertDialog.Builder(JDPermissionActivity.this)
                                .setMessage(message)
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        close();
                                    }
                                }).show();
                    } else if (status == -1) {
                        ToastUtils.showShort(message);
                        // Login opens on top; this screen stays in the stack beneath it.
                        startActivity(new Intent(JDPermissionActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure ends here with a generic network toast, and nothing is
                // retried.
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

    /** Ends the earlier screens of the binding flow, then this one. */
    private void close() {
        // Each static handle is null when that screen is not alive (SelectDianmianActivity clears
        // its own in onDestroy), so these checks skip screens that are already gone.
        if (AddTakeOutNameActivity.activity != null) {
            AddTakeOutNameActivity.activity.finish();
        }
        if (SelectDianmianActivity.activity != null) {
            SelectDianmianActivity.activity.finish();
        }
        finish();
    }
}
