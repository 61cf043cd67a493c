/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.model.parser.HttpParser (vendor AAR, not served). */
package com.moor.imkf.model.parser;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpParser {
    /** The "ScheduleConfig" object of a global-config answer, as JSON text ("{}" when absent). */
    public static String getScheduleConfig(String data) {
        try {
            JSONObject o = new JSONObject(data).optJSONObject("ScheduleConfig");
            return o == null ? "{}" : o.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
