/*
 * Shows a delivery web page for one of the user's shops in a WebView, with the shop name in a
 * title bar and a placeholder text shown when no shop is chosen. onCreateView binds the views and
 * runs initEvent, which sets up the WebView and both dialogs and calls setUrl; onResume then calls
 * shop_name, which fetches the shop list with the saved token and selects the first shop. Tapping
 * the title area or the placeholder calls shop_name2, which fetches the list again and then runs
 * ShowPickerView, whose callback stores the chosen shop and calls setUrl. user_shop_id,
 * dataBeanList, dianmians and selected_options are the shared state these steps read and
 * overwrite.
 */
package net.fennotia.www.hcb_assistant;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.a_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DeliveryFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.invite_webview)
    WebView webView;
    @BindView(R.id.title_text)
    TextView titletext;
    @BindView(R.id.tv_null)
    TextView tvnull;
    @BindView(R.id.select_shopname_relative)
    RelativeLayout relativeLayout;

    private View view;
    private a_2 pvOptions;

    /**
     * Shop names in the same order as dataBeanList, so one index names the same shop in both;
     * cleared when each request starts and refilled only on status 1 with a non-empty list.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Empty means no shop is chosen, and setUrl then shows the placeholder instead of loading a
     * page.
     */
    private String user_shop_id = "";
    /**
     * Not cancelable and tied to the shop_name2 request; it is dismissed when that request
     * succeeds or fails.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * Follows page loading: shown on each page start and dismissed on each page finish.
     */
    private Dialog progressDialog = null;
    /**
     * Index of the current shop in dataBeanList; reset to 0 by shop_name, set by the selection
     * callback and handed to pvOptions when it is built.
     */
    int selected_options = 0;

    /**
     * 选择店铺
     */
    private void ShowPickerView() {// 弹出选择器
        // options1 indexes dataBeanList: with shops [A id "7", B id "9"], choosing index 1 sets
        // user_shop_id to "9", the title to "B" and selected_options to 1, then setUrl loads B's
        // page.
        a_2.a_3 builder = new a_2.a_3(getContext(), new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                user_shop_id = dataBeanList.get(options1).getId();
                String s = dataBeanList.get(options1).getShop_name();
                titletext.setText(s);
                selected_options = options1;
                setUrl();
            }
        });
        builder.Q("店面选择");
        builder.M(0xFF000000);
        builder.P(0xFF000000);
        builder.L(20);
        builder.O("下一步");
        builder.K("取消");
        builder.N(false);
        // pvOptions is rebuilt on every call, so each opening uses the current dianmians and
        // selected_options.
        pvOptions = builder.J();
        pvOptions.D(selected_options);
        pvOptions.B(dianmians);
        pvOptions.v();
    }

    private void initEvent() {
        WebSettings settings = webView.getSettings();
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside an https page on Android 5.0 and later.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setDomStorageEnabled(true);//打开js本地缓存
        settings.setBlockNetworkImage(false); //允许加载网络图片
        settings.setUseWideViewPort(true);//自适应屏幕

        // Built on HomeActivity.activity rather than getActivity(), unlike progressDialog below.
        this.loadingDlg = new ProgressDialog(HomeActivity.activity);
        this.loadingDlg.setCancelable(false);

        // ProgressDialog.show displays it at once; the first setUrl call below finds no shop id
        // yet and cancels it.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.reading));
        progressDialog.setCancelable(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (progressDialog != null) {
                    progressDialog.show();
                }

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any certificate error, so such a page is not displayed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
                view.loadUrl(url);
                // Returning true after loading the URL ourselves keeps link navigation inside this
                // WebView.
                return true;
            }
        });

        relativeLayout.setOnClickListener(this);
        tvnull.setOnClickListener(this);
        // On first creation user_shop_id is still empty, so this shows the placeholder; the page
        // loads once shop_name picks a shop.
        setUrl();
    }

    /**
     * Needs progressDialog to exist, so it must run only after initEvent has created it.
     */
    private void setUrl() {
        if (TextUtils.isEmpty(user_shop_id)) {
            webView.setVisibility(View.GONE);
            tvnull.setVisibility(View.VISIBLE);
            progressDialog.cancel();
        } else {
            tvnull.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The delivery_url string takes the saved token first and the shop id second.
            String url = getString(R.string.delivery_url, SharePreferenceUtil.getData(x.app(), "token", ""), user_shop_id);
            webView.loadUrl(url);
        }
    }

    /**
     * 加载店铺并默认选中第一个
     */
    private void shop_name() {
        // Called from onResume; a status -1 reply opens LoginActivity, any other non-1 status only
        // shows the server message, and an empty list leaves the previous selection and page as
        // they were.
        dianmians.clear();
        RequestParams requestParams = new RequestParams(Contant.shop_name);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopNameData shopNameData = new Gson().fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    if (shopNameData.getData().size() > 0) {
                        dataBeanList = shopNameData.getData();
                        dianmians.clear();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        // Always resets to the first shop, so a shop picked earlier is replaced
                        // each time the fragment resumes.
                        titletext.setText(dianmians.get(0));
                        user_shop_id = shopNameData.getData().get(0).getId();
                        selected_options = 0;
                        setUrl();
                    }
                } else if (shopNameData.getStatus() == -1) {
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopNameData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast; dianmians stays empty because it was cleared before the request.
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void shop_name2() {
        // Same request as shop_name, but it keeps the current selection and opens the chooser
        // instead of picking the first shop.
        loadingDlg.setMessage("正在加载店铺,请稍后...");
        loadingDlg.show();
        dianmians.clear();
        RequestParams requestParams = new RequestParams(Contant.shop_name);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopNameData shopNameData = new Gson().fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    if (shopNameData.getData().size() > 0) {
                        dataBeanList = shopNameData.getData();
                        dianmians.clear();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        // Runs only after both lists are refilled, so the chosen index matches
                        // dataBeanList.
                        ShowPickerView();
                    }
                } else if (shopNameData.getStatus() == -1) {
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopNameData.getMessage());
                }
                // Dismissed whatever the status, after the reply has been handled.
                if (loadingDlg != null && loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDlg != null && loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Both the title area and the placeholder reload the list and then open the chooser.
        switch (view.getId()) {
            case R.id.select_shopname_relative:
                shop_name2();
                break;
            case R.id.tv_null:
                shop_name2();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_delivery, container, false);
        // Must run before initEvent, which uses the bound views.
        ButterKnife.bind(this, view);
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses whichever dialog is still open and drops both references.
        if (loadingDlg != null && loadingDlg.isShowing()) {
            this.loadingDlg.dismiss();
        }
        loadingDlg = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches the list on every resume, which also resets the selection to the first shop.
        shop_name();
    }
}
