/*
 * Holds a status, a message, an int count and a list of Mark rows giving the order, platform,
 * daysn, consignee, address, mark text, type and create_time of each feedback mark. count is read
 * as its own key and nothing here ties it to list.size(), so code that needs the number of rows
 * held should use the list itself.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class UserShopFeedbackMarkListData {
    private int status;
    private String message;
    /**
     * Stays 0 when the key is missing, so a missing count and a count of 0 sent by the reply
     * cannot be told apart.
     */
    private int count;
    private List<Mark> list;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public List<Mark> getList() { return list; }
    public void setList(List<Mark> list) { this.list = list; }
    /**
     * Each row holds both mark_id and shop_order_id, so a mark can be found by its own id or by
     * the order it belongs to.
     */
    public static class Mark {
        private String mark_id;
        private String shop_order_id;
        private String platform;
        private String daysn;
        private String consignee;
        private String address;
        private String mark;
        private String type;
        /**
         * Left as text, so any formatting for display happens outside this class.
         */
        private String create_time;
        public String getMark_id() { return mark_id; }
        public void setMark_id(String mark_id) { this.mark_id = mark_id; }
        public String getShop_order_id() { return shop_order_id; }
        public void setShop_order_id(String shop_order_id) { this.shop_order_id = shop_order_id; }
        public String getPlatform() { return platform; }
        public void setPlatform(String platform) { this.platform = platform; }
        public String getDaysn() { return daysn; }
        public void setDaysn(String daysn) { this.daysn = daysn; }
        public String getConsignee() { return consignee; }
        public void setConsignee(String consignee) { this.consignee = consignee; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
        public String getMark() { return mark; }
        public void setMark(String mark) { this.mark = mark; }
        public String getType() { return type; }
        public void setType(String type) { this.type = type; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
    }
}
