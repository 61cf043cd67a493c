/*
 * Robolectric tests cover the feedback detail screen, opened with an id extra. The first waits for
 * the stub server's feedback 1 to fill in its description, reply, photo and voice note, then taps
 * the voice note and waits for its download. The second checks that id 999 ends in a failure
 * toast. Setup and polling work as in the other feedback tests: demo login, then idling the main
 * looper until a condition holds.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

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
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailsActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private FeedBackDetailsActivity start(String id) {
        // Permissions are granted before the activity is built, so any permission check it makes
        // while setup() runs already sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        // as the feedback push starts it: extra id
        return Robolectric.buildActivity(FeedBackDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackDetailsActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void feedbackShowsItsReplyAndItsVoiceIsDownloaded() throws Exception {
        final FeedBackDetailsActivity activity = start("1");
        final TextView reply = activity.findViewById(R.id.reply_content);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The reply arrives asynchronously, so this wait also ensures the description and
                // visibility checks below see loaded data.
                return reply.getText().toString().contains("已为您远程重启打印机");
            }
        });
        assertTrue(((TextView) activity.findViewById(R.id.description)).getText().toString().contains("打印机不出票"));
        // The photo grid is shown for this feedback, and the next wait needs its first cell's
        // image to have a drawable.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_grid).getVisibility());
        // the photo, loaded from Contant.IMG
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                android.widget.ImageView photo = activity.findViewById(R.id.main_gridView_item_photo);
                return photo != null && photo.getDrawable() != null;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_recorder).getVisibility());

        final File voice = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dzzs/fb1_audio.amr");
        // Deleting any earlier copy makes the file's existence below prove a fresh download by
        // this tap.
        voice.delete();
        activity.findViewById(R.id.id_recorder).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The downloaded bytes must match the stub's stored voice content exactly, not
                // just exist.
                return voice.exists() && new String(Files.readAllBytes(voice.toPath()), "UTF-8").equals("#!AMR\n");
            }
        });
    }

    @Test
    public void someoneElsesFeedbackIsNotShown() throws Exception {
        // Id 999 must produce the failure toast; no activity reference is kept since only the
        // toast is checked.
        start("999");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "获取失败！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
