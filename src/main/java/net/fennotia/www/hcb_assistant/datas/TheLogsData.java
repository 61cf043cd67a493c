/*
 * Holds a status, a message and a list of log rows, each with daySn, message, order_id, platform
 * and time, all Strings.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** A printer's print log. */
public class TheLogsData {
    private int status;
    private String message;
    private List<Data> data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<Data> getData() { return data; }
    public void setData(List<Data> data) { this.data = data; }
/**
 * Each row has its own message field, apart from the reply's top-level message;
 * getData().get(i).getMessage() reads the row's text.
 */
public static class Data {
    /**
     * Written in camelCase unlike the other snake_case keys, so it is filled only when the reply
     * key is spelled daySn exactly.
     */
    private String daySn;
    private String message;
    private String order_id;
    private String platform;
    /**
     * Kept as text; sorting rows by it as strings orders them by time only if every value uses the
     * same fixed-width format.
     */
    private String time;
    public String getDaySn() { return daySn; }
    public void setDaySn(String daySn) { this.daySn = daySn; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getOrder_id() { return order_id; }
    public void setOrder_id(String order_id) { this.order_id = order_id; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
}
