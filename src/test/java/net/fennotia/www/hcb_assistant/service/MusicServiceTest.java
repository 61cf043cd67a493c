/*
 * Starts MusicService with an intent and completes the text-to-speech setup by hand, then reads
 * back the last text spoken. One case gives a platform and daySn and expects an order
 * announcement. The other gives an int "type" of 6 and expects that type's fixed prompt.
 */
package net.fennotia.www.hcb_assistant.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    /**
     * The service is created and sent one start command (flags 0, startId 1). The speech instance
     * it made is then signalled as initialised, and the main looper is idled so any speech queued
     * for after init runs before the spoken text is read.
     */
    private String announce(Intent intent) {
        Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The speech engine gets ready after the start: the prompt waits for it.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        return tts.getLastSpokenText();
    }

    @Test
    public void announcesTheOrderOfADeliveryCallBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicService.class)
                .putExtra("platform", "ele").putExtra("daySn", "12");
        // The expected text is a display name for "ele", then the daySn "12", then a fixed suffix.
        assertEquals("饿了么12号订单", announce(intent));
    }

    @Test
    public void announcesThePromptOfItsType() {
        // "type" must be an int extra; here it selects the printer-disconnected prompt.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicService.class).putExtra("type", 6);
        assertEquals("蓝牙打印已断开,需要重新连接蓝牙打印机", announce(intent));
    }
}
