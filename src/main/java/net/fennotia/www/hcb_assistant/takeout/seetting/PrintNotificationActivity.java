/*
 * Lets the user read and replace the printed notice of one shop. onCreate takes user_shop_id from
 * the intent before calling init. This order matters because init at once sends a GET to
 * Contant.userPrintShopNotice with the token and that id, then shows the returned description. The
 * commit button POSTs the edited content to the same endpoint. Both callbacks treat status 1 as
 * success and status -1 as a move to LoginActivity that also closes this screen; any other status
 * shows the server message as a toast.
 */
package net.fennotia.www.hcb_assistant.takeout.seetting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PrintNotificationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate. Both requests send it, so it must be set before init runs.
     */
    String user_shop_id;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.notification_title)
    TextView notification_title;

    @BindView(R.id.print_notification_commit)
    Button printCommit;

    @BindView(R.id.print_notification_content)
    TextInputEditText content;

    private void getTitleContent() {

        RequestParams params = new RequestParams(Contant.userPrintShopNotice);
        // The fetch sends its values in the query string, while the commit sends them in the body;
        // the endpoint is the same for both.
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    // message is read before status is checked. A reply without it therefore goes
                    // to the JSONException branch, even with status 1, and nothing is shown.
                    String message = object.getString("message");
                    if (status == 1) {
                        // The fetched description fills notification_title; this reply does not
                        // fill the editable content field.
                        String description = object.getString("description");
                        notification_title.setText(description);
                    } else if (status == -1) {
                        ToastUtils.showShort(message);
                        startActivity(new Intent(PrintNotificationActivity.this, LoginActivity.class));
                        // finish follows the start of the login screen, so going back does not
                        // return to this screen.
                        finish();
                    } else {
                        ToastUtils.showShort(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                // A network failure shows one generic toast and leaves the screen as it is.
                ToastUtils.showShort("出错啦！");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void init() {
        title.setMaxEms(10);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText("打印通知");

        back.setOnClickListener(this);
        printCommit.setOnClickListener(this);
        getTitleContent();
    }

    private void postPrintNotificationCommit() {

        RequestParams params = new RequestParams(Contant.userPrintShopNotice);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        // Sends the field text as it is, so an empty field is posted as an empty string.
        params.addBodyParameter("content", content.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    String message = object.getString("message");
                    if (status == 1) {
                        // Success only repeats the server message; the title shown on screen is
                        // not fetched again.
                        ToastUtils.showShort(message);
                    } else if (status == -1) {
                        ToastUtils.showShort(message);
                        startActivity(new Intent(PrintNotificationActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        ToastUtils.showShort(message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                ToastUtils.showShort("出错啦！");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:
                finish();

                break;

            case R.id.print_notification_commit:

                postPrintNotificationCommit();

                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.printnotification_linearlayout);

        ButterKnife.bind(this);

        user_shop_id = getIntent().getStringExtra("user_shop_id");
        init();
    }
}
