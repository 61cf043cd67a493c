/*
 * Polls a print server for each saved shop in turn, sends what it returns to a printer through
 * AidlUtil, and can follow it with a sound. The runnable takes the next shop id from the stored
 * "print_shops" list and requests it. The HTTP callbacks then re-arm the runnable after 5 seconds
 * times the stored print count, so only one request is pending at a time. The response's
 * statusOrder chooses between printing new orders through AidlUtil and printing a cancel,
 * announcement or update notice through NewBluetoothPrintMould.
 */
package net.fennotia.www.hcb_assistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Date;
import java.util.List;

import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.aidl.AidlUtil;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.NewBluetoothPrintMould;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PrintAidlService extends Service {

    /**
     * Round-robin index into the shop list. It is kept between runs and advanced before each
     * request.
     */
    private int position = 0;
    /**
     * 次数
     **/
    private int print_count;
    Handler handler1 = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Logger.e("PrintAidlService", "runnable=" + new Date().toString());
            //获取存储的值
            List<String> list = SharePreferenceUtil.getList(x.app(), "print_shops", "");
            Logger.e("PrintAidlService", list.toString());

            if (list.size() > 0) {
                // With three shops and position 2 the index wraps to 0, and with one shop it
                // always stays 0. Because the index starts at 0 and is advanced first, the first
                // run polls index 1 when there are two or more shops.
                position += 1;
                if (position >= list.size()) {
                    position = 0;
                }
                getOrders_bt_v2(list.get(position));
            } else {
                // With no shops no request is sent, so no callback will re-arm the poll; the
                // runnable re-arms itself here to keep checking.
                handler1.removeCallbacks(runnable);
                // On the first run print_count is still 0, because it is read only after this, so
                // the recheck is immediate. Later delays are 5 seconds times the stored count,
                // which defaults to 1.
                handler1.postDelayed(runnable, 5 * 1000 * print_count);
            }
            // Read after the request goes out. The callback runs later and uses this value both
            // for its delay and as the count passed to AidlUtil.
            print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
        }
    };

    /**
     * Sends the token, user id and shop id. On status 1 the single data object goes to
     * AidlUtil.aidlPrinter with the print count, then the sound check runs.
     */
    public void getOrders_bt(String user_shop_id) {
        RequestParams params = new RequestParams(Contant.getOrders_bt);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_id", SharePreferenceUtil.getData(x.app(), "id", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Re-armed before parsing, so a malformed response still leaves the poll
                    // running.
                    handler1.removeCallbacks(runnable);
                    handler1.postDelayed(runnable, print_count * 1000 * 5);

                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1) {
                        JSONObject data = object.getJSONObject("data");
                        AidlUtil.getInstance().aidlPrinter(PrintAidlService.this, data, print_count);
                        if (SharePreferenceUtil.getData(x.app(), "isVoice", true)) {
                            printmusic();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler1.removeCallbacks(runnable);
                handler1.postDelayed(runnable, print_count * 1000 * 5);
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //取消

            }

            @Override
            public void onFinished() {
                //完成回调

            }
        });
    }

    public void getOrders_bt_v2(String user_shop_id) {
        // Unlike getOrders_bt, no token is sent here; only the user id and the shop id.
        RequestParams params = new RequestParams(Contant.getOrders_bt_v2);
        params.addQueryStringParameter("user_id", SharePreferenceUtil.getData(x.app(), "id", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("getOrders_bt_v2", result);
                // Re-armed first, because a parse failure below would leave the callback before
                // any later step.
                handler1.removeCallbacks(runnable);
                handler1.postDelayed(runnable, print_count * 1000 * 5);

                com.alibaba.fastjson.JSONObject json = JSON.parseObject(result);
                int status = json.getInteger("status");
                String message = json.getString("message");

                if (status == 1) {
                    com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
                    int statusOrder = data.getInteger("statusOrder");
                    // Values 1 to 5 are handled, and any other value prints nothing. Value 2 has
                    // no body of its own and falls into case 3, so it reads the "cancel" object
                    // and passes statusOrder 2 to the printer.
                    switch (statusOrder) {
                        case 1:
                            JSONArray jsonArray = data.getJSONArray("order");
                            // The whole order array goes to AidlUtil with the print count. The
                            // sound check runs only for new orders, and only when "isVoice" is on,
                            // which defaults to true.
                            AidlUtil.getInstance().aidlPrinter2(PrintAidlService.this, jsonArray, print_count);
                            if (SharePreferenceUtil.getData(x.app(), "isVoice", true)) {
                                printmusic();
                            }
                            break;
                        case 2:

                        case 3:
                            com.alibaba.fastjson.JSONObject cancel = data.getJSONObject("cancel");
                            NewBluetoothPrintMould.printer(getApplicationContext(), cancel, statusOrder);
                            break;
                        case 4:
                            com.alibaba.fastjson.JSONObject announcement = data.getJSONObject("announcement");
                            NewBluetoothPrintMould.printer(getApplicationContext(), announcement, statusOrder);
                            break;
                        case 5:
                            com.alibaba.fastjson.JSONObject update = data.getJSONObject("update");
                            NewBluetoothPrintMould.printer(getApplicationContext(), update, statusOrder);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler1.removeCallbacks(runnable);
                // A failed request waits the same interval; the error is only logged.
                handler1.postDelayed(runnable, print_count * 1000 * 5);

                Log.e("出错啦", "onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                //取消

            }

            @Override
            public void onFinished() {
                //完成回调

            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("PrintAidlService", "onBind");
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("PrintAidlService", "onCreate");
        AidlUtil.getInstance().connectPrinterService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler1.removeCallbacks(runnable);
        runnable = null;
        AidlUtil.getInstance().disconnectPrinterService(this);
        Logger.e("PrintAidlService", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("PrintAidlService", "onStartCommand");
        // START_REDELIVER_INTENT brings the start intent back on a restart by the system, so the
        // poll starts again.
        if (intent != null) {
            // On each non-null start the pending run is dropped and exactly one new run is posted,
            // so repeated starts keep a single chain.
            handler1.removeCallbacks(runnable);
            AidlUtil.getInstance().printOk();
            handler1.postDelayed(runnable, 5 * 1000 * print_count);
        }
        return START_REDELIVER_INTENT;
    }


    /**
     * 设置打印播报的时间
     */
    public void printmusic() {
        // A stored 0 means no stamp yet, so the first call only records the current stamp and
        // plays nothing.
        int aTime = SharePreferenceUtil.getData(x.app(), "print_music_time", 0);
        int bTime = Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today()));
        if (aTime != 0) {
            int b_a_time = bTime - aTime;
            Logger.e("PrintDataService", "bTime-aTime=" + b_a_time);
            // Plays only when the current stamp is more than 10 above the stored one. For example,
            // stored 100 and now 105 gives 5, so there is no sound and no update. Now 111 gives
            // 11, so the sound service starts with type 4 and the stored stamp moves to now.
            if (b_a_time > 10) {
                Intent intent = new Intent(x.app(), MusicService.class);
                intent.putExtra("type", 4);
                x.app().startService(intent);
                SharePreferenceUtil.setData(x.app(), "print_music_time", Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today())));
            }

        } else {
            SharePreferenceUtil.setData(x.app(), "print_music_time", Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today())));
        }
    }

}
