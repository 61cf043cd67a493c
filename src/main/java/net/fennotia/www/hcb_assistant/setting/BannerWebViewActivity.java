package net.fennotia.www.hcb_assistant.setting;

/**
 * A banner's web page: the page screen of WebViewActivity, started with extras "title" and "url".
 */
public class BannerWebViewActivity extends WebViewActivity {
}
