/*
 * Carries a status, a message and a list of filter entries, each wrapping a single String value;
 * the list is null when the reply has no list key.
 */
package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/** Reply of getPrinterPlatformFilters, read with Gson. */
public class PrinterPlatformFiltersData {
    private int status;
    private String message;
    private List<ListBean> list;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public List<ListBean> getList() { return list; }
    public void setList(List<ListBean> list) { this.list = list; }
/**
 * Wraps one value so the list matches JSON objects of the form {"value": ...} rather than bare
 * strings.
 */
public static class ListBean {
    private String value;
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
}
