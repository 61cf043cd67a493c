/*
 * A button that records from the microphone while it is held. onTouchEvent drives the whole cycle:
 * ACTION_DOWN calls start, ACTION_MOVE updates the cancel flag and the label, and ACTION_UP or
 * ACTION_CANCEL calls finish. start and finish share the recorder, the file path, the start time
 * and the recording flag. finish stops and releases the recorder, then either deletes the file or
 * passes its length and path to the listener. Only one recording exists at a time, and each press
 * writes a new file named after the millisecond it began.
 */
package net.fennotia.www.hcb_assistant.audiorecordbutton;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * Press and hold to record a voice note (AMR), release to finish; sliding up and out of the
 * button before releasing cancels. A finished recording of at least one second is handed to the
 * listener with its length in seconds and its file path.
 */
public class AudioRecorderButton extends AppCompatButton {

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    private static final int CANCEL_DISTANCE = 50;
    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private boolean recording;
    private boolean wantCancel;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(TEXT_NORMAL);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // Cancel zone: more than 50 px above the button's top edge, or past its left
                    // or right edge. Moving below the button never cancels. For example, y = -60
                    // cancels and y = -40 keeps the recording.
                    wantCancel = event.getY() < -CANCEL_DISTANCE || event.getX() < 0 || event.getX() > getWidth();
                    setText(wantCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                // ACTION_UP keeps the clip unless the last move ended in the cancel zone. A system
                // ACTION_CANCEL always throws it away.
                finish(!wantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                finish(false);
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this button.
        return true;
    }

    private void start() {
        // Uses the external cache when there is one and the internal cache otherwise, in a "voice"
        // subfolder.
        File dir = new File(getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir(), "voice");
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            release();
            Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        recording = true;
        // Clears any cancel request left over from the previous gesture.
        wantCancel = false;
        setText(TEXT_RECORDING);
    }

    private void finish(boolean keep) {
        // Ignores an UP or CANCEL that arrives when start failed or no recording is running.
        if (!recording) return;
        recording = false;
        // The length is measured before stopping. For example, 2500 ms gives 2.5 seconds.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        try {
            recorder.stop();
        } catch (Exception e) {
            // If stop throws, the recording is treated as unusable and its file is deleted below.
            keep = false;
        }
        release();
        setText(TEXT_NORMAL);
        // Anything kept but shorter than one second is dropped with a toast. For example, a 0.8 s
        // clip is deleted.
        if (keep && seconds < 1f) {
            Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
            keep = false;
        }
        if (!keep) {
            new File(filePath).delete();
            return;
        }
        if (listener != null) {
            listener.onFinish(seconds, filePath);
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
