package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Deposit/getProductDetail: the paid items of a store, each on (enable 1) or off.
 */
public class ProductDetailData {
    /**
     * Keeps a reply's int status, String message and a list of DetailObject items, each carrying
     * an int id, a name, a price kept as text, an int enable flag and a list of right
     * descriptions. Fields map to keys of the same name, and the accessors only read or write
     * them.
     */
    private int status;
    private String message;
    private List<DetailObject> list;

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

    public List<DetailObject> getList() {
        return list;
    }

    public void setList(List<DetailObject> list) {
        this.list = list;
    }

    /**
     * One paid item: level id, name, price, rights and enable.
     */
    public static class DetailObject {
        private int id;
        private String name;
        /**
         * Price is text, so comparing or adding prices needs a parse first, and a value that is
         * not a number makes that parse throw.
         */
        private String price;
        /**
         * Following the class comment, 1 marks an item as on; a missing key leaves the default 0,
         * which reads as off.
         */
        private int enable;
        /**
         * Null when the reply omits rights, while an empty list means the item lists none, so
         * check for both.
         */
        private List<String> rights;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getEnable() {
            return enable;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public List<String> getRights() {
            return rights;
        }

        public void setRights(List<String> rights) {
            this.rights = rights;
        }
    }
}
