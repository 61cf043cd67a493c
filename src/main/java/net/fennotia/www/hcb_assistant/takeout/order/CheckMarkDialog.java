/*
 * Shows the saved remark for one shop order and lets the user edit it. onCreate looks up the views
 * and calls init, which wires the radio group and buttons and then fetches the remark over HTTP
 * using the stored token, the shop id and the order id. A reply with status 1 and a remark fills
 * the serial header, the text and the reminder choice. Status 1 without a remark, or an unknown
 * status, makes the fields read-only, and status -1 opens the login screen. The confirm button
 * passes the current text and a type string to the bottom listener.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopOrderFeedbackMarkData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckMarkDialog extends Dialog {
    Context mContext;
    String user_shop_id;
    String shop_order_id;
    public OnClickBottomListener onClickBottomListener;
    TextView serial_number_textview;
    RadioGroup radioGroup;
    RadioButton radioButton1, radioButton2;
    String type;
    EditText editText;
    Button negtive, positive;

    /**
     * Both ids are only stored here; they are sent with the request that init starts after the
     * views exist.
     */
    public CheckMarkDialog(@NonNull Context context, String user_shop_id, String shop_order_id) {
        super(context);
        this.mContext = context;
        this.user_shop_id = user_shop_id;
        this.shop_order_id = shop_order_id;
    }

    private void init() {
        // RadioGroup.check notifies this listener when the selection changes, so these toasts can
        // also appear when requestMark applies the saved type.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.change_radiobutton1:
                        ToastUtils.showShort("提醒一次");
                        break;
                    case R.id.change_radiobutton2:
                        ToastUtils.showShort("来单即提醒");
                        break;
                }
            }
        });

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // The type comes from the buttons, not from a field. It is "1" only when the
                // second button is checked and the first is not; any other state, including
                // neither checked, gives "0".
                String type = "0";
                if (!radioButton1.isChecked() && radioButton2.isChecked()) {
                    type = "1";
                }
                // There is no null check, so setOnClickBottomListener must be called before the
                // user can confirm or cancel.
                onClickBottomListener.onPositiveClick(content, type);
            }
        });
        negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomListener.onNegtiveClick();
            }
        });
        // The request is asynchronous, so a tap before the reply arrives sends whatever the fields
        // hold at that moment, which may be empty.
        requestMark();
    }

    /**
     * Locks editing: the text box stops taking focus and every child of the radio group is
     * disabled. The confirm and cancel buttons stay active.
     */
    private void noFocus() {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }

    }

    public OnClickBottomListener getOnClickBottomListener() {
        return onClickBottomListener;
    }

    private void requestMark() {
        String url = Contant.shopOrderFeedbackMark;
        RequestParams params = new RequestParams(url);
        // If no token is stored, it falls back to an empty string and the request is still sent.
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("shop_order_id", shop_order_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("无数据", "onSuccess: " + result);
                Gson gson = new Gson();
                ShopOrderFeedbackMarkData data = gson.fromJson(result, ShopOrderFeedbackMarkData.class);
                // The status picks the branch: 1 shows the remark or locks the fields, -1 sends
                // the user to login, and any other value locks the fields.
                int status = data.getStatus();
                String message = data.getMessage();
                ShopOrderFeedbackMarkData.Mark mark = data.getMark();
                Log.e("无数据", "onSuccess: ");
                if (status == 1) {
                    Log.e("无数据", "onSuccess:1 ");
                    if (mark != null) {
                        Log.e("无数据", "onSuccess:2 ");
                        String message1 = mark.getMark();
                        String type = mark.getType();
                        String daysn = mark.getDaysn();
                        String platform = mark.getPlatform();
                        // Uses the same prefix rule as the add dialog: two recognised platform
                        // codes, otherwise the generic serial label.
                        if (platform.equals("meituan")) {
                            serial_number_textview.setText("美团" + daysn);
                        } else if (platform.equals("ele")) {
                            serial_number_textview.setText("淘宝闪购" + daysn);
                        } else {
                            serial_number_textview.setText("流水号" + daysn);
                        }
                        editText.setText(message1);
                        // Only "0" selects the first button; every other value selects the second.
                        if (type.equals("0")) {
                            radioGroup.check(R.id.change_radiobutton1);
                        } else {
                            radioGroup.check(R.id.change_radiobutton2);
                        }
                    } else {
                        // Status 1 with no remark still locks the fields, and the server message
                        // below is shown either way.
                        Log.e("无数据", "onSuccess:3 ");
                        noFocus();
                    }
                    ToastUtils.showShort(message);

                } else if (status == -1) {
                    ToastUtils.showShort(message);
                    // The login screen starts from the dialog's context, and the dialog itself is
                    // not dismissed here.
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    noFocus();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures only show a toast; the fields stay empty and editable.
                Log.e("异常", "onClick: 3" + ex.toString());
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


    public void setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
    }

    public interface OnClickBottomListener {
        //点击确定按钮的事件，传递备注内容、提醒类型
        void onPositiveClick(String con, String fre);

        //点击取消按钮的事件
        void onNegtiveClick();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkmarkdialog);
        // Every view must be found before init runs, because init attaches listeners to them and
        // starts the request whose callback writes into them.
        serial_number_textview = (TextView) findViewById(R.id.serial_number);
        editText = (EditText) findViewById(R.id.note_the_content);
        negtive = (Button) findViewById(R.id.negtive_button_edit);
        positive = (Button) findViewById(R.id.positive_button_edit);
        radioGroup = (RadioGroup) findViewById(R.id.change_radiogroup);
        radioButton1 = (RadioButton) findViewById(R.id.change_radiobutton1);
        radioButton2 = (RadioButton) findViewById(R.id.change_radiobutton2);
        init();
    }


}
