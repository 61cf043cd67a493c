/*
 * Shows a daily call report as a web page. onCreate reads "device_id" and "city" from the Intent
 * and URL-encodes the city. It then loads Contant.callCount_address plus "callReport_today" into a
 * WebView, with both values as query parameters. The back arrow only finishes the activity. init
 * must run before initEvent because the listener is attached to the view that init looks up.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;

public class CallCountActivity extends AppCompatActivity {

    private ImageView call_count_back;
    private WebView webView;

    private void init() {
        call_count_back = (ImageView) findViewById(R.id.call_count_back);
    }

    private void initEvent() {
        call_count_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_count);

        init();

        initEvent();
        final Intent intent = getIntent();

        final String deviceId = intent.getStringExtra("device_id");

        final String city = intent.getStringExtra("city");
        // sCity stays empty if encoding throws. Encoding keeps the city as one query value, for
        // example a space becomes "+" and non-ASCII characters become %XX escapes. deviceId is
        // appended without encoding.
        String sCity = "";

        try {
            sCity = URLEncoder.encode(city, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        //设 置 WebView 是否保存表单数据 ，默认 true ，建议关掉。
        webView.getSettings().setSavePassword(false);
        //设 置 WebView 是否允许访问文件数据 。
        webView.getSettings().setAllowFileAccess(false);

        // 加 载 一 个 网 页
        webView.loadUrl(Contant.callCount_address + "callReport_today?device_id=" + deviceId + "&city=" + sCity);
        // 接 管 点 击 事 件
        webView.setWebViewClient(new WebViewClient() {
            // Loading the clicked URL into the same view and returning true keeps link navigation
            // inside this WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
