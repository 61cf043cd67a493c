/*
 * Carries a list of customers, each a DataBean with a userid, a consignee and an order count, all
 * as strings.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class CustomerData {
    private int status;
    private String message;
    /**
     * A missing data key leaves the list null rather than empty, so a caller has to check it
     * before counting or looping.
     */
    private List<DataBean> data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    public static class DataBean {
        private String userid;
        private String consignee;
        /**
         * count is a string, so sorting customers by it needs a parse: compared as text, "9" sorts
         * after "10".
         */
        private String count;
        public String getUserid() { return userid; }
        public void setUserid(String userid) { this.userid = userid; }
        public String getConsignee() { return consignee; }
        public void setConsignee(String consignee) { this.consignee = consignee; }
        public String getCount() { return count; }
        public void setCount(String count) { this.count = count; }
    }
}
