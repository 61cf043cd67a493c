/*
 * Shows a list fetched from the getInviterCommissionList endpoint, under a header that displays
 * the balance saved in preferences. onCreate builds the adapter and header, then
 * getInviterCommissionList() sends the stored token. Status 1 fills the adapter, -1 shows the
 * message and opens LoginActivity, and any other status only shows the message.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.InviterCommissionListData;
import net.fennotia.www.hcb_assistant.me.adapter.LeaderUserIncomeListAdapter;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LeaderUserIncomeListActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title)
    TextView title;


    /**
     * Starts this screen with a plain intent and no extras; the screen reads everything it needs
     * from preferences and the server.
     */
    public static void startActivity(Context context) {
        Intent intent=new Intent(context, LeaderUserIncomeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_user_income_list);
        ButterKnife.bind(this);
        back.setOnClickListener(this);
        String bar_title = getResources().getString(R.string.leader_user);
        title.setText(bar_title);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaderUserIncomeListAdapter();

        View header = View.inflate(this, R.layout.view_leader_user_income_list, null);
        TextView tv_balance = header.findViewById(R.id.tv_balance);
        // The header is added before the adapter is set on the RecyclerView. Its balance comes
        // only from the stored "balance" preference, defaulting to "0", and the list request does
        // not refresh it.
        adapter.addHeaderView(header);
        recyclerview.setAdapter(adapter);
        tv_balance.setText(SharePreferenceUtil.getData(x.app(),"balance","0"));
        getInviterCommissionList();
    }

    /**
     * Assigned in onCreate before getInviterCommissionList() runs, so onSuccess always has an
     * adapter to fill.
     */
    private LeaderUserIncomeListAdapter adapter;
    private void getInviterCommissionList() {
        RequestParams params = new RequestParams(Contant.getInviterCommissionList);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token",token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                InviterCommissionListData inviterCommissionListData = new Gson().fromJson(result, InviterCommissionListData.class);
                // Status 1 hands the whole data list to the adapter; -1 shows the message and
                // opens LoginActivity without finishing this screen.
                if (inviterCommissionListData.getStatus()==1){
                    adapter.setList(inviterCommissionListData.getData());

                }else if (inviterCommissionListData.getStatus()==-1){
                    ToastUtils.showShort(inviterCommissionListData.getMessage());
                    startActivity(new Intent(LeaderUserIncomeListActivity.this,LoginActivity.class));
                }else {
                    ToastUtils.showShort(inviterCommissionListData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves the list showing only the header.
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
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
