/*
 * Checks that WebViewActivity.startActivity builds an intent that, once launched, shows the given
 * title and loads the given URL. A bare Activity acts as the caller, and the intent it recorded is
 * used to build the page.
 */
package net.fennotia.www.hcb_assistant.setting;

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
public class WebViewActivityTest {

    @Test
    public void starterShowsTitleAndLoadsUrl() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.startActivity(caller, "团购", "http://127.0.0.1/groupon");
        Intent started = shadowOf(caller).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        assertEquals("团购", ((TextView) page.findViewById(R.id.title)).getText().toString());
        WebView web = page.findViewById(R.id.webview);
        // Robolectric's WebView shadow records the requested URL instead of fetching it, so no
        // server has to answer at this address.
        assertEquals("http://127.0.0.1/groupon", shadowOf(web).getLastLoadedUrl());
    }
}
