/*
 * Runs a screen that prices and pays for raising a store's score. On each resume it loads the
 * user's stores, selects the first one and fetches its current score and saler phone. Tapping the
 * store title opens a store picker. A choice there loads that store's platform shops and opens a
 * second picker, and confirming it refreshes the score. The compute button posts the entered
 * review count to get a fee and an estimated score. The payment button posts the chosen platform
 * shop, fee and count and passes the returned data to WXPayUtils. Every request sends the stored
 * token, and a status of -1 shows the message and opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import net.fennotia.www.hcb_assistant.setting.utils.WXPayUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The fragment is its own click listener, so one onClick sends the store row, the payment button
 * and the compute button to their handlers by view id.
 */
public class EfficiencyFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.current_score)
    TextView CurrentScore;
    @BindView(R.id.number_of_goodreputation)
    EditText NumberOfGoodReputation;
    @BindView(R.id.expected_score)
    TextView ExpectedScore;
    @BindView(R.id.starsfeeTextview)
    TextView starsfeeTextview;
    boolean meetting;
    /**
     * Created in initEvent and shown by init2 while the fee request is pending.
     */
    ProgressDialog progressDialog;

    private View view;
    @BindView(R.id.pament_button1)
    Button payment;
    //    保存所有的店铺
    private List<String> dianmians = new ArrayList<>();
    //    所有的店铺对象
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    //    选中的那一个店铺的ID
    private String user_shop_id = "";
    /**
     * Clicking it runs init2, which computes the fee.
     */
    @BindView(R.id.compulatefee)
    TextView compulatefee;
    /**
     * Holds whichever picker was built last, because both picker methods overwrite it.
     */
    private a_2 pvOptions;
    RelativeLayout relativeLayout;
    TextView titletext;
//    选中的第几条店铺
    int selected_options = 0;
    /**
     * selected_options2 indexes plateform and selected_options3 indexes plateform_shopid. Both are
     * set by the second-level picker, go back to 0 when PlatformShopList() rebuilds the lists, and
     * are read by payment().
     */
    int selected_options2 = 0;
    int selected_options3 = 0;
//    所有的平台
    List<String> plateform = new ArrayList<>();
//    所有的平台店铺
    List<String> platreform_shopname = new ArrayList<>();
//    所有的平台店铺ID
    List<String> plateform_shopid = new ArrayList<>();
    @BindView(R.id.saler_phone)
    TextView saler_phone_textview;
    /**
     * Filled by init from the response and sent again by payment(); it stays "" until init first
     * succeeds.
     */
    String saler_phone = "";
//    算出费用时的好评数量
    String fee_feedback_num = "";
    @BindView(R.id.steps_info)
    TextView steps_info;

    //获取平台店铺
    private void PlatformShopList() {
        // The three lists run in parallel: entry i of each comes from the same element of data, so
        // they are always cleared and refilled together.
        plateform.clear();
        platreform_shopname.clear();
        plateform_shopid.clear();
        selected_options2 = 0;
        selected_options3 = 0;
        // user_shop_id is the store chosen in the first picker, and the token is read from
        // preferences with "" as the default.
        RequestParams platformShopList = new RequestParams(Contant.platformShopList);
        platformShopList.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        platformShopList.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(platformShopList, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Status 1 fills the lists and opens the second picker, -1 sends the user to
                    // log in, and any other status only shows the server message.
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // For example, a data array with two elements gives each list two entries,
                        // and index 1 pairs the second platform with its shop name and shop id.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            plateform.add(jsonObject1.getString("platform"));
                            platreform_shopname.add(jsonObject1.getString("shop_name"));
                            plateform_shopid.add(jsonObject1.getString("shop_id"));
                        }
                        // The second picker opens only after the loop, so it shows the lists just
                        // loaded. An empty data array still opens it, with empty platform lists.
                        ShowPickerView2();
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed, and the lists may be left partly
                    // filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    //    展示一级菜单dialog
    private void ShowPickerView() {// 弹出选择器
        // options1 indexes dataBeanList, which shop_name() fills in the same order as the
        // dianmians names shown in this picker.
        a_2.a_3 optionspickerview =new a_2.a_3(getContext(), new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//                把点击的店铺名字赋值给标题
                user_shop_id = dataBeanList.get(options1).getId();
                String shop_name = dataBeanList.get(options1).getShop_name();
                titletext.setText(shop_name);
                // Saved so that both pickers are rebuilt starting from this store.
                selected_options = options1;
                // Changing store drops the previous platform choice and, once the response
                // arrives, leads on to the second picker.
                PlatformShopList();
            }
        });
        optionspickerview.Q("店面选择");
        optionspickerview.M(Color.BLACK);
        optionspickerview.P(Color.BLACK);
        optionspickerview.L(20);
        optionspickerview.O("下一步");
        optionspickerview.K("取消");
        optionspickerview.N(false);
        pvOptions = optionspickerview.J();
        pvOptions.D(selected_options);
        pvOptions.B(dianmians);
        pvOptions.v();
    }

    //    展示二级菜单
    private void ShowPickerView2() {// 弹出选择器
        a_2.a_3 optionspickerview =new a_2.a_3(getContext(), new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
//                保存当前选中的平台和平台店铺
                selected_options2 = option2;
                selected_options3 = options3;
//                刷新数据
                init();
            }
        });
        optionspickerview.Q("平台选择");
        optionspickerview.M(Color.BLACK);
        optionspickerview.P(Color.BLACK);
        optionspickerview.L(20);
        optionspickerview.O("完成");
        optionspickerview.K("取消");
        optionspickerview.N(false);
        pvOptions = optionspickerview.J();
        pvOptions.D(selected_options);
        pvOptions.A(dianmians, plateform, platreform_shopname);
        pvOptions.v();
    }

    //    刷新数据
    private void init() {
        // Fetches the saler phone and current score for user_shop_id.
        RequestParams increaseScoreV2 = new RequestParams(Contant.increaseScoreV2);
        increaseScoreV2.addQueryStringParameter("user_shop_id", user_shop_id);
        increaseScoreV2.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(increaseScoreV2, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        saler_phone = jsonObject.getString("saler_phone");
                        saler_phone_textview.setText(saler_phone);
                        String current_score = jsonObject.getString("current_score");
                        CurrentScore.setText(current_score);
                        // Clearing the fee makes payment() refuse until a fee is computed again
                        // for the current store.
                        starsfeeTextview.setText("");
                        ExpectedScore.setText("");
                        NumberOfGoodReputation.setText("");
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                }
            }

            // A network failure here leaves the fields as they were and shows no message.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //计算升级相关费用
    private void init2() {
        // The dialog is dismissed in onSuccess or onError.
        progressDialog.setMessage("正在计算分值,请稍后...");
        progressDialog.show();
        if (NumberOfGoodReputation.getText().toString().equals("")) {
            ToastUtils.showShort("请先输入好评数量");
        }
        RequestParams requestParams = new RequestParams(Contant.calcIncScoreFee);
        requestParams.addBodyParameter("user_shop_id", user_shop_id);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        // The count is sent as the raw text of the field.
        requestParams.addBodyParameter("positive_feedback_num", NumberOfGoodReputation.getText().toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        String fee = jsonObject.getString("fee");
                        starsfeeTextview.setText(fee);
                        String estimate_score = jsonObject.getString("estimate_score");
                        ExpectedScore.setText(estimate_score);
                        // Records the count this fee belongs to. For example, if the fee is
                        // computed for 10 and the field is then edited to 12, payment() sees "12"
                        // ≠ "10" and asks for a new calculation.
                        fee_feedback_num = NumberOfGoodReputation.getText().toString();
                        progressDialog.dismiss();
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();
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

    /**
     * Must run after ButterKnife.bind, since payment and compulatefee are bound fields, and after
     * view is set.
     */
    private void initEvent() {
//        初始化控件
        titletext = view.findViewById(R.id.title_text);
        relativeLayout = view.findViewById(R.id.select_shopname_relative);
        relativeLayout.setOnClickListener(this);
        payment.setOnClickListener(this);
        compulatefee.setOnClickListener(this);
        // init2 and onDestroy use this dialog, so both depend on onCreateView having run.
        progressDialog = new ProgressDialog(getContext());
    }

    /**
     * The checks run in order: platform shops loaded, fee present, count present, count unchanged
     * since the fee was computed. Only then is the order requested.
     */
    private void payment() {
        // plateform_shopid is empty until PlatformShopList() succeeds, and shop_name() empties it
        // again on every resume.
        if (plateform_shopid.size() == 0) {
            ToastUtils.showShort("请先选择具体店铺");
            return;
        }
        if (starsfeeTextview.getText().toString().equals("")) {
            ToastUtils.showShort("请先计算相关费用");
            return;
        }
        if(NumberOfGoodReputation.getText().toString().equals("")) {
            ToastUtils.showShort("请先输入好评数量");
            return;
        }
        // The fee holds only for the review count it was computed for.
        if (!NumberOfGoodReputation.getText().toString().equals(fee_feedback_num)) {
            ToastUtils.showShort("请先计算相关费用");
            return;
        }
//        请求支付参数
        RequestParams requestParams = new RequestParams(Contant.increaseScoreV2);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addBodyParameter("user_shop_id", user_shop_id);
        // Both indices come from the second picker and return to 0 when the lists are reloaded,
        // which selects the first entry.
        requestParams.addBodyParameter("shop_id", plateform_shopid.get(selected_options3));
        requestParams.addBodyParameter("saler_phone", saler_phone);
        // The amount is the fee text exactly as displayed.
        requestParams.addBodyParameter("amount", starsfeeTextview.getText().toString());
        requestParams.addBodyParameter("positive_feedback_num", NumberOfGoodReputation.getText().toString());
        requestParams.addBodyParameter("platform", plateform.get(selected_options2));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
//                        微信支付
                        WXPayUtils.weCharPay(getActivity(), jsonObject.getJSONObject("data"));
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    //    获取店面名字
    private void shop_name() {
        // dianmians is cleared at once, but dataBeanList is replaced only when the response holds
        // at least one store. Going back to the first store also drops the platform lists chosen
        // for another one.
        dianmians.clear();
        RequestParams requestParams = new RequestParams(Contant.shop_name);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Gson maps the whole response into ShopNameData, including status and message.
                ShopNameData shopNameData = gson.fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    // With status 1 but no stores, the title and user_shop_id keep their old
                    // values and init() is not called.
                    if (shopNameData.getData().size() > 0) {
//                        保存数据对象
                        dataBeanList = shopNameData.getData();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        // The first store becomes the selection, and its id is what init() and the
                        // later requests send.
                        titletext.setText(dianmians.get(0));
                        user_shop_id = shopNameData.getData().get(0).getId();
                        // Emptying plateform_shopid makes payment()'s first check fail until a
                        // platform shop is picked for this store.
                        plateform.clear();
                        platreform_shopname.clear();
                        plateform_shopid.clear();
                        init();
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

    /**
     * Builds a cancelable alert that shows the message above an inflated layout whose image is set
     * to the given drawable resource.
     */
    private void showDialog(String message, int drawable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(message);
//        加载view窗口
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.effiency_steps_imageview, null, false);
        ImageView imageView = inflate.findViewById(R.id.step_imageview);
        imageView.setImageResource(drawable);
        builder.setView(inflate);
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Ids that are not listed here are ignored.
        switch (v.getId()) {
            case R.id.select_shopname_relative:
                ShowPickerView();
                break;
            case R.id.pament_button1:
                payment();
                break;
            case R.id.compulatefee:
                init2();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view. Binding
        // must come before initEvent, which uses the bound buttons.
        view = inflater.inflate(R.layout.ll_efficiency, container, false);
        ButterKnife.bind(this, view);
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from login or payment. It reloads the stores
        // and resets the selection to the first one, whose platform shop must be chosen again.
        shop_name();
    }
}
