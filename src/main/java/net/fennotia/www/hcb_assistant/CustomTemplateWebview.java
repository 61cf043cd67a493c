/*
 * Loads a web page whose address comes from the "url" extra, first appending printer_id, brand and
 * the saved token as query parameters. JavaScript and DOM storage are switched on, and the WebView
 * client opens links in the same view, so the page's history builds up inside it. The title-bar
 * arrow and the system back key share one path: step back through that history first, and close
 * the screen only when there is nothing left. The WebView is destroyed along with the activity.
 */
package net.fennotia.www.hcb_assistant;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The custom receipt-template page of one printer: loads the extra "url" with the printer's id,
 * its brand and the user's token, so the page edits that printer's template.
 */
public class CustomTemplateWebview extends BaseActivity {
    @BindView(R.id.full_web_webview)
    WebView webView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_template_webview);
        ButterKnife.bind(this);
        title.setText("自定义模板");
        // A missing extra leaves url null, so nothing is loaded and the page stays blank.
        String url = getIntent().getStringExtra("url");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String u) {
                view.loadUrl(u);
                return true;
            }
        });
        if (url != null) {
            // The parameters are appended after any query the url already has. String.valueOf
            // turns a missing printer_id or brand extra into the text "null" instead of dropping
            // the parameter, and an unsaved token is sent as an empty value.
            webView.loadUrl(Uri.parse(url).buildUpon()
                    .appendQueryParameter("printer_id", String.valueOf(getIntent().getStringExtra("printer_id")))
                    .appendQueryParameter("brand", String.valueOf(getIntent().getStringExtra("brand")))
                    .appendQueryParameter("token", SharePreferenceUtil.getData(this, "token", ""))
                    .build().toString());
        }
        // The arrow goes through onBackPressed so it gets the same history-first behaviour as the
        // system back key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
