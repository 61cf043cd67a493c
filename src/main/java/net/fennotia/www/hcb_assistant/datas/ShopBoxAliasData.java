/*
 * Holds a status, a message and a list of alias/value pairs, both sides Strings, in the order the
 * reply lists them.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class ShopBoxAliasData {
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
     * Pairs one alias with one value; nothing here stops two entries from sharing an alias, so a
     * lookup by alias must choose which match to use.
     */
    public static class DataBean {
        private String alias;
        private String value;
        public String getAlias() { return alias; }
        public void setAlias(String alias) { this.alias = alias; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
    }
}
