/*
 * Shows one shop's takeout cost settings (packaging fee, per-portion dish weight, soup
 * coefficient) in a list header, with the shop's dishes listed below it, and lets the user edit
 * each value. onCreate reads the shop id from the Intent and calls shopCostConfig(String). When
 * that load succeeds, it fills the three config fields and runs initShopCostConfig, which
 * snapshots them, renders the header and then fetches the dishes through shopItem. The dishes pass
 * through dishesSort into the list that the adapter shares. A config edit changes its field first
 * and then posts all three through shopCostConfig(); if the save fails, restoreShopCostConfig
 * rolls the fields back to the snapshot. A dish-cost edit posts one attribute through
 * updateShopItem and changes the row only after the server answers with status 1, and a status of
 * -1 from the requests that check for it opens LoginActivity.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopItemData;
import net.fennotia.www.hcb_assistant.setting.utils.BigDecimalUtil;
import net.fennotia.www.hcb_assistant.takeout.message.FeedBackActivity;
import net.fennotia.www.hcb_assistant.view.SearchEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 成本管理
 */
public class CostManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.lv)
    ListView lv;
    /**
     * Header view inflated in init that holds the config rows and edit icons; it is added to lv as
     * a list header.
     */
    private View HeaderView;
    @BindView(R.id.text)
    TextView message;
    @BindView(R.id.search_food)
    SearchEditText searchFood;
    private CostManagerAdapter adapter;
    private TextView packageFee, dishWeight, soupN;
    private ImageView ivPackageFee, ivDishWeight, ivSoupN;
    /**
     * Full dish list from the server; each successful shopItem response replaces the whole list.
     */
    private List<ShopItemData.DataBean> mData = new ArrayList<>();
    /**
     * Rows the adapter shows. The adapter holds this same instance, so dishesSort's clear and add
     * calls change what is displayed, and adapter positions index into this list.
     */
    private List<ShopItemData.DataBean> list = new ArrayList<>();
    private LinearLayout linShopCostConfig;
    /**
     * Non-cancelable loading dialog; each path that shows it must dismiss it, or the screen stays
     * blocked.
     */
    private ProgressDialog loadingDlg = null; //提示框
    /**
     * dish_weight is in jin (斤), as the server sends it; it is shown and edited in grams (×500).
     */
    private String user_shop_id = "", dianname = "", package_fee = "", dish_weight = "", soup_n = "";
    /**
     * Last config values confirmed by the server.
     */
    private String saved_package_fee = "", saved_dish_weight = "", saved_soup_n = "";
    /**
     * Set to 1 by dishesSort when it finds a dish with zero cost that is neither taste nor
     * package, which triggers the reminder dialog. The parameter of updateCostConfig shadows this
     * field.
     */
    private int status = 0;

    private void init() {
        // Must run after ButterKnife.bind, because lv is used below.
        HeaderView = LayoutInflater.from(this).inflate(R.layout.cost_manager_head, null);
        packageFee = HeaderView.findViewById(R.id.package_fee);
        dishWeight = HeaderView.findViewById(R.id.dish_weight);
        soupN = HeaderView.findViewById(R.id.soup_n);

        ivDishWeight = HeaderView.findViewById(R.id.iv_dish_weight);
        ivPackageFee = HeaderView.findViewById(R.id.iv_package_fee);
        ivSoupN = HeaderView.findViewById(R.id.iv_soup_n);

        linShopCostConfig = HeaderView.findViewById(R.id.lin_shopCostConfig);

        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        adapter = new CostManagerAdapter(this);
        // Hands the shared list instance to the adapter once; later changes go through
        // notifyDataSetChanged.
        adapter.setmData(list);
        // The header is added before setAdapter, which older Android versions required.
        lv.addHeaderView(HeaderView);
        lv.setAdapter(adapter);
    }

    private void initEvent() {
        // Needs init to have run first, because the icons and the adapter are created there.
        back.setOnClickListener(this);
        ivPackageFee.setOnClickListener(this);
        ivDishWeight.setOnClickListener(this);
        ivSoupN.setOnClickListener(this);
        message.setOnClickListener(this);

        searchFood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit to the search text re-runs dishesSort, so filtering is live; clearing
                // the text brings back the grouped order.
                dishesSort(mData);
            }
        });

        adapter.setOnUpdateItemClickListener(new CostManagerAdapter.OnUpdateCostClickListener() {
            @Override
            public void onUpdateClick(int position) {
                // position is the row's index in list, which updateCost uses to read and patch the
                // dish.
                updateCost(position);
            }
        });
    }

    //获取商家菜品
    private void shopItem(String user_shop_id) {
        // GET request carrying the saved token and the shop id.
        RequestParams params = new RequestParams(Contant.shopItem);
        String token = net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                Gson gson = new Gson();
                ShopItemData shopItemData = gson.fromJson(result, ShopItemData.class);
                // Status 1 shows the config block and sorts the dishes; -1 means the token was
                // rejected, so the login screen opens; any other status only shows the server
                // message.
                if (shopItemData.getStatus() == 1) {
                    // In this class the config block is made visible only here, after the dishes
                    // load.
                    linShopCostConfig.setVisibility(View.VISIBLE);
                    mData = shopItemData.getData();
                    dishesSort(mData);

                } else if (shopItemData.getStatus() == -1) {
                    ToastUtils.showShort(shopItemData.getMessage());
                    startActivity(new Intent(CostManagerActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopItemData.getMessage());
                }

            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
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

    /**
     * Modal reminder that zero-priced dishes need a purchase price filled in; only its button
     * closes it.
     */
    public void Toast() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("价格为零的菜品请按店内进货菜价填写，以便精确计算外卖成本，核算外卖利润！").setCancelable(false).setPositiveButton("知道了", null).show();
    }

    //设置我的菜品
    public void dishesSort(List<ShopItemData.DataBean> mData) {
        // Rebuilds list from scratch on each call, from the server data and the current search
        // text.
        list.clear();
        // Reset so the reminder appears only if this pass finds a dish in group A.
        status = 0;
        String search = searchFood.getText().toString();

        // With an empty search the dishes are grouped first-match: A (is_taste "0", is_package
        // "0", cost "0"), C packages, D is_made_up, E drinks, F taste, and B for the rest. For
        // example, a dish with is_package "1" and is_drink "1" lands in C. Because cost is
        // compared as a string, a cost of "0.00" does not count as zero.
        if (search.equals("")) {

            List<ShopItemData.DataBean> listA = new ArrayList();
            List<ShopItemData.DataBean> listC = new ArrayList();
            List<ShopItemData.DataBean> listD = new ArrayList();
            List<ShopItemData.DataBean> listE = new ArrayList();
            List<ShopItemData.DataBean> listF = new ArrayList();
            List<ShopItemData.DataBean> listB = new ArrayList();
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getIs_taste().equals("0") && mData.get(i).getIs_package().equals("0") && mData.get(i).getCost().equals("0")) {
                    status = 1;
                    listA.add(mData.get(i));
                } else if (mData.get(i).getIs_package().equals("1")) {
                    listC.add(mData.get(i));
                } else if (mData.get(i).getIs_made_up().equals("1")) {
                    listD.add(mData.get(i));
                } else if (mData.get(i).getIs_drink().equals("1")) {
                    listE.add(mData.get(i));
                } else if (mData.get(i).getIs_taste().equals("1")) {
                    listF.add(mData.get(i));
                } else
                    listB.add(mData.get(i));
            }
            // Output order is A, B, C, D, E, F, and server order is kept within each group.
            list.addAll(listA);
            list.addAll(listB);
            list.addAll(listC);
            list.addAll(listD);
            list.addAll(listE);
            list.addAll(listF);

        } else {
            // Walks this.mData backwards with a case-sensitive substring match, so matches appear
            // in reverse server order, and status stays 0, so no reminder is shown.
            for (int i = this.mData.size() - 1; i >= 0; i--) {
                if (this.mData.get(i).getName().contains(search)) {
                    list.add(this.mData.get(i));
                }
            }
        }
        adapter.setmData(list);
        // Passes the current dish_weight string to the adapter along with the rows.
        adapter.setDish_weight(dish_weight);
        adapter.notifyDataSetChanged();
        // The reminder can reappear on each call that finds group A, for example each time the
        // search box is cleared.
        if (status > 0) {
            Toast();
        }
    }

    private void restoreShopCostConfig() {
        // Puts back the values from the last initShopCostConfig snapshot, so the fields match the
        // header after a failed save.
        package_fee = saved_package_fee;
        dish_weight = saved_dish_weight;
        soup_n = saved_soup_n;
    }

    //初始化商家外卖配置页面
    @SuppressLint("SetTextI18n")
    public void initShopCostConfig() {
        // The snapshot is taken before rendering, so a later failed edit reverts to these values.
        saved_package_fee = package_fee;
        saved_dish_weight = dish_weight;
        saved_soup_n = soup_n;
        packageFee.setText(package_fee + "元");
        // Precondition: dish_weight must parse as a float.
        float fdish_weight = Float.parseFloat(dish_weight);

        // A dish_weight of "0.5" becomes 0.5 × 500 = 250 grams, which goes through
        // FloattoBigDecimal before the unit is appended.
        dishWeight.setText(BigDecimalUtil.FloattoBigDecimal(fdish_weight * 500) + "克/份");  //单份菜品重量
        soupN.setText(soup_n + "元/斤");

        //获取商家菜品
        shopItem(user_shop_id);

    }

    @Override
    public void onClick(View view) {
        // Each edit icon passes a key and that field's current value; the keys must match the
        // cases in updateCostConfig.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_package_fee:
                updateCostConfig("修改包装费价格", "package_fee", package_fee);
                break;
            case R.id.iv_dish_weight:
                updateCostConfig("修改单份菜品重量", "dish_weight", dish_weight);
                break;
            case R.id.iv_soup_n:
                updateCostConfig("修改汤料成本系数", "soup_n", soup_n);
                break;
            case R.id.text:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: bind before init (which uses lv), and init before initEvent (which needs
        // the adapter and the header views).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_manager);
        ButterKnife.bind(this);
        init();
        initEvent();

        user_shop_id = getIntent().getStringExtra("user_shop_id");
        dianname = getIntent().getStringExtra("dianname");
        title.setText(dianname);

        // Starts the load chain: config, then header, then dishes.
        shopCostConfig(user_shop_id);

    }

    @Override
    protected void onPause() {
        // Only delegates to super; coming back to the screen does not reload any data.
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Read-only GET overload; the no-argument shopCostConfig saves instead.
     */
    public void shopCostConfig(String user_shop_id) {
        RequestParams params = new RequestParams(Contant.shopCostConfig);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("user_shop_id", user_shop_id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject0 = new JSONObject(result);
                    // Status 1 overwrites the three fields with the server's strings, and
                    // initShopCostConfig then snapshots them and loads the dishes. Status -1 sends
                    // the user to login, and any other status shows nothing.
                    if (jsonObject0.getInt("status") == 1) {
                        JSONObject jsonObject1 = jsonObject0.getJSONObject("data");
                        package_fee = jsonObject1.getString("package_fee");  //包装费价格
                        dish_weight = jsonObject1.getString("dish_weight"); //单份菜品重量
                        soup_n = jsonObject1.getString("soup_n");  //汤料成本系数

                        initShopCostConfig();
                    } else if (jsonObject0.getInt("status") == -1) {
                        startActivity(new Intent(CostManagerActivity.this, LoginActivity.class));
                        ToastUtils.showShort(jsonObject0.getString("message"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON or missing keys are only printed, which leaves the header and
                    // the list unfilled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This load never shows the dialog, so dismiss is only a guard here.
                loadingDlg.dismiss();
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

    //修改成本价格
    public void updateCost(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialoglayout, null);
        EditText edtInput = view.findViewById(R.id.edtInput);
        // Prefills the dialog with the row's current cost string.
        edtInput.setText(list.get(position).getCost());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("修改菜品成本").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the raw text without any local check, so the server decides whether the
                // value is valid.
                updateShopItem(position, "cost", edtInput.getText().toString());

            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    //单个修改商家外卖配置
    @SuppressLint("SetTextI18n")
    public void updateCostConfig(String title, final String status, String value) {

        // status here is the field key ("package_fee", "dish_weight" or "soup_n"), which is also
        // the server's parameter name.
        View view = LayoutInflater.from(this).inflate(R.layout.dialoglayout, null);
        final EditText edtInput = view.findViewById(R.id.edtInput);

        if (status.equals("dish_weight")) {
            // The stored weight is in jin but the dialog shows grams: "0.5" becomes 0.5f × 500,
            // shown as "250.0".
            float fdish_weight = Float.parseFloat(value);
            edtInput.setText(fdish_weight * 500 + "");
        } else {
            edtInput.setText(value);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle(title).setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //提示框
                loadingDlg.setMessage("正在修改...");
                // The dialog is shown before the switch, so any branch that exits without a
                // request must dismiss it, as the weight parse failure does.
                loadingDlg.show();
                switch (status) {
                    case "package_fee":
                        // Fields are changed before the server confirms; restoreShopCostConfig
                        // undoes this if the save fails.
                        package_fee = edtInput.getText().toString();
                        break;
                    case "dish_weight":
                        // The dialog's grams are kept in jin.
                        try {
                            // "250" becomes 250 / 500 = 0.5, stored as "0.5". Empty or non-numeric
                            // input lands in the catch, which leaves dish_weight unchanged and
                            // sends no request.
                            dish_weight = Float.parseFloat(edtInput.getText().toString()) / 500 + "";
                        } catch (NumberFormatException e) {
                            loadingDlg.dismiss();
                            ToastUtils.showShort("请输入正确的重量");
                            return;
                        }

                        break;
                    case "soup_n":
                        soup_n = edtInput.getText().toString();
                        break;
                    default:
                        break;
                }
                // Sends all three current fields, not only the one that was edited.
                shopCostConfig();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();

    }

    //商家单个菜品属性修改
    public void updateShopItem(final int position, final String name, final String value) {

        //提示框
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();

        // POSTs to the same URL that shopItem reads with GET; id comes from the row at position,
        // name is the attribute key and value is the new value.
        RequestParams params = new RequestParams(Contant.shopItem);
        String token = net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.getData(x.app(), "token", "");
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", list.get(position).getId());
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("value", value);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改菜品属性", "onSuccess: " + result);
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The local row is patched only on status 1 and only for these four keys; the
                    // list is not re-sorted, so an edited dish keeps its place even if its group
                    // changes.
                    if (jsonObject.getInt("status") == 1) {
                        switch (name) {
                            case "cost":
                                list.get(position).setCost(value);
                                break;
                            case "is_drink":
                                list.get(position).setIs_drink(value);
                                break;
                            case "is_made_up":
                                list.get(position).setIs_made_up(value);
                                break;
                            case "is_taste":
                                list.get(position).setIs_taste(value);
                                break;
                            default:
                                break;
                        }
                        // list is already the adapter's instance, so this only triggers a redraw.
                        adapter.setmData(list);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort("修改成功（已生效订单仍采用原价）");

                    } else if (jsonObject.getInt("status") == 0) {
                        // Status 0 is reported as the new value being the same as the existing
                        // one.
                        ToastUtils.showShort("修改失败（修改价格和已存在价格相同）");

                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(CostManagerActivity.this, LoginActivity.class));
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                // A network failure leaves the row untouched.
                loadingDlg.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Saves all three config fields with a POST, using the in-memory values that updateCostConfig
     * just set.
     */
    public void shopCostConfig() {
        RequestParams params = new RequestParams(Contant.shopCostConfig);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");

        params.addBodyParameter("token", token);
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("package_fee", package_fee);  //包装费价格
        // dish_weight is in jin, sent with two decimals: 0.50 is 250 克/份.
        params.addBodyParameter("dish_weight", BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(dish_weight)) + "");
        params.addBodyParameter("soup_n", soup_n);  //汤料成本系数

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed before parsing, so a JSON error does not leave the dialog up.
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("status") == 1) {
                        // On success a new snapshot is taken and the header is re-rendered, which
                        // also re-fetches the dish list.
                        initShopCostConfig();
                    } else {
                        // Any other status rolls the fields back; the header text was never
                        // changed, so it needs no redraw.
                        restoreShopCostConfig();
                        if (jsonObject.getInt("status") == -1) {
                            startActivity(new Intent(CostManagerActivity.this, LoginActivity.class));
                        }
                    }
                    // The server's message is shown on both success and failure.
                    ToastUtils.showShort(jsonObject.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                loadingDlg.dismiss();
                // A network failure also rolls the edited field back to the snapshot.
                restoreShopCostConfig();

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
