/*
 * Holds the intent action strings used to relay camera push commands.
 */
package net.fennotia.www.hcb_assistant.common;

public class MyBroadCast {
    public static String MESSAGE_REMOVEFROMCAMERA="0";
    public static String MESSAGE_UNBINDCAMERA="1";
    public static String MESSAGE_ADDTOCAMERA="2";
}
