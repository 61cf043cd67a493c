/*
 * Lists announcements fetched from the server with the stored token, refreshing them each time the
 * screen resumes. The inner MessageAdapter reads mData straight from the enclosing activity, so
 * the response handler only has to clear and refill that list and call notifyDataSetChanged.
 * Status 1 fills the list, -1 opens the login screen, and any other status shows the server's
 * message. A row tap passes that announcement's id to MessageDetailsActivity, which loads the full
 * text itself.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import net.fennotia.www.hcb_assistant.datas.AnnouncementData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The announcements (Waimai/announcement_list), each row with its title, text and time; a row
 * opens MessageDetailsActivity.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    ImageView back;
    TextView title;
    ListView lv;
    TextView empty;
    private MessageAdapter adapter;
    /**
     * The only data source for MessageAdapter: its count, items and row contents all come from
     * this list. Any change to it must be followed by notifyDataSetChanged before the list next
     * lays out.
     */
    private List<AnnouncementData.DataBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        lv = findViewById(R.id.lv);
        empty = findViewById(R.id.text_empty);
        title.setText("公告");
        adapter = new MessageAdapter();
        lv.setAdapter(adapter);
        // While mData is empty, including before the first reply, the text_empty view is shown
        // instead of rows.
        lv.setEmptyView(empty);
        back.setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData directly; no header views are added, so list positions
                // and mData indices match.
                startActivity(new Intent(MessageActivity.this, MessageDetailsActivity.class)
                        .putExtra("id", mData.get(position).getId()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on resume, not only in onCreate, refreshes the list after returning from the
        // details screen.
        announcement_list();
    }

    private void announcement_list() {
        RequestParams params = new RequestParams(Contant.announcement_list);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AnnouncementData data = new Gson().fromJson(result, AnnouncementData.class);
                if (data.getStatus() == 1) {
                    // Clearing first makes each reply replace the rows rather than append to them.
                    // A null data field leaves an empty list and shows the empty view.
                    mData.clear();
                    if (data.getData() != null) mData.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(data.getMessage());
                    // Status -1 opens the login screen without finishing this one, so this screen
                    // stays on the back stack.
                    startActivity(new Intent(MessageActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(data.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure only a toast appears, and the rows from the last good load
                // are kept.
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

    /**
     * Rows are recycled through convertView. Every text field of a reused row is overwritten
     * below, so no text from an earlier announcement can remain.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are only positions and change across reloads. The click handler looks the
            // announcement up in mData instead of using this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.message_item, parent, false);
            }
            // The time shown is the server's raw create_time value formatted by
            // TimeUtils.timedate.
            AnnouncementData.DataBean bean = mData.get(position);
            ((TextView) convertView.findViewById(R.id.message_title)).setText(bean.getTitle());
            ((TextView) convertView.findViewById(R.id.message_content)).setText(bean.getAnnouncement_content());
            ((TextView) convertView.findViewById(R.id.create_time)).setText(TimeUtils.timedate(bean.getCreate_time()));
            return convertView;
        }
    }
}
