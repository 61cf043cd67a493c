/*
 * Wraps the detail reply for one feedback: unlike the list reply, data is a single DataBean, which
 * in turn carries image paths, an audio value and a list of ReplayBean replies.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Waimai/feedback_detail: one feedback with its images, voice note (storage key) and replies.
 */
public class FeedBackDetailsData {
    private int status;
    private String message;
    /**
     * A single object here, not a list; null if the reply has no data key.
     */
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
        private String content;
        /**
         * Plain strings, one per image; null when the key is absent, so guard before looping.
         */
        private List<String> img;
        private String audio;
        /**
         * Each reply holds only its text; null when the key is absent and empty when the server
         * sends an empty array.
         */
        private List<ReplayBean> replay;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImg() {
            return img;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public List<ReplayBean> getReplay() {
            return replay;
        }

        public void setReplay(List<ReplayBean> replay) {
            this.replay = replay;
        }
    }

    /**
     * Declared at the outer class level rather than inside DataBean, so it is referred to as
     * FeedBackDetailsData.ReplayBean.
     */
    public static class ReplayBean {
        private String reply_content;

        public String getReply_content() {
            return reply_content;
        }

        public void setReply_content(String reply_content) {
            this.reply_content = reply_content;
        }
    }
}
