/*
 * Shows one announcement in full. The id from the launching intent is sent with the stored token
 * to the detail endpoint, and the JSON reply is read by hand with org.json rather than through a
 * data class. Status 1 fills in the title, the formatted time and the body; -1 opens the login
 * screen; any other status shows the server's message. The request is made once, in onCreate, so
 * the page does not refresh on resume.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One announcement (extra "id", from the list or a push), loaded from Waimai/announcement_detail:
 * its title, time and text.
 */
public class MessageDetailsActivity extends BaseActivity {
    ImageView back;
    TextView title;
    TextView messageTitle;
    TextView createTime;
    TextView messageContent;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        messageTitle = findViewById(R.id.message_title);
        createTime = findViewById(R.id.create_time);
        messageContent = findViewById(R.id.message_content);
        title.setText("公告详情");
        // getStringExtra returns null when the extra is missing or was put as a non-String value
        // such as an int. The request below is sent either way.
        id = getIntent().getStringExtra("id");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called only after the views are found and the id is read, because the callback writes
        // into those views.
        announcement_detail();
    }

    private void announcement_detail() {
        RequestParams params = new RequestParams(Contant.announcement_detail);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("id", id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1) {
                        // getJSONObject throws if data is missing or is not an object, and control
                        // passes to the catch. Inside it, optString returns an empty string for an
                        // absent field instead of failing.
                        JSONObject data = object.getJSONObject("data");
                        messageTitle.setText(data.optString("title"));
                        createTime.setText(TimeUtils.timedate(data.optString("create_time")));
                        messageContent.setText(data.optString("announcement_content"));
                    } else if (status == -1) {
                        ToastUtils.showShort(object.optString("message"));
                        // The login screen opens on top, and this screen is not finished.
                        startActivity(new Intent(MessageDetailsActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(object.optString("message"));
                    }
                } catch (JSONException e) {
                    // Unparseable replies, including one without an integer status, end here: the
                    // page stays blank and the user sees no message.
                    e.printStackTrace();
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
}
