/*
 * Wraps an order list reply: besides status, message and data, the reply carries a second list,
 * total, of count-and-status pairs. Callers read data for the order rows and total for the counts,
 * both after Gson fills the fields. Most order fields are Strings, so flags, times and prices
 * arrive as text; order_num is a boxed Integer and is_print_feedback_mark a primitive int.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class OrdersData {
    private int status;
    private String message;
    private List<DataBean> data;
    /**
     * Separate from data, so a reply can hold counts while data is empty; both lists are null when
     * their keys are absent.
     */
    private List<TotalBean> total;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public List<TotalBean> getTotal() { return total; }
    public void setTotal(List<TotalBean> total) { this.total = total; }
    public static class TotalBean {
        private String count;
        /**
         * A String field inside each TotalBean, separate from the envelope's int status; the two
         * share only the name.
         */
        private String status;
        public String getCount() { return count; }
        public void setCount(String count) { this.count = count; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
    }
    /**
     * One order row; a leaner shape than OrderDetail.DataBean, with shop name, delivery time and
     * printing, payment and refund fields instead of the income, cost and profit breakdown.
     */
    public static class DataBean {
        private String id;
        private String order_id;
        private String shop_id;
        private String shopname;
        private String platform;
        private String daysn;
        private String consignee;
        private String phonelist;
        private String deliverphone;
        private String deliverypoiaddress;
        /**
         * The delivery time is kept raw beside create_time and createdat, with no conversion here.
         */
        private String delivertime;
        private String create_time;
        private String createdat;
        private String description;
        /**
         * Price as text; parse it before any sum.
         */
        private String totalprice;
        private String book;
        /**
         * Printed, paid and refund states are Strings, not booleans; a missing key leaves null, so
         * compare with the literal first, as in literal.equals(value), to avoid a
         * NullPointerException.
         */
        private String isprinted;
        private String onlinepaid;
        private String refundstatus;
        /**
         * A count held as text; parse it before comparing, since "10" sorts before "9" as a
         * String.
         */
        private String delivery_refused_count;
        /**
         * Boxed Integer, so an absent key leaves null, and unboxing it into an int without a check
         * throws NullPointerException.
         */
        private Integer order_num;
        /**
         * Primitive int, so unlike order_num an absent key reads as 0.
         */
        private int is_print_feedback_mark;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getOrder_id() { return order_id; }
        public void setOrder_id(String order_id) { this.order_id = order_id; }
        public String getShop_id() { return shop_id; }
        public void setShop_id(String shop_id) { this.shop_id = shop_id; }
        public String getShopname() { return shopname; }
        public void setShopname(String shopname) { this.shopname = shopname; }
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
        public String getDelivertime() { return delivertime; }
        public void setDelivertime(String delivertime) { this.delivertime = delivertime; }
        public String getCreate_time() { return create_time; }
        public void setCreate_time(String create_time) { this.create_time = create_time; }
        public String getCreatedat() { return createdat; }
        public void setCreatedat(String createdat) { this.createdat = createdat; }
        public String getDescription() { return description; }
        public void setDescription(String description) { this.description = description; }
        public String getTotalprice() { return totalprice; }
        public void setTotalprice(String totalprice) { this.totalprice = totalprice; }
        public String getBook() { return book; }
        public void setBook(String book) { this.book = book; }
        public String getIsprinted() { return isprinted; }
        public void setIsprinted(String isprinted) { this.isprinted = isprinted; }
        public String getOnlinepaid() { return onlinepaid; }
        public void setOnlinepaid(String onlinepaid) { this.onlinepaid = onlinepaid; }
        public String getRefundstatus() { return refundstatus; }
        public void setRefundstatus(String refundstatus) { this.refundstatus = refundstatus; }
        public String getDelivery_refused_count() { return delivery_refused_count; }
        public void setDelivery_refused_count(String delivery_refused_count) { this.delivery_refused_count = delivery_refused_count; }
        public Integer getOrder_num() { return order_num; }
        public void setOrder_num(Integer order_num) { this.order_num = order_num; }
        public int getIs_print_feedback_mark() { return is_print_feedback_mark; }
        public void setIs_print_feedback_mark(int is_print_feedback_mark) { this.is_print_feedback_mark = is_print_feedback_mark; }
    }
}
