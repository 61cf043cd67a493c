/*
 * Holds the reply's status and message and a log list of LogBean entries, each with a message, an
 * order id, a platform and a time, all as strings.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** The print log of delayed (reservation) orders. */
public class BookOrderPrintLogData {
    private int status;
    private String message;
    /**
     * The list sits under the key log rather than data, so the field name must stay log for it to
     * be filled.
     */
    private List<LogBean> log;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<LogBean> getLog() { return log; }
    public void setLog(List<LogBean> log) { this.log = log; }
/**
 * One log entry; time stays the string sent, so showing entries in time order relies on the
 * server's order or on parsing that string.
 */
public static class LogBean {
    private String message;
    private String order_id;
    private String platform;
    private String time;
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
