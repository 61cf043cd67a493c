/*
 * Checks that WebViewCommon shows the titlename extra in its title view and loads the url extra
 * into its WebView. Robolectric's WebView shadow records the last loaded address rather than
 * fetching it, so no server is involved.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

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
public class WebViewCommonTest {

    @Test
    public void showsTitlenameAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewCommon.class)
                .putExtra("url", "http://127.0.0.1/share").putExtra("titlename", "分享");
        WebViewCommon page = Robolectric.buildActivity(WebViewCommon.class, intent).setup().get();

        assertEquals("分享", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The recorded address must equal the extra exactly, so any change the activity made to
        // the url would fail here.
        assertEquals("http://127.0.0.1/share", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
