package net.fennotia.www.hcb_assistant.takeout;

import android.content.Context;
import android.content.Intent;

import net.fennotia.www.hcb_assistant.setting.WebViewActivity;

/**
 * The web page screen of WebViewActivity as the takeout screens start it (extras "title" and "url").
 */
public class CommonWebViewActivity extends WebViewActivity {

    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
