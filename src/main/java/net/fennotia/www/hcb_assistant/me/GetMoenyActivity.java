/*
 * Lets the user withdraw part of the balance shown in myChange to a bank card picked in
 * BankCardActivity. The balance arrives as the "moeny" extra, and the card comes back through
 * onActivityResult. A text watcher keeps the amount field to a plain decimal with at most two
 * places. A tap on the withdraw button checks that a card and an amount are present and that the
 * amount does not exceed the balance. get_money() then posts the request and, on status 1, stores
 * and shows the remaining balance.
 */
package net.fennotia.www.hcb_assistant.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetSKeyMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GetMoenyActivity extends AppCompatActivity {

    private ImageView back;
    /**
     * Set only from the card_id result of BankCardActivity; stays "" until a card is picked.
     */
    private String bank_card_id = "";
    private EditText money;
    private Button get_moeny;
    private RelativeLayout get_moeny_card;
    private TextView myChange;
    private TextView select_card_number;

    /**
     * 提现接口
     */
    private void get_money(final float recharge_money) {


        // recharge_money is the balance left after the withdrawal, computed by the caller; the
        // amount actually sent is read again from the input field here.
        String get_money = money.getText().toString();

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提现...");
        dialog.setCancelable(false);
        dialog.show();

        RequestParams requestParams = new RequestParams(Contant.withdraw_cash_url);
        // The body carries a signature from GetSKeyMD5Code for the Member / withdraw_cash pair,
        // plus the token, the amount, the card id and the stored login password.
        requestParams.addBodyParameter("skey", GetSKeyMD5Code.getSKey("Member", "withdraw_cash"));
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addBodyParameter("money", get_money);
        requestParams.addBodyParameter("bank_card_id", bank_card_id);

        requestParams.addBodyParameter("password", SharePreferenceUtil.getData(x.app(), "loginPassword", ""));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server's message is shown for every status, success or not.
                    ToastUtils.showShort(jsonObject.getString("message") );
                    //用户信息更新
                    if (jsonObject.getInt("status") == 1) {
                        // Example: a balance of 100.00 and an amount of 30.5 give recharge_money
                        // 69.5, stored under money as "69.5" with the ##.## pattern and shown as
                        // "69.50" with #0.00; the input is then cleared.
                        SharePreferenceUtil.setData(x.app(), "money", new DecimalFormat("##.##").format(recharge_money));
                        myChange.setText(new DecimalFormat("#0.00").format(recharge_money));
                        money.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that does not parse leaves the shown balance unchanged and tells the
                    // user the outcome is unknown.
                    ToastUtils.showShort("提现结果未知,请稍后查看账户余额");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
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


    private void init() {
        back = (ImageView) findViewById(R.id.back);
        money = (EditText) findViewById(R.id.money);
        get_moeny = (Button) findViewById(R.id.get_moeny);
        get_moeny_card = (RelativeLayout) findViewById(R.id.get_moeny_card);

        myChange = (TextView) findViewById(R.id.myChange);
        select_card_number = (TextView) findViewById(R.id.select_card_number);

    }

    private void initEvent() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        get_moeny_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //银行卡
                Intent intent = new Intent(GetMoenyActivity.this, BankCardActivity.class);
                intent.putExtra("GetMoenyActivityFlag", "GetMoenyActivityFlag");
                // Request code 1 is the one matched in onActivityResult; the GetMoenyActivityFlag
                // extra is passed along for BankCardActivity to read.
                startActivityForResult(intent, 1);
            }
        });

        get_moeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The card check looks at the shown card text, not at bank_card_id.
                if (select_card_number.getText().toString().isEmpty()) {
                    ToastUtils.showShort("请选择提现账号");
                    return;
                }

                if (money.getText().toString().isEmpty()) {
                    ToastUtils.showShort("请输入提现金额");
                    return;
                }

                // Both values go through Float.parseFloat. myChange holds the balance text from
                // the moeny extra or from the last successful withdrawal.
                float getMoeny = Float.parseFloat(money.getText().toString());
                float myMoney = Float.parseFloat(myChange.getText().toString());

                // An equal amount passes, so withdrawing the whole balance sends recharge_money 0.
                if (getMoeny > myMoney) {
                    ToastUtils.showShort("您的提现金额超出,请重新输入");
                    return;
                }

                get_money(myMoney - getMoeny);
            }
        });


        //小数点后两位
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                //小数点后的位数
                if (s.toString().contains(".")) {
                    // Counts the digits after the first dot. For "12.345" the dot is at 2 and 6 -
                    // 1 - 2 = 3 > 2, so the text is cut at index 2 + 3, giving "12.34", and the
                    // cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText runs this watcher again with the shortened text, which then
                        // passes the check.
                        money.setText(s);
                        money.setSelection(s.length());
                    }
                }
                //点不可以第一
                if (s.toString().trim().substring(0).equals(".")) {
                    // A lone "." becomes "0.", with the cursor placed after the dot at position 2.
                    s = "0" + s;
                    money.setText(s);
                    money.setSelection(2);
                }
                // A leading 0 may only be followed by a dot: "05" is cut back to "0" with the
                // cursor at 1, while "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        money.setText(s.subSequence(0, 1));
                        money.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is used, so a cancelled pick keeps the previous card
        // text and id.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String bank_card = data.getStringExtra("bank_card");
            select_card_number.setText(bank_card);

            bank_card_id = data.getStringExtra("card_id");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_moeny);

        // init() finds the views that initEvent() attaches listeners to, so it must run first.
        init();

        initEvent();

        // Without the moeny extra, myChange keeps whatever text it already has.
        if (getIntent().getStringExtra("moeny") != null) {
            myChange.setText(getIntent().getStringExtra("moeny"));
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
}
