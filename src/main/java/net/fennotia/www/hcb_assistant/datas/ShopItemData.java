/*
 * Holds a status, a message and a list of item entries that Gson fills by field name, except
 * packageX, which takes the JSON key package. Each entry is Serializable, so it can be written
 * with Java serialization as one object; its fields are Strings and a boolean, which serialize
 * with no extra code.
 */
package net.fennotia.www.hcb_assistant.datas;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply bean read with Gson. */
public class ShopItemData {
    private int status;
    private String message;
    private List<DataBean> data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }
    /**
     * With no serialVersionUID declared, the runtime derives one from the class shape, so adding
     * or removing a field makes bytes written before the change unreadable.
     */
    public static class DataBean implements java.io.Serializable {
        private String id;
        private String spec_id;
        private String name;
        private String cost;
        private String remark;
        private String print_color;
        /**
         * The is_* flags other than is_manager are Strings holding whatever text the reply sent,
         * so compare them as text, for example with "1".equals(...) if the reply uses "1" for set.
         */
        private String is_package;
        private String is_drink;
        private String is_made_up;
        private String is_surplus;
        private String is_taste;
        /**
         * The only boolean flag; Gson maps JSON true/false onto it and a missing key leaves it
         * false.
         */
        private boolean is_manager;
        /**
         * package is a Java keyword and cannot name a field, so the field is packageX and this
         * annotation maps it to the reply's package key; without the annotation packageX stays
         * null.
         */
        @SerializedName("package")
        private String packageX;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getSpec_id() { return spec_id; }
        public void setSpec_id(String spec_id) { this.spec_id = spec_id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getCost() { return cost; }
        public void setCost(String cost) { this.cost = cost; }
        public String getRemark() { return remark; }
        public void setRemark(String remark) { this.remark = remark; }
        public String getPrint_color() { return print_color; }
        public void setPrint_color(String print_color) { this.print_color = print_color; }
        public String getIs_package() { return is_package; }
        public void setIs_package(String is_package) { this.is_package = is_package; }
        public String getIs_drink() { return is_drink; }
        public void setIs_drink(String is_drink) { this.is_drink = is_drink; }
        public String getIs_made_up() { return is_made_up; }
        public void setIs_made_up(String is_made_up) { this.is_made_up = is_made_up; }
        public String getIs_surplus() { return is_surplus; }
        public void setIs_surplus(String is_surplus) { this.is_surplus = is_surplus; }
        public String getIs_taste() { return is_taste; }
        public void setIs_taste(String is_taste) { this.is_taste = is_taste; }
        /**
         * Named isIs_manager because the bean getter form prefixes is to the field name
         * is_manager.
         */
        public boolean isIs_manager() { return is_manager; }
        public void setIs_manager(boolean is_manager) { this.is_manager = is_manager; }
        public String getPackageX() { return packageX; }
        public void setPackageX(String packageX) { this.packageX = packageX; }
    }
}
