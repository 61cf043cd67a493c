/*
 * Shows the signed-in user's feedback entries in a list that is fetched again from the server,
 * with the stored token, each time the screen resumes. The network callback replaces the contents
 * of mData, the same list object the adapter was given in onCreate, and then tells the adapter to
 * redraw. A status of -1 sends the user to the login screen, and any other status except 1 only
 * shows the server's message. Tapping a row passes that entry's id to the details screen.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.FeedBackData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * My feedback (Waimai/feedback_list), each row with its text, time and whether it was answered;
 * a row opens FeedBackDetailsActivity. Reloaded on every return to the screen.
 */
public class FeedBackListActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    TextView title;
    ListView lv;
    TextView empty;
    private FeedBackAdapter adapter;
    /**
     * Handed to FeedBackAdapter in onCreate. The response handler only clears and refills this
     * same object and never reassigns it.
     */
    private List<FeedBackData.DataBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_list);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        lv = findViewById(R.id.lv);
        empty = findViewById(R.id.text_empty);
        title.setText("我的反馈");
        adapter = new FeedBackAdapter(this);
        adapter.setmData(mData);
        lv.setAdapter(adapter);
        // While mData is empty, including before the first response arrives, the list shows the
        // text_empty view instead of rows.
        lv.setEmptyView(empty);
        back.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly, which matches the adapter rows because no
                // header views are added to this list.
                startActivity(new Intent(FeedBackListActivity.this, FeedBackDetailsActivity.class)
                        .putExtra("id", mData.get(position).getId()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list on return from the details screen
        // as well as on first show.
        feedback_list();
    }

    private void feedback_list() {
        RequestParams params = new RequestParams(Contant.feedback_list);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                FeedBackData data = new Gson().fromJson(result, FeedBackData.class);
                if (data.getStatus() == 1) {
                    // Clearing before adding stops repeated resumes from stacking duplicate rows.
                    // A null data field leaves the list empty, so the empty view appears.
                    mData.clear();
                    if (data.getData() != null) mData.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    // Status -1 leads to the login screen. This activity is not finished, so it
                    // stays beneath the login screen.
                    startActivity(new Intent(FeedBackListActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast, and the rows from the last successful load
                // stay in place.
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
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
