/*
 * Collects a holder name and card number for the bank passed in the bankName extra and posts them
 * with the token to the bank-card endpoint. Input is checked before sending: the name must not be
 * blank and the number must be 12 to 19 digits. Status 1 sets RESULT_OK and closes, and status -1
 * opens LoginActivity. The submit button is disabled while the request runs.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Add a card of the bank chosen in BankChooseActivity (extra bankName): holder name and card
 * number are posted to Member/bankCard; RESULT_OK tells BankChooseActivity a card was added.
 */
public class AddBankCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once from the intent extra. It is shown on screen and sent unchanged as bank_name, even
     * when null.
     */
    private String bankName;
    private EditText holder;
    private EditText cardNumber;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        TextView bank = findViewById(R.id.add_bank_name);
        holder = findViewById(R.id.card_holder);
        cardNumber = findViewById(R.id.card_number);
        submit = findViewById(R.id.add_card_submit);
        bankName = getIntent().getStringExtra("bankName");
        title.setText("添加银行卡");
        bank.setText(bankName);
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add_card_submit:
                // The name check runs first, so an empty name is reported even if the number is
                // also wrong.
                if (holder.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort("请输入持卡人姓名");
                } else if (!cardNumber.getText().toString().trim().matches("\\d{12,19}")) {
                    ToastUtils.showShort("请输入正确的银行卡号");
                } else {
                    addCard();
                }
                break;
            default:
                break;
        }
    }

    private void addCard() {
        // Disabled until onFinished so a second tap cannot post the same card twice.
        submit.setEnabled(false);
        RequestParams params = new RequestParams(Contant.bankCard_url);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("bank_name", bankName);
        // The trimmed values sent here are the same ones that passed validation.
        params.addBodyParameter("name", holder.getText().toString().trim());
        params.addBodyParameter("card_number", cardNumber.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    ToastUtils.showShort(json.getString("message"));
                    if (status == 1) {
                        // The caller reloads its list only on RESULT_OK, so a failed add leaves it
                        // unchanged.
                        setResult(RESULT_OK);
                        finish();
                    } else if (status == -1) {
                        // Status -1 leaves this screen open under LoginActivity, with the entered
                        // values still in the fields.
                        startActivity(new Intent(AddBankCardActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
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
                // Runs after every outcome, so the button is enabled again even after an error.
                submit.setEnabled(true);
            }
        });
    }
}
