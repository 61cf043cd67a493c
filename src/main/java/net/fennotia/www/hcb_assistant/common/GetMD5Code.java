/*
 * Hashes the string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters.
 * If anything throws, including a null input, it prints the stack trace and returns null.
 */
package net.fennotia.www.hcb_assistant.common;

import java.security.MessageDigest;

public class GetMD5Code {
    public static String encrypt(String plainText) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(plainText.getBytes("utf-8"));
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                int val = bytes[i] & 0xff;
                // Pads values below 16 so each byte always yields two characters, e.g. 0x0a gives
                // "0a" rather than "a".
                if (val < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(val));
            }

            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
