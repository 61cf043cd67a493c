/*
 * Shows and edits the dishes inside one package item of a store. The launching Intent supplies the
 * full item list, the package's index as a string and the store ID, and the package's
 * comma-separated spec ID string decides which items are listed. Adding through a multi-choice
 * dialog or deleting through a long press rebuilds that string and posts it with updateShopItem.
 * Only a success reply redraws the list, and it does so from the string that was sent.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopItemData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PackageDetailsActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.add_item)
    ImageView addItem;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.title)
    TextView title;
    private PackageDetailsAdapter adapter;
    /**
     * Items currently in the package, in shopItem order; the adapter holds this same list, so
     * initData clears and refills it in place.
     */
    private List<ShopItemData.DataBean> mData = new ArrayList<>();
    private List<ShopItemData.DataBean> shopItem = new ArrayList<>();
    private ProgressDialog loadingDlg = null;
    /**
     * Index into shopItem of the package being edited; id below is that item's ID and names the
     * record each update changes.
     */
    private int packagePosition;
    private String user_shop_id;
    private String id;

    private void init() {
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);

        // The extras must all be present: a missing list or position string makes the following
        // calls throw, and position must parse to an index inside the list.
        shopItem = (List<ShopItemData.DataBean>) getIntent().getSerializableExtra("shopItem");
        packagePosition = Integer.parseInt(getIntent().getStringExtra("position"));
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        id = shopItem.get(packagePosition).getId();

        title.setText(shopItem.get(packagePosition).getName());


        adapter = new PackageDetailsAdapter(this);
        adapter.setmData(mData);
        lv.setAdapter(adapter);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        addItem.setOnClickListener(this);
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                new AlertDialog.Builder(PackageDetailsActivity.this)
                        .setTitle("提示")
                        .setMessage("您确定要删除" + mData.get(position).getName() + "吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                StringBuffer sb = new StringBuffer("");

                                // Sends the spec IDs of every other package item. For items A, B,
                                // C with B long-pressed (position 1), this builds "A,C,";
                                // String.split in initData drops the trailing empty piece again.
                                for (int j = 0; j < mData.size(); j++) {
                                    if (j != position) {
                                        if (j < mData.size() + 1) {
                                            sb.append(mData.get(j).getSpec_id() + ",");
                                        } else {
                                            sb.append(mData.get(j).getSpec_id());

                                        }
                                    }
                                }

                                updateShopItem(sb.toString());
                            }
                        }).setNegativeButton("取消", null).show();

                return false;
            }
        });
    }


    /**
     * Rebuilds mData from a comma-separated spec ID string and notifies the adapter. Matches are
     * collected in shopItem order, not the string's order, and an item is added once per matching
     * piece, so a spec ID repeated in the string lists that item twice.
     */
    public void initData(String data) {
        mData.clear();

        String[] split = data.split(",");

        for (int i = 0; i < shopItem.size(); i++) {
            for (int j = 0; j < split.length; j++) {
                if (shopItem.get(i).getSpec_id().equals(split[j])) {
                    mData.add(shopItem.get(i));
                }
            }
        }

        adapter.setmData(mData);
        adapter.notifyDataSetChanged();
    }

    public void itemAlertDialog() {
        // Offers the store's dishes that are not this package, not another package (never offered
        // as dishes) and not already in it. name and list share indexes, so a checked index i
        // means list.get(i).
        final List<ShopItemData.DataBean> list = new ArrayList<>();
        for (int k = 0; k < shopItem.size(); k++) {
            ShopItemData.DataBean item = shopItem.get(k);
            if (k != packagePosition && !item.getIs_package().equals("1") && !mData.contains(item)) {
                list.add(item);
            }
        }

        final String[] name = new String[list.size()];

        // Holds the ticked items; unticking removes the item again, so only the final checked
        // state counts when OK is pressed.
        final List<ShopItemData.DataBean> alertData = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            name[i] = list.get(i).getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);   //先得到构造器
        builder.setTitle("选择菜品");   //设置标题

        builder.setMultiChoiceItems(name, null, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                if (b == true) {
                    alertData.add(list.get(i));
                } else {
                    alertData.remove(list.get(i));
                }
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                StringBuffer sb = new StringBuffer("");

                // Ticked items come first and the existing package items after them, so new spec
                // IDs lead the string, though initData reorders by shopItem anyway. With nothing
                // ticked, OK still posts the current package unchanged.
                alertData.addAll(mData);

                for (int j = 0; j < alertData.size(); j++) {
                    if (j < alertData.size() + 1) {
                        sb.append(alertData.get(j).getSpec_id() + ",");
                    } else {
                        sb.append(alertData.get(j).getSpec_id());
                    }
                }
                updateShopItem(sb.toString());

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_item:
                itemAlertDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_details);
        ButterKnife.bind(this);

        init();
        initEvent();

        // Runs after init so shopItem and the adapter exist; the first display comes from the
        // package's stored spec ID string, not from a server request.
        initData(shopItem.get(packagePosition).getPackageX());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mData = null;
        shopItem = null;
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
     * Posts a single-field change, with field name package and the new spec ID string as its
     * value, for record id in store user_shop_id, along with the saved token. The non-cancelable
     * loading dialog blocks the screen until onSuccess or onError dismisses it.
     */
    public void updateShopItem(final String packageitem) {
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.shopItem);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", "package");
        params.addBodyParameter("value", packageitem);
        params.addBodyParameter("user_shop_id", user_shop_id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Status 1 means the change was stored, so the list is redrawn from exactly
                    // the string that was sent. Status -1 shows the message and opens the login
                    // screen without closing this one. Any other status shows the message and
                    // leaves the list as it was.
                    if (status == 1) {

                        initData(packageitem);
                        ToastUtils.showShort("修改成功");
                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(PackageDetailsActivity.this, LoginActivity.class));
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
