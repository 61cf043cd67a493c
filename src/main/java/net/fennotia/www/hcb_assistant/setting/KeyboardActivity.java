/*
 * Lets the user edit a device's keyboard address list and its on/off switch, then save them to the
 * server. On creation the previous spinner position is restored and get_keyboardAddr loads the
 * current switch state and the key/val entries into data, which AddressAdapter shows in the list.
 * Adding, via a dialog limited to the unused codes s01 to s99, and deleting, by tapping a row,
 * both edit data and set isChange. Leaving through the back arrow or the back key compares the
 * switch with the loaded state and, if anything changed, asks whether to save. Saving posts enable
 * plus data as JSON and then offers to restart the app through a second request.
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

public class KeyboardActivity extends AppCompatActivity {

    private Spinner spinner;
    private ImageView keyboard_setting_back, setting_finish;
    private ProgressDialog loadingDlg = null;
    private Switch switch_address;
    private LinearLayout ll_setting_address;
    private String address;
    private String devID;
    /**
     * Address entries, each a map with "key" (an address code such as s05) and "val" (the name
     * typed by the user); shared by the list adapter, the add dialog and the save request.
     */
    List<Map<String, String>> data;
    ListView lv;
    private AddressAdapter adapter = null;
    private TextView up_view, down_view;
    /**
     * 1 when the switch is on, 0 when off; set from the server on load and from the switch just
     * before saving.
     */
    private int enable;
    Button confirm;
    /**
     * Text of the selected spinner item, written to preferences when leaving or after a restart.
     */
    private String keyboard_address = "";
    private String number = "";
    /**
     * Marks that the list was edited; leaving with it true asks whether to save instead of
     * finishing directly.
     */
    private boolean isChange = false;
    /**
     * Switch state as loaded from the server, the baseline used to decide whether toggling the
     * switch counts as a change.
     */
    private boolean switch_addressStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard);
        init();
        initEvent();
        // Restores the spinner position stored by onDestroy, defaulting to the first item when
        // nothing was stored.
        int keyboardAddress_position = Integer.parseInt(SharePreferenceUtil.getData(x.app(), "keyboardAddress_position", "0"));
        spinner.setSelection(keyboardAddress_position);
        switch_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both the add button and the address area are shown only while the switch is on;
                // INVISIBLE keeps their space in the layout.
                if (isChecked) {
                    switch_address.setChecked(true);
                    confirm.setVisibility(View.VISIBLE);
                    ll_setting_address.setVisibility(View.VISIBLE);
                } else {
                    switch_address.setChecked(false);
                    confirm.setVisibility(View.INVISIBLE);
                    ll_setting_address.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The load starts after the switch listener is attached, and its result also sets the
        // switch, the button and the address area itself.
        get_keyboardAddr();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored as a string because onDestroy saves it to preferences and
                // onCreate parses it back.
                address = String.valueOf(position);
                keyboard_address = (String) spinner.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(KeyboardActivity.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.add_address, null);
                // This local spinner belongs to the add dialog and hides the activity's spinner
                // field within this method.
                final Spinner spinner;
                spinner = layout.findViewById(R.id.spinner);
                final EditText name = (EditText) layout.findViewById(R.id.name);
                List list = new ArrayList();
                List spinner_list = new ArrayList();
                List t1 = new ArrayList();
                List t2 = new ArrayList();
                // Builds the candidate codes s01 to s09 and s10 to s99, 99 codes in all, with
                // single digits padded to two.
                for (int i = 1; i <= 9; i++) {
                    t1.add("s0" + String.valueOf(i));
                }
                for (int i = 10; i <= 99; i++) {
                    t2.add("s" + String.valueOf(i));
                }
                list.addAll(t1);
                list.addAll(t2);
                // Offer only the addresses that are not taken yet
                for (int i = 0; i < data.size(); i++) {
                    spinner_list.add(data.get(i).get("key"));
                }
                // Removes codes already present in data, so with s03 and s10 taken the dialog
                // offers 97 codes.
                list.removeAll(spinner_list);
                ArrayAdapter adapter = new ArrayAdapter(KeyboardActivity.this, android.R.layout.simple_spinner_item, list);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The chosen code is kept in a field so the positive button of the dialog
                        // can read it.
                        number = (String) spinner.getSelectedItem();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                builder.setTitle("添加地址").setView(layout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isChange = true;
                        // number starts as an empty string, so an entry is added only once a code
                        // has been selected.
                        if (!number.isEmpty()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("key", number);
                            map.put("val", name.getText().toString());
                            data.add(map);
                            not_data();
                            // The qualified name is needed because the local ArrayAdapter named
                            // adapter hides the list's AddressAdapter field here.
                            KeyboardActivity.this.adapter.notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new AlertDialog.Builder(KeyboardActivity.this).setTitle("是否删除").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isChange = true;
                        // Removes the tapped entry; the list position matches the index in data
                        // because the adapter is built over data.
                        data.remove(position);
                        not_data();
                        adapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", null).show();
            }
        });
    }

    private void init() {
        keyboard_setting_back = findViewById(R.id.keyboard_setting_back);
        setting_finish = findViewById(R.id.setting_finish);
        switch_address = findViewById(R.id.switch_address);
        ll_setting_address = findViewById(R.id.ll_setting_address);
        up_view = findViewById(R.id.up_view);
        down_view = findViewById(R.id.down_view);
        lv = (ListView) findViewById(R.id.lv);
        confirm = findViewById(R.id.confirm);
        devID = SharePreferenceUtil.getData(x.app(), "devID", "0");
        data = new ArrayList<>();
        spinner = findViewById(R.id.spinner);
        adapter = new AddressAdapter(KeyboardActivity.this, data);
        lv.setAdapter(adapter);
    }

    private void initEvent() {
        keyboard_setting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner text is stored before any save dialog, so it is kept even when the
                // user then declines to save.
                SharePreferenceUtil.setData(x.app(), "keyboard_address", keyboard_address);
                // Toggling the switch away from the loaded state counts as a change, even when the
                // list itself was not edited.
                if (switch_addressStatus != switch_address.isChecked()) {
                    isChange = true;
                }
                if (isChange) {
                    isSave();
                } else {
                    // The caller receives the current switch state as the result extra
                    // switch_addressStatus.
                    setResult(RESULT_OK, new Intent().putExtra("switch_addressStatus", switch_address.isChecked()));
                    finish();
                }
            }
        });
        setting_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The finish button saves directly without asking, sending the switch as enable 1
                // or 0.
                if (switch_address.isChecked()) {
                    enable = 1;
                } else {
                    enable = 0;
                }
                set_keyboardAddr();
            }
        });
    }

    /**
     * 获取键盘地址
     */
    private void get_keyboardAddr() {
        loadingDlg = new ProgressDialog(KeyboardActivity.this);
        loadingDlg.setMessage("正在加载中...");
        loadingDlg.show();
        // GET request carrying an skey derived from "Device" and "keyboardAddr", the stored device
        // id and the stored token.
        RequestParams params = new RequestParams(Contant.keyboardAddr_url);
        params.addQueryStringParameter("skey", GetSKeyMD5Code.getSKey("Device", "keyboardAddr"));
        params.addQueryStringParameter("device_id", devID);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // status 1 is success, -1 sends the user to the login screen, and any other
                    // value just shows the empty state.
                    if (jsonObject.getInt("status") == 1) {
                        // The inner "data" field is itself JSON text, so it is parsed again to
                        // read enable and the address array.
                        String data1 = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data1);
                        enable = jsonObject1.getInt("enable");
                        if (enable == 1) {
                            switch_address.setChecked(true);
                            confirm.setVisibility(View.VISIBLE);
                            ll_setting_address.setVisibility(View.VISIBLE);
                        } else {
                            switch_address.setChecked(false);
                            confirm.setVisibility(View.INVISIBLE);
                            ll_setting_address.setVisibility(View.INVISIBLE);
                        }
                        // Records the loaded switch state as the baseline compared when leaving
                        // the screen.
                        switch_addressStatus = switch_address.isChecked();
                        String data2 = jsonObject1.getString("data");
                        JSONArray jsonArray = new JSONArray(data2);
                        // Each array element must have both key and val; a missing one throws
                        // JSONException and the empty state is shown instead.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            map.put("key", jsonArray.getJSONObject(i).getString("key"));
                            map.put("val", jsonArray.getJSONObject(i).getString("val"));
                            // Entries are appended to data rather than replacing it; this load
                            // runs once from onCreate.
                            data.add(map);
                        }
                        not_data();
                        adapter.notifyDataSetChanged();
                    } else if (jsonObject.getInt("status") == -1) {
                        // The server message is shown before the login screen is opened; this
                        // screen is not finished.
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(KeyboardActivity.this, LoginActivity.class));
                    } else {
                        not_data();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is treated like no data so the list markers still
                    // reflect the empty list.
                    not_data();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                not_data();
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
     * 保存设置
     * <p>
     * enable:开关开为1,开关关为0.
     */
    private void set_keyboardAddr() {
        loadingDlg = new ProgressDialog(KeyboardActivity.this);
        loadingDlg.setMessage("正在保存中...");
        loadingDlg.show();
        Gson gson = new Gson();
        String list = gson.toJson(data);
        // The payload wraps the Gson array of key/val maps with enable, e.g. enable 1 and one
        // entry gives {"enable": 1,"data": [{"key":"s05","val":"Front"}]}; key order within each
        // map follows the HashMap.
        String a = "{\"enable\": " + enable + "," + "\"data\": " + list + "}";
        RequestParams params = new RequestParams(Contant.keyboardAddr_url);
        params.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Device", "keyboardAddr"));
        params.addBodyParameter("device_id", devID);
        // The whole payload travels as one body field named data, next to skey, device_id and
        // token.
        params.addBodyParameter("data", a);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server message is shown for every parsed response, whatever its status.
                    ToastUtils.showShort(jsonObject.getString("message"));
                    if (jsonObject.getInt("status") == 1) {
                        // After a successful save the user is asked whether to restart; only the
                        // restart path finishes the screen in every case.
                        new AlertDialog.Builder(KeyboardActivity.this).setTitle("是否重启软件").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                reStartAPP();// 重启APP
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining the restart closes the screen only when the list or
                                // switch was changed; after a plain finish-button save with no
                                // change the screen stays open.
                                if (isChange) {
                                    setResult(RESULT_OK, new Intent().putExtra("switch_addressStatus", switch_address.isChecked()));
                                    finish();
                                }
                            }
                        }).show();
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(KeyboardActivity.this, LoginActivity.class));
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 保存设置后，重启APP
     */
    private void reStartAPP() {
        final ProgressDialog loadingDlg = new ProgressDialog(KeyboardActivity.this);
        loadingDlg.setMessage("正在重启软件...");
        loadingDlg.show();
        // The restart request uses its own skey derived from "Device" and "reStartAPP" with the
        // same device id and token.
        String skey = GetSKeyMD5Code.getSKey("Device", "reStartAPP");
        RequestParams params = new RequestParams(Contant.reStartAPP_url);
        params.addBodyParameter("skey", skey);
        params.addBodyParameter("device_id", devID);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtils.showShort(jsonObject.getString("message"));
                    if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(KeyboardActivity.this, LoginActivity.class));
                    }
                    // Once the response parses, the spinner text is stored and the screen finishes
                    // with the switch state, even when status -1 has opened the login screen.
                    SharePreferenceUtil.setData(x.app(), "keyboard_address", keyboard_address);
                    setResult(RESULT_OK, new Intent().putExtra("switch_addressStatus", switch_address.isChecked()));
                    finish();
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Asks whether to keep the edits: yes saves through set_keyboardAddr, no closes with the
     * current switch state and nothing sent.
     */
    private void isSave() {
        new AlertDialog.Builder(KeyboardActivity.this).setTitle("是否保存设置").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (switch_address.isChecked()) {
                    enable = 1;
                } else {
                    enable = 0;
                }
                set_keyboardAddr();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK, new Intent().putExtra("switch_addressStatus", switch_address.isChecked()));
                KeyboardActivity.this.finish();
            }
        }).show();
    }

    /**
     * The up and down views are shown only when data has at least one entry; it is called after
     * every load, add and delete.
     */
    private void not_data() {
        if (data.size() == 0) {
            up_view.setVisibility(View.INVISIBLE);
            down_view.setVisibility(View.INVISIBLE);
        } else {
            up_view.setVisibility(View.VISIBLE);
            down_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        SharePreferenceUtil.setData(x.app(), "keyboard_address", keyboard_address);
        if (switch_addressStatus != switch_address.isChecked()) {
            isChange = true;
        }
        if (isChange) {
            isSave();
        } else {
            setResult(RESULT_OK, new Intent().putExtra("switch_addressStatus", switch_address.isChecked()));
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the spinner position and switch state when the screen is destroyed; the position
        // is what onCreate restores next time.
        SharePreferenceUtil.setData(x.app(), "keyboardAddress_position", address);
        SharePreferenceUtil.setData(x.app(), "keyboardAddressSwitch", switch_address.isChecked());
    }
}
