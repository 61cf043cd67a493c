/*
 * Holds a reply listing stores, each DataBean with a String id, a shop_name, a boolean jst and a
 * list of Logistics_typeBean entries pairing a platform with a type. Logistics_typeBean is a
 * sibling of DataBean, not nested in it, so outside code names it ShopNameData.Logistics_typeBean.
 * Finding a store's type on one platform means walking its logistics_type list and matching
 * platform.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Waimai/shop_name: the user's stores, each with its id, name, the JST flag and the
 * delivery types of its platforms.
 */
public class ShopNameData {
    private int status;
    private String message;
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

    public static class DataBean {
        private String id;
        private String shop_name;
        /**
         * A boolean, so a missing key and a JSON false both read as false; its getter is getJst
         * rather than isJst.
         */
        private boolean jst;
        /**
         * Null when a store has no logistics_type key; nothing here checks that platforms are
         * unique, so two entries may share one.
         */
        private List<Logistics_typeBean> logistics_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public boolean getJst() {
            return jst;
        }

        public void setJst(boolean jst) {
            this.jst = jst;
        }

        public List<Logistics_typeBean> getLogistics_type() {
            return logistics_type;
        }

        public void setLogistics_type(List<Logistics_typeBean> logistics_type) {
            this.logistics_type = logistics_type;
        }
    }

    public static class Logistics_typeBean {
        private String platform;
        private String type;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
