/*
 * Stand-in for the Sunmi built-in printer's AIDL callback woyou.aidlservice.jiuiv5.ICallback
 * (obfuscated k.a.a.a_2); a_3 = ICallback.Stub.
 */
package k.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {
    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;

    /** ICallback.Stub */
    abstract class a_3 extends Binder implements a_2 {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
