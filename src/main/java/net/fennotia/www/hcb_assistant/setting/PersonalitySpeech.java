/*
 * Shows a ListView filled by one GET request made in onCreate, then finishes with the chosen voice
 * as its result. The list `data` is shared between the SimpleAdapter and the request callback.
 * getVoices clears and refills it and then notifies the adapter, and the click handler reads it by
 * position. A progress dialog covers the load and is dismissed on both success and error.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
 * Personalised call voices of the device (devID): lists them from deviceVoice_url and returns
 * the one tapped to SettingActivity as the result extras id, title and tpl (its call template).
 */
public class PersonalitySpeech extends AppCompatActivity {

    private ListView lv;
    /**
     * Each map holds id, title and tpl as strings. The adapter shows title and tpl; id is only
     * passed back in the result.
     */
    private List<Map<String, String>> data = new ArrayList<>();
    private SimpleAdapter adapter;
    private String devID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_speech);
        // "0" when no device is stored; it is sent as device_id.
        devID = SharePreferenceUtil.getData(x.app(), "devID", "0");
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        title.setText("个性化语音");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv = findViewById(R.id.lv);
        // The adapter keeps this same list object, so getVoices must change data in place rather
        // than assign a new list.
        adapter = new SimpleAdapter(this, data, R.layout.personality_speech_item,
                new String[]{"title", "tpl"}, new int[]{R.id.speech_title, R.id.speech_tpl});
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes data directly; no header rows are added to the ListView, so
                // positions match.
                Map<String, String> voice = data.get(position);
                // RESULT_OK with all three extras. Leaving by back or the arrow without a tap
                // gives the caller the default cancelled result.
                setResult(RESULT_OK, new Intent()
                        .putExtra("id", voice.get("id"))
                        .putExtra("title", voice.get("title"))
                        .putExtra("tpl", voice.get("tpl")));
                finish();
            }
        });
        getVoices();
    }

    private void getVoices() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("正在加载...");
        loading.show();
        RequestParams params = new RequestParams(Contant.deviceVoice_url);
        // The skey is built by GetSKeyMD5Code from the pair "Device" and "device_voice".
        params.addQueryStringParameter("skey", GetSKeyMD5Code.getSKey("Device", "device_voice"));
        params.addQueryStringParameter("device_id", devID);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // status 1 carries the voice list, and -1 sends the user to the login screen.
                    // Any other status only shows the server's message.
                    if (status == 1) {
                        JSONArray voices = jsonObject.getJSONArray("data");
                        // Cleared only after a status 1 response, so an error status or a network
                        // failure leaves the old rows in place.
                        data.clear();
                        for (int i = 0; i < voices.length(); i++) {
                            Map<String, String> map = new HashMap<>();
                            // Each voice must have id, title and tpl. A missing key throws
                            // JSONException, and the catch below ends the parsing.
                            map.put("id", voices.getJSONObject(i).getString("id"));
                            map.put("title", voices.getJSONObject(i).getString("title"));
                            map.put("tpl", voices.getJSONObject(i).getString("tpl"));
                            data.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (status == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        // Opens the login screen while this one stays in the back stack.
                        startActivity(new Intent(PersonalitySpeech.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is dismissed here as well, because onFinished does nothing.
                loading.dismiss();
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
