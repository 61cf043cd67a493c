/*
 * Shows and edits the function-key settings of one device: an on/off flag plus a list of
 * key-number and name pairs. On create it reads the device id from SharePreferenceUtil and an
 * address from the intent, then GETs the current settings, fills the shared data list and
 * refreshes the FunctionAdapter that renders that same list. Adding (through a dialog offering
 * unused digits 0 to 9) and deleting (by tapping a row) change only that local list. The finish
 * button POSTs the whole list with the switch state as one JSON string, and after a successful
 * save it offers to POST a restart request. The fields enable, number and loadingDlg are shared
 * between the listeners and the network callbacks.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetSKeyMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能键设置
 */

public class FunctionActivity extends AppCompatActivity {

    private ImageView function_setting_back; //返回
    private ImageView setting_finish;//完成

    private Switch switch_setting;//是否开启功能键
    private Button confirm;//确认添加

    private LinearLayout ll_setting_function;
    private TextView up_view;
    private TextView down_view;

    /**
     * Lists every entry as a map with "key" (the digit as a string) and "val" (the name);
     * FunctionAdapter reads the same list object.
     */
    ListView lv;
    List<Map<String,String>> data;
    private String devID;

    /**
     * Set to 1 or 0 from the server's response, then overwritten from the switch when the user
     * taps finish.
     */
    private int enable;

    /**
     * One field reused by get_function and set_function, so each callback dismisses whichever
     * dialog its call last created.
     */
    private ProgressDialog loadingDlg = null;

    private FunctionAdapter adapter = null;

    /**
     * Filled by the spinner in the add dialog; an empty value means no digit is chosen and nothing
     * is added.
     */
    private String number = "";//功能键号
    /**
     * Comes from the intent's "key" extra and is sent with both the query and the save request; it
     * stays empty when the extra is absent.
     */
    private String addr = "";

    private void init(){
        function_setting_back = (ImageView) findViewById(R.id.function_setting_back);
        setting_finish = (ImageView) findViewById(R.id.setting_finish);
        switch_setting = (Switch) findViewById(R.id.switch_setting);
        confirm = (Button) findViewById(R.id.confirm);
        ll_setting_function = (LinearLayout) findViewById(R.id.ll_setting_function);
        up_view = (TextView) findViewById(R.id.up_view);
        down_view = (TextView) findViewById(R.id.down_view);
        lv = (ListView) findViewById(R.id.lv);

        // Falls back to "0" when no device id has been stored.
        devID = SharePreferenceUtil.getData(this,"devID","0");
        data = new ArrayList<>();
        // The adapter holds this same list, so any later add or remove becomes visible only after
        // adapter.notifyDataSetChanged().
        adapter = new FunctionAdapter(this,data);
        lv.setAdapter(adapter);
    }

    private void initEvent(){
        function_setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setting_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved flag reflects the switch at the moment of saving; toggling the switch
                // by itself sends nothing.
                if(switch_setting.isChecked()) enable = 1;
                else enable = 0;
                set_function();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FunctionActivity.this);
                LayoutInflater inflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final LinearLayout add = (LinearLayout) inflater.inflate(R.layout.add_function, null);
                Spinner spinner = add.findViewById(R.id.spinner);//查找下拉框
                final EditText name = add.findViewById(R.id.name);

                List<String>  data_list = new ArrayList<String>();//创建集合
                List<String> data_number = new ArrayList<>();
                // Builds the candidate digits "0" to "9", then removes digits already used. For
                // example, existing keys "1" and "3" leave 0, 2, 4, 5, 6, 7, 8 and 9 in the
                // spinner.
                for(int i = 0;i <= 9;i++){
                    data_list.add(String.valueOf(i));
                }

                for(int i = 0;i < data.size();i++){
                    data_number.add(data.get(i).get("key"));
                }

                data_list.removeAll(data_number);
                // Cleared on every dialog open so that a digit chosen in an earlier dialog cannot
                // be added again; if all ten digits are used the spinner is empty and OK adds
                // nothing.
                number = "";

                //适配器
                ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(FunctionActivity.this, android.R.layout.simple_spinner_item, data_list );
                //设置样式
                arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                //加载适配器
                spinner.setAdapter(arr_adapter);

                //选择监听
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> a, View v, int i, long l) {
                        number = (String) spinner.getSelectedItem();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> maybeAdapterView) {
                    }
                });

                builder.setTitle("添加功能键").setView(add)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only the digit is checked, so an empty name is stored as an
                                // empty "val".
                                if(!number.isEmpty()){
                                    Map<String,String> map = new HashMap<>();
                                    map.put("key",number);
                                    map.put("val",name.getText().toString());
                                    data.add(map);
                                    not_data();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

    }

    //是否为空
    private void not_data(){
        // The two header views are hidden while the list is empty and shown once it has at least
        // one entry.
        if(data.size() == 0){
            up_view.setVisibility(View.INVISIBLE);
            down_view.setVisibility(View.INVISIBLE);
        }
        else {
            up_view.setVisibility(View.VISIBLE);
            down_view.setVisibility(View.VISIBLE);
        }
    }

    //查询功能键
    private void get_function(){

        loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在加载中...");
        loadingDlg.show();

        // The skey for ("Device","fnKey") is sent together with device id, address and the stored
        // token (empty if none) as query parameters.
        RequestParams params = new RequestParams(Contant.fnKey_url);
        params.addQueryStringParameter("skey", GetSKeyMD5Code.getSKey("Device","fnKey"));
        params.addQueryStringParameter("device_id",devID);
        params.addQueryStringParameter("addr",addr);
        params.addQueryStringParameter("token",SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                loadingDlg.dismiss();

                try {
                    JSONObject jsb = new JSONObject(result);
                    // Status 1 loads the data, status -1 shows the server message and opens
                    // LoginActivity, and any other status or a parse failure only updates the
                    // header visibility.
                    if(jsb.getInt("status")==1){

                        // The nested "data" is read as a string and parsed again into an object
                        // holding "enable" and the key list.
                        JSONObject data_json = new JSONObject(jsb.getString("data"));

                        enable = data_json.getInt("enable");
                        // The confirm button and function area are shown or hidden here directly,
                        // so the screen matches the loaded flag without relying on the switch
                        // listener.
                        if(enable == 1){
                            switch_setting.setChecked(true);
                            confirm.setVisibility(View.VISIBLE);
                            ll_setting_function.setVisibility(View.VISIBLE);
                        }
                        else {
                            switch_setting.setChecked(false);
                            confirm.setVisibility(View.INVISIBLE);
                            ll_setting_function.setVisibility(View.INVISIBLE);
                        }

                        // Entries are appended to the shared list without clearing it.
                        // get_function runs only from onCreate, so the list starts empty.
                        JSONArray fnKey = new JSONArray(data_json.getString("data"));
                        for (int i = 0;i < fnKey.length();i++) {
                            Map<String,String> map = new HashMap<>();
                            map.put("key",fnKey.getJSONObject(i).getString("key"));
                            map.put("val",fnKey.getJSONObject(i).getString("val"));
                            data.add(map);
                        }
                        not_data();
                        adapter.notifyDataSetChanged();
                    }
                    else if(jsb.getInt("status")==-1){
                        ToastUtils.showShort(jsb.getString("message"));
                        startActivity(new Intent(FunctionActivity.this, LoginActivity.class));
                    }
                    else {
                        not_data();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    not_data();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the list stays as it is and only the header visibility and a
                // toast are updated.
                loadingDlg.dismiss();
                not_data();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });

    }

    //重启软件
    private void reStartAPP(){
        // Uses a local dialog rather than the shared field, so this request cannot dismiss a
        // dialog created by get_function or set_function.
        final ProgressDialog loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在重启软件...");
        loadingDlg.show();
        String skey = GetSKeyMD5Code.getSKey("Device","reStartAPP");
        RequestParams params = new RequestParams(Contant.reStartAPP_url);
        params.addBodyParameter("skey", skey);
        params.addBodyParameter("device_id",devID);
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                loadingDlg.dismiss();

                try {
                    JSONObject jsb = new JSONObject(result);
                    // The server message is toasted for every status; status -1 also opens the
                    // login screen.
                    ToastUtils.showShort(jsb.getString("message"));
                    //未登录
                    if(jsb.getInt("status")==-1){
                        startActivity(new Intent(FunctionActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });

    }

    //设置功能键
    private void set_function(){

        loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在保存中...");
        loadingDlg.show();

        // Gson writes the list as a JSON array of objects. With the flag on and one entry, fn_key
        // becomes {"enable": 1,"data": [{"key":"2","val":"Fan"}]} (the order of key and val inside
        // each object follows the HashMap).
        String fnkey_list = new Gson().toJson(data);
        String fn_key = "{\"enable\": "+enable +",\"data\": " + fnkey_list +"}";

        RequestParams params = new RequestParams(Contant.fnKey_url);
        params.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Device","fnKey"));
        params.addBodyParameter("device_id",devID);
        params.addBodyParameter("addr",addr);
        params.addBodyParameter("fn_key",fn_key);
        params.addBodyParameter("token",SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                loadingDlg.dismiss();

                try {
                    JSONObject jsb = new JSONObject(result);
                    ToastUtils.showShort(jsb.getString("message"));
                    // Only status 1 offers the restart dialog; confirming it calls reStartAPP.
                    if(jsb.getInt("status")==1){
                        new AlertDialog.Builder(FunctionActivity.this).setTitle("是否重启软件")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        reStartAPP();
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    //未登录
                    else if(jsb.getInt("status")==-1){
                        startActivity(new Intent(FunctionActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);

        init();
        initEvent();

        // Read before get_function, because both requests send addr.
        if(getIntent().getStringExtra("key") != null)addr = getIntent().getStringExtra("key"); //获取地址

        // Starts the asynchronous load; the listeners below are registered before its callback can
        // run on the main thread.
        get_function();

        //开关
        switch_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only changes visibility. The entries are kept while the switch is off and are
                // still sent on save.
                if(b){
                    //开
                    confirm.setVisibility(View.VISIBLE);
                    ll_setting_function.setVisibility(View.VISIBLE);
                }
                else{
                    confirm.setVisibility(View.INVISIBLE);
                    ll_setting_function.setVisibility(View.INVISIBLE);
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position,
                                    long id) {

                new AlertDialog.Builder(FunctionActivity.this).setTitle("是否删除")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list position equals the index in data because
                                // FunctionAdapter maps each row straight to data.get(position).
                                data.remove(position);
                                not_data();
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
    }
}
