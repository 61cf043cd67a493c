/*
 * Wraps the reply for a single order: status and message, then one DataBean holding the order's
 * details. Every DataBean field is a String, so ids, coordinates, times and money figures reach
 * callers as raw text that they must parse themselves. A key absent from the reply leaves its
 * field null rather than empty.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class OrderDetail {
    private int status;
    private String message;
    /**
     * A single object here, not a list; null if the reply has no data key.
     */
    private DataBean data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * id and order_id are distinct fields side by side, and nothing here says which of them
         * other calls expect.
         */
        private String id;
        private String order_id;
        private String user_shop_id;
        private String userid;
        private String platform;
        private String daysn;
        private String consignee;
        /**
         * A single String; nothing here splits it, so callers that need separate numbers must
         * split it themselves.
         */
        private String phonelist;
        private String deliverphone;
        private String deliverypoiaddress;
        /**
         * Coordinates as text; parse both before any map use, and guard against null, since either
         * may be missing.
         */
        private String latitude;
        private String longitude;
        /**
         * Two time fields, create_time and createdat, are kept apart with no conversion between
         * them.
         */
        private String create_time;
        private String createdat;
        /**
         * description and mark are both free text and null when absent.
         */
        private String description;
        private String mark;
        private String invoice_title;
        /**
         * Money figures as Strings; arithmetic needs parsing, because joining "10" and "2" as text
         * gives "102", not 12.
         */
        private String totalprice;
        private String income;
        private String cost;
        private String gross_profit;
        /**
         * Kept as a String: if the server sends a JSON array or object under groups or
         * orderactivities instead of a string, Gson stops with a parse error rather than filling
         * the field.
         */
        private String groups;
        private String orderactivities;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getOrder_id() { return order_id; }
        public void setOrder_id(String order_id) { this.order_id = order_id; }
        public String getUser_shop_id() { return user_shop_id; }
        public void setUser_shop_id(String user_shop_id) { this.user_shop_id = user_shop_id; }
        public String getUserid() { return userid; }
        public void setUserid(String userid) { this.userid = userid; }
        public String getPlatform() { return platform; }
        public void setPlatform(String platform) { this.platform = platform; }
        public String getDaysn() { return daysn; }
        public void setDaysn(String daysn) { this.daysn = daysn; }
        public String getConsignee() { return consignee; }
        public void setConsignee(String consignee) { this.consignee = consignee; }
        public String getPhonelist() { return phonelist; }
        public void setPhonelist(String phonelist) { this.phonelist = phonelist; }
        public String getDeliverphone() { return deliverphone; }
        public void setDeliverphone(String deliverphone) { this.deliverphone = deliverphone; }
        public String getDeliverypoiaddress() { return deliverypoiaddress; }
        public void setDeliverypoiaddress(String deliverypoiaddress) { this.deliverypoiaddress = deliverypoiaddress; }
        public String getLatitude() { return latitude; }
        public void setLatitude(String latitude) { this.latitude = latitude; }
        public String getLongitude() { return longitude; }
        public void setLongitude(String longitude) { this.longitude = longitude; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getCreatedat() { return createdat; }
        public void setCreatedat(String createdat) { this.createdat = createdat; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getMark() { return mark; }
        public void setMark(String mark) { this.mark = mark; }
        public String getInvoice_title() { return invoice_title; }
        public void setInvoice_title(String invoice_title) { this.invoice_title = invoice_title; }
        public String getTotalprice() { return totalprice; }
        public void setTotalprice(String totalprice) { this.totalprice = totalprice; }
        public String getIncome() { return income; }
        public void setIncome(String income) { this.income = income; }
        public String getCost() { return cost; }
        public void setCost(String cost) { this.cost = cost; }
        public String getGross_profit() { return gross_profit; }
        public void setGross_profit(String gross_profit) { this.gross_profit = gross_profit; }
        public String getGroups() { return groups; }
        public void setGroups(String groups) { this.groups = groups; }
        public String getOrderactivities() { return orderactivities; }
        public void setOrderactivities(String orderactivities) { this.orderactivities = orderactivities; }
    }
}
