/*
 * Carries the same cost totals as CostDetailsData, but dishes is a single DishesBean with five
 * named AreaBean slots: untreated, drink, staple, surplus and taste. Each AreaBean holds an
 * area_name and a list of CommonDataBean rows with a name, an int quantity and a double cost. A
 * reader walks data, then dishes, then one slot, then its list, and any step can be null when the
 * reply leaves that key out.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class CostDetailsData2 {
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
        /**
         * A single object, not a list, so the JSON under dishes must be an object with the five
         * slot keys; a JSON array there does not fit this field.
         */
        private DishesBean dishes;
        public String getPackage_fee() { return package_fee; }
        public void setPackage_fee(String package_fee) { this.package_fee = package_fee; }
        public String getCost_soup() { return cost_soup; }
        public void setCost_soup(String cost_soup) { this.cost_soup = cost_soup; }
        public String getTotal_weight() { return total_weight; }
        public void setTotal_weight(String total_weight) { this.total_weight = total_weight; }
        public DishesBean getDishes() { return dishes; }
        public void setDishes(DishesBean dishes) { this.dishes = dishes; }
    }
    public static class DishesBean {
        private AreaBean untreated;
        private AreaBean drink;
        private AreaBean staple;
        private AreaBean surplus;
        private AreaBean taste;
        public AreaBean getUntreated() { return untreated; }
        public void setUntreated(AreaBean untreated) { this.untreated = untreated; }
        public AreaBean getDrink() { return drink; }
        public void setDrink(AreaBean drink) { this.drink = drink; }
        public AreaBean getStaple() { return staple; }
        public void setStaple(AreaBean staple) { this.staple = staple; }
        public AreaBean getSurplus() { return surplus; }
        public void setSurplus(AreaBean surplus) { this.surplus = surplus; }
        public AreaBean getTaste() { return taste; }
        public void setTaste(AreaBean taste) { this.taste = taste; }
    }
    public static class AreaBean {
        private String area_name;
        /**
         * The only camelCase key in the area: the reply must spell it commonDataBeans for this
         * list to be filled.
         */
        private List<CommonDataBean> commonDataBeans;
        public String getArea_name() { return area_name; }
        public void setArea_name(String area_name) { this.area_name = area_name; }
        public List<CommonDataBean> getCommonDataBeans() { return commonDataBeans; }
        public void setCommonDataBeans(List<CommonDataBean> commonDataBeans) { this.commonDataBeans = commonDataBeans; }
    }
    public static class CommonDataBean {
        private String name;
        private int quantity;
        /**
         * cost is a double, so quantity 3 at cost 2.5 gives 7.5 when a caller multiplies them;
         * nothing here does that.
         */
        private double cost;
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getQuantity() { return quantity; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
        public double getCost() { return cost; }
        public void setCost(double cost) { this.cost = cost; }
    }
}
