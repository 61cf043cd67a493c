/*
 * Lets the user buy a red-packet voucher campaign: pick one of their shops, choose a voucher
 * template and an SMS template, set how many hundred-user copies to buy, then place a WeChat Pay
 * order. On each resume the screen either requests the user's shops and shows a picker, or, once a
 * shop is chosen, reloads the package data, which initView copies into the form. The two popup
 * adapters only toggle isSelect flags inside packageData. A choice is committed to
 * redpackagePosition or smsPosition only when the popup's complete button is pressed, and any
 * dismissal restores the committed flags. The copy count, displayed price and order size are all
 * derived from the server's user count, capped at ten copies of one hundred.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.a_2;
import com.bigkoo.pickerview.d.b_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.PackageData;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.populsWindow.SelectModelPopupWindow;
import net.fennotia.www.hcb_assistant.setting.utils.AlphaAnimationUtils;
import net.fennotia.www.hcb_assistant.setting.utils.WXPayUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks on its own bound views in onClick; clicks reported by the popup go to the
 * separate onClickListener field instead.
 */
public class RedMoneyOpenActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.re_pakeage_money)
    RelativeLayout rePakeageMoney;
    @BindView(R.id.re_sms)
    RelativeLayout reSms;
    @BindView(R.id.create)
    RelativeLayout create;
    @BindView(R.id.gray_layout)
    FrameLayout grayLayout;
    @BindView(R.id.text)
    TextView redMoneyData;
    @BindView(R.id.pay)
    Button pay;
    /**
     * Campaign id from the launching Intent, sent with both the package query and the order.
     */
    private String pid = "";
    @BindView(R.id.user_shop_name)
    TextView userShopName;
    private a_2 pvOptions;
    /**
     * Shop names given to the picker, in the same order as dataBeanList, so the picked option
     * index selects the matching shop record.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Empty until a shop is picked; onResume and the picker's dismiss handler both check this to
     * decide whether a shop still has to be chosen.
     */
    private String user_shop_id = "";
    private String user_shop_name = "";
    /**
     * Committed template indexes, kept across reloads, and the number of copies to buy. Each copy
     * stands for one hundred of the server's user count; the buttons keep it between 1 and 10, and
     * initView sets 0 only for a user count of zero.
     */
    private int smsPosition = 0, redpackagePosition = 0, user_count_num = 1;
    /**
     * User count actually sent with the order, computed in reservation_order from the copy count.
     */
    private String user_count = "";
    @BindView(R.id.user_count)
    TextView userCount;
    @BindView(R.id.pakeage_money)
    TextView pakeageMoney;
    @BindView(R.id.text_sms)
    TextView textSms;
    @BindView(R.id.copies_count)
    TextView copiesCount;
    private SelectModelPopupWindow selectModelPopupWindow;
    /**
     * True while the voucher popup is shown and false for the SMS popup; tells the shared complete
     * and dismiss handlers which list to act on.
     */
    private boolean isPopup = false;
    /**
     * Last parsed package response, replaced on every successful query and read by the adapters,
     * the handlers and the order code.
     */
    private PackageData packageData;
    private PackageAdapter packageAdapter;
    private SMSAdapter smsAdapter;
    @BindView(R.id.iv_less)
    ImageView ivLess;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.money_count)
    TextView moneyCount;
    /**
     * Reduction amount of the committed voucher, substituted for the literal $price placeholder in
     * SMS templates.
     */
    private String price;

    /**
     * Shared by both popups, with isPopup deciding which list it commits. Any click it receives
     * dismisses the popup, which in turn runs the dismiss listener set in initEvent.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.popup_complete) {
                if (isPopup) {
                    // If several rows are flagged the last one wins; if none is, the previous
                    // position stays.
                    for (int i = 0; i < packageData.getData().getRedpackage().size(); i++) {
                        if (packageData.getData().getRedpackage().get(i).isSelect()) {
                            redpackagePosition = i;
                        }
                    }
                    // Recomputed here so the SMS preview below uses the newly committed voucher
                    // amount.
                    price = packageData.getData().getRedpackage().get(redpackagePosition).getReduction();
                    pakeageMoney.setText(price + "元代金券");
                } else {
                    for (int i = 0; i < packageData.getData().getSms_tpl().size(); i++) {
                        if (packageData.getData().getSms_tpl().get(i).isSelect()) {
                            smsPosition = i;
                        }
                    }
                }
                // Runs after either popup, so the SMS preview always combines the current template
                // with the current voucher amount.
                textSms.setText("\t\t" + packageData.getData().getSms_tpl().get(smsPosition).getSms_content().replaceAll("\\$price", price));
            }
            selectModelPopupWindow.dismiss();
        }
    };

    /**
     * Shows the shop picker over the names in dianmians; picking a shop stores its id and name,
     * shows the name and loads that shop's package data.
     */
    private void ShowPickerView() {// 弹出选择器

        a_2.a_3 builder = new a_2.a_3(this, new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes dataBeanList, which shop_name filled in the same order as
                // dianmians.
                user_shop_id = dataBeanList.get(options1).getId();
                user_shop_name = dataBeanList.get(options1).getShop_name();
                userShopName.setText(user_shop_name);
                getPackageData();
            }
        });
        builder.Q("店面选择");
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.B(dianmians);
        pvOptions.v();
        pvOptions.t(new b_2() {
            @Override
            public void onDismiss(Object o) {
                // Closing the picker without ever choosing a shop closes the whole screen rather
                // than leaving it without a shop.
                if (user_shop_id.equals("")) {
                    finish();
                }
            }
        });
    }

    /**
     * Fetches the voucher and SMS templates and the user count for the current campaign and shop.
     * Status 1 fills the form through initView, and status -1 shows the server message and opens
     * the login screen. Any other status or a network error only shows a toast.
     */
    private void getPackageData() {
        RequestParams requestParams = new RequestParams(Contant.getPackageData);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addQueryStringParameter("pid", pid);
        requestParams.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A new object on each load, so flags set on an earlier load are not carried over;
                // initView marks the committed positions again.
                packageData = new Gson().fromJson(result, PackageData.class);
                if (packageData.getStatus() == 1) {
                    initView();
                } else if (packageData.getStatus() == -1) {
                    ToastUtils.showShort(packageData.getMessage());
                    startActivity(new Intent(RedMoneyOpenActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort("获取失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_money_open);
        // Binding has to run before init and initEvent, which both use the bound views.
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    private void init() {
        // Both extras come from the launching screen; pid goes into the package query and the
        // order.
        pid = getIntent().getStringExtra("pid");
        title.setText(getIntent().getStringExtra("title"));
        redMoneyData.setText("红包记录");

        // The popup is given onClickListener so the clicks it reports reach the handler that
        // commits the selection.
        selectModelPopupWindow = new SelectModelPopupWindow(this, onClickListener);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        pay.setOnClickListener(this);
        redMoneyData.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivLess.setOnClickListener(this);
        reSms.setOnClickListener(this);
        rePakeageMoney.setOnClickListener(this);
        // Runs on every dismissal, whether or not complete was pressed. It fades out the dimmed
        // backdrop and resets the current list's flags so only the committed position is checked,
        // discarding a tentative pick. Example: committed SMS index 0, the user taps row 2 and
        // closes without complete; row 2 is cleared and row 0 is flagged again.
        selectModelPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AlphaAnimationUtils.setHideAnimation(grayLayout, 300);
                grayLayout.setVisibility(View.GONE);
                if (isPopup) {
                    for (int i = 0; i < packageData.getData().getRedpackage().size(); i++) {
                        packageData.getData().getRedpackage().get(i).setSelect(false);
                    }
                    packageData.getData().getRedpackage().get(redpackagePosition).setSelect(true);
                } else {
                    for (int i = 0; i < packageData.getData().getSms_tpl().size(); i++) {
                        packageData.getData().getSms_tpl().get(i).setSelect(false);
                    }
                    packageData.getData().getSms_tpl().get(smsPosition).setSelect(true);
                }
            }
        });
    }

    /**
     * Fills the form from packageData and derives the initial copy count and displayed price from
     * the user count.
     */
    private void initView() {
        create.setVisibility(View.VISIBLE);
        // Uses the remembered positions, so after a reload the same indexes stay chosen; both
        // lists must contain those indexes.
        price = packageData.getData().getRedpackage().get(redpackagePosition).getReduction();
        packageData.getData().getRedpackage().get(redpackagePosition).setSelect(true);
        pakeageMoney.setText(price + "元代金券");
        packageAdapter = new PackageAdapter();//红包模板列表

        textSms.setText("\t\t" + packageData.getData().getSms_tpl().get(smsPosition).getSms_content().replaceAll("\\$price", price));
        packageData.getData().getSms_tpl().get(smsPosition).setSelect(true);
        smsAdapter = new SMSAdapter();//短信模板列表

        userCount.setText(packageData.getData().getUser_count());

        Log.e("user_count_num", "" + Integer.parseInt(packageData.getData().getUser_count()) % 100);
        // Copies are whole hundreds, rounded up and capped at ten, and a partial last hundred is
        // priced at one yuan per ten users. Examples: 250 gives 3 copies and ￥25.0, 1234 gives 10
        // copies and ￥100, 300 gives 3 copies and ￥30, and 0 gives 0 copies.
        if (Integer.parseInt(packageData.getData().getUser_count()) % 100 >= 1) {
            Log.e("getUser_count", "" + Integer.parseInt(packageData.getData().getUser_count()) / 100);
            if (Integer.parseInt(packageData.getData().getUser_count()) / 100 >= 10) {
                user_count_num = 10;
                moneyCount.setText("￥100");
            } else {
                user_count_num = Integer.parseInt(packageData.getData().getUser_count()) / 100 + 1;
                // Float division, so the text shows a decimal: 250 gives ￥25.0.
                moneyCount.setText("￥" + Float.parseFloat(packageData.getData().getUser_count()) / 10);
            }
        } else {
            // Exact multiple of one hundred, including zero: one copy per hundred, at most ten,
            // priced at ten yuan each.
            user_count_num = Math.min(Integer.parseInt(packageData.getData().getUser_count()) / 100, 10);
            moneyCount.setText("￥" + user_count_num * 10);
        }
        copiesCount.setText("" + user_count_num);
    }

    /**
     * Runs on first show and on every return to this screen, so the package data is fetched again
     * after coming back from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Until a shop is chosen the shop list is requested instead, which leads through the
        // picker to getPackageData.
        if (user_shop_id.equals("")) {
            shop_name();
        } else {
            getPackageData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            // Opens the record list for the currently chosen shop.
            case R.id.text://点击红包记录
                startActivity(new Intent(this, RedMoneyDataActivity.class)
                        .putExtra("user_shop_id", user_shop_id));
                break;

            // isPopup is set before showing so the shared complete and dismiss handlers act on the
            // voucher list.
            case R.id.re_pakeage_money:
                isPopup = true;
                grayLayout.setVisibility(View.VISIBLE);
                AlphaAnimationUtils.setShowAnimation(grayLayout, 300);
                selectModelPopupWindow.setPopup("选择优惠券", packageAdapter);
                selectModelPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            case R.id.re_sms:
                isPopup = false;
                grayLayout.setVisibility(View.VISIBLE);
                AlphaAnimationUtils.setShowAnimation(grayLayout, 300);
                selectModelPopupWindow.setPopup("选择短信模板", smsAdapter);
                selectModelPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                break;

            // Sends the template ids at the committed positions and the copy count;
            // reservation_order turns the count into the user number sent.
            case R.id.pay:
                reservation_order(packageData.getData().getRedpackage().get(redpackagePosition).getId(),
                        packageData.getData().getSms_tpl().get(smsPosition).getId(), user_count_num);
                break;

            // Adds a copy only while the user count exceeds the users already covered and fewer
            // than ten copies are chosen. Example with 250 users: at 2 copies 250 - 200 > 0, so
            // the count becomes 3. Since 300 - 250 = 50 lies between 0 and 100, the last copy is
            // partial and ￥25.0 is shown. At 3 copies 250 - 300 is negative, so nothing changes.
            case R.id.iv_add:
                if (Integer.parseInt(packageData.getData().getUser_count()) - user_count_num * 100 > 0) {
                    if (user_count_num < 10) {
                        user_count_num += 1;
                        copiesCount.setText("" + user_count_num);

                        if (user_count_num * 100 - Integer.parseInt(packageData.getData().getUser_count()) < 100 &&
                                user_count_num * 100 - Integer.parseInt(packageData.getData().getUser_count()) > 0) {
                            moneyCount.setText("￥" + Float.parseFloat(packageData.getData().getUser_count()) / 10);
                        } else {
                            moneyCount.setText("￥" + user_count_num * 10);
                        }
                    }
                }
                break;

            // Keeps at least one copy, and prices every remaining copy at ten yuan: 3 copies for
            // 250 users go down to 2 and ￥20.
            case R.id.iv_less:
                if (user_count_num > 1) {
                    user_count_num -= 1;
                    copiesCount.setText("" + user_count_num);

                    moneyCount.setText("￥" + user_count_num * 10);
                }
                break;
        }
    }

    /**
     * Lists SMS templates for the popup. A row tap only moves the isSelect flag, and the popup's
     * complete handler commits it later.
     */
    class SMSAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return packageData.getData().getSms_tpl().size();
        }

        @Override
        public Object getItem(int position) {
            return packageData.getData().getSms_tpl().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Inflates and binds a row only when no recycled view is supplied; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(RedMoneyOpenActivity.this).inflate(R.layout.sms_praise_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Previews each template with the committed voucher amount in place of $price.
            holder.name.setText("\t\t" + packageData.getData().getSms_tpl().get(position).getSms_content().replaceAll("\\$price", price));
            if (packageData.getData().getSms_tpl().get(position).isSelect()) {
                holder.ivSelect.setImageResource(R.drawable.check_p);
            } else {
                holder.ivSelect.setImageResource(R.drawable.check_n);
            }
            // A fresh listener is set on each bind, capturing this row's position, so a recycled
            // view never acts on the row it showed earlier.
            holder.re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < packageData.getData().getSms_tpl().size(); i++) {
                        packageData.getData().getSms_tpl().get(i).setSelect(false);
                    }
                    packageData.getData().getSms_tpl().get(position).setSelect(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Fields are filled by ButterKnife through the matching ViewBinding class.
         */
        class ViewHolder {
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.iv_select)
            ImageView ivSelect;
            @BindView(R.id.re)
            RelativeLayout re;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Lists voucher templates for the popup, with the same recycling and tentative-selection rules
     * as SMSAdapter; each row names the picked shop.
     */
    class PackageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return packageData.getData().getRedpackage().size();
        }

        @Override
        public Object getItem(int position) {
            return packageData.getData().getRedpackage().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RedMoneyOpenActivity.this).inflate(R.layout.red_pack_age_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (packageData.getData().getRedpackage().get(position).isSelect()) {
                holder.ivSelect.setImageResource(R.drawable.check_p);
            } else {
                holder.ivSelect.setImageResource(R.drawable.check_n);
            }
            holder.textPrice.setText(packageData.getData().getRedpackage().get(position).getReduction() + "元");
            holder.textPerformDays.setText(packageData.getData().getRedpackage().get(position).getPerform_days() + "天");
            holder.textName.setText("仅限于" + user_shop_name + "使用（");
            holder.textThreshold.setText("满" + packageData.getData().getRedpackage().get(position).getThreshold() + "可用");
            holder.re.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < packageData.getData().getRedpackage().size(); i++) {
                        packageData.getData().getRedpackage().get(i).setSelect(false);
                    }
                    packageData.getData().getRedpackage().get(position).setSelect(true);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.text_price)
            TextView textPrice;
            @BindView(R.id.text_perform_days)
            TextView textPerformDays;
            @BindView(R.id.text_name)
            TextView textName;
            @BindView(R.id.text_threshold)
            TextView textThreshold;
            @BindView(R.id.iv_select)
            ImageView ivSelect;

            @BindView(R.id.re)
            RelativeLayout re;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    //下单
    private void reservation_order(String redpackage_id, String sms_id, int user_count_num) {

        // The user number sent is the users these copies cover, in whole hundreds, except that the
        // exact user count is sent when the last hundred is partial. Example: with 250 users and 3
        // copies, a = 300 and the difference is 50, so 250 is sent; with 2 copies the difference
        // is -50 and 200 is sent.
        int a = user_count_num * 100;
        if (a - Integer.parseInt(packageData.getData().getUser_count()) < 100 &&
                a - Integer.parseInt(packageData.getData().getUser_count()) > 0) {
            user_count = packageData.getData().getUser_count();
        } else {
            user_count = "" + a;
        }

        // A user count of zero leads initView to zero copies and here to "0", so the order stops
        // with a toast before any request.
        if (user_count.equals("0")) {
            ToastUtils.showShort("该地区暂未上线!");
            return;
        }
        RequestParams requestParams = new RequestParams(Contant.reservation_order);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addBodyParameter("pid", pid);
        requestParams.addBodyParameter("user_shop_id", user_shop_id);
        requestParams.addBodyParameter("redpackage_id", redpackage_id);
        requestParams.addBodyParameter("sms_id", sms_id);
        // This parameter carries the user number computed above, not the copy count.
        requestParams.addBodyParameter("user_count_num", user_count);
        requestParams.addBodyParameter("method_payment", "1");//支付方式 1微信支付
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 hands the data object to the WeChat Pay helper, and status -1 shows
                    // the message and opens login. Other statuses show a generic failure, and
                    // malformed JSON is only printed.
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        WXPayUtils.weCharPay(RedMoneyOpenActivity.this, jsonObject1);
                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(RedMoneyOpenActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort("获取失败");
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //店名查询
    private void shop_name() {
        // Fetches the user's shops. Status 1 with at least one shop fills the picker data and
        // shows the picker, while an empty list shows nothing. Status -1 opens login, and other
        // statuses toast the server message.
        RequestParams requestParams = new RequestParams(Contant.shop_name);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                ShopNameData shopNameData = new Gson().fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    if (shopNameData.getData().size() > 0) {
                        dataBeanList = shopNameData.getData();
                        // Cleared first because onResume calls this again on every return while no
                        // shop is chosen, and the names would otherwise pile up.
                        dianmians.clear();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        ShowPickerView();
                    }
                } else if (shopNameData.getStatus() == -1) {
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(RedMoneyOpenActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopNameData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
