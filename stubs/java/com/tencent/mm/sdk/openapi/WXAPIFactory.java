/*
 * Stand-in for the legacy WeChat SDK (libammsdk) com.tencent.mm.sdk.openapi.WXAPIFactory, not in
 * the served OpenSDK. WeChat can't be had here: the API finds WeChat as the SDK does, by its
 * package (com.tencent.mm) on the device, and keeps every request it sends in SENT where a test
 * can read it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
    /** Requests sent to WeChat, in order. */
    public static final List<SendMessageToWX.Req> SENT = Collections.synchronizedList(new ArrayList<SendMessageToWX.Req>());

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && !id.isEmpty();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (registered == null || !isWXAppInstalled()) return false;
                SENT.add(req);
                return true;
            }
        };
    }
}
