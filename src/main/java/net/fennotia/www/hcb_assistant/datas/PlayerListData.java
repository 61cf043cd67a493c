/*
 * Holds a reply as three top-level fields (an int status, a String message and one nested
 * DataBean), which Gson fills by matching JSON keys to field names, since no field carries
 * @SerializedName. All ten DataBean settings are kept as Strings, so a caller that needs a number
 * or a flag must parse it itself. Getters and setters only read or write their field.
 */
package net.fennotia.www.hcb_assistant.datas;

/** Reply bean of Device/device (read with Gson): a TV/call machine's display settings. */
public class PlayerListData {
    /**
     * Stays 0 when the reply has no status key, because Gson leaves an absent int at its Java
     * default.
     */
    private int status;
    private String message;
    private DataBean data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    /**
     * Holds the display settings; the whole object is null when the reply carries no data key, so
     * check getData() before reading from it.
     */
    public static class DataBean {
        private String title_text;
        private String title_img;
        private String title_type;
        private String call_tpl;
        private String ads_text;
        private String call_type;
        private String tpl;
        private String title;
        private String theme;
        private String danmu;
        public String getTitle_text() { return title_text; }
        public void setTitle_text(String title_text) { this.title_text = title_text; }
        public String getTitle_img() { return title_img; }
        public void setTitle_img(String title_img) { this.title_img = title_img; }
        public String getTitle_type() { return title_type; }
        public void setTitle_type(String title_type) { this.title_type = title_type; }
        public String getCall_tpl() { return call_tpl; }
        public void setCall_tpl(String call_tpl) { this.call_tpl = call_tpl; }
        public String getAds_text() { return ads_text; }
        public void setAds_text(String ads_text) { this.ads_text = ads_text; }
        public String getCall_type() { return call_type; }
        public void setCall_type(String call_type) { this.call_type = call_type; }
        public String getTpl() { return tpl; }
        public void setTpl(String tpl) { this.tpl = tpl; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getTheme() { return theme; }
        public void setTheme(String theme) { this.theme = theme; }
        public String getDanmu() { return danmu; }
        public void setDanmu(String danmu) { this.danmu = danmu; }
    }
}
