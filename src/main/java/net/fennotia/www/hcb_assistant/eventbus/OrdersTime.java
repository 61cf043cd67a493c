/*
 * Event payload with two construction modes: one sets position, status, phone and daysn, the other
 * only jst. No constructor sets dianmian_id, so it starts null.
 */
package net.fennotia.www.hcb_assistant.eventbus;

/**
 * @describe：更新订单时间
 */

public class OrdersTime {
    public String phone, daysn, dianmian_id;
    public int position,status;
    public boolean jst;

    public OrdersTime(int position,int status, String phone, String daysn) {
        this.position = position;
        this.status = status;
        this.phone = phone;
        this.daysn = daysn;
    }
    public OrdersTime(boolean jst){
        this.jst = jst;
    }
}
