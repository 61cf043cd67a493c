/*
 * Stores one order phone, 13900000001 on meituan with daysn 3, in the CallInfo table, then creates
 * CallAddressService. It drives the shadow TelephonyManager into the ringing state. A ringing
 * number found in the table must start MusicService with that row's platform and daysn, and an
 * unknown number must start no service.
 */
package net.fennotia.www.hcb_assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import net.fennotia.www.hcb_assistant.DBHelper;
import net.fennotia.www.hcb_assistant.datas.CallInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class CallAddressServiceTest {
    private Application app;
    private TelephonyManager telephony;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Empties the table through the x.app() context, so only the row below can match a caller.
        DBHelper.getInstance(x.app()).delete(CallInfo.class);
        CallInfo row = new CallInfo();
        row.setPhone("13900000001");
        row.setDaysn("3");
        row.setPlatform("meituan");
        row.setDate("2026-01-01");
        // create_time is only filled in here; neither test checks it.
        row.setCreate_time("1");
        DBHelper.getInstance(x.app()).save(row);
        telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The service is only created and never sent a start command. The tests rely on creation
        // alone making it react to call-state changes.
        Robolectric.buildService(CallAddressService.class).create();
    }

    @Test
    public void aCallFromAStoredOrderPhoneAnnouncesThatOrder() {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000001");
        // Runs the main-looper work that the ringing state triggers before the started service is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        assertEquals("meituan", started.getStringExtra("platform"));
        assertEquals("3", started.getStringExtra("daySn"));
    }

    @Test
    public void anUnknownCallerIsNotAnnounced() {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "13700000000");
        shadowOf(Looper.getMainLooper()).idle();

        // No matching row means nothing at all is started, so the next started service is null.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
