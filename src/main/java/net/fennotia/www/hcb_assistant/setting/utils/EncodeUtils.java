package net.fennotia.www.hcb_assistant.setting.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Prepares a value for a URL query or form body. Its callers apply urlDecode to outgoing values
 * (store names, Wi-Fi name and password, dish-order JSON), so it UTF-8 URL-encodes them.
 */
public class EncodeUtils {

    public static String urlDecode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
