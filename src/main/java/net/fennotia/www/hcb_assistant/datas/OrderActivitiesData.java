/*
 * Holds one activity entry, not a status-and-data reply: an int id, a name, an int category id and
 * an int amount.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class OrderActivitiesData {
    private int id;
    private String name;
    private int categoryId;
    /**
     * A whole number; a JSON value like 1.5 can't be parsed into an int field, and parsing fails.
     */
    private int amount;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
}
