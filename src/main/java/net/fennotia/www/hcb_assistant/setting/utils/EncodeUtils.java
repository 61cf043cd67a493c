package net.fennotia.www.hcb_assistant.setting.utils;

import java.net.URLDecoder;

/**
 * Decodes a UTF-8 URL-encoded value; a value that holds no escapes comes back as it is (xUtils
 * encodes query and form values itself).
 */
public class EncodeUtils {

    public static String urlDecode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
