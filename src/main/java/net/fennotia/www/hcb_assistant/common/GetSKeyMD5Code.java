/*
 * Returns the MD5 of t, then the MD5 of a fixed string, then phone, concatenated in that order.
 */
package net.fennotia.www.hcb_assistant.common;

public class GetSKeyMD5Code {
    public static String getSKey(String t,String phone){
        String id=t+GetMD5Code.encrypt("SKEY_SALT_PLACEHOLDER")+phone;
        String encrypt = GetMD5Code.encrypt(id);
        return encrypt;
    }
}
