/*
 * Runs an in-app authorization web page that links a takeout shop to a platform, chosen by the
 * numeric "status" intent extra. Statuses 1 and 3 load the page at once; status 2 first shows two
 * choice layouts, and a click loads the page with a business_type. init reads the extras, webToJS
 * builds the request, applies settings and installs the clients, and the WebChromeClient turns the
 * page title into a dialog. The back image, the back key and most result dialogs call close, which
 * also finishes two earlier screens held in static fields. onDestroy releases the WebView and
 * posts a BindStoreEventBus with the shop name and a platform key.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.eventbus.BindStoreEventBus;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TakeOutPermissionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private LinearLayout choose_select_meituan_linearlayout;
    /**
     * Read from the intent only for status 3; it is sent as poi_id in the POST body.
     */
    private String dy_shop_id;
    /**
     * POST target for status 3 only; every other status loads permissionurl with a GET instead.
     */
    private String douyin_url;
    /**
     * Rebuilt on each webToJS call; for status 3 it ends up holding a form body, not a URL.
     */
    String URL = "";

    /**
     * Appended as business_type only on the status 2 path: 0 after the meituan_platform layout is
     * clicked, 1 after other_platform.
     */
    int select = 0;
    private String shop_name;
    private WebView permission;
    private String permissionurl;
    private String url2 = "https://nr.ele.me/eleme_nr_bfe_retail/api_bind_shop#/bindShop?source=YOUR_SOURCE_ID&fromSys=2";
    /**
     * Parsed from the intent in init and read again in webToJS and onDestroy, so it decides the
     * title, the URL, GET or POST, and the key in the posted event.
     */
    int status;

    private TextView title;
    private LinearLayout other_platform_linearlayout;
    private LinearLayout meituan_platform_linearlayout;

    /**
     * The two choice layouts are shown only for status 2; both send their clicks to onClick.
     */
    private void initView() {
        choose_select_meituan_linearlayout = findViewById(R.id.choose_select_meituan_linearlayout);
        other_platform_linearlayout = findViewById(R.id.other_platform_linearlayout);
        meituan_platform_linearlayout = findViewById(R.id.meituan_platform_linearlayout);

        other_platform_linearlayout.setOnClickListener(this);
        meituan_platform_linearlayout.setOnClickListener(this);
    }

    /**
     * Fires an asynchronous GET and only logs the outcome; nothing reaches the caller and
     * cancellation is ignored.
     */
    private void toHTTPbyGet(String url1) {
        RequestParams params = new RequestParams(url1);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("授权成功", "onSuccess: " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("有错", "onSuccess: " + ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Escapes only the characters that end or change a query or form value (%, &, #, +, space);
     * other characters stay as typed.
     */
    private static String encodeParam(String value) {
        // Null becomes an empty value, so the key still appears in the query.
        if (value == null) {
            return "";
        }
        // % is replaced first so the % signs added by later replacements are not escaped again;
        // e.g. "A&B #1" becomes "A%26B%20%231".
        return value.replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B")
                .replace(" ", "%20");
    }

    private void webToJS() {
        // Only shop_name passes through encodeParam; the user id and token from
        // SharePreferenceUtil are appended as stored.
        URL = permissionurl +
                "?shop_name=" + encodeParam(shop_name) +
                "&user_id=" + SharePreferenceUtil.getData(getApplicationContext(), "id", "") +
                "&token=" + SharePreferenceUtil.getData(getApplicationContext(), "token", "");

        // Status 3 discards the URL above and builds a form body, e.g.
        // shop_name=A%26B&user_id=7&poi_id=42, which is POSTed to douyin_url below.
        if (status == 3) {
            String data = SharePreferenceUtil.getData(getApplicationContext(), "id", "");
            URL = "shop_name=" + encodeParam(shop_name) +
                    "&user_id=" + data +
                    "&poi_id=" + dy_shop_id;
        } else if (status != 1) {
            URL = URL + "&business_type=" + select;
        }
        // Resumes the WebView in case onPause paused it, and applies the settings before anything
        // is loaded.
        permission.onResume();
        initsetting();
        Log.e("loadUrl", URL);
        // Status 3 is the only POST; every other path is a plain GET of the built URL.
        if (status == 3) {
            permission.postUrl(douyin_url, URL.getBytes()); // "BASE64" named no charset: EncodingUtils fell back to the default one
        } else {
            permission.loadUrl(URL);
        }
        permission.requestFocus();

        //响应点击的链接仍然在当前webview中显示
        permission.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //访问出错或出现异常时。
                Log.i("打印日志", "网页加载失败");
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Loads each link in this same WebView and returns true, so navigation during
            // authorization never leaves for an outside browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        permission.setWebChromeClient(new WebChromeClient() { //根据网页标题提示授权结果
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page reports its result through its title; matching is exact and
                // case-sensitive, and any other title is ignored.
                switch (title) {
                    case "error":
                        // The error, failed, success and oauthed outcomes all go through Toast,
                        // whose OK button ends the whole flow through close.
                        Toast("授权错误");
                        break;
                    case "failed":
                        Toast("授权失败");
                        break;
                    case "success":
                        Toast("授权成功");
                        break;
                    case "oauthed":      //已经授权过了
                        Toast("已经授权过了");
                        break;
                    case "bound":       //店面已经绑定了
                        // Unlike the other outcomes, OK here finishes only this screen and leaves
                        // the earlier screens open; the dialog cannot be dismissed without OK.
                        AlertDialog dialog = new AlertDialog.Builder(TakeOutPermissionActivity.this)
                                .setTitle("店面名称已存在")
                                .setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows a modal AlertDialog, not an Android Toast; its OK button calls close.
     */
    public void Toast(String text) {
        AlertDialog show = new AlertDialog.Builder(TakeOutPermissionActivity.this)
                .setMessage(text)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        close();
                    }
                }).show();

    }


    /**
     * Finishes the earlier screens through their static activity fields, skipping any that are
     * null, then this one; onDestroy follows and posts the binding event.
     */
    public void close() {
        if (AddTakeOutNameActivity.activity != null) {
            AddTakeOutNameActivity.activity.finish();
        }
        if (SelectDianmianActivity.activity != null) {
            SelectDianmianActivity.activity.finish();
        }
        TakeOutPermissionActivity.this.finish();
    }


    /**
     * Views are found before the status switch because webToJS and the status 2 branch use
     * permission, title and the choice layout.
     */
    public void init() {
        title = findViewById(R.id.title);
        permission = findViewById(R.id.permission);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        initView();

        // A missing or non-numeric "status" extra makes parseInt throw in onCreate; values other
        // than 1, 2 and 3 load nothing.
        status = Integer.parseInt(getIntent().getStringExtra("status"));
        shop_name = getIntent().getStringExtra("shop_name");
        switch (status) {
            // Status 1 loads at once with a GET and no business_type.
            case 1: {
                title.setText("淘宝闪购授权页面");
                permissionurl = Contant.ele_OAuth;
                webToJS();
                break;
            }
            // Status 2 loads nothing yet: the WebView stays hidden until one of the two choice
            // layouts is clicked.
            case 2: {
                choose_select_meituan_linearlayout.setVisibility(View.VISIBLE);
                permission.setVisibility(View.GONE);
                title.setText("美团外卖配送选择");
                break;
            }
            case 3: {
                title.setText("抖音授权页面");
                // dy_shop_id must be set before webToJS, which puts it into the POST body.
                dy_shop_id = getIntent().getStringExtra("dy_shop_id");
                douyin_url = Contant.douyin_OAuth;
                webToJS();
                break;
            }
        }
    }

    //网页配置
    void initsetting() {
        // Runs inside webToJS before the load call, so JavaScript and DOM storage are already on
        // for the first request.
        WebSettings webSettings = permission.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setBuiltInZoomControls(false);// 不使用内置的缩放控件
        webSettings.setDisplayZoomControls(false);// 不显示屏幕缩放控件
        webSettings.setTextZoom(100); //设置网页字体大小
        webSettings.setUseWideViewPort(true);// 支持viewport
        webSettings.setSupportMultipleWindows(true);// 支持开启多窗口
        // Application Caches are gone from the platform (API 33); caching follows setCacheMode below
        webSettings.setDomStorageEnabled(true);// 启用 DOM Storage API
        webSettings.setGeolocationEnabled(true);// 启用地理位置 API
        // (no AppCache size to set since API 33)
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 按需加载插件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
    }


    @Override
    public void onClick(View v) {
        // The two choice branches share the same set-up and differ only in select, which webToJS
        // appends as business_type.
        switch (v.getId()) {
            // The title-bar back image ends the whole flow, like the back key.
            case R.id.back:
                close();
                break;
            case R.id.meituan_platform_linearlayout:    //美团配送
                permission.setVisibility(View.VISIBLE);
                choose_select_meituan_linearlayout.setVisibility(View.GONE);
                title.setText("美团外卖授权页面");
                permissionurl = Contant.meituan_OAuth;
                select = 0;
                webToJS();
                break;
            case R.id.other_platform_linearlayout:      //他人配送
                permission.setVisibility(View.VISIBLE);
                choose_select_meituan_linearlayout.setVisibility(View.GONE);
                title.setText("美团外卖授权页面");
                permissionurl = Contant.meituan_OAuth;
                select = 1;
                webToJS();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_out_permission);
        init();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed first; the event below is still posted afterwards.
        super.onDestroy();
        if (permission != null) {
            permission.destroy();
        }
        String id = "";
        // Platform key from status: 1 "ele", 2 "meituan", 3 "douyin", any other value leaves it
        // empty.
        switch (status) {
            case 1:
                id = "ele";
                break;
            case 2:
                id = "meituan";
                break;
            case 3:
                id = "douyin";
                break;
        }
        // Posted on every destroy, including back-key exits, whatever result the page showed.
        EventBus.getDefault().post(new BindStoreEventBus(shop_name, id));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not step through WebView history; it ends the whole flow through close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Pausing the WebView with the screen halts work such as animations and geolocation while
        // the screen is hidden; onResume restarts it.
        super.onPause();
        if (permission != null) {
            permission.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (permission != null) {
            permission.onResume();
        }
    }
}
