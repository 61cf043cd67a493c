/*
 * Checks the two rows of the call-helper manager. The call_helper row starts CallHelperActivity
 * from the manager itself. The device_add row leads to AddDeviceActivity, started by the
 * HomeActivity that the manager's Intent uses as its context. Home is built first with the demo
 * token and id 1.
 */
package net.fennotia.www.hcb_assistant.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CallHelperManagerActivityTest {

    @Test
    public void rowsOpenTheCallHelperAndAddADeviceThroughHome() {
        StubServer server = Backend.server();
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", server.loginDemo());
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "id", "1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        // Drains every Intent that home started during setup, so the check below sees only the one
        // from device_add.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        CallHelperManagerActivity manager = Robolectric.buildActivity(CallHelperManagerActivity.class,
                new Intent(home, CallHelperManagerActivity.class)).setup().get();

        manager.findViewById(R.id.call_helper).performClick();
        assertEquals(CallHelperActivity.class.getName(), shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        manager.findViewById(R.id.device_add).performClick();
        // Reads from home's shadow, not the manager's, because the add screen is started by home.
        assertEquals(AddDeviceActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
