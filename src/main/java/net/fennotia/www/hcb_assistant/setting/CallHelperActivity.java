/*
 * A screen of buttons that each send one command to the call machine through the shared
 * DeviceClientHelper singleton and show the outcome in call_result. onCreate prepares the helper
 * once, with the stored "id" and "tv_ip", so later clicks only call getInstance(). Every button
 * except back and statistics first checks that a device address is stored. Then result() builds a
 * callback that writes the device's answer, prefixed with the action's label.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.xutils.x;

/**
 * Call helper: drives the call machine at the saved tv_ip over UDP (DeviceClientHelper): call a
 * number, next number, repeat, call and video volume, music, next video; opens the call
 * statistics page of the device.
 */
public class CallHelperActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText call_number;
    private TextView call_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_helper);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        title.setText("叫号助手");
        call_number = findViewById(R.id.call_number);
        call_result = findViewById(R.id.call_result);
        back.setOnClickListener(this);
        // All of these ids share onClick; a button added to the layout must also be listed here to
        // react.
        int[] buttons = {R.id.call_button, R.id.next_button, R.id.repeat_button, R.id.call_volume_up,
                R.id.call_volume_down, R.id.video_volume_up, R.id.video_volume_down, R.id.music_button,
                R.id.video_next_button, R.id.call_count_button};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // A missing id is stored as "" and becomes 0, so parseInt is not called on an empty
        // string. A value that is not a number makes parseInt throw NumberFormatException.
        String id = SharePreferenceUtil.getData(x.app(), "id", "");
        DeviceClientHelper.getInstance().init(id.isEmpty() ? 0 : Integer.parseInt(id), this);
        // The helper gets the stored address here; onClick reads the same key again before each
        // command.
        DeviceClientHelper.getInstance().setServerIpAddress(SharePreferenceUtil.getData(x.app(), "tv_ip", ""));
    }

    /** Shows what the device answered ("ext"), or that it did not answer. */
    private DeviceClientHelper.OnResult result(final String done) {
        return new DeviceClientHelper.OnResult() {
            @Override
            public void onSuccess(String data) {
                // With an empty answer only the label shows, e.g. "下一位". Otherwise the label and
                // the answer are joined by one space.
                call_result.setText(data.isEmpty() ? done : done + " " + data);
            }

            @Override
            public void onFailed() {
                // A failure replaces the last result text and also shows a toast.
                call_result.setText("设备无响应");
                ToastUtils.showShort("设备无响应，请检查设备是否在线");
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Back and the statistics page work without a device. Every other button needs a stored
        // tv_ip, checked on each click so that a device added elsewhere counts at once.
        if (v.getId() != R.id.back && v.getId() != R.id.call_count_button
                && SharePreferenceUtil.getData(x.app(), "tv_ip", "").isEmpty()) {
            ToastUtils.showShort("请先添加设备");
            return;
        }
        DeviceClientHelper helper = DeviceClientHelper.getInstance();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.call_button:
                // Trimmed, so a number made only of spaces counts as empty and nothing is sent.
                String number = call_number.getText().toString().trim();
                if (number.isEmpty()) {
                    ToastUtils.showShort("请输入号码");
                } else {
                    helper.callNumber(number, result("已呼叫"));
                }
                break;
            case R.id.next_button:
                helper.nextCall(result("下一位"));
                break;
            case R.id.repeat_button:
                helper.repeatNumber(result("重复呼叫"));
                break;
            case R.id.call_volume_up:
                // The four volume buttons differ only in VolumeType (call or video) and VolumeOpt
                // (increase or decrease); the label tells which volume changed.
                helper.volume(DeviceClientHelper.VolumeType.CALL, DeviceClientHelper.VolumeOpt.INCREASE, result("叫号音量"));
                break;
            case R.id.call_volume_down:
                helper.volume(DeviceClientHelper.VolumeType.CALL, DeviceClientHelper.VolumeOpt.DECREASE, result("叫号音量"));
                break;
            case R.id.video_volume_up:
                helper.volume(DeviceClientHelper.VolumeType.VIDEO, DeviceClientHelper.VolumeOpt.INCREASE, result("视频音量"));
                break;
            case R.id.video_volume_down:
                helper.volume(DeviceClientHelper.VolumeType.VIDEO, DeviceClientHelper.VolumeOpt.DECREASE, result("视频音量"));
                break;
            case R.id.music_button:
                helper.music(result("背景音乐"));
                break;
            case R.id.video_next_button:
                helper.nextVideo(result("下一个视频"));
                break;
            case R.id.call_count_button:
                // The statistics page is opened directly, not through the helper, with the stored
                // devID (default "0") and city.
                startActivity(new Intent(this, CallCountActivity.class)
                        .putExtra("device_id", SharePreferenceUtil.getData(x.app(), "devID", "0"))
                        .putExtra("city", SharePreferenceUtil.getData(x.app(), "city", "")));
                break;
            default:
                break;
        }
    }
}
