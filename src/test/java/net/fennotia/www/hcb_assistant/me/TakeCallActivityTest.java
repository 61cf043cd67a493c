/*
 * Fills the local CallInfo table through DBHelper with three phones dated today, two on "meituan"
 * and one on "ele", then opens TakeCallActivity. It checks each platform's ListView count and
 * which phone heads the meituan list. Because the activity loads asynchronously, the test waits
 * until the meituan list has an adapter before reading any list.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.DBHelper;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CallInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/** The customer phones stored by OrdersPhoneService, split by platform. */
@RunWith(RobolectricTestRunner.class)
public class TakeCallActivityTest {

    @Test
    public void listsTheStoredPhonesByPlatform() throws Exception {
        // Today's date in the yyyy-MM-dd form stored on each row.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Empties the table first, so the expected counts of 2, 1 and 0 come from these three rows
        // alone.
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).delete(CallInfo.class);
        save("13700000001", "meituan", "3", today);
        save("13700000002", "ele", "5", today);
        // Saved last among the meituan rows. The test expects it first, so the meituan list reads
        // 13700000003 and then 13700000001.
        save("13700000003", "meituan", "8", today);

        final Activity activity = Robolectric.buildActivity(TakeCallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeCallActivity.class)).setup().get();
        final ListView meituan = activity.findViewById(R.id.meituan);
        // getAdapter() is null until the activity sets one, which is what ends the wait.
        waitFor(new Callable<Object>() {
            public Object call() {
                return meituan.getAdapter();
            }
        });
        ListAdapter m = meituan.getAdapter();
        assertEquals(2, m.getCount());
        // Newest first.
        assertEquals("13700000003", ((TextView) m.getView(0, null, meituan).findViewById(R.id.call_phone)).getText().toString());
        // The other two lists are read without waiting; this relies on them being filled along
        // with meituan. "baidu" has no rows, but it must still have an adapter reporting 0.
        assertEquals(1, ((ListView) activity.findViewById(R.id.ele)).getAdapter().getCount());
        assertEquals(0, ((ListView) activity.findViewById(R.id.baidu)).getAdapter().getCount());
    }

    /**
     * Saves one CallInfo for the given platform. create_time is the date plus a fixed " 12:00", so
     * all three rows share one create_time.
     */
    private static void save(String phone, String platform, String daysn, String date) throws Exception {
        CallInfo c = new CallInfo();
        c.setPhone(phone);
        c.setPlatform(platform);
        c.setDaysn(daysn);
        c.setDate(date);
        c.setCreate_time(date + " 12:00");
        DBHelper.getInstance(RuntimeEnvironment.getApplication()).save(c);
    }

    /**
     * Idles the main looper and polls condition every 20 ms until it returns non-null, failing
     * after 10 s.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
