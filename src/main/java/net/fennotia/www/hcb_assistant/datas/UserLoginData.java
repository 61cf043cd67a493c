/*
 * Holds a status, a message and one DataBean with the user's id, phone, nickname, points, headimg,
 * register_agreement and token, all Strings. data is null when the reply has no data key, so read
 * from getData() only after checking it. toString joins every field, token included, in the form
 * DataBean{id='...', ...}.
 */
package net.fennotia.www.hcb_assistant.datas;

/**
 * Reply of User/userLogin and User/userLogin_code: status, message and the logged-in user.
 */
public class UserLoginData {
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
        private String id;
        private String phone;
        private String nickname;
        /**
         * Points are text; any arithmetic on them needs a parse first.
         */
        private String points;
        private String headimg;
        private String register_agreement;
        /**
         * Holds the token exactly as the reply sent it; nothing in this class stores or refreshes
         * it.
         */
        private String token;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getHeadimg() {
            return headimg;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public String getRegister_agreement() {
            return register_agreement;
        }

        public void setRegister_agreement(String register_agreement) {
            this.register_agreement = register_agreement;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        @Override
        public String toString() {
            // String concatenation turns a null field into the text null, so a missing nickname
            // prints as nickname='null', not as an empty value.
            return "DataBean{id='" + id + "', phone='" + phone + "', nickname='" + nickname + "', points='" + points
                    + "', headimg='" + headimg + "', register_agreement='" + register_agreement + "', token='" + token + "'}";
        }
    }
}
