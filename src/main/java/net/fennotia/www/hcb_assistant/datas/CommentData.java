/*
 * Carries one page of reviews: status and message, then a list of DataBean entries, each with the
 * review's id, platform, author, time, score, text and reply text. Every review field is a string,
 * so a number such as score must be parsed by whoever compares or averages it.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of ShopComment/getCommentList: one page of a store's reviews with the reply given, if any.
 */
public class CommentData {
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
        private String comment_id;
        private String comment_platform;
        private String username;
        private String create_time;
        /**
         * score is text: parsing "4" gives 4, while a null or empty score makes Integer.parseInt
         * throw, so a caller should check it before parsing.
         */
        private String score;
        private String content;
        /**
         * A key missing from the reply leaves reply_content null, while an empty string that is
         * sent stays empty, so a test for "no reply yet" has to cover both.
         */
        private String reply_content;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getComment_platform() {
            return comment_platform;
        }

        public void setComment_platform(String comment_platform) {
            this.comment_platform = comment_platform;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }
    }
}
