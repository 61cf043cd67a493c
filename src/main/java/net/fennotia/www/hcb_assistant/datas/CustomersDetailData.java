/*
 * Carries one customer's detail: phone and delivery address, then a list of OrderBean rows with
 * each order's creation time and gross profit, all as strings.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class CustomersDetailData {
    private int status;
    private String message;
    private DataBean data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private String phone;
        /**
         * deliveryPoiAddress is camelCase, unlike the snake_case keys of the orders, so each field
         * must match the reply's own spelling.
         */
        private String deliveryPoiAddress;
        private List<OrderBean> order;
        public String getPhone() { return phone; }
        public void setPhone(String phone) { this.phone = phone; }
        public String getDeliveryPoiAddress() { return deliveryPoiAddress; }
        public void setDeliveryPoiAddress(String deliveryPoiAddress) { this.deliveryPoiAddress = deliveryPoiAddress; }
        public List<OrderBean> getOrder() { return order; }
        public void setOrder(List<OrderBean> order) { this.order = order; }
        public static class OrderBean {
            private String create_time;
            /**
             * gross_profit is text, so a total over the orders needs each value parsed: "12.5" and
             * "7.5" sum to 20.0, and a null or empty value makes the parse throw.
             */
            private String gross_profit;
            public String getCreate_time() { return create_time; }
            public void setCreate_time(String create_time) { this.create_time = create_time; }
            public String getGross_profit() { return gross_profit; }
            public void setGross_profit(String gross_profit) { this.gross_profit = gross_profit; }
        }
    }
}
