package net.fennotia.www.hcb_assistant.takeout.aidl;

/** ESC/POS commands sent raw to the built-in printer. */
public class ESCUtil {
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;

    public static byte[] boldOn() {
        return new byte[]{ESC, 0x45, 0x0F};
    }

    public static byte[] boldOff() {
        return new byte[]{ESC, 0x45, 0x00};
    }

    public static byte[] underlineWithOneDotWidthOn() {
        return new byte[]{ESC, 0x2D, 0x01};
    }

    public static byte[] underlineOff() {
        return new byte[]{ESC, 0x2D, 0x00};
    }

    /** GS ( E: the print density, value as the printer's table gives it (two bytes). */
    public static byte[] setPrinterDarkness(int value) {
        return new byte[]{GS, 0x28, 0x45, 0x04, 0x00, 0x05, 0x05,
                (byte) (value >> 8), (byte) value};
    }
}
