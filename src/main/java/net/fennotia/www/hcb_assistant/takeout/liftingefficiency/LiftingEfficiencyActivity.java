/*
 * Lists a shop's dishes, chosen by the user_shop_id extra and titled with the dianname extra,
 * narrows them by the search box text, and lets the user edit a dish's remark. The full server
 * list is kept in mData while the adapter always shows list, which dishesSort rebuilds from mData
 * on every text change and after each load. Tapping a row's update control opens a dialog in
 * updateCost, and confirming it posts the new remark through updateShopItem, which writes it into
 * the shown item on success. Requests carry the saved token, and a status of -1 opens the login
 * screen.
 */
package net.fennotia.www.hcb_assistant.takeout.liftingefficiency;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
import net.fennotia.www.hcb_assistant.view.SearchEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LiftingEfficiencyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.search_food)
    SearchEditText searchFood;
    @BindView(R.id.lv)
    ListView lv;
    private LiftingEfficiencyAdapter adapter;
    private String user_shop_id = "";
    private String dianname = "";
    private List<ShopItemData.DataBean> mData = new ArrayList<>();//初始数据
    /**
     * Filtered view of mData given to the adapter; it holds references to the same item objects.
     */
    private List<ShopItemData.DataBean> list = new ArrayList<ShopItemData.DataBean>();
    private ProgressDialog loadingDlg = null;

    /**
     * Rebuilds list from mData. With search text, it keeps items whose name or remark contains the
     * text (case-sensitive), walking backwards so matches come out in reverse order; with empty
     * text it copies every item in order. For example, mData [A, B, C] with A and C matching gives
     * [C, A]. Every item's name and remark must be non-null here.
     */
    private void dishesSort() {
        list.clear();
        String content = searchFood.getText().toString();
        if (!content.equals("")) {
            for (int i = mData.size() - 1; i >= 0; i--) {//筛选条件判断
                if (mData.get(i).getName().contains(content) || mData.get(i).getRemark().contains(content)) {
                    list.add(mData.get(i));
                }
            }
        } else {
            for (int i = 0; i < mData.size(); i++) {
                list.add(mData.get(i));
            }
        }
        adapter.setmData(list);
        adapter.notifyDataSetChanged();
    }

    private void init() {
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        back.setOnClickListener(this);
        searchFood.addTextChangedListener(new TextWatcher() {

            /**
             * 编辑框内容改变的时候会执行该方法
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * 编辑框内容改变之前会执行该方法
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            /**
             * 编辑框内容改变后会执行该方法
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Filters on each edit, so the list follows the box as the user types.
                dishesSort();
            }
        });
        adapter = new LiftingEfficiencyAdapter(this);
        adapter.setmData(list);
        lv.setAdapter(adapter);
        // The position passed back indexes the filtered list, not mData.
        adapter.setOnUpdateItemClickListener(new LiftingEfficiencyAdapter.OnUpdateCostClickListener() {
            @Override
            public void onUpdateClick(int position) {
                updateCost(position);
            }
        });

    }

    /**
     * On status 1 this replaces mData and reapplies the current search text, so a query typed
     * before the reply arrives still applies.
     */
    private void shopItem(String user_shop_id) {
        RequestParams params = new RequestParams(Contant.shopItem);//获取菜品数据
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(),"token",""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("获取数据shopItem", "onSuccess: " + result);
                loadingDlg.dismiss();
                //解析数据
                ShopItemData data = new Gson().fromJson(result, ShopItemData.class);
                if (data.getStatus() == 1) {
                    mData = data.getData();
                    dishesSort();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(LiftingEfficiencyActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(data.getMessage());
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liftingefficiencyactivity);
        ButterKnife.bind(this);
        // Extras are read before the load because shopItem sends user_shop_id; init must come
        // before shopItem so the adapter and dialog exist when the reply arrives.
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        dianname = getIntent().getStringExtra("dianname");
        // Limits the title to one line about 10 ems wide, ending in an ellipsis when the shop name
        // is longer.
        title.setMaxEms(10);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(dianname);
        init();
        shopItem(user_shop_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Prefills the dialog with the item's remark, or with its name when the remark is empty, and
     * on confirm sends the text as the new remark. position is an index into list, the currently
     * filtered items.
     */
    public void updateCost(final int position) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialoglayout, null);
        final EditText edtInput = (EditText) view.findViewById(R.id.edtInput);
        if (list.get(position).getRemark().equals("")) {
            edtInput.setText(list.get(position).getName());
        } else {
            edtInput.setText(list.get(position).getRemark());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("修改菜品名称").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updateShopItem(position, "remark", edtInput.getText().toString());
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Posts a change to one field of the item at position in list, with name naming the field and
     * value holding its new content. Because list shares objects with mData, a remark set on
     * success also survives later refiltering.
     */
    public void updateShopItem(final int position, final String name, final String value) {
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();   //显示
        RequestParams params = new RequestParams(Contant.shopItem);//修改菜品属性
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(),"token",""));
        params.addBodyParameter("id", list.get(position).getId());
        params.addBodyParameter("user_shop_id", user_shop_id);

        params.addBodyParameter("name", name);
        params.addBodyParameter("value", value);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("修改菜品属性", "onSuccess: " + result);
                loadingDlg.dismiss();//隐藏动画
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 applies the change locally, 0 means the value equals the stored
                    // one, and -1 sends the user to login; any other status shows nothing.
                    if (jsonObject.getInt("status") == 1) {
                        // Only a remark is written back locally; other field names just redraw.
                        if (name.equalsIgnoreCase("remark")) {
                            list.get(position).setRemark(value);
                        }
                        adapter.setmData(list);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showShort("修改成功（已生效订单仍采用原价）");
                    } else if (jsonObject.getInt("status") == 0) {
                        ToastUtils.showShort("修改失败（修改价格和已存在价格相同）");
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(LiftingEfficiencyActivity.this, LoginActivity.class));
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                loadingDlg.dismiss();//隐藏动画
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
