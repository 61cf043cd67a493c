/*
 * Flat record of nine String fields and no nested types, so it turns into one JSON object and back
 * by field name alone. Because it travels as JSON text, renaming a field changes the key it writes
 * and reads, and text written before the rename would no longer fill it.
 */
package net.fennotia.www.hcb_assistant.datas;

/** One platform shop bound to a store (getPlatforms row); handed to TakeOutDetailsActivity as Gson JSON. */
public class TakeOutDetailsListJsonBean {
    private String id;
    private String user_name;
    private String shop_name;
    /**
     * Kept as sent, with no parsing, so its format is whatever the source supplied.
     */
    private String create_time;
    private String shop_address;
    private String logo;
    /**
     * One String, not a list; if it holds several numbers, splitting them is up to the reader.
     */
    private String phones;
    private String serving_time;
    private String business_type;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUser_name() { return user_name; }
    public void setUser_name(String user_name) { this.user_name = user_name; }
    public String getShop_name() { return shop_name; }
    public void setShop_name(String shop_name) { this.shop_name = shop_name; }
    public String getCreate_time() { return create_time; }
    public void setCreate_time(String create_time) { this.create_time = create_time; }
    public String getShop_address() { return shop_address; }
    public void setShop_address(String shop_address) { this.shop_address = shop_address; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getPhones() { return phones; }
    public void setPhones(String phones) { this.phones = phones; }
    public String getServing_time() { return serving_time; }
    public void setServing_time(String serving_time) { this.serving_time = serving_time; }
    public String getBusiness_type() { return business_type; }
    public void setBusiness_type(String business_type) { this.business_type = business_type; }
}
