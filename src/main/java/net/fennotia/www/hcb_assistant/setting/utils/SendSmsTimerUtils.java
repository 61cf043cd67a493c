/*
 * Countdown timer for a verification-code button. Each tick disables the bound TextView and shows
 * the seconds left. onFinish re-enables the TextView, resets its text and reports "finish" to the
 * registered callback, if any (ValidaActivity registers none). startSend reports "start" to the
 * same callback, so setCallBackSendSmsData must be called before it.
 */
package net.fennotia.www.hcb_assistant.setting.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SendSmsTimerUtils extends CountDownTimer {

    private TextView mTextView;
    private int inFuture;
    private int downInterval;
    callBackSendSmsData callBackSendSmsData;

    public void setCallBackSendSmsData(SendSmsTimerUtils.callBackSendSmsData callBackSendSmsData) {
        this.callBackSendSmsData = callBackSendSmsData;
    }

    /**
     * 参数介绍:
     * @param textView TextView :绑定的TextView
     * @param millisInFuture long:millisInFuture  表示以毫秒为单位 倒计时的总数 总计时时长
     *                  例如 millisInFuture=10000 表示10秒
     * @param countDownInterval long countDownInterval 表示 间隔 倒计时 间隔 单位是毫秒
     *         例如  countDownInterval =1000 表示每1秒变化一次 倒计时
     *         前两个参数为CountDownTimer中默认
     * @param inFuture          int :总计时时长的替代参数
     * @param downInterval      int：间隔时长替代参数
     */
    public SendSmsTimerUtils(TextView textView,long millisInFuture, long countDownInterval,int inFuture,int downInterval) {
        super(millisInFuture, countDownInterval);

        this.mTextView=textView;
        this.inFuture=inFuture;
        this.downInterval=downInterval;
    }

    @Override
    public void onFinish() {
        mTextView.setText("重获验证码");
        mTextView.setClickable(true);
        if (callBackSendSmsData != null) callBackSendSmsData.callBack("finish");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division truncates, so 59,800 ms left shows 59 seconds.
        mTextView.setText("剩余"+millisUntilFinished / 1000+"秒"); //设置倒计时时间

    }

    public interface callBackSendSmsData{
        public void callBack(String flag);
    }
    /**
     * Only reports "start"; the countdown begins when the caller calls start() on the timer.
     */
    public void startSend(){
        callBackSendSmsData.callBack("start");
    }
}
