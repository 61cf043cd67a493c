/*
 * Shows the user's trade records. On creation it sets up the list and back button, then requests
 * the order list with the stored token under a non-cancelable progress dialog. A status-1 reply
 * replaces tradeListData with Trade objects built from the Gson-parsed records and refreshes the
 * adapter. Each record's creation time is converted from seconds to a formatted date. A request
 * error shows a network hint.
 */
package net.fennotia.www.hcb_assistant.me;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.GsonTradeRecord;
import net.fennotia.www.hcb_assistant.datas.Trade;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TradeRecordActivity extends AppCompatActivity {

    private ImageView back;
    private ListView listView;
    /**
     * Owned here and read by TradeRecordAdapter; its contents are replaced as a whole only on a
     * status-1 reply.
     */
    private List<Trade> tradeListData = new ArrayList<>();
    private TradeRecordAdapter adapter;

    private void init() {
        back = findViewById(R.id.back);

        adapter = new TradeRecordAdapter(this, tradeListData);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void trade_record() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载...");
        // The user cannot dismiss the dialog, so it stays until onSuccess or onError closes it.
        dialog.setCancelable(false);
        dialog.show();


        RequestParams params = new RequestParams(Contant.getOrderList_url);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                GsonTradeRecord tradeRecord = new Gson().fromJson(result, GsonTradeRecord.class);
                // Any other status leaves the list unchanged and only closes the dialog.
                if (tradeRecord.getStatus() == 1) {
                    if (!tradeListData.isEmpty()) {
                        // Clearing first makes a repeated load replace the rows instead of
                        // appending duplicates.
                        tradeListData.clear();
                    }
                    List<GsonTradeRecord.DataBean> list = tradeRecord.getData();
                    for (int i = 0; i < list.size(); i++) {
                        Trade trade = new Trade();
                        trade.setId(list.get(i).getId());
                        trade.setOpenid(list.get(i).getOpenid());
                        trade.setMoney(list.get(i).getMoney());
                        // create_time arrives as seconds in a string, and multiplying by 1000L in
                        // long math gives milliseconds. For example, "90" becomes 90000 ms,
                        // formatted in the device's default time zone.
                        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Integer.parseInt(list.get(i).getCreate_time()) * 1000L));
                        trade.setCreate_time(date);
                        trade.setDetail(list.get(i).getDetail());
                        trade.setStatus(list.get(i).getStatus());
                        trade.setOpt(list.get(i).getOpt());
                        trade.setType(list.get(i).getType());
                        tradeListData.add(trade);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
                // Reports any request failure as a network problem; the list keeps its earlier
                // contents.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);

        init();
        initEvent();
        trade_record();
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
