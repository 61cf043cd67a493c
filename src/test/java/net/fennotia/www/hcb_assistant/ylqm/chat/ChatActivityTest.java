/*
 * Opens ChatActivity for peer 10000 after clearing stored messages and initialising the chat SDK,
 * then checks the message list. A sent text must appear as row 0 and empty the input. A reply
 * received through the SDK must appear as row 1 and leave no unread count. A blank message must be
 * refused with a toast and not added.
 */
package net.fennotia.www.hcb_assistant.ylqm.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.moor.imkf.IMChatManager;
import com.moor.imkf.db.dao.MessageDao;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.ylqm.NewMsgReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /** The manifest's receiver that relays the chat SDK's new-message broadcast to the chat. */
    private static final Class<?> RELAY = NewMsgReceiver.class;
    private ChatActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        // Empties the message store first, so the list starts at 0 rows and the row indexes used
        // below hold.
        MessageDao.getInstance().deleteAllMsgs();
        IMChatManager.getInstance().init(RuntimeEnvironment.getApplication(),
                "net.fennotia.www.hcb_assistant.KEFU_NEW_MSG", "YOUR_KF_ACCESS_ID", "老王", "1");
        shadowOf(Looper.getMainLooper()).idle();
        // PeerId selects the agent group; with these extras the first test expects the session
        // target "peer:10000".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("PeerId", "10000").putExtra("type", "peedId");
        activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.chat_list);
    }

    private String row(int i) {
        // Asks the adapter for a fresh view of row i and reads its chat_content text, whichever
        // rows the ListView itself has laid out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.chat_content)).getText().toString();
    }

    @Test
    public void sendsToTheAgentAndShowsTheReply() {
        assertEquals("peer:10000", IMChatManager.getInstance().getSessionTarget());
        ((EditText) activity.findViewById(R.id.chat_input)).setText("打印机连不上");
        activity.findViewById(R.id.chat_send).performClick();
        // The send is handled on the main looper; idle() runs it before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("打印机连不上", row(0));
        assertEquals("", ((EditText) activity.findViewById(R.id.chat_input)).getText().toString());

        // The agent answers: the SDK's new-message broadcast reaches NewMsgReceiver, which tells the chat.
        IMChatManager.getInstance().receiveTextMessage("请重启打印机再试");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("请重启打印机再试", row(1));
        // The reply arrived while the chat was open, so it must leave no unread messages.
        assertEquals(0, IMChatManager.getInstance().getMsgUnReadCount());
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        ((EditText) activity.findViewById(R.id.chat_input)).setText("  ");
        // The input holds only two spaces, which the test expects to be treated as an empty
        // message.
        activity.findViewById(R.id.chat_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入消息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }
}
