/*
 * Shows a shop's menu items so the user can put each item in one partition (drink, staple, taste,
 * surplus or untreated) and pick its print colour (black or red). onCreate first requests the
 * partition labels, and only when that request returns status 1 does it request the item list;
 * both results are kept in fields that the adapter and the popup builders read. Tapping a row's
 * buttons goes through the adapter listener to showPopupWindow or showPopupWindow2. Those methods
 * mark the rows with updateManager and open a popup whose options send the change through
 * updateShopItem; closing the popup restores the rows. Text typed in the search box filters the
 * full list by name into the list that is shown.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import net.fennotia.www.hcb_assistant.datas.ShopBoxAliasData;
import net.fennotia.www.hcb_assistant.datas.ShopItemData;
import net.fennotia.www.hcb_assistant.setting.utils.PopupWindowUtil;
import net.fennotia.www.hcb_assistant.view.SearchEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DistrictsFoodActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text)
    TextView rule;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.search_food)
    SearchEditText searchFood;
    /**
     * Gets the current mData list through setmData every time that list is replaced or one of its
     * items is edited.
     */
    private DistrictsFoodAdapter adapter;
    /**
     * Rows on screen; adapter positions index this list. After a search it is a sublist that holds
     * the same item objects as listData, so edits made by position also change listData's items.
     */
    private List<ShopItemData.DataBean> mData = new ArrayList<>();
    /**
     * Full item list from the server and the source for search filtering; shopItem assigns it the
     * same list object as mData.
     */
    private List<ShopItemData.DataBean> listData = new ArrayList<>();
    /**
     * Created as non-cancelable in init; only updateShopItem shows it, and every request callback
     * that handles a result dismisses it.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * Read from the launching Intent in init and sent as user_shop_id with every request.
     */
    private String user_shop_id = "";
    /**
     * Alias/value pairs from shop_box_alias; the alias picks a popup option and the value is its
     * label.
     */
    private List<ShopBoxAliasData.DataBean> dataBeans = new ArrayList<>();
    /**
     * Holds only the most recent popup; the option listeners check it for null before they dismiss
     * it.
     */
    private PopupWindow mPopupWindow;

    /**
     * Builds the partition popup for one row. Each label is set from dataBeans by matching alias,
     * and aliases not in the switch are ignored. The item's current partition is highlighted, and
     * its option listeners send only real changes.
     */
    private View getPopupWindowContentView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.districts_popup, null);
        TextView tv0 = (TextView) view.findViewById(R.id.untreated);
        TextView tv1 = (TextView) view.findViewById(R.id.surplus);
        TextView tv2 = (TextView) view.findViewById(R.id.staple);
        TextView tv3 = (TextView) view.findViewById(R.id.drink);
        TextView tv4 = (TextView) view.findViewById(R.id.taste);
        //设置数据
        for (int i = 0; i < dataBeans.size(); i++) {
            // If an alias appears twice, the later entry's value is the label that stays.
            String alias = dataBeans.get(i).getAlias();
            switch (alias) {
                case "surplus":
                    tv1.setText(dataBeans.get(i).getValue());
                    break;
                case "untreated":
                    tv0.setText(dataBeans.get(i).getValue());
                    break;
                case "staple":
                    tv2.setText(dataBeans.get(i).getValue());
                    break;
                case "drink":
                    tv3.setText(dataBeans.get(i).getValue());
                    break;
                case "taste":
                    tv4.setText(dataBeans.get(i).getValue());
                    break;
            }
        }
        // Only one option is highlighted, checked in this order: drink, staple, taste, surplus,
        // then untreated. For example, an item with is_drink "0" and is_made_up "1" highlights
        // staple.
        if (mData.get(position).getIs_drink().equals("1")) {
            tv3.setTextColor(getResources().getColor(R.color.app_text_color));
        } else if (mData.get(position).getIs_made_up().equals("1")) {
            tv2.setTextColor(getResources().getColor(R.color.app_text_color));
        } else if (mData.get(position).getIs_taste().equals("1")) {
            tv4.setTextColor(getResources().getColor(R.color.app_text_color));
        } else if (mData.get(position).getIs_surplus().equals("1")) {
            tv1.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            tv0.setTextColor(getResources().getColor(R.color.app_text_color));
        }
        //设置监听
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    // Dismissing first runs the onDismiss listener, which clears the row marks
                    // before the request starts.
                    mPopupWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.drink:
                            // Each partition option sends its flag only when that flag is "0", so
                            // tapping the current partition just closes the popup.
                            if (mData.get(position).getIs_drink().equals("0")) {
                                updateShopItem(position, "is_drink", "1");
                            }
                            break;
                        case R.id.staple:
                            if (mData.get(position).getIs_made_up().equals("0")) {
                                updateShopItem(position, "is_made_up", "1");
                            }
                            break;
                        case R.id.taste:
                            if (mData.get(position).getIs_taste().equals("0")) {
                                updateShopItem(position, "is_taste", "1");
                            }
                            break;
                        case R.id.surplus:
                            if (mData.get(position).getIs_surplus().equals("0")) {
                                updateShopItem(position, "is_surplus", "1");
                            }
                            break;
                        case R.id.untreated:
                            // Untreated sends is_drink "0" only when some flag is set. On success,
                            // updateShopItem clears all four flags on the local item before it
                            // writes this value, so the row shows as untreated.
                            if (mData.get(position).getIs_drink().equals("1") || mData.get(position).getIs_made_up().equals("1")
                                    || mData.get(position).getIs_taste().equals("1") || mData.get(position).getIs_surplus().equals("1")
                            ) {
                                updateShopItem(position, "is_drink", "0");
                            }
                            break;
                    }
                }
            }
        };

        tv1.setOnClickListener(listener);
        tv0.setOnClickListener(listener);
        tv2.setOnClickListener(listener);
        tv3.setOnClickListener(listener);
        tv4.setOnClickListener(listener);
        return view;
    }
    /**
     * Builds the print colour popup. Print_color "1" highlights red, and any other value
     * highlights black.
     */
    private View getPopupWindowContentView2(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.districts_popup_2, null);
        TextView tv0 = (TextView) view.findViewById(R.id.tv_black);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_red);
        if (mData.get(position).getPrint_color().equals("1")) {
            tv1.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            tv0.setTextColor(getResources().getColor(R.color.app_text_color));
        }
        //设置监听
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.tv_black:
                            // Black or red is sent only when it differs from the stored colour, so
                            // picking the current colour only closes the popup.
                            if (mData.get(position).getPrint_color().equals("1")) {
                                updateShopItem(position, "print_color", "0");
                            }
                            break;
                        case R.id.tv_red:
                            if (mData.get(position).getPrint_color().equals("0")) {
                                updateShopItem(position, "print_color", "1");
                            }
                            break;
                    }
                }
            }
        };

        tv0.setOnClickListener(listener);
        tv1.setOnClickListener(listener);
        return view;
    }
    /**
     * Must run after ButterKnife.bind, because it uses the bound views. The adapter gets the empty
     * mData, so the list stays empty until shopItem fills it.
     */
    private void init() {
        title.setText("菜品分区");
        rule.setText("规则");
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        //创建并设置Adapter
        adapter = new DistrictsFoodAdapter(this);
        adapter.setmData(mData);
        recyclerview.setAdapter(adapter);
    }

    /**
     * Must run after init, because it registers a listener on the adapter created there.
     */
    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(DistrictsFoodActivity.this).setTitle("菜品分区设置规则")
                        .setMessage("\t\t\t\t只有未分区的菜品才会打印菜品属性\n" +
                                "\t\t\t\t如果您是麻辣烫外卖商家：需要称重的菜品，不用设置,比如：娃娃菜，培根；\n" +
                                "\t\t\t\t口味：打包时需要注意的口味，如：麻酱，餐盒，微麻微辣，中辣等；\n" +
                                "\t\t\t\t饮料：独立包装的饮品，如：矿泉水，雪碧等；\n" +
                                "\t\t\t\t主食：不需要称重的菜品，如：酸辣粉，水饺，套餐等。\n\n" +
                                "\t\t\t\t如果您是非麻辣烫外卖商家：单份菜品不需要设置，如鱼香肉丝盖饭，不用设置；\n" +
                                "\t\t\t\t口味：不需要设置。\n" +
                                "\t\t\t\t饮料：独立包装的饮品，如可乐，雪碧等；\n" +
                                "\t\t\t\t主食：不需要设。（除有单份添加的，如卤蛋，豆干等附属小吃）")
                        .setCancelable(false)
                        .setPositiveButton("知道了", null)
                        .show();
            }
        });
        //给输入框添加监听
        searchFood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering always reads listData, so deleting characters can bring back items an
                // earlier search hid. Matching is a plain substring check, so "粉" matches "酸辣粉".
                String txtSearch = searchFood.getText().toString();
                List<ShopItemData.DataBean> orderList = new ArrayList<>();
                if (txtSearch.equals("")) {
                    // Empty text shows the full list again by pointing mData at the listData
                    // object itself.
                    mData = listData;
                } else {
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).getName().contains(txtSearch)) {
                            orderList.add(listData.get(i));
                        }
                    }
                    mData = orderList;
                }
                // Both cases hand the new list to the adapter and redraw.
                adapter.setmData(mData);
                adapter.notifyDataSetChanged();
            }
        });
        //监听更新状态点击事件
        adapter.setOnUpdateItemClickListener(new DistrictsFoodAdapter.OnUpdateItemClickListener() {
            @Override
            public void onUpdateClick(View view, int pos) {
                showPopupWindow(view, pos);
            }

            @Override
            public void onUpdateClick2(View view, int pos) {
                showPopupWindow2(view, pos);
            }
        });
    }

    /**
     * 菜品列表
     */
    private void shopItem(String user_shop_id) {
        // GET request with the stored token (empty string when none is saved) and the shop id.
        RequestParams params = new RequestParams(Contant.shopItem);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopItemData data = new Gson().fromJson(result, ShopItemData.class);
                if (data.getStatus() == 1) {
                    // mData and listData become the same list object, so the shown list starts
                    // unfiltered.
                    mData = data.getData();
                    listData = data.getData();
                    adapter.setmData(mData);
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(DistrictsFoodActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(data.getMessage());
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
     * 显示打印颜色弹窗
     */
    private void showPopupWindow2(View view, final int position) {
        // Marks every other row as being managed and clears the mark on the chosen row before the
        // popup appears.
        updateManager(position, true, false);
        View contentView2 = getPopupWindowContentView2(position);
        // The popup is focusable and sized to its content.
        mPopupWindow = new PopupWindow(contentView2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background drawable is set so the focusable popup can be dismissed by an outside touch
        // or by back.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        int poss[] = PopupWindowUtil.calculatePopWindowPoss(view, contentView2);
        // The x value from PopupWindowUtil.calculatePopWindowPoss is moved 110 dp left. At density
        // 2.0 that is 220 px.
        int poss0 = dip2px(this, 110f);
        int po0 = poss[0] - poss0;
        mPopupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, po0, poss[1]);
        // When the popup closes, every row is unmarked again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateManager(position, false, false);
            }
        });
    }

    //dp转px
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: binding views, then init, then initEvent, and finally the network chain,
        // which needs the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_districts_food);
        ButterKnife.bind(this);
        init();
        initEvent();
        shop_box_alias();
    }

    /**
     * Loads the partition labels before the items. On status 1 the labels go to the adapter and
     * then shopItem runs, so the rows and popups can show label text.
     */
    public void shop_box_alias() {
        RequestParams params = new RequestParams(Contant.shop_box_alias);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                ShopBoxAliasData data = new Gson().fromJson(result, ShopBoxAliasData.class);
                // Any status other than 1 stops the chain, so the item list is never requested and
                // the list stays empty.
                if (data.getStatus() == 1) {
                    dataBeans = data.getData();
                    adapter.setDataBeans(dataBeans);
                    shopItem(user_shop_id);
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(DistrictsFoodActivity.this, LoginActivity.class));
                } else {
                    // Other statuses show a generic failure message instead of the server message.
                    ToastUtils.showShort("获取失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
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
     * 显示分区弹窗
     */
    public void showPopupWindow(View view, final int position) {
        updateManager(position, true, false);
        View contentView = getPopupWindowContentView(position);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        //计算X值
        int poss[] = PopupWindowUtil.calculatePopWindowPoss(view, contentView);
        // The x value is moved left by 20 raw pixels, not dp, unlike the 110 dp shift for the
        // colour popup.
        int po0 = poss[0] - 20;
        mPopupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, po0, poss[1]);
        //监听弹窗关闭
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateManager(position, false, false);
            }
        });
    }

    /**
     * 更新管理状态
     */
    public void updateManager(int position, boolean isManager, boolean isCheck) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).setIs_manager(isManager);
        }
        mData.get(position).setIs_manager(isCheck);
        adapter.setmData(mData);
        adapter.notifyDataSetChanged();
    }

    /**
     * 修改item属性
     */
    public void updateShopItem(final int position, final String name, final String value) {
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        // Updates go to the same endpoint as the list request, but as a POST with body parameters.
        RequestParams params = new RequestParams(Contant.shopItem);
        String token = SharePreferenceUtil.getData(getApplicationContext(), "token", "");
        params.addBodyParameter("token", token);
        // The item id is read from mData when the request is made. The success callback uses
        // position again to edit the local item.
        params.addBodyParameter("id", mData.get(position).getId());
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("value", value);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // Only status 1 changes local data; the server status decides, not the HTTP
                    // result alone.
                    if (object.getInt("status") == 1) {
                        //除了print_color没有互斥都需要其他的置为0，
                        if (!name.equals("print_color")) {
                            mData.get(position).setIs_drink("0");
                            mData.get(position).setIs_made_up("0");
                            mData.get(position).setIs_taste("0");
                            mData.get(position).setIs_surplus("0");
                        }
                        switch (name) {
                            // The value is written as sent, so the case for is_drink also handles
                            // the untreated option's "0".
                            case "is_made_up":
                                mData.get(position).setIs_made_up(value);
                                break;
                            case "is_surplus":
                                mData.get(position).setIs_surplus(value);
                                break;
                            case "is_taste":
                                mData.get(position).setIs_taste(value);
                                break;
                            case "is_drink":
                                mData.get(position).setIs_drink(value);
                                break;
                            case "print_color":
                                //颜色属性单独处理
                                mData.get(position).setPrint_color(value);
                                break;
                        }
                        // The adapter is given the same list and then redraws it to show the new
                        // flags.
                        adapter.setmData(mData);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort("修改成功");
                    } else if (object.getInt("status") == 0) {
                        ToastUtils.showShort("修改失败");
                    } else if (object.getInt("status") == -1) {
                        startActivity(new Intent(DistrictsFoodActivity.this, LoginActivity.class));
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; the dialog was already
                    // dismissed before parsing.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors show a message and close the dialog, and the local item stays
                // unchanged.
                ToastUtils.showShort("请检查网络连接状态");
                loadingDlg.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
