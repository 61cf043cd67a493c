/*
 * Wraps a store list reply: status and message, then one DataBean per store with its name, an int
 * is_empty value, a list of platform names and a list of per-platform counts.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class OrderStorefrontData {
    private int status;
    private String message;
    private List<DataBean> data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private String shop_name;
        /**
         * An int, not a boolean; a missing key gives 0, so callers can't tell an absent value from
         * a 0 that was sent.
         */
        private int is_empty;
        /**
         * Plain platform names; TotalBean below repeats a platform for each count, and nothing
         * here checks that the two lists line up.
         */
        private List<String> platform;
        private List<TotalBean> total;
        public String getShop_name() { return shop_name; }
        public void setShop_name(String shop_name) { this.shop_name = shop_name; }
        public int getIs_empty() { return is_empty; }
        public void setIs_empty(int is_empty) { this.is_empty = is_empty; }
        public List<String> getPlatform() { return platform; }
        public void setPlatform(List<String> platform) { this.platform = platform; }
        public List<TotalBean> getTotal() { return total; }
        public void setTotal(List<TotalBean> total) { this.total = total; }
        public static class TotalBean {
            private String platform;
            /**
             * The count is a String; parse it before adding.
             */
            private String count;
            public String getPlatform() { return platform; }
            public void setPlatform(String platform) { this.platform = platform; }
            public String getCount() { return count; }
            public void setCount(String count) { this.count = count; }
        }
    }
}
