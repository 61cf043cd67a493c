/*
 * Holds a status, a message and one Mark object whose daysn, mark, platform and type are all
 * Strings. Mark is null when the reply has no mark key, so check getMark() before reading its
 * fields.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class ShopOrderFeedbackMarkData {
    private int status;
    private String message;
    private Mark mark;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Mark getMark() { return mark; }
    public void setMark(Mark mark) { this.mark = mark; }
    /**
     * The class Mark and its String field mark share a name: getMark() on the outer class returns
     * this object, while getMark() on Mark returns the text.
     */
    public static class Mark {
        private String daysn;
        private String mark;
        private String platform;
        private String type;
        public String getDaysn() { return daysn; }
        public void setDaysn(String daysn) { this.daysn = daysn; }
        public String getMark() { return mark; }
        public void setMark(String mark) { this.mark = mark; }
        public String getPlatform() { return platform; }
        public void setPlatform(String platform) { this.platform = platform; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }
}
