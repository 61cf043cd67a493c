/*
 * Runs the customer-service chat screen: onCreate wires the send button and starts a session
 * chosen by the intent's "type" extra, and each send, session start or new-message broadcast
 * rebuilds the shown list from the SDK's message store. The messages field is shared by refresh
 * and the adapter, so refresh replaces it whole and then notifies the adapter. The broadcast
 * receiver is registered only between onResume and onPause, and the unread count is reset on each
 * resume and on each broadcast received while registered.
 */
package net.fennotia.www.hcb_assistant.ylqm.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.moor.imkf.ChatListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.IMMessage;
import com.moor.imkf.OnSessionBeginListener;
import com.moor.imkf.db.dao.MessageDao;
import com.moor.imkf.model.entity.FromToMessage;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.ylqm.util.FaceConversionUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

/**
 * Customer-service chat (7moor SDK). Opened by KFUtils/PeerDialog with an agent group
 * (type "peedId", PeerId) or by Scheduledialog/KFUtils at a schedule entrance (type "schedule",
 * scheduleId, processId, currentNodeId, processType, entranceId), which begins the chat; opened
 * from the new-message notification it just shows the chat. Messages are sent through the SDK and
 * the list is reloaded from the SDK's store on each new-message broadcast (relayed by NewMsgReceiver).
 */
public class ChatActivity extends BaseActivity {

    private ListView chatList;
    private EditText chatInput;
    private final List<FromToMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;

    /**
     * Registered in onResume and unregistered in onPause, so it reloads only while the screen is
     * in front; it clears the unread count first, since the messages it announces are about to be
     * shown.
     */
    private final BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            IMChatManager.getInstance().resetMsgUnReadCount();
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ((TextView) findViewById(R.id.title)).setText("在线客服");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is bound before beginSession runs, because a successful session calls
        // refresh, which notifies it.
        chatList = findViewById(R.id.chat_list);
        chatInput = findViewById(R.id.chat_input);
        adapter = new ChatAdapter();
        chatList.setAdapter(adapter);
        Button send = findViewById(R.id.chat_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        beginSession(getIntent());
    }

    private void beginSession(Intent intent) {
        OnSessionBeginListener listener = new OnSessionBeginListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort("客服连接失败");
            }
        };
        // Only "schedule" and the exact spelling "peedId" begin a session; any other or missing
        // type, such as an opening from the notification, just shows the stored messages without
        // starting one.
        String type = intent.getStringExtra("type");
        if ("schedule".equals(type)) {
            // The five extras are passed as read; one that is missing arrives as null.
            IMChatManager.getInstance().beginScheduleSession(intent.getStringExtra("scheduleId"),
                    intent.getStringExtra("processId"), intent.getStringExtra("currentNodeId"),
                    intent.getStringExtra("processType"), intent.getStringExtra("entranceId"), listener);
        } else if ("peedId".equals(type)) {
            IMChatManager.getInstance().beginSession(intent.getStringExtra("PeerId"), listener);
        }
    }

    private void sendText() {
        // Trimmed first, so a message of only spaces counts as empty and is refused with a toast.
        String text = chatInput.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.showShort("请输入消息");
            return;
        }
        FromToMessage msg = IMMessage.createTxtMessage(text);
        IMChatManager.getInstance().sendMessage(msg, new ChatListener() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort("发送失败");
                refresh();
            }

            @Override
            public void onProgress() {
            }
        });
        // The input is cleared and the list reloaded at once, before the SDK answers; each
        // callback reloads again so the final send state shows, a failed message getting its mark
        // in getView.
        chatInput.setText("");
        refresh();
    }

    /**
     * Rebuilds from scratch on every call instead of appending, so repeated calls from callbacks
     * and broadcasts never duplicate rows.
     */
    private void refresh() {
        messages.clear();
        messages.addAll(MessageDao.getInstance().getOneMessages(4));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("net.fennotia.www.hcb_assistant.msgreceiver");
        // API 33 added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED accepts only
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(msgReceiver, filter);
        }
        IMChatManager.getInstance().resetMsgUnReadCount();
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(msgReceiver);
    }

    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so alignment, text and background are set on every call, in both
            // cases, and a reused row never keeps the previous message's look.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_item, parent, false);
            }
            FromToMessage msg = messages.get(position);
            // A userType of "0" is drawn as the user's own message, aligned to END with its own
            // background; any other value is drawn as the agent's.
            boolean mine = "0".equals(msg.userType);
            // The cast needs the root of chat_item to be a LinearLayout, or this throws
            // ClassCastException.
            LinearLayout row = (LinearLayout) convertView;
            row.setGravity(mine ? Gravity.END : Gravity.START);
            TextView content = convertView.findViewById(R.id.chat_content);
            // Bracketed face names in the text are swapped for their faces; a null message becomes
            // an empty string.
            String text = FaceConversionUtil.getInstace().getExpressionString(ChatActivity.this, msg.message);
            // The constant is compared first, so a null sendState just skips the mark.
            if (FromToMessage.SEND_FAILED.equals(msg.sendState)) {
                text = text + " (未发送)";
            }
            content.setText(text);
            content.setBackgroundColor(mine ? 0xFFC8E6C9 : 0xFFEEEEEE);
            return convertView;
        }
    }
}
