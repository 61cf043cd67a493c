/*
 * Polls a server once a minute for orders with customer phone lists, and keeps local CallInfo rows
 * keyed by phone. Each poll sends the token, the shop id taken from the start intent and the
 * stored "orders_time" stamp. Every returned entry moves that stamp to its create_time, so the
 * next poll sends the latest entry processed. A phone already stored has its row updated, a new
 * phone gets a new row, and rows dated yesterday are deleted along the way. The HTTP callback
 * re-arms the poll until the service is destroyed.
 */
package net.fennotia.www.hcb_assistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import net.fennotia.www.hcb_assistant.DBHelper;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CallInfo;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrdersPhoneService extends Service {

    /**
     * Set only from a non-null start intent; a null intent keeps the earlier value.
     */
    private String user_shop_id;
    private Handler handler = new Handler();
    /**
     * Set in onDestroy, so a callback arriving later does not re-arm the poll.
     */
    private boolean destroyed;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.e("OrdersPhoneService", "runnable=" + new Date().toString());
            // Falls back to today's date, formatted by TimeUtils, when no stamp has been stored
            // yet, as on the first run.
            String createTime = SharePreferenceUtil.getData(x.app(), "orders_time", TimeUtils.dataTwo(TimeUtils.getTodayDate()));
            Log.e("OrdersPhoneService", createTime);
            getOrderPhone(createTime);
        }
    };


    public void getOrderPhone(String date) {
        RequestParams params = new RequestParams(Contant.getOrderPhone);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("time", date);

        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("OrdersPhoneService", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data_obj = jsonArray.getJSONObject(i);
                                // Parsed with a raw List type. Only the first phone in the list is
                                // used below.
                                List<String> userPhone = new Gson().fromJson(data_obj.getString("phonelist"), List.class);
                                if (userPhone == null || userPhone.isEmpty()) {
                                    // An entry with no phone still moves the stored stamp forward
                                    // before it is skipped.
                                    SharePreferenceUtil.setData(x.app(), "orders_time", data_obj.getString("create_time"));
                                    continue;
                                }

                                // Runs once for each entry that has phones, deleting every stored
                                // row whose date equals yesterday's value from TimeUtils.
                                DBHelper.getInstance(OrdersPhoneService.this).delete(CallInfo.class, WhereBuilder.b("date", "=", TimeUtils.getYesterDay()));

                                // Looks up a row by the first phone. If one exists it is updated
                                // in place and keeps its phone; otherwise a new row is built and
                                // saved.
                                CallInfo callInfo = DBHelper.getInstance(OrdersPhoneService.this).selector(CallInfo.class).where("phone", "=", userPhone.get(0)).findFirst();
                                Log.e("OrdersPhoneService", "对象: " + callInfo);
                                if (callInfo != null) {//数据更新
                                    callInfo.setDaysn(data_obj.getString("daysn"));
                                    callInfo.setPlatform(data_obj.getString("platform"));
                                    callInfo.setDate(getdeliverTime(data_obj.getString("delivertime")));
                                    callInfo.setCreate_time(data_obj.getString("create_time"));

                                    DBHelper.getInstance(OrdersPhoneService.this).saveOrUpdate(callInfo);
                                    Log.e("OrdersPhoneService", "修改成功");
                                } else {//新增数据
                                    CallInfo callInfo1 = new CallInfo();
                                    callInfo1.setPhone(userPhone.get(0));
                                    callInfo1.setDaysn(data_obj.getString("daysn"));
                                    callInfo1.setPlatform(data_obj.getString("platform"));
                                    callInfo1.setDate(getdeliverTime(data_obj.getString("delivertime")));
                                    callInfo1.setCreate_time(data_obj.getString("create_time"));

                                    DBHelper.getInstance(OrdersPhoneService.this).save(callInfo1);
                                    Log.e("OrdersPhoneService", "添加成功");
                                }
                                // The stamp moves only after the row is saved. If the database
                                // throws, the loop stops and the stamp stays at the last entry
                                // fully handled.
                                SharePreferenceUtil.setData(x.app(), "orders_time", data_obj.getString("create_time"));
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DbException e) {
                    e.printStackTrace();
                }

                // Reached after success and after a caught parse or database error, so a failed
                // poll is still retried a minute later.
                handler.removeCallbacks(runnable);
                if (!destroyed) {
                    handler.postDelayed(runnable, 1000 * 60);//每分钟拉取一次
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handler.removeCallbacks(runnable);
                // Network failures retry on the same one-minute interval. A cancelled request does
                // not re-arm the poll.
                if (!destroyed) {
                    handler.postDelayed(runnable, 1000 * 60);
                }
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

    /**
     * An empty delivery time becomes today's date: "" gives TimeUtils.getTodayDate(), and any
     * other value is returned unchanged.
     */
    public String getdeliverTime(String delivertime) {
        return delivertime.equals("") ? TimeUtils.getTodayDate() : delivertime;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("OrdersPhoneService", "onBind");
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("OrdersPhoneService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("OrdersPhoneService", "onDestroy");
        // The flag is set before the pending run is removed, so a request already in flight cannot
        // post again.
        destroyed = true;
        handler.removeCallbacks(runnable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("OrdersPhoneService", "onStartCommand");
        // START_REDELIVER_INTENT brings the last intent, with its shop id, back on a restart by
        // the system. An intent takes the shop id and polls immediately.
        if (intent != null) {
            user_shop_id = intent.getStringExtra("user_shop_id");
            // Removing first keeps a repeated start from running two poll chains at once.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
        }
        return START_REDELIVER_INTENT;
    }
}
