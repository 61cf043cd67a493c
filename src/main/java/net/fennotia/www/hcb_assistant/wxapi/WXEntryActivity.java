/*
 * Declares no members, so all behavior comes from AbsWXCallbackActivity.
 */
package net.fennotia.www.hcb_assistant.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
