/*
 * Lets the user pick one of five banks and passes that choice to the card-entry screen. onCreate
 * sets the layout, init finds the views and initEvent attaches the clicks, in that order, because
 * the listeners use the found views. Tapping a bank row reads the name in that row's label and
 * starts AddBankCardActivity for a result. A RESULT_OK from there is passed back to this screen's
 * own caller and this screen closes. The back arrow just finishes.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.fennotia.www.hcb_assistant.R;

public class BankChooseActivity extends AppCompatActivity {

    private ImageView back;
    /**
     * Each row is paired with the label that shows its name: china_bank with bank_name_cb, ny_bank
     * with bank_name_nb, gs_bank with bank_name_gb, js_bank with bank_name_jb, jt_bank with
     * bank_name_jt.
     */
    private LinearLayout china_bank, ny_bank,gs_bank,js_bank,jt_bank;
    private TextView bank_name_cb,bank_name_nb,bank_name_gb,bank_name_jb,bank_name_jt;

    private void init() {
        back = findViewById(R.id.back);
        china_bank = findViewById(R.id.china_bank);
        ny_bank = findViewById(R.id.ny_bank);
        gs_bank = findViewById(R.id.gs_bank);
        js_bank = findViewById(R.id.js_bank);
        jt_bank = findViewById(R.id.jt_bank);
        bank_name_cb = findViewById(R.id.bank_name_cb);
        bank_name_nb = findViewById(R.id.bank_name_nb);
        bank_name_gb = findViewById(R.id.bank_name_gb);
        bank_name_jb = findViewById(R.id.bank_name_jb);
        bank_name_jt = findViewById(R.id.bank_name_jt);
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        china_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name sent on is whatever text the label shows at click time, so editing the
                // layout text changes the value passed under "bankName".
                String bank_name_text = bank_name_cb.getText().toString();
                toAddBankCard(bank_name_text);
            }
        });
        ny_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bank_name_text = bank_name_nb.getText().toString();
                toAddBankCard(bank_name_text);
            }
        });
        gs_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bank_name_text = bank_name_gb.getText().toString();
                toAddBankCard(bank_name_text);
            }
        });
        js_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bank_name_text = bank_name_jb.getText().toString();
                toAddBankCard(bank_name_text);
            }
        });
        jt_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bank_name_text = bank_name_jt.getText().toString();
                toAddBankCard(bank_name_text);
            }
        });
    }

    private void toAddBankCard(String bank_name){
        Intent intent = new Intent(BankChooseActivity.this,AddBankCardActivity.class);
        intent.putExtra("bankName",bank_name);
        // Request code 1 is the value onActivityResult checks; changing one without the other
        // means a successful add no longer closes this screen.
        startActivityForResult(intent,1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as the user backing out of the card screen, leaves this list
        // open so another bank can be picked.
        if (requestCode == 1 && resultCode == RESULT_OK ){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_choose);
        init();
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
