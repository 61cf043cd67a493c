/*
 * Checks what KFUtils.initKF does from HomeActivity, depending on how many agent groups the chat
 * SDK reports. setUp saves a demo token and phone, grants the phone-state permission and starts
 * HomeActivity. With one peer, ChatActivity is started with that peer's id as PeerId. With two
 * peers, a list dialog shows both names in the order given.
 */
package net.fennotia.www.hcb_assistant.ylqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.moor.imkf.IMChatManager;
import com.moor.imkf.model.entity.Peer;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.util.Arrays;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KFUtilsTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        StubServer server = Backend.server();
        SharePreferenceUtil.setData(x.app(), "token", server.loginDemo());
        SharePreferenceUtil.setData(x.app(), "phone", server.demoPhone());
        // Granted in advance, so any check of READ_PHONE_STATE finds it allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // Lets the work HomeActivity posted while starting run before each test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the helpers in the other tests, this checks the condition before idling. It uses
     * idle(), which runs only tasks already due without moving the clock. On timeout it returns
     * null instead of throwing, so callers fail later on the null.
     */
    private <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T v = null;
        while (System.currentTimeMillis() < end && (v = c.call()) == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return v;
    }

    /** What the tools tab's floating customer-service button does. */
    private void clickCustomerService() {
        // Called directly on the home activity instead of through a click on the button.
        KFUtils.getInstance().initKF(home);
    }

    @Test
    public void oneAgentGroupOpensTheChatWithIt() throws Exception {
        IMChatManager.getInstance().setPeers(Arrays.asList(new Peer("10001", "售后")));
        clickCustomerService();
        Intent chat = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(home).getNextStartedActivity();
            }
        });
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The single peer's id "10001" must reach ChatActivity as the PeerId extra.
        assertEquals("10001", chat.getStringExtra("PeerId"));
    }

    @Test
    public void severalAgentGroupsAreOffered() throws Exception {
        IMChatManager.getInstance().setPeers(Arrays.asList(new Peer("10001", "售后"), new Peer("10002", "打印机")));
        clickCustomerService();
        AlertDialog picker = waitFor(new Callable<AlertDialog>() {
            public AlertDialog call() {
                // Picks the first shown AlertDialog that has a list view, that is, a list picker
                // rather than a plain message dialog.
                for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) return (AlertDialog) d;
                }
                return null;
            }
        });
        assertNotNull(picker);
        assertEquals(2, picker.getListView().getAdapter().getCount());
        // Index 1 holds "打印机", the second peer, so the picker keeps the order passed to setPeers.
        assertEquals("打印机", picker.getListView().getAdapter().getItem(1));
    }
}
