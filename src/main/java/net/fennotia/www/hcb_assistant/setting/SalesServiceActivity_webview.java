/*
 * Opens the fixed page Contant.sales_service in a WebView under a title bar. startActivityService
 * is the entry point from any Context, and ButterKnife binds the title bar after setContentView.
 * Unlike WebViewActivity, it reads no extras and does not step back through page history.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;

/**
 * The after-sales service page as a web page (Contant.sales_service), opened from the Me tab.
 */
public class SalesServiceActivity_webview extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    /**
     * Needs no extras, because the URL is fixed in onCreate.
     */
    public static void startActivityService(Context context) {
        context.startActivity(new Intent(context, SalesServiceActivity_webview.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_service_webview);
        ButterKnife.bind(this);
        title.setText("售后服务");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // JavaScript is enabled so the page's own scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(Contant.sales_service);
    }
}
