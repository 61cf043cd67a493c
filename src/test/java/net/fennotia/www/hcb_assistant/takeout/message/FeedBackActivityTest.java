/*
 * Robolectric tests drive the feedback form against a stub backend. Each test logs in the demo
 * user, builds the activity with no extras and acts through its views. It then polls the main
 * looper until the app's background work has an effect. Successful submissions are checked on the
 * server's stored feedback list and then deleted from it, so the list returns to its earlier size.
 * The tests cover a photo upload, a recorded voice note, refusal of empty text and the redirect to
 * login when the server does not accept the token.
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
import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    /**
     * Stub backend from Backend.server(); tests read and edit its stored records directly to set
     * up and check results.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Every test starts signed in as the demo user; staleTokenSendsToLogin overwrites this
        // token after setUp.
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * Polls for up to 5000 ms of wall time. Each pass advances the paused main looper by 50 ms so
     * queued callbacks run, checks the condition, then sleeps 20 ms so work on other threads can
     * progress. The condition is first checked only after one idle pass, and a timeout throws
     * AssertionError rather than returning.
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

    private FeedBackActivity start() {
        // as the floating button of the order, related and me tabs starts it: no extras
        return Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)).setup().get();
    }

    @Test
    public void feedbackWithAPhotoIsSubmitted() throws Exception {
        final FeedBackActivity activity = start();
        // The count is read before submitting so the check below is relative to whatever feedback
        // the stub already holds.
        final int before = server.list("feedback").size();
        // Choosing this category is what makes the saved record's type "2" below.
        activity.findViewById(R.id.sales_service).performClick();
        ((EditText) activity.findViewById(R.id.edt_feedback)).setText("小票字太淡");
        // The counter shows characters typed over the 200 limit: the five-character text gives
        // 5/200.
        assertEquals("5/200", ((TextView) activity.findViewById(R.id.limit)).getText().toString());

        GridView grid = activity.findViewById(R.id.gridview);
        // Tapping grid position 0 must launch the image picker rather than submit anything.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // The picker result needs a real readable path, so a small file is written to a temp
        // location.
        File photo = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write("jpeg".getBytes("UTF-8"));
        out.close();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // Feeds the picker's RESULT_OK back to the activity with the one path under EXTRA_RESULT.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
        // With one photo picked the grid holds two cells, one more than the photos.
        assertEquals(2, grid.getAdapter().getCount());

        // R.id.text is the submit control; the test then waits for the activity to finish, which
        // it does once the submission succeeds.
        activity.findViewById(R.id.text).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> all = server.list("feedback");
        assertEquals(before + 1, all.size());
        JSONObject saved = all.get(all.size() - 1);
        assertEquals("小票字太淡", saved.getString("content"));
        assertEquals("2", saved.getString("type"));
        // One picked photo must arrive as one entry in the img array.
        assertEquals(1, saved.getJSONArray("img").size());
        // Deleting the new record restores the stub's feedback list to its starting size.
        server.remove("feedback", saved.getString("id"));
    }

    @Test
    public void aRecordedVoiceNoteIsSentWithTheText() throws Exception {
        final FeedBackActivity activity = start();
        View button = activity.findViewById(R.id.id_recorder_button);
        long t = android.os.SystemClock.uptimeMillis();
        // The down and up events are 1100 ms apart in event time, and the thread really sleeps
        // 1100 ms between them, so the hold lasts that long whichever clock the button measures.
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100);
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1100, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        // After release the recorded note is shown in the recorder view and the record button is
        // hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_recorder).getVisibility());
        assertEquals(View.GONE, button.getVisibility());
        // the recorder's output file (the shadow recorder writes none)
        java.lang.reflect.Field f = FeedBackActivity.class.getDeclaredField("audioPath");
        f.setAccessible(true);
        FileOutputStream out = new FileOutputStream((String) f.get(activity));
        out.write("#!AMR\nvoice".getBytes("UTF-8"));
        out.close();

        ((EditText) activity.findViewById(R.id.edt_feedback)).setText("听语音");
        final int before = server.list("feedback").size();
        activity.findViewById(R.id.text).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits on the server's count rather than on finishing, since this submission is
                // judged by the stored record.
                return server.list("feedback").size() == before + 1;
            }
        });
        List<JSONObject> all = server.list("feedback");
        JSONObject saved = all.get(all.size() - 1);
        String key = saved.getString("audio");
        // The record's audio value is a key into oss_files, and the uploaded bytes must equal what
        // was written to audioPath.
        assertEquals("#!AMR\nvoice", server.get("oss_files", key).getString("content"));
        server.remove("feedback", saved.getString("id"));
    }

    @Test
    public void emptyTextIsRefused() {
        FeedBackActivity activity = start();
        activity.findViewById(R.id.text).performClick();
        // Checked right after the click with no idling, so the refusal must happen synchronously
        // in the click handler.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // The form stays open after a refused submission.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void staleTokenSendsToLogin() throws Exception {
        // Replaces the demo token set in setUp with one the server does not accept.
        token("stale");
        final FeedBackActivity activity = start();
        ((EditText) activity.findViewById(R.id.edt_feedback)).setText("问题");
        activity.findViewById(R.id.text).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so repeated polls keep seeing the same started
                // activity.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
            }
        });
    }
}
