package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import java.nio.charset.Charset;

/** Text to printer bytes (the printers take GBK). */
public class StringUtils {
    public static byte[] strTobytes(String str) {
        return str.getBytes(Charset.forName("GBK"));
    }
}
