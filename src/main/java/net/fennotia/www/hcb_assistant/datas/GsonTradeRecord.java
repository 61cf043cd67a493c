package net.fennotia.www.hcb_assistant.datas;

import java.util.List;

/**
 * Reply of Member/getOrderList: the user's trade records.
 */
public class GsonTradeRecord {
    private int status;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One trade as the server sends it (create_time in unix seconds; the same fields as Trade).
     */
    public static class DataBean extends Trade {
    }
}
