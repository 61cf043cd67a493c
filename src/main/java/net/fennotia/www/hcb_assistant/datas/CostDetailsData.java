/*
 * Carries one cost breakdown: package_fee, cost_soup and total_weight as strings, and a flat list
 * of DishesBean rows, each with an id, name, group, quantity, a float cost, a string cost_new and
 * an int groupposition. Unlike CostDetailsData2, the dishes here form one list, with a group field
 * on each row, instead of one object per area.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class CostDetailsData {
    private int status;
    private String message;
    private DataBean data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private String package_fee;
        private String cost_soup;
        private String total_weight;
        private List<DishesBean> dishes;
        public String getPackage_fee() { return package_fee; }
        public void setPackage_fee(String package_fee) { this.package_fee = package_fee; }
        public String getCost_soup() { return cost_soup; }
        public void setCost_soup(String cost_soup) { this.cost_soup = cost_soup; }
        public String getTotal_weight() { return total_weight; }
        public void setTotal_weight(String total_weight) { this.total_weight = total_weight; }
        public List<DishesBean> getDishes() { return dishes; }
        public void setDishes(List<DishesBean> dishes) { this.dishes = dishes; }
        public static class DishesBean {
            private String id;
            private String name;
            private String group;
            private int quantity;
            /**
             * cost is a float and cost_new a string, so the same dish carries its cost in two
             * forms; a missing cost reads as 0.0 rather than null.
             */
            private float cost;
            private String cost_new;
            /**
             * Defaults to 0, so a row that lacks this key cannot be told apart from one that sends
             * 0.
             */
            private int groupposition;
            public String getId() { return id; }
            public void setId(String id) { this.id = id; }
            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public String getGroup() { return group; }
            public void setGroup(String group) { this.group = group; }
            public int getQuantity() { return quantity; }
            public void setQuantity(int quantity) { this.quantity = quantity; }
            public float getCost() { return cost; }
            public void setCost(float cost) { this.cost = cost; }
            public String getCost_new() { return cost_new; }
            public void setCost_new(String cost_new) { this.cost_new = cost_new; }
            public int getGroupposition() { return groupposition; }
            public void setGroupposition(int groupposition) { this.groupposition = groupposition; }
        }
    }
}
