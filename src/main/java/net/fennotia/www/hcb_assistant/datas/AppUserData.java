/*
 * Wraps the user-info reply so that data is a single DataBean rather than a list; data stays null
 * when the reply has no data key.
 */
package net.fennotia.www.hcb_assistant.datas;

/**
 * Reply of User/getUserInfo: status, message and the user's nickname, balance and leader flag.
 */
public class AppUserData {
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

    /**
     * The user: nickname, balance (yuan) and is_leader ("1" for an inviter).
     */
    public static class DataBean {
        private String nickname;
        /**
         * The balance arrives as a string, so any sum or comparison needs it parsed first.
         */
        private String balance;
        /**
         * Compared as text, not as a number or boolean; a missing key leaves it null, so a check
         * written as "1".equals(...) keeps a null from throwing.
         */
        private String is_leader;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getIs_leader() {
            return is_leader;
        }

        public void setIs_leader(String is_leader) {
            this.is_leader = is_leader;
        }
    }
}
