/*
 * Mirrors one printable order: flat string fields for the header, customer and totals, then three
 * lists for the body. box holds BoxBean entries, each with a list of ListBean groups that split
 * items into dishes, drink, made_up, surplus and taste lists of the shared DataBean; extra reuses
 * that DataBean, and orderactivities holds name and amount pairs. Every money, time and flag value
 * is a string, so nothing is parsed or checked here, and a template must convert whatever it
 * computes with.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** One order ticket: the `data` object of getOrders_bt / getOrders_bt_v2 when statusOrder is "1", read by the receipt templates. */
public class BlueToothPrintData {
    private String title;
    private String shopname;
    private String book;
    private String create_time;
    private String description;
    private String description2;
    /**
     * Flags such as need_invoice, firstCollectionPrint, onlinepaid and privacy are held as
     * strings, so tests on them compare text, and a key missing from the data leaves the field
     * null.
     */
    private String need_invoice;
    private String firstCollectionPrint;
    private String onlinepaid;
    private String orderbusinesstype;
    private String pickuptime;
    private String pickupnumber;
    /**
     * Money comes as text exactly as sent; printing it keeps the server's formatting, while adding
     * it to other amounts needs a parse, which throws on an empty or null value.
     */
    private String deliverfee;
    private String totalprice;
    private String deliverypoiaddress;
    private String phone;
    private String userid;
    private String privacy;
    private String backuprecipientphone;
    private String consignee;
    private String order_id;
    private String end;
    private String slogan_content;
    /**
     * Font sizes arrive as strings beside their text, so a template turns them into numbers before
     * it sets a size; slogan_font_size and saying_fontsize are spelled differently and each must
     * match its own key.
     */
    private String slogan_font_size;
    private String saying_data;
    private String saying_fontsize;
    /**
     * The nesting is box, then BoxBean.list, then ListBean, with the items one level further down,
     * so a template walks two lists before it reaches any DataBean.
     */
    private List<BoxBean> box;
    /**
     * Extra lines share DataBean with the box items, so a change to DataBean reshapes both.
     */
    private List<DataBean> extra;
    /**
     * Amounts are strings as sent, so a template prints them as given; a null list means the key
     * was absent, which a loop must check first.
     */
    private List<OrderactivitiesBean> orderactivities;
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getShopname() { return shopname; }
    public void setShopname(String shopname) { this.shopname = shopname; }
    public String getBook() { return book; }
    public void setBook(String book) { this.book = book; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDescription2() { return description2; }
    public void setDescription2(String description2) { this.description2 = description2; }
    public String getNeed_invoice() { return need_invoice; }
    public void setNeed_invoice(String need_invoice) { this.need_invoice = need_invoice; }
    public String getFirstCollectionPrint() { return firstCollectionPrint; }
    public void setFirstCollectionPrint(String firstCollectionPrint) { this.firstCollectionPrint = firstCollectionPrint; }
    public String getOnlinepaid() { return onlinepaid; }
    public void setOnlinepaid(String onlinepaid) { this.onlinepaid = onlinepaid; }
    public String getOrderbusinesstype() { return orderbusinesstype; }
    public void setOrderbusinesstype(String orderbusinesstype) { this.orderbusinesstype = orderbusinesstype; }
    public String getPickuptime() { return pickuptime; }
    public void setPickuptime(String pickuptime) { this.pickuptime = pickuptime; }
    public String getPickupnumber() { return pickupnumber; }
    public void setPickupnumber(String pickupnumber) { this.pickupnumber = pickupnumber; }
    public String getDeliverfee() { return deliverfee; }
    public void setDeliverfee(String deliverfee) { this.deliverfee = deliverfee; }
    public String getTotalprice() { return totalprice; }
    public void setTotalprice(String totalprice) { this.totalprice = totalprice; }
    public String getDeliverypoiaddress() { return deliverypoiaddress; }
    public void setDeliverypoiaddress(String deliverypoiaddress) { this.deliverypoiaddress = deliverypoiaddress; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getPrivacy() { return privacy; }
    public void setPrivacy(String privacy) { this.privacy = privacy; }
    public String getBackuprecipientphone() { return backuprecipientphone; }
    public void setBackuprecipientphone(String backuprecipientphone) { this.backuprecipientphone = backuprecipientphone; }
    public String getConsignee() { return consignee; }
    public void setConsignee(String consignee) { this.consignee = consignee; }
    public String getOrder_id() { return order_id; }
    public void setOrder_id(String order_id) { this.order_id = order_id; }
    public String getEnd() { return end; }
    public void setEnd(String end) { this.end = end; }
    public String getSlogan_content() { return slogan_content; }
    public void setSlogan_content(String slogan_content) { this.slogan_content = slogan_content; }
    public String getSlogan_font_size() { return slogan_font_size; }
    public void setSlogan_font_size(String slogan_font_size) { this.slogan_font_size = slogan_font_size; }
    public String getSaying_data() { return saying_data; }
    public void setSaying_data(String saying_data) { this.saying_data = saying_data; }
    public String getSaying_fontsize() { return saying_fontsize; }
    public void setSaying_fontsize(String saying_fontsize) { this.saying_fontsize = saying_fontsize; }
    public List<BoxBean> getBox() { return box; }
    public void setBox(List<BoxBean> box) { this.box = box; }
    public List<DataBean> getExtra() { return extra; }
    public void setExtra(List<DataBean> extra) { this.extra = extra; }
    public List<OrderactivitiesBean> getOrderactivities() { return orderactivities; }
    public void setOrderactivities(List<OrderactivitiesBean> orderactivities) { this.orderactivities = orderactivities; }
    /**
     * Wraps only one list; the extra level follows the nesting of the JSON, so the class shape has
     * to keep matching that nesting for box to be filled.
     */
    public static class BoxBean {
        private List<ListBean> list;
        public List<ListBean> getList() { return list; }
        public void setList(List<ListBean> list) { this.list = list; }
        /**
         * One group of items split into five lists by kind; any list the reply leaves out is null,
         * not empty, so each needs a null check before it is looped over.
         */
        public static class ListBean {
            private List<DataBean> dishes;
            private List<DataBean> drink;
            private List<DataBean> made_up;
            private List<DataBean> surplus;
            private List<DataBean> taste;
            /**
             * The group's total price and total dish weight come as ready strings; nothing here
             * sums the item lists or checks these totals against them.
             */
            private String item_total_price;
            private String total_dish_weight;
            public List<DataBean> getDishes() { return dishes; }
            public void setDishes(List<DataBean> dishes) { this.dishes = dishes; }
            public List<DataBean> getDrink() { return drink; }
            public void setDrink(List<DataBean> drink) { this.drink = drink; }
            public List<DataBean> getMade_up() { return made_up; }
            public void setMade_up(List<DataBean> made_up) { this.made_up = made_up; }
            public List<DataBean> getSurplus() { return surplus; }
            public void setSurplus(List<DataBean> surplus) { this.surplus = surplus; }
            public List<DataBean> getTaste() { return taste; }
            public void setTaste(List<DataBean> taste) { this.taste = taste; }
            public String getItem_total_price() { return item_total_price; }
            public void setItem_total_price(String item_total_price) { this.item_total_price = item_total_price; }
            public String getTotal_dish_weight() { return total_dish_weight; }
            public void setTotal_dish_weight(String total_dish_weight) { this.total_dish_weight = total_dish_weight; }
        }
    }
    /**
     * One printed line: quantity is an int that defaults to 0 when absent, and total is the line's
     * amount as a string; an item with quantity 2 prints the server's total, say "12.00", as it
     * is, since no code here multiplies or rounds.
     */
    public static class DataBean {
        private String name;
        private int quantity;
        private String total;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
    }
    public static class OrderactivitiesBean {
        private String amount;
        private String name;
        public String getAmount() { return amount; }
        public void setAmount(String amount) { this.amount = amount; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
