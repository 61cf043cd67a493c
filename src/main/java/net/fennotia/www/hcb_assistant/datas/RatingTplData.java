/*
 * Holds a reply whose data is a list of template groups; each group has a String id, a title and a
 * list of template texts. Group order and text order follow the reply's JSON arrays, since a List
 * keeps the order it was filled in.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of ShopComment/customList: review-reply templates in groups (a group title and its template texts).
 */
public class RatingTplData {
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
        private String title;
        /**
         * Null when a group has no content key, while an empty group comes back as an empty list;
         * handle both before indexing, because content.get(0) on an empty list throws
         * IndexOutOfBoundsException.
         */
        private List<String> content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }
}
