/*
 * Holds a Gson-parsed reply whose data is a list of entries, each with an id, a name, an int sort
 * value and a search flag, next to the reply's status and message.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply bean read with Gson. */
public class DishesSortData {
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
     * An entry of data; sort and search are primitives, so an entry whose JSON lacks them reads as
     * 0 and false rather than null.
     */
    public static class DataBean {
        private String id;
        private String name;
        private int sort;
        private boolean search;
        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getSort() { return sort; }
        public void setSort(int sort) { this.sort = sort; }
        public boolean isSearch() { return search; }
        public void setSearch(boolean search) { this.search = search; }
    }
}
