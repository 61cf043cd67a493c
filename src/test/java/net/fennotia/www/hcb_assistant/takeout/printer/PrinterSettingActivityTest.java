/*
 * Covers the settings screen of one of store 1's own printers against the stub server. start()
 * builds the same Bundle the printer list sends, opens the screen and waits until its settings
 * have loaded. The tests rename the printer through its dialog, change the copy count and platform
 * filter, send a test print, unbind a printer, and switch to the custom template and follow it to
 * its web page. After each change they check both the screen's labels and the server's stored
 * records. A stale token must lead to the login screen. One test edits server records directly
 * before starting the screen and puts the store's template back afterward.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.alibaba.fastjson.JSONObject;
import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PrinterSettingActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        Contant.USER_SHOP_ID = "1";
    }

    /**
     * get(0) throws when no record has that printer_id, so callers must pass a number that exists
     * in the stub data.
     */
    private JSONObject printer(String id) {
        return server.list("cloud_printers", "printer_id", id).get(0);
    }

    /** As the printer list starts it for its own printer W2024000x of store 1. */
    private PrinterSettingActivity start(String printerId) throws Exception {
        // Online state, name, platform filter and reprint flag are copied from the server record
        // so the screen starts as the list would open it. Note that reprint_enable is passed under
        // the key "enable".
        JSONObject p = printer(printerId);
        Bundle b = new Bundle();
        b.putString("printer_id", printerId);
        b.putInt("online", p.getIntValue("online"));
        b.putString("tag", "0");
        b.putString("printer_name", p.getString("printer_name"));
        b.putString("user_shop_id", "1");
        b.putString("platform_filter", p.getString("platform_filter"));
        b.putString("enable", p.getString("reprint_enable"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterSettingActivity.class).putExtra("bundle", b);
        final PrinterSettingActivity activity = Robolectric.buildActivity(PrinterSettingActivity.class, intent).setup().get();
        // The copy-count label stays empty until the settings reply is shown, so a non-empty label
        // marks the load as done.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.text_count)).getText().length() > 0 ? true : null;
            }
        });
        return activity;
    }

    private static String text(PrinterSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePrinterAndRenamesItAndSendsATestPrint() throws Exception {
        final PrinterSettingActivity activity = start("W20240001");
        // W20240001 starts online, with 2 copies, the default template and the every-platform
        // label.
        assertEquals("已连接", text(activity, R.id.textView57));
        assertEquals("2", text(activity, R.id.text_count));
        assertEquals("好外卖软件默认版", text(activity, R.id.text_mould));
        assertEquals("全平台", text(activity, R.id.print_single_platform));

        activity.findViewById(R.id.priter_setting1).performClick();
        // The rename dialog is the latest one shown; its commit button sends the new name.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.printer_name_edittext)).setText("收银台");
        dialog.findViewById(R.id.edit_printer_name_commit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "收银台".equals(text(activity, R.id.edit_printer_name)) ? true : null;
            }
        });
        // The new name must reach the server record, not just the on-screen label.
        assertEquals("收银台", printer("W20240001").getString("printer_name"));

        // Counts the printer's jobs before the click, so the test print must add exactly one more.
        final int jobs = server.list("print_jobs", "printer", "W20240001").size();
        activity.findViewById(R.id.print_test).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "测试小票已发送".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        assertEquals(jobs + 1, server.list("print_jobs", "printer", "W20240001").size());
    }

    @Test
    public void copiesAndPlatformsAreSavedAndAnEmptyNameIsRefused() throws Exception {
        final PrinterSettingActivity activity = start("W20240001");
        activity.findViewById(R.id.priter_setting1).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Committing an empty name is refused at once, with no wait. The dialog is then dismissed
        // so that the next latest dialog is the copy-count one.
        dialog.findViewById(R.id.edit_printer_name_commit_btn).performClick();
        assertEquals("打印机名称不能为空!!!", ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        activity.findViewById(R.id.print_count).performClick();
        androidx.appcompat.app.AlertDialog count = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) count.findViewById(R.id.edtInput)).setText("3");
        // A copy count of 3 is saved as paper_count in store "1"'s print settings row, not in the
        // printer record.
        count.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(text(activity, R.id.text_count)) ? true : null;
            }
        });
        assertEquals("3", server.get("shop_print_settings", "1").getString("paper_count"));

        activity.findViewById(R.id.priter_setting2).performClick();
        android.app.Dialog brands = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Each click toggles one platform checkbox starting from the printer's current selection.
        // After these three clicks, the saved filter is "13" and the label lists two platforms.
        brands.findViewById(R.id.checkbox1).performClick();
        brands.findViewById(R.id.checkbox2).performClick();
        brands.findViewById(R.id.checkbox4).performClick();
        brands.findViewById(R.id.select_brand_commit_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "美团 抖音".equals(text(activity, R.id.print_single_platform)) ? true : null;
            }
        });
        assertEquals("13", printer("W20240001").getString("platform_filter"));
    }

    @Test
    public void unbindFreesThePrinterAndCustomTemplateOpensItsPage() throws Exception {
        // Binds W20240002 to store 1 directly in the server record so it can be opened and then
        // unbound.
        server.list("cloud_printers", "printer_id", "W20240002").get(0).put("user_shop_id", "1");
        final PrinterSettingActivity activity = start("W20240002");
        activity.findViewById(R.id.delete_print).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Unbinding sets user_shop_id to an empty string; the record itself stays in the
                // list.
                return "".equals(printer("W20240002").getString("user_shop_id")) ? true : null;
            }
        });
        // With template "10", the settings screen shows the custom-template label, and its
        // template button opens a page for that printer.
        server.get("shop_print_settings", "1").put("print_template", "10");
        final PrinterSettingActivity diy = start("W20240001");
        assertEquals("58自定义模版", text(diy, R.id.text_mould));
        diy.findViewById(R.id.printmodel_diy).performClick();
        Intent page = shadowOf(diy).getNextStartedActivity();
        assertEquals("W20240001", page.getStringExtra("printer_id"));
        // Building the web screen from the intent the settings screen started checks that the
        // printer id, its brand and the token reach the loaded URL.
        net.fennotia.www.hcb_assistant.CustomTemplateWebview web = Robolectric.buildActivity(net.fennotia.www.hcb_assistant.CustomTemplateWebview.class, page).setup().get();
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.full_web_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("printTpl_V2?printer_id=W20240001&brand=cdw&token="));
        // Restores template "1" on store 1 for any later reads of its print settings.
        server.get("shop_print_settings", "1").put("print_template", "1");
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        // With a stale token the screen is expected to start LoginActivity, so the bundle carries
        // only the tag.
        pref("token", "stale");
        Bundle b = new Bundle();
        b.putString("tag", "0");
        final PrinterSettingActivity activity = Robolectric.buildActivity(PrinterSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterSettingActivity.class).putExtra("bundle", b)).setup().get();
        // Returns null until an activity is started, so the first started intent ends the wait.
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Polls for up to 10 seconds of wall time, running 100 ms of main-looper time per round. Any
     * non-null result ends the wait and is returned, so boolean conditions use null for "not yet".
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
