/*
 * Stand-in for the Bluetooth receipt-printer SDK's printer.sdk.command.PosCommand (vendor SDK, not
 * served): real ESC/POS command bytes.
 */
package printer.sdk.command;

public class PosCommand {
    /** ESC @ */
    public static byte[] initializePrinter() {
        return new byte[]{0x1B, 0x40};
    }

    /** ESC a n: 0 left, 1 centre, 2 right */
    public static byte[] selectAlignment(int n) {
        return new byte[]{0x1B, 0x61, (byte) n};
    }

    /** LF */
    public static byte[] printAndFeedLine() {
        return new byte[]{0x0A};
    }
}
