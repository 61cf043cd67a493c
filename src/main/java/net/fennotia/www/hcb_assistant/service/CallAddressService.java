package net.fennotia.www.hcb_assistant.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import net.fennotia.www.hcb_assistant.DBHelper;
import net.fennotia.www.hcb_assistant.datas.CallInfo;

import org.xutils.ex.DbException;

/**
 * Caller recognition, started after login when the account has a monitored or call-back shop:
 * while it runs it watches incoming calls, and when the caller's number is one that
 * OrdersPhoneService stored (a CallInfo row), MusicService announces that order's platform and
 * day number.
 */
public class CallAddressService extends Service {

    private TelephonyManager telephonyManager;

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING && phoneNumber != null && !phoneNumber.equals("")) {
                announce(phoneNumber);
            }
        }
    };

    void announce(String phoneNumber) {
        try {
            CallInfo callInfo = DBHelper.getInstance(this).selector(CallInfo.class).where("phone", "=", phoneNumber).findFirst();
            Log.e("CallAddressService", phoneNumber + " -> " + callInfo);
            if (callInfo != null) {
                Intent intent = new Intent(this, MusicService.class);
                intent.putExtra("platform", callInfo.getPlatform());
                intent.putExtra("daySn", callInfo.getDaysn());
                startService(intent);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without the phone-state permission no calls can be watched.
            Log.e("CallAddressService", "no phone state permission", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
