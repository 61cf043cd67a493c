/*
 * Stand-in for the legacy WeChat SDK (libammsdk) com.tencent.mm.sdk.openapi.IWXAPI, which the
 * served wechat-sdk-android-without-mta 6.8.0 no longer has (it has com.tencent.mm.opensdk only).
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
