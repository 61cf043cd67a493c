/*
 * Shows a list of nearby users. Once the device is online, DeviceClientHelper is started with the
 * stored numeric user id and reports nearby user ids one at a time through its OnResult callback.
 * Each new id is recorded in listUserID and its profile is fetched over HTTP. A successful fetch
 * appends an id/nickname/headIMG map to data, the list NearbyPeopleAdapter reads, and refreshes
 * the ListView. listUserID allows one request per id, while a failed lookup drops the id so a
 * later report can retry it; onDestroy stops the UDP side.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.DeviceClientHelper;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NearbyPeopleActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back,iv1;
    private ListView lv;
    private NearbyPeopleAdapter adapter;
    /**
     * NearbyPeopleAdapter holds this same list, so a new row appears only after an add here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<Map<String, String>> data = new ArrayList<Map<String,String>>();
    /**
     * Holds ids already requested or shown. An id leaves this list only when its profile lookup
     * fails, which lets the next report of it try again.
     */
    private ArrayList<String> listUserID = new ArrayList<>();

    /**
     * Looks up one user's profile with the saved token and handles the reply in the callback.
     * Status 1 adds a row, and status -1 shows the server message and opens LoginActivity while
     * the id stays recorded. Any other status, a JSON error or a request error removes the id from
     * listUserID.
     */
    private void getUserProfile(final String user_id){
        RequestParams params = new RequestParams(Contant.getUserProfile);
        params.addQueryStringParameter("user_id",user_id);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jb = new JSONObject(result);
                    int status = jb.getInt("status");
                    if (status == 1){
                        Map<String, String> map = new HashMap<>();
                        map.put("id",jb.getJSONObject("data").getString("id"));
                        map.put("nickname",jb.getJSONObject("data").getString("nickname"));
                        // Prefixes the server's avatar path with Contant.IMG so the adapter can
                        // load it directly.
                        map.put("headIMG",Contant.IMG + jb.getJSONObject("data").getString("headimg"));
                        data.add(map);
                        adapter.notifyDataSetChanged();
                    }else if (status == -1){
                        Toast.makeText(x.app(), jb.getString("message"), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(NearbyPeopleActivity.this, LoginActivity.class));
                    }else {
                        listUserID.remove(user_id);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listUserID.remove(user_id);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listUserID.remove(user_id);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void init() {
        back = findViewById(R.id.back);
        iv1 = findViewById(R.id.iv1);
        // Glide plays the loading drawable in iv1 while nearby users are being searched.
        Glide.with(this).load(R.drawable.loading).into(iv1);
        lv = findViewById(R.id.lv);
        adapter = new NearbyPeopleAdapter(this,data);
        lv.setAdapter(adapter);
    }

    private void initEvent() {

        back.setOnClickListener(this);


    }

    /**
     * Returns true only when an active network exists and reports both available and connected. A
     * null NetworkInfo or any exception leaves the result false.
     */
    public boolean networkStatusOK(Context mContext){
        boolean netStatus = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info!=null&&info.isAvailable()&&info.isConnected()){
                netStatus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netStatus;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_people);

        init();
        initEvent();

        // Without a network the search never starts and only a toast is shown, so the list stays
        // empty.
        if (networkStatusOK(this)){

            int userId = Integer.parseInt(SharePreferenceUtil.getData(x.app(), "id", ""));
            DeviceClientHelper.getInstance().init(userId,this);
            DeviceClientHelper.getInstance().startGetUserNearby(x.app(), new DeviceClientHelper.OnResult() {
                @Override
                public void onFailed() {
                    ToastUtils.showShort("查找失败");
                }

                @Override
                public void onSuccess(String userId) {

                    // The helper may report the same user more than once; this check issues at
                    // most one profile request per id until a failure removes it.
                    if (!listUserID.contains(userId)){
                        listUserID.add(userId);
                        getUserProfile(userId);
                    }
                }
            });
        }else {
            ToastUtils.showShort("请检查网络连接状态");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the helper's UDP search so it no longer delivers ids to this finished activity.
        DeviceClientHelper.getInstance().stopUdp();
    }
}
