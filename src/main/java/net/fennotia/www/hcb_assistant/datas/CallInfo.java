/*
 * Maps one row of a local table through xUtils annotations: each field is a column under the name
 * given in its @Column, so a Java field can be renamed without touching the table, but a column
 * name cannot change without changing the table.
 */
package net.fennotia.www.hcb_assistant.datas;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One customer phone of a store's order, kept in the local "call_info" database (DBHelper):
 * OrdersPhoneService writes one row per phone, TakeCallActivity lists them per platform, and rows
 * whose date is yesterday are purged.
 */
@Table(name = "call_info")
public class CallInfo {
    /**
     * The row key is generated by the database, so a new object is saved with id left at 0 and the
     * database picks the value.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "phone")
    private String phone;
    @Column(name = "daysn")
    private String daysn;
    @Column(name = "platform")
    private String platform;
    /**
     * date and create_time are plain strings, so a lookup or purge by date compares text and
     * matches only rows written in the same format.
     */
    @Column(name = "date")
    private String date;
    @Column(name = "create_time")
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDaysn() {
        return daysn;
    }

    public void setDaysn(String daysn) {
        this.daysn = daysn;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * Leaves id out, so two rows holding equal values print the same.
     */
    @Override
    public String toString() {
        return "CallInfo{phone=" + phone + ", daysn=" + daysn + ", platform=" + platform + ", date=" + date
                + ", create_time=" + create_time + "}";
    }
}
