/*
 * Shows and edits the display names of one store's print partitions. onCreate attaches an adapter
 * over names and calls shop_box_alias, which GETs the partitions and rebuilds names from each
 * entry's value while dataBeans keeps the entries at the same indexes. A tap opens rename, whose
 * dialog passes a non-empty new name to updateAlias. updateAlias POSTs the partition's key with
 * the new value and, on status 1, patches both lists in place instead of reloading.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The names of a store's print partitions (the store hub's districts_food_name row, extra
 * user_shop_id): lists them from shop_box_alias (alias = the partition's key, value = its name);
 * a tap renames one and saves it there.
 */
public class SelectDistrictsFoodNameActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.listview)
    ListView listview;
    private String user_shop_id;
    /**
     * Server entries in list order; index i here matches row i of names and of the ListView, which
     * rename and updateAlias rely on.
     */
    private List<ShopBoxAliasData.DataBean> dataBeans = new ArrayList<>();
    /**
     * The adapter keeps this exact list object, so it is only cleared, filled and set in place;
     * assigning a new list would leave the ListView showing the old one.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Not cancelable, so it stays up until a response or error handler dismisses it.
     */
    private ProgressDialog loadingDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_districts_food_name);
        ButterKnife.bind(this);
        user_shop_id = getIntent().getStringExtra("user_shop_id");
        title.setText("分区名称");
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        // Each row inflates districts_food_name_item and writes the string into its tv_name view.
        adapter = new ArrayAdapter<>(this, R.layout.districts_food_name_item, R.id.tv_name, names);
        listview.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rename(position);
            }
        });
        // Runs after the adapter is attached, so the loaded names appear as soon as
        // notifyDataSetChanged is called.
        shop_box_alias();
    }

    private void shop_box_alias() {
        RequestParams params = new RequestParams(Contant.shop_box_alias);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ShopBoxAliasData data = new Gson().fromJson(result, ShopBoxAliasData.class);
                if (data.getStatus() == 1) {
                    // The whole list is replaced and names is rebuilt from it. For example,
                    // entries {alias "a1", value "Hot"} and {alias "a2", value "Cold"} give the
                    // rows "Hot" and "Cold".
                    dataBeans = data.getData();
                    names.clear();
                    for (int i = 0; i < dataBeans.size(); i++) {
                        names.add(dataBeans.get(i).getValue());
                    }
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    startActivity(new Intent(SelectDistrictsFoodNameActivity.this, LoginActivity.class));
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

    private void rename(final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialoglayout, null);
        final EditText edtInput = view.findViewById(R.id.edtInput);
        // Prefilled with the current name so that a small edit needs no retyping.
        edtInput.setText(dataBeans.get(position).getValue());
        new AlertDialog.Builder(this).setView(view).setTitle("修改分区名称")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String alias = edtInput.getText().toString().trim();
                        // An empty name only shows a toast. The dialog still closes, as
                        // AlertDialog buttons do, so the user has to tap the row again.
                        if (alias.equals("")) {
                            ToastUtils.showShort("名称不能为空");
                            return;
                        }
                        updateAlias(position, alias);
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void updateAlias(final int position, final String alias) {
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.shop_box_alias);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        // The key identifies the partition and stays unchanged; only the value, the name shown in
        // the list, is replaced.
        params.addBodyParameter("alias", dataBeans.get(position).getAlias());
        params.addBodyParameter("value", alias);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissed first so that a reply which fails to parse does not leave the progress
                // dialog on screen.
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // The local copies change only after the server accepts, and both lists
                        // change at the same index so the rows stay aligned. For example, renaming
                        // row 1 from "Cold" to "Drinks" updates both dataBeans[1] and names[1].
                        dataBeans.get(position).setValue(alias);
                        names.set(position, alias);
                        adapter.notifyDataSetChanged();
                    } else if (status == -1) {
                        // Login opens on top while this screen stays below it.
                        startActivity(new Intent(SelectDistrictsFoodNameActivity.this, LoginActivity.class));
                    }
                    // Shown for every parsed status, success included.
                    ToastUtils.showShort(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The progress dialog is closed on failure too; otherwise it would keep covering
                // the screen.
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
}
