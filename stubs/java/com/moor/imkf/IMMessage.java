/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.IMMessage (vendor AAR, not served): builds outgoing messages. */
package com.moor.imkf;

import com.moor.imkf.model.entity.FromToMessage;

public class IMMessage {
    public static FromToMessage createTxtMessage(String text) {
        FromToMessage msg = new FromToMessage();
        msg.message = text;
        msg.msgType = FromToMessage.MSG_TYPE_TEXT;
        msg.userType = "0";
        msg.when = System.currentTimeMillis();
        return msg;
    }
}
