/*
 * Stand-in for the DCloud 5+ SDK's io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity (offline
 * SDK, not served): the WeChat login/share callback screen that hands WeChat's answer to DCloud's
 * runtime. That runtime can't be had here; the screen takes the intent and closes, as the real one
 * does once it has handed the answer on.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
