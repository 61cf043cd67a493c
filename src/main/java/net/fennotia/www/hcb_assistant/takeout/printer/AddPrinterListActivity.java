/*
 * Lists a shop's printers in two lists and opens a settings screen for the printer that is tapped.
 * One list is filled from the user printer endpoint and the other from the third-party printer
 * endpoint. Each time the screen resumes, it shows a blocking progress dialog and starts a
 * background thread. That thread waits one second, dismisses the dialog and fires both GET
 * requests. Each response handler rebuilds its own list and refreshes its own adapter, and the
 * adapters read those shared lists directly. A status of -1 in either response sends the user to
 * the login screen and closes this one.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.takeout.SelectPrinterTypeActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddPrinterListActivity  extends BaseActivity  implements View.OnClickListener{
    /**
     * Rows of the first list, each the raw JSON object of one printer from the user printer
     * endpoint. The list is replaced wholesale on every successful response.
     */
    List<JSONObject> ketchenList = new ArrayList<>();
    /**
     * Rows of the second list, filled from the third-party printer endpoint and read by
     * KitchenPrinterAdapter2.
     */
    List<JSONObject> ketchenList2 = new ArrayList<>();
    KitchenPrinterAdapter kitchenPrinterAdapter;
    KitchenPrinterAdapter2 kitchenPrinterAdapter2;
    /**
     * Copied from Contant.USER_SHOP_ID when the activity instance is created, so later changes to
     * that value do not reach requests made by this instance.
     */
    String user_shop_id = Contant.USER_SHOP_ID;
    /**
     * Created in init and reused for every refresh, so onResume relies on init having run first.
     */
    private ProgressDialog loadingDlg = null;
    @BindView(R.id.add_kitchen_printer)Button add_ketchen_printer;
    @BindView(R.id.kitchen_printer_recyclerview)RecyclerView kitchen_printer_recyclerview;
    @BindView(R.id.kitchen_printer_recyclerview2)RecyclerView kitchen_printer_recyclerview2;
    @BindView(R.id.back)ImageView back;
    @BindView(R.id.title)TextView title;
    /**
     * Runs on a worker thread started in onResume. The one-second pause keeps the dialog up before
     * both requests start.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(1000);
                loadingDlg.dismiss();
                requestJsonMessage();
                requestJsonMessage2();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fetches the user's printers for the current shop, sending the stored token and the shop id
     * as query parameters.
     */
    private void requestJsonMessage() {
        RequestParams params = new RequestParams(Contant.getUserPrinterList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("是否重新打印小票", "冲单王重新刷新数据: " + result);
                // The list is emptied before parsing, so if the body cannot be parsed the list
                // stays empty until the next refresh.
                ketchenList.clear();
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    // "list" is read before status is checked, so a response without it throws and
                    // none of the status branches runs.
                    JSONArray items = json.getJSONArray("list");
                    // Example: status 1 with a two-element list leaves two rows, and status 1 with
                    // an empty list leaves none. The adapter is notified in both cases.
                    if (status == 1) {
                        if (items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                ketchenList.add(item);
                            }
                        }
                    } else if(status == -1){
                        ToastUtils.showShort(message);
                        startActivity(new Intent(AddPrinterListActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                kitchenPrinterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failures only show a generic toast, and the list keeps
                // whatever it held.
                ToastUtils.showShort("出错啦！");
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
     * Same flow as requestJsonMessage, but against the third-party printer endpoint, filling
     * ketchenList2 and its adapter.
     */
    private void requestJsonMessage2() {
        RequestParams params = new RequestParams(Contant.getThirdPartyPrinterList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("是否重新打印小票", "第三方重新刷新数据: " + result);
                ketchenList2.clear();
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    String message = json.getString("message");
                    JSONArray items = json.getJSONArray("list");
                    if (status == 1) {
                        if (items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.getJSONObject(i);
                                ketchenList2.add(item);
                            }
                        }
                    } else if(status == -1){
                        ToastUtils.showShort(message);
                        startActivity(new Intent(AddPrinterListActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                kitchenPrinterAdapter2.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("出错啦！");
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
     * Wires clicks, gives each adapter its own RecyclerView with a vertical layout, and creates
     * the dialog used by onResume.
     */
    public void init() {
        back.setOnClickListener(this);
        add_ketchen_printer.setOnClickListener(this);
        kitchenPrinterAdapter = new KitchenPrinterAdapter();
        kitchen_printer_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        kitchen_printer_recyclerview.setAdapter(kitchenPrinterAdapter);

        kitchenPrinterAdapter2 = new KitchenPrinterAdapter2();
        kitchen_printer_recyclerview2.setLayoutManager(new LinearLayoutManager(this));
        kitchen_printer_recyclerview2.setAdapter(kitchenPrinterAdapter2);

        loadingDlg = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it during the pause before the requests
        // start.
        loadingDlg.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_kitchen_printer:
                // A printer is added in another screen. Coming back here runs onResume, which
                // reloads both lists.
                startActivity(new Intent(AddPrinterListActivity.this,SelectPrinterTypeActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife binds the fields, and the
        // fields must be bound before init uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_printerlist);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        // Runs on first show and on every return, for example after the settings screen closes, so
        // changes made there appear when the user comes back.
        super.onResume();
        loadingDlg.setMessage("正在加载...");
        loadingDlg.show();
        new Thread(runnable).start();
    }



    /**
     * Shows ketchenList, and labels every row with the same fixed printer type.
     */
    private class KitchenPrinterAdapter extends RecyclerView.Adapter<KitchenPrinterAdapter.MyHolder> {

        @Override
        public int getItemCount() {
            return ketchenList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            try {
                // A missing key makes getString or getInt throw. The exception is caught and the
                // rest of this row's binding is skipped.
                final String printerid = ketchenList.get(position).getString("printer_id");
                holder.id.setText("打印机编号："+printerid);
                // An "online" value of 1 reads as connected; any other value, such as 0, reads as
                // offline.
                final int status = ketchenList.get(position).getInt("online");
                final String printer_name = ketchenList.get(position).getString("printer_name");
                // This local shadows the activity's user_shop_id field, so the settings screen
                // gets the shop id stored with the printer item.
                final String user_shop_id = ketchenList.get(position).getString("user_shop_id");
                final String platform_filter = ketchenList.get(position).getString("platform_filter");
                final String enable = ketchenList.get(position).getString("reprint_enable");
                holder.type.setText("冲单王打印机");
                if(status==1){
                    holder.status.setText("已连接");
                }else {
                    holder.status.setText("离线中");
                }
                // Set on each bind, replacing the listener from any earlier bind of this recycled
                // row.
                holder.setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("printer_id", printerid);
                        bundle.putInt("online", status);
                        // "0" marks a printer from the first list; printers from the second list
                        // send "1" instead.
                        bundle.putString("tag","0");
                        bundle.putString("printer_name", printer_name);
                        bundle.putString("user_shop_id", user_shop_id);
                        bundle.putString("platform_filter", platform_filter);
                        bundle.putString("enable", enable);
                        Log.i("是否重新打印小票", "addprinter: " + enable);
                        startActivity(new Intent(AddPrinterListActivity.this,PrinterSettingActivity.class).putExtra("bundle",bundle));
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddPrinterListActivity.this).inflate(R.layout.add_kitchen_printer_recyclerview_item, parent, false);
            return new MyHolder(view);
        }

        /**
         * Caches the four text views of one row so binding does not search the row each time.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView id;
            TextView status;
            TextView setting;
            TextView type;
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                id = (TextView)itemView.findViewById(R.id.ketchen_printer_id);
                status = (TextView)itemView.findViewById(R.id.ketchen_printer_status);
                setting = itemView.findViewById(R.id.ketchen_printer_settings);
                type = itemView.findViewById(R.id.printer_type);
            }
        }
    }

    /**
     * Shows ketchenList2. Unlike the first adapter, it labels each row's type from its brand and
     * passes the printer key on.
     */
    private class KitchenPrinterAdapter2 extends RecyclerView.Adapter<KitchenPrinterAdapter2.MyHolder> {

        @Override
        public int getItemCount() {
            return ketchenList2.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            try {
                // The serial is sent under "printer_id" in the bundle, the same key the first list
                // uses for its printer id.
                final String printerid = ketchenList2.get(position).getString("printer_sn");
                final String printer_key = ketchenList2.get(position).getString("printer_key");
                final String brand = ketchenList2.get(position).getString("brand");
                final String printer_name = ketchenList2.get(position).getString("printer_name");
                holder.id.setText("打印机编号："+printerid);
                final int status = ketchenList2.get(position).getInt("online");
                final String platform_filter = ketchenList2.get(position).getString("platform_filter");
                final String enable = ketchenList2.get(position).getString("reprint_enable");
                if(status==1){
                    holder.status.setText("已连接");
                }else {
                    holder.status.setText("离线中");
                }
                // Example: brand "xinye" sets the xinye label, while a brand not listed here clears
                // the label.
                switch (brand){
                    case "feie":
                        holder.type.setText("飞鹅打印机");
                        break;
                    case "shangpeng":
                        holder.type.setText("商鹏打印机");
                        break;
                    case "xinye":
                        holder.type.setText("芯烨打印机");
                        break;
                        default:holder.type.setText("");break;
                }
                holder.setting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("printer_id", printerid);
                        bundle.putString("printer_key", printer_key);
                        bundle.putInt("online", status);
                        bundle.putString("tag","1");
                        bundle.putString("brand", brand);
                        bundle.putString("enable", enable);
                        bundle.putString("printer_name", printer_name);
                        // Here the shop id is the activity's field, not a value taken from the
                        // item.
                        bundle.putString("user_shop_id", user_shop_id);
                        bundle.putString("platform_filter", platform_filter);
                        startActivity(new Intent(AddPrinterListActivity.this,PrinterSettingActivity.class).putExtra("bundle",bundle));
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AddPrinterListActivity.this).inflate(R.layout.add_kitchen_printer_recyclerview_item, parent, false);
            return new MyHolder(view);
        }

        /**
         * Uses the same row layout and view ids as the first adapter's holder.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            TextView id;
            TextView status;
            TextView setting;
            TextView type;
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                id = (TextView)itemView.findViewById(R.id.ketchen_printer_id);
                status = (TextView)itemView.findViewById(R.id.ketchen_printer_status);
                setting = (TextView) itemView.findViewById(R.id.ketchen_printer_settings);
                type = (TextView) itemView.findViewById(R.id.printer_type);
            }
        }
    }
}
