/*
 * Carries the user's stores as a list of DataBean, each with an id, name, logo, a ScoreBean of
 * good, medium and poor counts and two counters held as strings. DataBean also holds two ints,
 * attempts_replynum and loading, that start at 0 when the reply omits them. The outer class,
 * DataBean and ScoreBean all implement Serializable, which Java requires of every object reachable
 * from a DataBean before it can be serialized.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;
import java.io.Serializable;

/**
 * Reply of ShopComment/commentShop: the user's stores with their review counters (a DataBean is passed between screens, so it is Serializable).
 */
public class CommentShopData implements Serializable {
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

    public static class DataBean implements Serializable {
        private String id;
        private String shop_name;
        private String logo;
        /**
         * score must stay a Serializable type: writing a DataBean also writes its ScoreBean, and a
         * field of a class that is not Serializable would make that write throw
         * NotSerializableException.
         */
        private ScoreBean score;
        private String notReply;
        private String reply_success_all;
        /**
         * Plain ints, so a missing key and a sent 0 look the same.
         */
        private int attempts_replynum;
        private int loading;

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

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public ScoreBean getScore() {
            return score;
        }

        public void setScore(ScoreBean score) {
            this.score = score;
        }

        public String getNotReply() {
            return notReply;
        }

        public void setNotReply(String notReply) {
            this.notReply = notReply;
        }

        public String getReply_success_all() {
            return reply_success_all;
        }

        public void setReply_success_all(String reply_success_all) {
            this.reply_success_all = reply_success_all;
        }

        public int getAttempts_replynum() {
            return attempts_replynum;
        }

        public void setAttempts_replynum(int attempts_replynum) {
            this.attempts_replynum = attempts_replynum;
        }

        public int getLoading() {
            return loading;
        }

        public void setLoading(int loading) {
            this.loading = loading;
        }
    }

    public static class ScoreBean implements Serializable {
        /**
         * The counts come as strings; a share needs them parsed, for example good "8", medium "1"
         * and poor "1" give 8 of 10, or 80% good.
         */
        private String good;
        private String medium;
        private String poor;

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public String getMedium() {
            return medium;
        }

        public void setMedium(String medium) {
            this.medium = medium;
        }

        public String getPoor() {
            return poor;
        }

        public void setPoor(String poor) {
            this.poor = poor;
        }
    }
}
