/*
 * Wraps a package reply: status and message, then one DataBean with two lists, RedpackageBean
 * coupons and SmsTplBean templates, plus a user count string. Both list types carry a boolean
 * select that starts false when the reply lacks that key and can be changed later through
 * setSelect on the same parsed objects.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Apackage/getPackageData: the coupons and SMS templates of a package and the store's customer count.
 */
public class PackageData {
    private int status;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null when the key is absent; an empty array gives an empty list with nothing to pick.
         */
        private List<RedpackageBean> redpackage;
        private List<SmsTplBean> sms_tpl;
        /**
         * The count is a String; parse it before arithmetic.
         */
        private String user_count;

        public List<RedpackageBean> getRedpackage() {
            return redpackage;
        }

        public void setRedpackage(List<RedpackageBean> redpackage) {
            this.redpackage = redpackage;
        }

        public List<SmsTplBean> getSms_tpl() {
            return sms_tpl;
        }

        public void setSms_tpl(List<SmsTplBean> sms_tpl) {
            this.sms_tpl = sms_tpl;
        }

        public String getUser_count() {
            return user_count;
        }

        public void setUser_count(String user_count) {
            this.user_count = user_count;
        }
    }

    /**
     * One coupon; reduction, threshold and perform_days are Strings, so a test such as total >=
     * threshold needs both sides parsed first.
     */
    public static class RedpackageBean {
        private String id;
        private String reduction;
        private String threshold;
        private String perform_days;
        /**
         * False after parsing unless the reply has a select key; setSelect changes it in place on
         * this object.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReduction() {
            return reduction;
        }

        public void setReduction(String reduction) {
            this.reduction = reduction;
        }

        public String getThreshold() {
            return threshold;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }

        public String getPerform_days() {
            return perform_days;
        }

        public void setPerform_days(String perform_days) {
            this.perform_days = perform_days;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * One SMS template with its text and the same kind of select flag as RedpackageBean.
     */
    public static class SmsTplBean {
        private String id;
        private String sms_content;
        /**
         * Starts false unless the reply sets it; apart from Gson's parse, only setSelect writes
         * it.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSms_content() {
            return sms_content;
        }

        public void setSms_content(String sms_content) {
            this.sms_content = sms_content;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
