/*
 * Lists the user's bank cards from a token-only GET as "bank（尾号NNNN）" rows, with the card ids kept
 * in a parallel list. With the GetMoenyActivityFlag extra present, a tapped row returns its text
 * as bank_card and its id as card_id with RESULT_OK. Without the extra, taps do nothing. The add
 * button starts BankChooseActivity with request code 1, and an OK result for that code reloads the
 * list.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bank cards (Member/bankCard). Opened by GetMoenyActivity with GetMoenyActivityFlag to
 * choose the card to withdraw to: a tap returns bank_card (shown text) and card_id. "添加银行卡" goes
 * through BankChooseActivity / AddBankCardActivity and reloads the list when a card was added.
 */
public class BankCardActivity extends BaseActivity {

    /**
     * cardTexts is the adapter's backing list, and cardIds holds the id at the same index. Both
     * are cleared and filled together in bankCards.
     */
    private final List<String> cardTexts = new ArrayList<>();
    private final List<String> cardIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        ListView list = findViewById(R.id.bank_card_list);
        Button add = findViewById(R.id.add_bank_card);
        empty = findViewById(R.id.bank_card_empty);
        title.setText("我的银行卡");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cardTexts);
        list.setAdapter(adapter);
        // Only the presence of the extra matters. Any string value, even an empty one, turns on
        // choose mode.
        final boolean choose = getIntent().getStringExtra("GetMoenyActivityFlag") != null;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!choose) {
                    return;
                }
                Intent data = new Intent();
                // The returned text is the display string with the masked tail, not the full card
                // number.
                data.putExtra("bank_card", cardTexts.get(position));
                data.putExtra("card_id", cardIds.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(new Intent(BankCardActivity.this, BankChooseActivity.class), 1);
            }
        });
        bankCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add, or any other request code, does not trigger a reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            bankCards();
        }
    }

    private void bankCards() {
        RequestParams params = new RequestParams(Contant.bankCard_url);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    if (status == 1) {
                        // Cleared before refilling, so a reload after adding a card replaces the
                        // list instead of appending to it.
                        cardTexts.clear();
                        cardIds.clear();
                        JSONArray data = json.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject card = data.getJSONObject(i);
                            String number = card.getString("card_number");
                            // Keeps the last four characters: "6222021234567890" shows as 尾号7890.
                            // A number of four characters or fewer is shown whole.
                            String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
                            cardTexts.add(card.getString("bank_name") + "（尾号" + tail + "）");
                            cardIds.add(card.getString("id"));
                        }
                        adapter.notifyDataSetChanged();
                        // The empty view is shown only after a successful response that has no
                        // cards. Before the first response it keeps its layout visibility.
                        empty.setVisibility(cardTexts.isEmpty() ? View.VISIBLE : View.GONE);
                    } else if (status == -1) {
                        ToastUtils.showShort(json.getString("message"));
                        // Status -1 opens LoginActivity and leaves this list open beneath it.
                        startActivity(new Intent(BankCardActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(json.getString("message"));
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
            }
        });
    }
}
