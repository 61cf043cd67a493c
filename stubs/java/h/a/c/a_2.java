/*
 * Stand-in for the posprinter SDK's ESC/POS command class net.posprinter.utils.DataForSendToPrinterPos80
 * (obfuscated h.a.c.a_2; vendor jar, not served): real ESC/POS bytes.
 * b = printAndFeedLine, c = selectAlignment, d = setBarcodeHeight, e = setBarcodeWidth.
 */
package h.a.c;

public class a_2 {
    /** printAndFeedLine: LF */
    public static byte[] b() {
        return new byte[]{0x0A};
    }

    /** selectAlignment: ESC a n (0 left, 1 centre, 2 right) */
    public static byte[] c(int n) {
        return new byte[]{0x1B, 0x61, (byte) n};
    }

    /** setBarcodeHeight: GS h n (dots) */
    public static byte[] d(int n) {
        return new byte[]{0x1D, 0x68, (byte) n};
    }

    /** setBarcodeWidth: GS w n (module width 2..6) */
    public static byte[] e(int n) {
        return new byte[]{0x1D, 0x77, (byte) n};
    }
}
