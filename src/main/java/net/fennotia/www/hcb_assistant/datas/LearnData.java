/*
 * Wraps a tutorial list reply: status and message, then a list of DataBean articles, each read
 * field by field through getters after Gson parsing.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * A list of tutorial articles (title, description, preview image, views, time).
 */
public class LearnData {
    private int status;
    private String message;
    /**
     * Null when the data key is absent, so a caller binding it to a list view must check first.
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

    public static class DataBean {
        private String title;
        private String description;
        /**
         * The preview image reference is a String; loading the image is the caller's job.
         */
        private String preview;
        /**
         * The view count is kept as text, so sorting by it as a String puts "10" before "9"; parse
         * it first for numeric order.
         */
        private String views;
        /**
         * The time is kept as text, with no parsing here.
         */
        private String create_time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public String getViews() {
            return views;
        }

        public void setViews(String views) {
            this.views = views;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
