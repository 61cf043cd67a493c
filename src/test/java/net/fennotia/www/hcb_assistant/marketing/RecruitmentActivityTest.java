/*
 * Walks the recruitment-notice screen from opening to printing. It waits for the screen, asks for
 * a printer, picks a bonded Bluetooth device in SelectBlueToothActivity, fills the form, submits,
 * and reads the bytes the shadow socket received. The steps run in this order because submitting
 * needs a printer connected through the BlueToothPrintUtils singleton, and the print happens only
 * when the activity resumes after the order. The test ends by disconnecting that singleton.
 */
package net.fennotia.www.hcb_assistant.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import hcbserver.StubServer;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class RecruitmentActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Logs in and stores the token through x.app(), where the app reads it.
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * Polls for up to 5 s of real time, running 50 ms of looper time per round, and throws
     * AssertionError on timeout.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Form fields in the same order as the values array in the test; entry i of each array goes
     * together.
     */
    private static final int[] FIELDS = {R.id.position, R.id.vacation, R.id.salary, R.id.probation_salary, R.id.probation_period,
            R.id.age, R.id.shop_name, R.id.shop_address, R.id.contact_name, R.id.contact_phone};

    @Test
    public void noticeIsPrintedOnTheChosenBluetoothPrinterAfterItsOrder() throws Exception {
        // the screen opens once the recruitment package (pid 11) is enabled
        final ActivityController<RecruitmentActivity> controller = Robolectric.buildActivity(RecruitmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecruitmentActivity.class)).setup();
        final RecruitmentActivity activity = controller.get();
        // main_layout becomes visible once the screen has its data from the server.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE;
            }
        });
        // Opening must show the re_input form.
        activity.findViewById(R.id.open).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_input).getVisibility());

        // no printer yet: the notice asks to connect one in SelectBlueToothActivity
        activity.findViewById(R.id.commit).performClick();
        // The prompt that commit raises when no printer is connected; its positive button leads to
        // the picker.
        AlertDialog ask = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectBlueToothActivity.class.getName(), select.getComponent().getClassName());

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Fakes an enabled adapter with one bonded device, so the picker lists exactly one entry.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        final SelectBlueToothActivity picker = Robolectric.buildActivity(SelectBlueToothActivity.class, select).setup().get();
        ListView devices = picker.findViewById(R.id.list_devices);
        assertEquals(1, devices.getAdapter().getCount());
        // Choosing row 0 starts the connection, and the wait ends when the print utility reports
        // it is connected.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return BlueToothPrintUtils.getInstance().isConnecttion();
            }
        });

        String[] values = {"帮厨", "4", "4000", "3500", "1", "18-45岁", "演示小馆", "人民路1号", "王经理", "13800000000"};
        // Fills each field from values by index.
        for (int i = 0; i < FIELDS.length; i++) ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        ((EditText) activity.findViewById(R.id.printing_quantity)).setText("2");
        final int before = server.list("package_orders").size();
        activity.findViewById(R.id.commit).performClick();
        // The new order and the recruitment preference set to 1 together show that the reply has
        // been handled.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // the order is made and the app has its reply (the print waits for the return from paying)
                return server.list("package_orders").size() == before + 1
                        && "1".equals(SharePreferenceUtil.getData(org.xutils.x.app(), "recruitment", "0"));
            }
        });
        List<JSONObject> orders = server.list("package_orders");
        // The new order is for package 11, with two copies, and unpaid.
        assertEquals("11", orders.get(orders.size() - 1).getString("pid"));
        assertEquals("2", orders.get(orders.size() - 1).getString("number"));
        assertEquals("0", orders.get(orders.size() - 1).getString("paid"));

        // back from the WeChat pay screen the notice is printed
        controller.pause().resume();
        // Three seconds of looper time let the print that follows the resume run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Reads the singleton's private socket by reflection, then asks its Robolectric shadow for
        // the stream of bytes the app wrote.
        java.lang.reflect.Field f = BlueToothPrintUtils.class.getDeclaredField("bluetoothSocket");
        f.setAccessible(true);
        InputStream printed = ((ShadowBluetoothSocket) org.robolectric.shadow.api.Shadow.extract(f.get(BlueToothPrintUtils.getInstance()))).getOutputStreamSink();
        // A single read of up to 64 KiB; the bytes are decoded as GBK so the Chinese labels can be
        // compared as text.
        byte[] buf = new byte[65536];
        int n = printed.read(buf);
        String text = new String(buf, 0, n, "GBK");
        assertTrue(text.contains("【招聘职位】:帮厨"));
        assertTrue(text.contains("【联系电话】:13800000000"));
        // Disconnects the singleton, so no printer connection stays open after the test.
        BlueToothPrintUtils.getInstance().disconnect();
    }
}
