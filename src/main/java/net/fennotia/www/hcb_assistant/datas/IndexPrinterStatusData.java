/*
 * Holds a printer status reply: status and message, then a list of DataBean rows, each tying a
 * shop printer id to a store id along with its box fee and print template text.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply of getPrinterStatus, read with Gson. */
public class IndexPrinterStatusData {
    private int status;
    private String message;
    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
/**
 * One row; every field is a String, including open_box_fee, so any fee math needs parsing and an
 * absent key reads as null.
 */
public static class DataBean {
    private String open_box_fee;
    private String print_template;
    private String shop_printer_id;
    private String user_shop_id;
    public String getOpen_box_fee() { return open_box_fee; }
    public void setOpen_box_fee(String open_box_fee) { this.open_box_fee = open_box_fee; }
    public String getPrint_template() { return print_template; }
    public void setPrint_template(String print_template) { this.print_template = print_template; }
    public String getShop_printer_id() { return shop_printer_id; }
    public void setShop_printer_id(String shop_printer_id) { this.shop_printer_id = shop_printer_id; }
    public String getUser_shop_id() { return user_shop_id; }
    public void setUser_shop_id(String user_shop_id) { this.user_shop_id = user_shop_id; }
}
}
