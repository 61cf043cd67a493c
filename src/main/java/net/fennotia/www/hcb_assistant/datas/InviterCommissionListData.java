/*
 * Wraps the commission list reply: status and message, then a list of DataBean rows that callers
 * read through getters once Gson has filled the fields.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of User/getInviterCommissionList: the inviter's commission rows.
 */
public class InviterCommissionListData {
    private int status;
    private String message;
    /**
     * Null if the key is missing, empty if the server sends an empty array.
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
     * One commission: the invited user, the amount earned and when.
     */
    public static class DataBean {
        private String nickname;
        /**
         * Money as a String; parse it before summing, since joining "1.50" and "2.00" as text
         * gives "1.502.00" and only numbers add up to 3.50.
         */
        private String amount;
        /**
         * Raw time text; formatting it is up to the caller.
         */
        private String create_time;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
