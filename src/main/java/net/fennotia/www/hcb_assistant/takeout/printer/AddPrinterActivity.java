/*
 * Binds a printer to the current store. Its id and key come either from a scanned QR code or from
 * two text fields, and they are sent with type=bind to one of two endpoints chosen by the tag
 * extra. The scanner runs while the screen is started. A scan fills the fields and submits at
 * once, and after a refused bind or a network error scanning starts again so another code can be
 * tried. A successful reply closes the screen; -1 opens the login screen and also closes this one.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Binds a cloud printer to the current store, by scanning the QR code on the printer or by typing
 * its id and key. Extras: tag "0" = own printer (operatePrinter), "1" = third-party printer of the
 * brand in "key" (operateThirdPartyPrinter). A scanned code holds the id, or "id,key".
 */
public class AddPrinterActivity extends BaseActivity implements View.OnClickListener, QRCodeView.Delegate {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.zxingview)
    ZXingView mQRCodeView;
    @BindView(R.id.edit_print_id)
    EditText editPrintId;
    @BindView(R.id.edit_print_key)
    EditText editPrintKey;
    @BindView(R.id.binding)
    TextView binding;
    @BindView(R.id.lin_edit)
    LinearLayout linEdit;
    @BindView(R.id.buy_print)
    TextView buyPrint;
    @BindView(R.id.title)
    TextView title;

    /**
     * Set to "0" when the tag extra is absent, so every later tag.equals call has a non-null value
     * to work on.
     */
    private String tag;
    /**
     * Sent as the brand parameter only for third-party printers. It may be null when the screen is
     * opened for an own printer.
     */
    private String brand;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_printer);
        ButterKnife.bind(this);
        tag = getIntent().getStringExtra("tag");
        brand = getIntent().getStringExtra("key");
        if (tag == null) {
            tag = "0";
        }
        title.setText("添加打印机");
        back.setOnClickListener(this);
        binding.setOnClickListener(this);
        // An own printer needs only its id; a third-party one also its key.
        editPrintKey.setVisibility(tag.equals("1") ? View.VISIBLE : View.GONE);
        buyPrint.setVisibility(View.GONE);
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens in onStart and is released in onStop. This keeps it free while another
        // screen is in front and reopens it when this screen returns.
        mQRCodeView.startCamera();
        // Starts decoding camera frames with the scan box drawn. Each decoded code arrives in
        // onScanQRCodeSuccess.
        mQRCodeView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner's resources before the base class tears the activity down.
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.binding:
                // Typed values are trimmed. The key field is read even while it is hidden for own
                // printers, and bind ignores it in that case.
                bind(editPrintId.getText().toString().trim(), editPrintKey.getText().toString().trim());
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // The code is split on runs of commas, semicolons or whitespace. "P123,K456" gives id P123
        // and key K456, while a bare "P123" sets only the id and leaves any typed key as it was.
        // An empty result gives one empty part, which bind rejects with the enter-id prompt.
        String[] parts = result.trim().split("[,;\\s]+");
        editPrintId.setText(parts[0]);
        if (parts.length > 1) {
            editPrintKey.setText(parts[1]);
        }
        // The values are read back from the fields, so a key typed earlier is used when the code
        // holds only an id.
        bind(editPrintId.getText().toString(), editPrintKey.getText().toString());
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShort("打开相机出错，请手动输入打印机编号");
    }

    private void bind(String printerId, String printerKey) {
        // Both checks run before any request, so an empty id never reaches the server. The key is
        // required only when tag is "1".
        if (printerId.equals("")) {
            ToastUtils.showShort("请输入打印机编号");
            return;
        }
        if (tag.equals("1") && printerKey.equals("")) {
            ToastUtils.showShort("请输入打印机密钥");
            return;
        }
        RequestParams params;
        // Third-party printers send printer_sn, printer_key and brand, while own printers send
        // only printer_id. Both then add the same type, store id and token.
        if (tag.equals("1")) {
            params = new RequestParams(Contant.operateThirdPartyPrinter);
            params.addQueryStringParameter("printer_sn", printerId);
            params.addQueryStringParameter("printer_key", printerKey);
            params.addQueryStringParameter("brand", brand);
        } else {
            params = new RequestParams(Contant.operatePrinter);
            params.addQueryStringParameter("printer_id", printerId);
        }
        params.addQueryStringParameter("type", "bind");
        // Contant.USER_SHOP_ID is read at request time, so the printer is bound to whichever store
        // is current when the bind is sent.
        params.addQueryStringParameter("user_shop_id", Contant.USER_SHOP_ID);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    // getString throws when message is missing, which skips both the toast and all
                    // status handling by going to the catch below.
                    String message = json.getString("message");
                    ToastUtils.showShort(message);
                    if (status == 1) {
                        finish();
                    } else if (status == -1) {
                        startActivity(new Intent(AddPrinterActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // On a refused bind the screen stays open and scanning resumes for another
                        // try.
                        mQRCodeView.startSpotAndShowRect();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("出错啦！");
                // A network failure also restarts scanning, and the fields keep their values for a
                // manual retry.
                mQRCodeView.startSpotAndShowRect();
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
