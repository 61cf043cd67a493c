package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Deposit/getProductList: the store's balance, expiry, salesperson phone and the recharge products.
 */
public class ProductListData {
    /**
     * Gathers a store's account summary and its recharge offers in one reply: balance, expire_time
     * and saler_phone as Strings, one extra_product held apart from the list, and the list of
     * ProductObject entries. Both extra_product and list use ProductObject, so code that renders
     * one entry can render the other. Every value except status is a String, so amounts and dates
     * must be parsed by the caller.
     */
    private int status;
    private String message;
    /**
     * Balance is text as received; turning it into a number is left to the caller, and a
     * non-numeric string makes such a parse throw.
     */
    private String balance;
    private String expire_time;
    private String saler_phone;
    /**
     * Kept outside list, so walking list alone never reaches it; it is null when the key is
     * absent.
     */
    private ProductObject extra_product;
    private List<ProductObject> list;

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

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getSaler_phone() {
        return saler_phone;
    }

    public void setSaler_phone(String saler_phone) {
        this.saler_phone = saler_phone;
    }

    public ProductObject getExtra_product() {
        return extra_product;
    }

    public void setExtra_product(ProductObject extra_product) {
        this.extra_product = extra_product;
    }

    public List<ProductObject> getList() {
        return list;
    }

    public void setList(List<ProductObject> list) {
        this.list = list;
    }

    /**
     * One recharge product: price, preferential price, description and the on_sale / is_default flags ("1"/"0").
     */
    public static class ProductObject {
        /**
         * The id is a String here, unlike the int id of ProductDetailData's items, so compare it
         * with equals, not ==.
         */
        private String id;
        private String price;
        private String preferential_price;
        private String discription;
        /**
         * on_sale and is_default hold "1" or "0" as text, so test them with "1".equals(value),
         * which also treats a null flag as not set.
         */
        private String on_sale;
        private String is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPreferential_price() {
            return preferential_price;
        }

        public void setPreferential_price(String preferential_price) {
            this.preferential_price = preferential_price;
        }

        public String getDiscription() {
            return discription;
        }

        public void setDiscription(String discription) {
            this.discription = discription;
        }

        public String getOn_sale() {
            return on_sale;
        }

        public void setOn_sale(String on_sale) {
            this.on_sale = on_sale;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
