/*
 * Stand-in for the 7moor customer-service SDK's com.moor.imkf.model.entity.FromToMessage (vendor
 * AAR, not served): one chat message; userType "0" = sent by this user, "1" = from the agent.
 */
package com.moor.imkf.model.entity;

public class FromToMessage {
    public static final String MSG_TYPE_TEXT = "0";
    public static final String SEND_SUCCESS = "true";
    public static final String SEND_FAILED = "false";

    public String message;
    public String msgType;
    public String userType;
    public Long when;
    public String sendState;
}
