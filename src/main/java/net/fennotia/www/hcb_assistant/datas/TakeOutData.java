/*
 * Holds a status, a message and a list of DataBean rows, each naming a user_id, a dianmian value
 * and a platform, all as Strings.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean of getWaimaiPlatformFromUserShop (read with Gson): the platform shops linked to the user's stores. */
public class TakeOutData {
    private int status;
    private String message;
    /**
     * Null, not empty, when the data key is missing, so loop over it only after a null check.
     */
    private List<DataBean> data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    /**
     * One row per entry of the reply's data array, in array order; user_id is text, so matching it
     * against a numeric id needs a conversion first.
     */
    public static class DataBean {
        private String user_id;
        private String dianmian;
        private String platform;
        public String getUser_id() { return user_id; }
        public void setUser_id(String user_id) { this.user_id = user_id; }
        public String getDianmian() { return dianmian; }
        public void setDianmian(String dianmian) { this.dianmian = dianmian; }
        public String getPlatform() { return platform; }
        public void setPlatform(String platform) { this.platform = platform; }
    }
}
