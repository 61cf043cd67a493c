/*
 * Holds the reply that lists participating stores: a status, a message, and a list of DataBean
 * entries, each with a shop id, a shop name and a creation time. The field names match the reply's
 * keys, which is how a reflection-based parser fills them.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Waimai/participateActivityList: the stores taking part in a platform activity.
 */
public class ActivityDetailsData {
    /**
     * The code is passed through as received. This class does not interpret it.
     */
    private int status;
    private String message;
    /**
     * Stays null when the reply has no data key, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * All three fields are kept as text. The id and the creation time are not parsed here.
     */
    public static class DataBean {
        private String user_shop_id;
        private String shop_name;
        private String create_time;

        public String getUser_shop_id() {
            return user_shop_id;
        }

        public void setUser_shop_id(String user_shop_id) {
            this.user_shop_id = user_shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
