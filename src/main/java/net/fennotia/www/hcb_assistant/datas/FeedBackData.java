/*
 * Wraps a feedback list reply: status and message report the outcome, and data holds one DataBean
 * per feedback entry, each read through its getters after Gson parsing.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Waimai/feedback_list: the user's feedback, newest first, with whether it was answered.
 */
public class FeedBackData {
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

    /**
     * One feedback entry; every field is a String, so create_time and is_reply arrive as raw text
     * and any number or flag test is left to the caller.
     */
    public static class DataBean {
        private String id;
        private String content;
        private String create_time;
        /**
         * Answered state is held as text, not as a boolean, so callers test its string value.
         */
        private String is_reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getIs_reply() {
            return is_reply;
        }

        public void setIs_reply(String is_reply) {
            this.is_reply = is_reply;
        }
    }
}
