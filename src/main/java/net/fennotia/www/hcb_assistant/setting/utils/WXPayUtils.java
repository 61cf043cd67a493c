package net.fennotia.www.hcb_assistant.setting.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONObject;

/**
 * Starts a WeChat Pay payment from the prepay object the server returns (deposit, increaseScoreV2,
 * ...): appid, partnerid, prepayid, package, noncestr, timestamp and sign. The result comes back to
 * wxapi.WXPayEntryActivity. Without the WeChat app nothing is paid.
 */
public class WXPayUtils {

    /**
     * Sends the pay request to WeChat. Returns false when WeChat is missing or the request could not
     * be sent.
     */
    public static boolean weCharPay(Context context, JSONObject data) {
        String appId = data.optString("appid", Contant.WX_APP_ID);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请先安装微信");
            return false;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package", "Sign=WXPay");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        boolean sent = api.sendReq(req);
        Log.e("WXPayUtils", "sendReq " + sent + " prepayid=" + req.prepayId);
        return sent;
    }
}
