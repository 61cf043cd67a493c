/*
 * Stand-in for the Sunmi built-in printer's AIDL service woyou.aidlservice.jiuiv5.IWoyouService
 * (obfuscated k.a.a.b_2; a_2 = IWoyouService.Stub, a_2.e = Stub.asInterface). The printer can't be
 * had here: the Stub keeps everything it was given to print, in order, in PRINTED (text as String,
 * raw ESC/POS as byte[], images as Bitmap, QR/bar codes as "QR:data" / "BAR:data") where a test
 * can read it. A test hands it to the app as the printer service's binder.
 * k = sendRAWData, v = lineWrap, j = setAlignment, r = printText, s = printTextWithFont,
 * m = printColumnsText, q = printBitmap, p = printQRCode, w = printBarCode, n = printerInit,
 * o = printerSelfChecking, t = getPrintedLength, u/l/i = getPrinterSerialNo/getPrinterModal/getPrinterVersion.
 */
package k.a.a;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface b_2 extends IInterface {
    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    /** getPrinterVersion */
    String i() throws RemoteException;

    /** setAlignment */
    void j(int alignment, k.a.a.a_2 callback) throws RemoteException;

    /** sendRAWData */
    void k(byte[] data, k.a.a.a_2 callback) throws RemoteException;

    /** getPrinterModal */
    String l() throws RemoteException;

    /** printColumnsText */
    void m(String[] colsText, int[] colsWidth, int[] colsAlign, k.a.a.a_2 callback) throws RemoteException;

    /** printerInit */
    void n(k.a.a.a_2 callback) throws RemoteException;

    /** printerSelfChecking */
    void o(k.a.a.a_2 callback) throws RemoteException;

    /** printQRCode */
    void p(String data, int moduleSize, int errorLevel, k.a.a.a_2 callback) throws RemoteException;

    /** printBitmap */
    void q(Bitmap bitmap, k.a.a.a_2 callback) throws RemoteException;

    /** printText */
    void r(String text, k.a.a.a_2 callback) throws RemoteException;

    /** printTextWithFont */
    void s(String text, String typeface, float fontSize, k.a.a.a_2 callback) throws RemoteException;

    /** getPrintedLength: answered through the callback's onReturnString */
    void t(k.a.a.a_2 callback) throws RemoteException;

    /** getPrinterSerialNo */
    String u() throws RemoteException;

    /** lineWrap */
    void v(int n, k.a.a.a_2 callback) throws RemoteException;

    /** printBarCode */
    void w(String data, int symbology, int height, int width, int textPosition, k.a.a.a_2 callback) throws RemoteException;

    /** IWoyouService.Stub: here the built-in printer itself, keeping what it is given. */
    class a_2 extends Binder implements b_2 {
        /** Everything printed, in order. */
        public static final List<Object> PRINTED = Collections.synchronizedList(new ArrayList<Object>());
        private int alignment;

        public a_2() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Stub.asInterface */
        public static b_2 e(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof b_2) return (b_2) local;
            return new a_2();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static void ok(k.a.a.a_2 callback) throws RemoteException {
            if (callback != null) callback.onRunResult(true);
        }

        @Override
        public String i() {
            return "1.0.0";
        }

        @Override
        public void j(int alignment, k.a.a.a_2 callback) throws RemoteException {
            this.alignment = alignment;
            ok(callback);
        }

        @Override
        public void k(byte[] data, k.a.a.a_2 callback) throws RemoteException {
            if (data != null) PRINTED.add(data.clone());
            ok(callback);
        }

        @Override
        public String l() {
            return "stand-in built-in printer";
        }

        @Override
        public void m(String[] colsText, int[] colsWidth, int[] colsAlign, k.a.a.a_2 callback) throws RemoteException {
            StringBuilder row = new StringBuilder();
            for (String col : colsText) {
                if (row.length() > 0) row.append(' ');
                row.append(col);
            }
            PRINTED.add(row.toString());
            ok(callback);
        }

        @Override
        public void n(k.a.a.a_2 callback) throws RemoteException {
            alignment = 0;
            ok(callback);
        }

        @Override
        public void o(k.a.a.a_2 callback) throws RemoteException {
            PRINTED.add("SELF-CHECK");
            ok(callback);
        }

        @Override
        public void p(String data, int moduleSize, int errorLevel, k.a.a.a_2 callback) throws RemoteException {
            PRINTED.add("QR:" + data);
            ok(callback);
        }

        @Override
        public void q(Bitmap bitmap, k.a.a.a_2 callback) throws RemoteException {
            if (bitmap != null) PRINTED.add(bitmap);
            ok(callback);
        }

        @Override
        public void r(String text, k.a.a.a_2 callback) throws RemoteException {
            PRINTED.add(text);
            ok(callback);
        }

        @Override
        public void s(String text, String typeface, float fontSize, k.a.a.a_2 callback) throws RemoteException {
            PRINTED.add(text);
            ok(callback);
        }

        @Override
        public void t(k.a.a.a_2 callback) throws RemoteException {
            if (callback != null) callback.onReturnString(String.valueOf(PRINTED.size()));
        }

        @Override
        public String u() {
            return "STANDIN0001";
        }

        @Override
        public void v(int n, k.a.a.a_2 callback) throws RemoteException {
            StringBuilder lines = new StringBuilder();
            for (int x = 0; x < n; x++) lines.append('\n');
            PRINTED.add(lines.toString());
            ok(callback);
        }

        @Override
        public void w(String data, int symbology, int height, int width, int textPosition, k.a.a.a_2 callback) throws RemoteException {
            PRINTED.add("BAR:" + data);
            ok(callback);
        }
    }
}
