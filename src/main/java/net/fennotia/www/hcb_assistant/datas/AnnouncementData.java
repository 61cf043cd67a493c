/*
 * Carries one reply of the announcement list: an int status, a message and a list of DataBean
 * entries, each with an id, title, content and creation time, all kept as strings. A reader fills
 * the fields by their names, so each field name is the reply's key and must keep its spelling.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Waimai/announcement_list: the announcements, newest first.
 */
public class AnnouncementData {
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
     * One announcement; create_time stays the string that was sent, so any ordering or formatting
     * of it is left to the caller.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String announcement_content;
        private String create_time;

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

        public String getAnnouncement_content() {
            return announcement_content;
        }

        public void setAnnouncement_content(String announcement_content) {
            this.announcement_content = announcement_content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
