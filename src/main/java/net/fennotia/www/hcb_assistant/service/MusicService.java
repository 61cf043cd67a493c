package net.fennotia.www.hcb_assistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Voice prompts, spoken with the device's text-to-speech. Started with an int extra "type"
 * (4 = a new order was printed, 5 = the printer connected, 6 = the printer disconnected, any other
 * value = a delivery notice pushed as delivery_notify), or with the Strings "platform" and "daySn"
 * (push app_deliver_callback, and a call from a stored order phone): the order's platform and day
 * number are announced. Prompts asked for before the speech engine is ready wait for it.
 */
public class MusicService extends Service {

    private TextToSpeech tts;
    private boolean ready;
    private final List<String> pending = new ArrayList<>();
    private int utterance;

    @Override
    public void onCreate() {
        super.onCreate();
        tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.SUCCESS) {
                    Log.e("MusicService", "TextToSpeech init failed: " + status);
                    return;
                }
                tts.setLanguage(Locale.CHINA);
                ready = true;
                for (String text : pending) {
                    speak(text);
                }
                pending.clear();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String text = announcement(intent);
            Log.e("MusicService", "announce: " + text);
            if (ready) {
                speak(text);
            } else {
                pending.add(text);
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * The words for one start: the order's platform and day number when "platform" is given,
     * otherwise the prompt of "type".
     */
    static String announcement(Intent intent) {
        String platform = intent.getStringExtra("platform");
        if (platform != null) {
            return platformName(platform) + intent.getStringExtra("daySn") + "号订单";
        }
        switch (intent.getIntExtra("type", 0)) {
            case 4:
                return "您有新的订单";
            case 5:
                return "打印机连接成功";
            case 6:
                return "蓝牙打印已断开,需要重新连接蓝牙打印机";
            default:
                return "您有新的配送通知";
        }
    }

    private static String platformName(String platform) {
        switch (platform) {
            case "meituan":
                return "美团";
            case "ele":
                return "饿了么";
            case "baidu":
                return "百度";
            default:
                return platform;
        }
    }

    private void speak(String text) {
        tts.speak(text, TextToSpeech.QUEUE_ADD, null, "hcb" + (utterance++));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
