package net.fennotia.www.hcb_assistant.common;

/**
 * Request signing: t is the unix time in seconds, skey = getSKey(t), the one-argument twin of
 * GetSKeyMD5Code.getSKey(t, phone).
 */
public class Common {
    public static String getSKey(String t) {
        return GetSKeyMD5Code.getSKey(t, "");
    }
}
