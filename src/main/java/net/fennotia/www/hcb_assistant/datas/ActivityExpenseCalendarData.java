/*
 * Holds a reply made up of a status, a message and a list of BillItem entries, each with an
 * amount, a creation time and a type, all kept as text.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class ActivityExpenseCalendarData {
    private int status;
    private String message;
    /**
     * The entries come from the key "list", not "data" as in ActivityDetailsData, and the field
     * stays null when the key is absent.
     */
    private List<BillItem> list;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<BillItem> getList() { return list; }
    public void setList(List<BillItem> list) { this.list = list; }
    public static class BillItem {
        /**
         * Kept as a string, so the amount keeps exactly the decimal text the reply sent.
         */
        private String amount;
        private String create_time;
        /**
         * Not interpreted here. Its values are whatever the reply uses.
         */
        private String type;
        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
    }
}
