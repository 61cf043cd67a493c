/*
 * Everything starts from the connect button. The typed IP is trimmed and must not be empty, then a
 * progress dialog shows. The shared DeviceClientHelper is set up with the stored account id, this
 * activity and the IP before it asks for the device id. A found id is posted with the token and a
 * derived skey. On status 1, an AddDevicesEventBus(true) event is posted and the result is set
 * before finishing. The dialog is dismissed when the device is not found, when the request errors,
 * and whenever the server replies.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetSKeyMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.eventbus.AddDevicesEventBus;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Adds a TV/call machine: asks the device at the IP the user typed for its id over UDP
 * (DeviceClientHelper, port 6666), binds that id to the account (bindDevice_url), then keeps
 * devID and tv_ip, which the device screens read, and returns RESULT_OK to HomeActivity.
 */
public class AddDeviceActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText tv_ip;
    private Button connect;
    private ProgressDialog loadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        title.setText("添加设备");
        tv_ip = findViewById(R.id.tv_ip);
        connect = findViewById(R.id.connect);
        // Prefills the IP from the last successful bind, or leaves the field empty if none was
        // saved.
        tv_ip.setText(SharePreferenceUtil.getData(x.app(), "tv_ip", ""));
        back.setOnClickListener(this);
        connect.setOnClickListener(this);
        loadingDlg = new ProgressDialog(this);
        // Non-cancelable, so the user cannot dismiss it while connecting. Only the callbacks
        // dismiss it.
        loadingDlg.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.connect) {
            final String ip = tv_ip.getText().toString().trim();
            if (ip.isEmpty()) {
                ToastUtils.showShort("请输入设备IP地址");
                return;
            }
            loadingDlg.setMessage("正在连接设备...");
            loadingDlg.show();
            String id = SharePreferenceUtil.getData(x.app(), "id", "");
            DeviceClientHelper helper = DeviceClientHelper.getInstance();
            // An empty stored account id is passed as 0. A stored id such as "42" is passed as 42.
            helper.init(id.isEmpty() ? 0 : Integer.parseInt(id), this);
            helper.setServerIpAddress(ip);
            // On success, the helper's result chains into bindDevice. The dialog stays open and
            // only its message changes.
            helper.getDeviceID(new DeviceClientHelper.OnResult() {
                @Override
                public void onSuccess(String devID) {
                    bindDevice(devID, ip);
                }

                @Override
                public void onFailed() {
                    loadingDlg.dismiss();
                    ToastUtils.showShort("未找到设备，请检查IP地址和网络");
                }
            });
        }
    }

    private void bindDevice(final String devID, final String ip) {
        loadingDlg.setMessage("正在绑定设备...");
        RequestParams params = new RequestParams(Contant.bindDevice_url);
        // GetSKeyMD5Code derives the skey from the names "Device" and "bindDevice".
        params.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Device", "bindDevice"));
        params.addBodyParameter("device_id", devID);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    ToastUtils.showShort(jsonObject.getString("message"));
                    // Status 1 is the only case that saves and leaves, and -1 opens login. Any
                    // other status only shows the server message, and the screen stays open for
                    // another try.
                    if (status == 1) {
                        SharePreferenceUtil.setData(x.app(), "devID", devID);
                        SharePreferenceUtil.setData(x.app(), "tv_ip", ip);
                        EventBus.getDefault().post(new AddDevicesEventBus(true));
                        // The caller also gets the bound id back as the "devID" extra.
                        setResult(RESULT_OK, new Intent().putExtra("devID", devID));
                        finish();
                    } else if (status == -1) {
                        startActivity(new Intent(AddDeviceActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
