/*
 * Plain holder of eight String fields, each with a getter and a setter and no other logic.
 */
package net.fennotia.www.hcb_assistant.datas;

/**
 * One trade record as TradeRecordActivity lists it (create_time already formatted).
 */
public class Trade {
    private String id;
    private String openid;
    /**
     * Money is text, so totals need parsing; adding the strings directly concatenates them, e.g.
     * "1.5" + "2" gives "1.52".
     */
    private String money;
    private String create_time;
    private String detail;
    /**
     * A String here, unlike the int status of the reply classes, so compare it with equals, not
     * ==.
     */
    private String status;
    private String opt;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String opt) {
        this.opt = opt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
