/*
 * Calls WXPayEntryActivity.onResp directly with a cancelled PayResp and checks the dialog it
 * shows. The dialog's message must be the errcode_cancel string, and the recruitment flag must go
 * from "1" to "0". Pressing the positive button must finish the activity.
 */
package net.fennotia.www.hcb_assistant.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The WeChat pay result screen: WeChat hands it the PayResp (onResp) after a payment. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void aCancelledPaymentSaysSoAndClearsThePendingFlags() {
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)).setup().get();
        // Set to "1" first, so the "0" read after onResp shows that the cancel path cleared it.
        SharePreferenceUtil.setData(activity, "recruitment", "1");
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);
        // Robolectric records every shown dialog; the latest one is the dialog onResp showed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(net.fennotia.www.hcb_assistant.R.string.errcode_cancel),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("0", SharePreferenceUtil.getData(activity, "recruitment", ""));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the finish check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
