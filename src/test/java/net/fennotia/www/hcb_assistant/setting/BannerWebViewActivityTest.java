package net.fennotia.www.hcb_assistant.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerWebViewActivityTest {

    @Test
    public void showsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BannerWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/video.mp4").putExtra("title", "打印机安装");
        BannerWebViewActivity page = Robolectric.buildActivity(BannerWebViewActivity.class, intent).setup().get();

        assertEquals("打印机安装", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://127.0.0.1/video.mp4", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
