/*
 * Carries the home header reply: status and message, then a DataBean with one announcement object
 * and a list of banner slides, each slide giving an id, title, image and link.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * The home tab's head (index_v4): the latest announcement and the banner's slides.
 */
public class IndexData {

    /**
     * Only getters exist, so Gson fills these private fields reflectively and code outside the
     * class can't replace them.
     */
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Latest_announcementBean latest_announcement;
        /**
         * Null when the reply has no swiper key; an empty array gives an empty list.
         */
        private List<SwiperBean> swiper;

        public Latest_announcementBean getLatest_announcement() {
            return latest_announcement;
        }

        public List<SwiperBean> getSwiper() {
            return swiper;
        }

        public static class Latest_announcementBean {
            private String announcement_content;
            /**
             * The time is kept as text; formatting it is up to the caller.
             */
            private String create_time;

            public String getAnnouncement_content() {
                return announcement_content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }

        public static class SwiperBean {
            private String id;
            private String title;
            private String img;
            private String url;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
