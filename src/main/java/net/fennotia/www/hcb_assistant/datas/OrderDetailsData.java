/*
 * Holds one named group of items with no status envelope: a name plus a list of ItemsBean, each
 * with a name, quantity, total, type number and type label.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class OrderDetailsData {
    private String name;
    private List<ItemsBean> items;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<ItemsBean> getItems() { return items; }
    public void setItems(List<ItemsBean> items) { this.items = items; }
    /**
     * quantity and total are Strings while type is an int, so a missing type reads as 0 and the
     * numbers need parsing before any math.
     */
    public static class ItemsBean {
        private String name;
        private String quantity;
        private String total;
        private int type;
        private String typeName;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getQuantity() { return quantity; }
        public void setQuantity(String quantity) { this.quantity = quantity; }
        public String getTotal() { return total; }
        public void setTotal(String total) { this.total = total; }
        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getTypeName() { return typeName; }
        public void setTypeName(String typeName) { this.typeName = typeName; }
    }
}
