package net.fennotia.www.hcb_assistant.takeout;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void starterShowsTitleAndLoadsUrl() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebViewActivity.startActivity(caller, "利润查询", "http://127.0.0.1/profit?token=t");
        Intent started = shadowOf(caller).getNextStartedActivity();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();

        assertEquals("利润查询", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/profit?token=t", shadowOf(web).getLastLoadedUrl());
    }
}
