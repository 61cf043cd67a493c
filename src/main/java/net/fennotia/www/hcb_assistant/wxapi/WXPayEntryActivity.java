/*
 * Receives WeChat SDK results for this activity: onCreate and onNewIntent pass the launching
 * intent to the IWXAPI, which calls back onReq or onResp on this handler. onResp maps the response
 * error code to a string resource and runs PayCallBack for every code except success. It then
 * shows a dialog that cannot be cancelled, whose only button finishes the activity. PayCallBack
 * resets a fixed set of shared-preference flags from "1" to "0".
 */
package net.fennotia.www.hcb_assistant.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

/**
 * description ：微信支付回调类
 */

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    //支付返回后的回调事件，比如改变一些数据之类的
    public void PayCallBack() {

        // Each check writes only when the stored value is exactly "1". A missing key reads as the
        // default "0" and is not written, and any other value is left as it is.
        if (SharePreferenceUtil.getData(this, "super_gift_1", "0").equals("1")) {
            SharePreferenceUtil.setData(this, "super_gift_1", "0");
        }
        if (SharePreferenceUtil.getData(this, "super_gift_2", "0").equals("1")) {
            SharePreferenceUtil.setData(this, "super_gift_2", "0");
        }
        if (SharePreferenceUtil.getData(this, "super_gift_3", "0").equals("1")) {
            SharePreferenceUtil.setData(this, "super_gift_3", "0");
        }
        if (SharePreferenceUtil.getData(this, "recruitment", "0").equals("1")) {
            SharePreferenceUtil.setData(this, "recruitment", "0");
        }
        if (SharePreferenceUtil.getData(this, "exchange", "0").equals("1")) {
            SharePreferenceUtil.setData(this, "exchange", "0");
        }
        if (SharePreferenceUtil.getData(this, "call_machine", "0").equals("1")) {
            SharePreferenceUtil.setData(this, "call_machine", "0");
        }
        if (SharePreferenceUtil.getData(this, "network_solve", "0").equals("1")) {
            SharePreferenceUtil.setData(this, "network_solve", "0");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing false as the third argument turns off the SDK's app signature check. The api
        // field must be set here because onNewIntent uses it without a null check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // A failure in handleIntent is only printed, so the activity stays open with no dialog and
        // no callback.
        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this result rather than
        // the one the activity was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
        Log.e("WXPay onReq", "" + req.toString());
        req.getType();
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("WXPay onResp", "" + resp.toString());     //返回错误码，0为成功，失败为别的
        int resultInfo;
        // Success is the only case that leaves the flags alone. For example, ERR_USER_CANCEL picks
        // errcode_cancel and clears every flag that is set to "1".
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                resultInfo = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resultInfo = R.string.errcode_cancel;
                PayCallBack();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resultInfo = R.string.errcode_deny;
                PayCallBack();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                resultInfo = R.string.errcode_unsupported;
                PayCallBack();
                break;
            default:
                resultInfo = R.string.errcode_unknown;
                PayCallBack();
                break;
        }
        // Because the dialog is not cancellable, the back key cannot close it, and the activity
        // stays until the button calls finish.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(resultInfo)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
