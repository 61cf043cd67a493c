/*
 * Opens a web page that cancels a takeout platform shop's authorisation, then reports the outcome
 * in a dialog. The address joins Contant.meituan_unOAuth with the shop id and platform from the
 * intent and the saved user id and token. The WebView keeps every followed link in itself, and its
 * title is watched. When the title says how the request ended, a dialog appears, and its button
 * closes the activity.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

/**
 * Cancels a platform shop's authorisation in the platform's own page (Meituan's unOAuth page),
 * given the platform shop id (extra waimai_shop_id) and the platform (extra platform). The page
 * reports its outcome in its title, as the authorisation pages do.
 */
public class TakeOutUnOAuthActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.permission)
    WebView permission;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_un_oauth);
        ButterKnife.bind(this);
        title.setText("取消授权");
        back.setOnClickListener(this);
        // The extras come from the intent that started the activity, and the user id and token are
        // read from SharePreferenceUtil under the keys id and token.
        String url = Contant.meituan_unOAuth
                + "?waimai_shop_id=" + getIntent().getStringExtra("waimai_shop_id")
                + "&platform=" + getIntent().getStringExtra("platform")
                + "&user_id=" + SharePreferenceUtil.getData(getApplicationContext(), "id", "")
                + "&token=" + SharePreferenceUtil.getData(getApplicationContext(), "token", "");
        // Both settings are made before the first loadUrl, so the page's scripts and its DOM
        // storage are available from the first page on.
        permission.getSettings().setJavaScriptEnabled(true);
        permission.getSettings().setDomStorageEnabled(true);
        // Returning true after loading the link here keeps every navigation inside this WebView,
        // so onReceivedTitle goes on seeing each page the flow reaches.
        permission.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        permission.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                if ("success".equals(t)) {
                    result("取消授权成功");
                } else if ("failed".equals(t) || "error".equals(t)) {
                    result("取消授权失败");
                }
            }
        });
        permission.loadUrl(url);
    }

    /**
     * setCancelable(false) means back and outside taps cannot close the dialog, so the user has to
     * press its button, which finishes the activity.
     */
    private void result(String text) {
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * The WebView is destroyed after super.onDestroy; the null check covers the case where the
     * view was never bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (permission != null) {
            permission.destroy();
        }
    }
}
