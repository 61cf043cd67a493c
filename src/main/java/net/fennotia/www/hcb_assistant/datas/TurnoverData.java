/*
 * Holds a status, a message and a list of per-date rows, each pairing a date with total_money and
 * total_order, all three as Strings.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class TurnoverData {
    private int status;
    private String message;
    private List<DataBean> data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    /**
     * Totals are text, so a sum or chart must parse them, e.g. Double.parseDouble("12.50") for
     * money and Integer.parseInt("3") for orders; a null or non-numeric value makes these calls
     * throw.
     */
    public static class DataBean {
        private String date;
        private String total_money;
        private String total_order;
        public String getDate() { return date; }
        public void setDate(String date) { this.date = date; }
        public String getTotal_money() { return total_money; }
        public void setTotal_money(String total_money) { this.total_money = total_money; }
        public String getTotal_order() { return total_order; }
        public void setTotal_order(String total_order) { this.total_order = total_order; }
    }
}
